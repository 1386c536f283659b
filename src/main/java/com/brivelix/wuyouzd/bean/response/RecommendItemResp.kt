/*
 * Carries an image URL and a click-through URL, serializable with kotlinx.serialization and passed
 * between Android components as a Parcelable through a hand-written writer and CREATOR.
 */
package com.brivelix.wuyouzd.bean.response

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/**
 * @param picUrl 图片地址
 * @param jumpToUrl 点击跳转地址
 */
@Serializable
data class RecommendItemResp(
    val picUrl: String?,
    val jumpToUrl: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes picUrl and then jumpToUrl. createFromParcel reads them back in this same order, so
     * reordering either side swaps the two fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.picUrl)
        dest.writeString(this.jumpToUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecommendItemResp> = object : Parcelable.Creator<RecommendItemResp> {
            override fun createFromParcel(parcel: Parcel): RecommendItemResp {
                return RecommendItemResp(
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<RecommendItemResp?> {
                return arrayOfNulls(size)
            }
        }
    }

}
