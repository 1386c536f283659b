/*
 * Records one pick-up, an id with its pick time, in a form that both kotlinx serialization and
 * Android Parcels can carry.
 */
package com.brivelix.wuyouzd.bean.other

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/**
 * 这是一个专门记录拾取 具体情况的 bean
 */
@Serializable
data class SurprisePickUpInfo(
    val id:Long,
    /**
     * 拾取时间
     */
    var doPickTime:Long,):Parcelable{
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SurprisePickUpInfo> {
            override fun createFromParcel(parcel: Parcel): SurprisePickUpInfo {
                // The arguments follow the order in which writeToParcel writes, id then
                // doPickTime; reordering either side would silently swap the two values.
                return SurprisePickUpInfo(parcel.readLong(), parcel.readLong())
            }

            override fun newArray(size: Int): Array<SurprisePickUpInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeLong(doPickTime)
    }

}
