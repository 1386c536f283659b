/*
 * Carries a banner record that kotlinx serialization can decode and that can pass through an
 * Android Parcel. writeToParcel and CREATOR share one hand-written layout: a flag plus an optional
 * long for id, then four strings. Any change to the fields must update both in step.
 */
package com.brivelix.wuyouzd.bean.response

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class BannerResp(val id: Long?, val title: String?, val url: String?, val picUrl: String?, val appPopUpPic: String?) : Parcelable {

    // Prefers the trimmed pop-up picture, falling back to the trimmed regular picture.
    val coverUrl: String? get() = appPopUpPic?.trim()?.takeIf { it.isNotEmpty() }
        ?: picUrl?.trim()?.takeIf { it.isNotEmpty() }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            // A flag goes before id because a Parcel long cannot hold null, so id 5 writes 1 then
            // 5, and a null id writes only 0.
            if (id == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(id)
            }
            // The strings go in declaration order, matching the reads in createFromParcel.
            writeString(title)
            writeString(url)
            writeString(picUrl)
            writeString(appPopUpPic)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BannerResp> = object : Parcelable.Creator<BannerResp> {
            override fun createFromParcel(parcel: Parcel): BannerResp {
                // A 0 flag gives a null id without reading a long, which keeps the string reads
                // aligned.
                return BannerResp(
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<BannerResp?> {
                return arrayOfNulls(size)
            }
        }
    }
}
