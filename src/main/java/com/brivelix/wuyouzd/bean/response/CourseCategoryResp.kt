/*
 * Carries a course category record that kotlinx.serialization can decode and that Android can pass
 * between components as a Parcelable. writeToParcel and CREATOR.createFromParcel must use the same
 * field order: id, name, status, then sort.
 */
package com.brivelix.wuyouzd.bean.response

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class CourseCategoryResp(
    val id: Long? = null,
    val name: String? = null,
    val status: Int? = null,
    val sort: Int? = null,
) : Parcelable {

    // Each nullable number is preceded by a presence flag (0 = null, 1 = value follows).
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (id == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(id)
        }
        // No presence flag is needed here, because Parcel.writeString records a null string
        // itself.
        dest.writeString(name)
        if (status == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(status)
        }

        if (sort == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(sort)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CourseCategoryResp> = object : Parcelable.Creator<CourseCategoryResp> {
            override fun createFromParcel(parcel: Parcel): CourseCategoryResp {
                // Arguments are read in write order. For a null id, 0 is written, readInt returns
                // 0, and readLong is skipped. The inverted test for sort reads the flag the same
                // way.
                return CourseCategoryResp(
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                )
            }

            // Returns size empty slots for Parcelable array creation.
            override fun newArray(size: Int): Array<CourseCategoryResp?> {
                return arrayOfNulls(size)
            }
        }
    }
}
