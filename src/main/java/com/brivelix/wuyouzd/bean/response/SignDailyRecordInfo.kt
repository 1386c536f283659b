/*
 * Holds one day's sign-in record from a kotlinx-serialized response and passes it between Android
 * components as a Parcelable. Helper methods derive claimability, signed state and a reward label
 * from the status codes. writeToParcel and CREATOR's createFromParcel must handle fields in the
 * same order, since each nullable number is stored as a presence flag followed by its value.
 */
package com.brivelix.wuyouzd.bean.response

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class SignDailyRecordInfo(
    /**
     * 连续签到天数
     */
    val continuityDays: Int?,
    /**
     * 奖励数量
     */
    val rewardNumber: Int?,
    /**
     * 奖励类型
     */
    val rewardType: Int?,
    /**
     * 规则状态；0 时可领取奖励
     */
    val ruleStatus: Int?,
    /**
     * 签到状态；1 或 3 为已签到
     */
    val signInStatus: Int?,
    /**
     * 签到时间
     */
    val signInTime: String?,
    /**
     * 是否今天 是为 true
     */
    val today: Boolean?
) : Parcelable {

    fun enable(): Boolean {
        // Null ruleStatus counts as not claimable.
        return ruleStatus != null && ruleStatus == 0
    }

    /**
     * For rewardType 2, rewardNumber 5 and ruleStatus 0 this yields "+5成长值"; with ruleStatus 1 it
     * yields "+0成长值", an unknown type gives no suffix, and needSuf false drops the suffix.
     */
    fun getRewardText(needSuf: Boolean = true): String {
        val suf = when (rewardType) {
            1 -> "悦豆"
            2 -> "成长值"
            3 -> "福利券"
            else -> ""
        }
        return "+${if (enable()) rewardNumber ?: 0 else 0}${if (needSuf) suf else ""}"
    }

    fun isSign(): Boolean {
        // Status 1 and 3 count as signed; null or any other code does not.
        return signInStatus == 3 || signInStatus == 1
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (continuityDays == null) {
            // Flag 0 means null and no value follows; flag 1 is followed by the Int.
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(continuityDays)
        }
        if (rewardNumber == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(rewardNumber)
        }
        if (rewardType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(rewardType)
        }
        if (ruleStatus == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(ruleStatus)
        }
        if (signInStatus == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(signInStatus)
        }
        // writeString carries null itself, so no flag is written here.
        dest.writeString(signInTime)
        if (today == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (today) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SignDailyRecordInfo> =
            object : Parcelable.Creator<SignDailyRecordInfo> {
                override fun createFromParcel(parcel: Parcel): SignDailyRecordInfo {
                    // Each if reads the flag first and reads a value only when the flag is
                    // nonzero; named arguments are evaluated in written order, which matches
                    // writeToParcel.
                    return SignDailyRecordInfo(
                        continuityDays = if (parcel.readInt() == 0) null else parcel.readInt(),
                        rewardNumber = if (parcel.readInt() == 0) null else parcel.readInt(),
                        rewardType = if (parcel.readInt() == 0) null else parcel.readInt(),
                        ruleStatus = if (parcel.readInt() == 0) null else parcel.readInt(),
                        signInStatus = if (parcel.readInt() == 0) null else parcel.readInt(),
                        signInTime = parcel.readString(),
                        today = if (parcel.readInt() == 0) null else parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<SignDailyRecordInfo?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
