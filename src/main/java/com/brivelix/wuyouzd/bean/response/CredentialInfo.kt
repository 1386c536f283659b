/*
 * Holds lists of license image URLs and a description. kotlinx.serialization decodes it, and
 * Android components pass it to each other as a Parcelable through the hand-written CREATOR and
 * writeToParcel pair.
 */
package com.brivelix.wuyouzd.bean.response

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class CredentialInfo(
    val businessLicenseUrl: List<String>?,
    val description: String?,
    val operationLicenseUrl: List<String>?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CredentialInfo> = object : Parcelable.Creator<CredentialInfo> {
            override fun createFromParcel(parcel: Parcel): CredentialInfo {
                // Reads the fields in the same order writeToParcel writes them; a null list
                // written by writeStringList comes back here as null.
                return CredentialInfo(
                    parcel.createStringArrayList(),
                    parcel.readString(),
                    parcel.createStringArrayList()
                )
            }

            override fun newArray(size: Int): Array<CredentialInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        // Zero, because no field holds a file descriptor.
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(businessLicenseUrl)
        dest.writeString(description)
        dest.writeStringList(operationLicenseUrl)
    }
}
