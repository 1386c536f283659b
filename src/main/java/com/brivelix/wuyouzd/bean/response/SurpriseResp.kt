/*
 * Holds one coupon activity record that kotlinx.serialization decodes from JSON, and lets it
 * travel between Android components as a Parcelable. writeToParcel writes every property in
 * declaration order. Each nullable number, boolean and list gets an int flag first: 0 for null, 1
 * for present. Strings are written directly because Parcel handles null strings itself.
 * ParcelCreator.createFromParcel reads the same sequence back and passes the values by position to
 * the constructor. So the write order, the read order and the constructor parameter order must all
 * match, and adding or moving a property means changing all three.
 */
package com.brivelix.wuyouzd.bean.response

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/**
 * Every property is nullable, so a JSON null in any field decodes to null rather than failing.
 */
@Serializable
data class SurpriseResp(
    val id: Long?,
    val couponActivityName: String?,
    val couponActivityType: Int?,
    val activityStartTime: Long?,
    val activityEndTime: Long?,
    val couponIssueType: Int?,
    val browseDuration: Int?,
    val browseFrequency: Int?,
    val componentPictureUrl: String?,
    val createTime: Long?,
    val creatorName: String?,
    val diyPageId: Int?,
    val effectiveFrequencyType: Int?,
    val effectivePageType: Int?,
    val effectiveUserType: Int?,
    val enable: Boolean?,
    val fileName: String?,
    val mainPictureUrl: String?,
    val priority: Int?,
    val remark: String?,
    val welfareCouponIds: List<Long>?,
    val useScopeType: List<Int>?,
) : Parcelable {
    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The flag comes before the value, so the byte length depends on which fields are null. With
     * id = 42 the stream holds int 1 then long 42; with id null it holds only int 0. The reader
     * must branch on each flag to stay aligned.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (id == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(id)
        }
        dest.writeString(couponActivityName)
        if (couponActivityType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(couponActivityType)
        }
        if (activityStartTime == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(activityStartTime)
        }
        if (activityEndTime == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(activityEndTime)
        }
        if (couponIssueType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(couponIssueType)
        }
        if (browseDuration == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(browseDuration)
        }
        if (browseFrequency == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(browseFrequency)
        }
        dest.writeString(componentPictureUrl)
        if (createTime == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(createTime)
        }
        dest.writeString(creatorName)
        if (diyPageId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(diyPageId)
        }
        if (effectiveFrequencyType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(effectiveFrequencyType)
        }
        if (effectivePageType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(effectivePageType)
        }
        if (effectiveUserType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(effectiveUserType)
        }
        // The Boolean takes two ints: the presence flag, then 1 for true or 0 for false.
        // createFromParcel turns any nonzero value back into true.
        if (enable == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (enable) 1 else 0)
        }
        dest.writeString(fileName)
        dest.writeString(mainPictureUrl)
        if (priority == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(priority)
        }
        dest.writeString(remark)
        // A list is written as flag, size, then its elements. For example, [5, 9] writes 1, 2, 5L,
        // 9L. An empty list writes 1, 0, so it reads back as an empty list and not as null.
        if (welfareCouponIds == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(welfareCouponIds.size)
            welfareCouponIds.forEach {
                dest.writeLong(it)
            }
        }
        if (useScopeType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(useScopeType.size)
            useScopeType.forEach {
                dest.writeInt(it)
            }
        }
    }

    /**
     * The CREATOR field is the object Android's Parcel uses to rebuild this class.
     */
    companion object {
        @JvmField
        val CREATOR = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<SurpriseResp> {
        /**
         * Kotlin evaluates constructor arguments left to right, so each read here consumes the
         * parcel in exactly the order writeToParcel produced. Every branch must read the same
         * types as the matching write, for example readLong for a value written with writeLong.
         */
        override fun createFromParcel(parcel: Parcel): SurpriseResp {
            return SurpriseResp(
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readLong()
                },
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readLong()
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readLong()
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                },
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readLong()
                },
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    // Decodes the int that writeToParcel stored for enable.
                    parcel.readInt() != 0
                },
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                },
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    // The element count read here sets how many longs follow. The list is presized
                    // to that count.
                    val len = parcel.readInt()
                    val result = ArrayList<Long>(len)
                    repeat(len) {
                        result.add(parcel.readLong())
                    }
                    result
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    val len = parcel.readInt()
                    val result = ArrayList<Int>(len)
                    repeat(len) {
                        result.add(parcel.readInt())
                    }
                    result
                },
            )
        }

        /**
         * Used by Android when it unpacks arrays of this type; every slot starts as null.
         */
        override fun newArray(size: Int): Array<SurpriseResp?> {
            return arrayOfNulls(size)
        }
    }
}
