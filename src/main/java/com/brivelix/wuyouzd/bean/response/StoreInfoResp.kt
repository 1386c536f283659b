package com.brivelix.wuyouzd.bean.response

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/**
 * 门店信息
 */
@Serializable
data class StoreInfoResp(
    val id: Long?,
    val name: String?,
    val logo: String?,
    val phone: String?,
    val areaId: Int?,
    val areaName: String?,
    val detailAddress: String?,
    val latitude: Double?,
    val longitude: Double?,
    val distance: Double?,
    val qrCode: String?,
    val storeFront: String?,
    val contact: String?,
    val status: String?,
    val storeAgentUrl: String?,
    val customerServicePhone: String?
) : Parcelable {

    class ParcelCreator : Parcelable.Creator<StoreInfoResp> {
        override fun createFromParcel(parcel: Parcel): StoreInfoResp {
            // Fields must be read in exactly the order writeToParcel writes them; any change to
            // one method must be mirrored in the other, or later values are read from the wrong
            // offsets.
            return StoreInfoResp(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<StoreInfoResp?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable
     * instance's marshaled representation. For example, if the object will
     * include a file descriptor in the output of [.writeToParcel],
     * the return value of this method must include the
     * {@link \#CONTENTS_FILE_DESCRIPTOR} bit.
     */
    override fun describeContents(): Int {
        // Zero because only numbers and strings are written, with no file descriptors.
        return 0
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     * May be 0 or [.PARCELABLE_WRITE_RETURN_VALUE].
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Nullable numbers are written as a 0/1 presence flag, then the value only when the flag
        // is 1, so a null id takes 4 bytes and a set id 12.
        if (id == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(id)
        }
        // writeString accepts null and readString returns it, so strings need no presence flag.
        dest.writeString(this.name)
        dest.writeString(this.logo)
        dest.writeString(this.phone)

        if (areaId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(areaId)
        }
        dest.writeString(this.areaName)
        dest.writeString(this.detailAddress)
        if (latitude == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(latitude)
        }
        if (longitude == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(longitude)
        }
        if (distance == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(distance)
        }
        dest.writeString(this.qrCode)
        dest.writeString(this.storeFront)
        dest.writeString(this.contact)
        dest.writeString(this.status)
        dest.writeString(this.storeAgentUrl)
        dest.writeString(this.customerServicePhone)
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StoreInfoResp> = ParcelCreator()

    }

}
