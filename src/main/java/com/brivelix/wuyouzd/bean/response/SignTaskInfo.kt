/*
 * Holds one sign-in task record, decoded with kotlinx.serialization and writable to an Android
 * Parcel. writeToParcel and CREATOR.createFromParcel must stay in lock-step, using the
 * constructor's field order. Each nullable number goes out as a 0/1 presence flag, then its value.
 * textWithRewardType builds a display label from the reward type.
 */
package com.brivelix.wuyouzd.bean.response

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class SignTaskInfo(val id:Long?,
                        val taskName:String?,
                        val taskIcon:String?,
                        val pageUrl:String?,
                        val taskRewardType:Int?,
                        val finishCount: Int?,//总完成次数
                        val rewardPoint:Int?,//奖励悦豆或成长值数量
                        val residueCount:Int? = null,//可用次数
                        val rewardCoupons:Int? = null,//奖励福利券数量
                        val sort:Int?
, ) : Parcelable {
    /**
     * Example: taskRewardType 1 with rewardPoint 5 gives "+5悦豆". Type 3 reads rewardCoupons
     * instead of rewardPoint. Any other type, including null, gives an empty string.
     */
    val textWithRewardType: String
        get() {
            return when(taskRewardType){
                1 -> {
                    "+${rewardPoint}悦豆"
                }
                2 -> {
                    "+${rewardPoint}成长值"
                }
                3 -> {
                    "+${rewardCoupons}福利券"
                }
                else -> ""
            }
        }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SignTaskInfo> = object : Parcelable.Creator<SignTaskInfo> {
            override fun createFromParcel(parcel: Parcel): SignTaskInfo {
                // Reads in exactly the order writeToParcel writes. A 0 flag yields null and reads
                // no value; otherwise the next long or int is consumed.
                return SignTaskInfo(
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<SignTaskInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Flag 0 marks null. Flag 1 is followed by the value, so the reader knows whether one more
        // field follows.
        if (id == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeLong(id)
        }
        // Strings take no flag, since writeString and readString carry null themselves.
        dest.writeString(taskName)
        dest.writeString(taskIcon)
        dest.writeString(pageUrl)
        if (taskRewardType == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(taskRewardType)
        }
        if (finishCount == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(finishCount)
        }
        if (rewardPoint == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(rewardPoint)
        }
        if (residueCount == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(residueCount)
        }
        if (rewardCoupons == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(rewardCoupons)
        }
        // sort is written last. A new field must be appended here and read at the same position in
        // createFromParcel.
        if (sort == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(sort)
        }
    }
}
