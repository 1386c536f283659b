/*
 * Describes an article category that kotlinx serialization can decode and that Android can pass
 * through a Parcel. writeToParcel and createFromParcel must handle the same fields in the same
 * order (id, name, isHot), since a Parcel carries no field names.
 */
package com.brivelix.wuyouzd.bean.response

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class ArticleCategoryResp(
    val id:Long? = null,
    val name:String? = null,
    val isHot:Boolean? = null,
):Parcelable {
    override fun describeContents(): Int = 0

    // Nullable values are preceded by an int flag: 0 for null, 1 for present.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (id == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(id)
        }
        dest.writeString(name)
        if (isHot == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // A present true is written as 1 then 1, and false as 1 then 0.
            dest.writeInt(if (isHot) 1 else 0)
        }

    }

    companion object {
        /**
         * JvmField makes CREATOR a static field, which is where Android looks for a Parcelable's
         * creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ArticleCategoryResp> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<ArticleCategoryResp> {
        override fun createFromParcel(parcel: Parcel): ArticleCategoryResp {
            return ArticleCategoryResp(
                id = if (parcel.readInt() == 0) null else parcel.readLong(),
                name = parcel.readString(),
                isHot = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ArticleCategoryResp?> {
            return arrayOfNulls(size)
        }
    }

}
