/*
 * Holds one sign-in reward entry that kotlinx.serialization decodes and Android passes between
 * components as a Parcelable. The helper methods turn rewardType into a display count and label.
 * writeToParcel and Creator.createFromParcel must keep the same field order, because each nullable
 * field is stored as an int flag followed by its value.
 */
package com.brivelix.wuyouzd.bean.response

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class SignInScoreInfo(
    val id: Long?,
    /**连续签到天数*/
    val continuityDays: Int?,
    /**奖励经验*/
    val rewardExperience: Int?,
    /**奖励豆子*/
    val rewardPoints: Int?,
    /**1=悦豆 2=成长值 3=福利券*/
    val rewardType: Int?,
    /**签到提示状态：0=去签到*/
    val status: Int?,
    /**是否已经签到*/
    var doSign: Int? = 0,
    /**获取时间*/
    var date: Long? = null,
) : Parcelable {
    /**
     * Only an exact status of 0 gives true; a null or any other status gives false.
     */
    fun enable(): Boolean {
        return status != null && status == 0
    }

    /**
     * For example, rewardType 2 with rewardExperience 15 gives "15". Type 3, a null type or a null
     * amount give an empty string.
     */
    fun getRewardCount(): String {
        return when (rewardType) {
            1 -> rewardPoints?.toString() ?: ""
            2 -> rewardExperience?.toString() ?: ""
            else -> ""
        }
    }

    /**
     * Each label follows the rewardType codes in the field comment; an unknown or null type gives
     * an empty string.
     */
    fun rewardTypeLabel(): String {
        return when (rewardType) {
            1 -> {
                "悦豆"
            }

            2 -> {
                "成长值"
            }

            3 -> {
                "福利券"
            }

            else -> {
                ""
            }
        }
    }

    class Creator : Parcelable.Creator<SignInScoreInfo> {
        override fun createFromParcel(parcel: Parcel): SignInScoreInfo {
            // Reads in writeToParcel's order. A flag of 0 yields null and reads no value, so a
            // null doSign stays null rather than taking its default of 0.
            return SignInScoreInfo(
                parcel.readInt().let { if (it == 0) null else parcel.readLong() },
                parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                parcel.readInt().let { if (it == 0) null else parcel.readLong() },
            )
        }

        override fun newArray(size: Int): Array<SignInScoreInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SignInScoreInfo> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes flag 0 alone for null, or flag 1 followed by the value.
        if (id == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(id)
        }
        if (continuityDays == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(continuityDays)
        }
        if (rewardExperience == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(rewardExperience)
        }
        if (rewardPoints == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(rewardPoints)
        }
        if (rewardType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(rewardType)
        }
        if (status == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(status)
        }
        if (doSign == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The !! is needed because doSign is a var, so Kotlin won't smart-cast it after the
            // null check.
            dest.writeInt(doSign!!)
        }
        if (date == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(date!!)
        }
    }
}
