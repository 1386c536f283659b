/*
 * Holds one live entry decoded with kotlinx.serialization and passes it between Android components
 * as a Parcelable. writeToParcel and CREATOR must keep the same field order: five strings, then a
 * flag and value for status, then two boxed booleans.
 */
package com.brivelix.wuyouzd.bean.response

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class LiveResp(
    val id: String?,
    val name: String?,
    val cover: String?,
    val liveTenantId: String? = null,
    val liveUrl: String?,
    val status: Int?,
    val reserved: Boolean? = null,
    val bookEnabled: Boolean? = null
) : Parcelable {
    /**
     * Only status 1 counts as playing. Null or any other value gives false.
     */
    val isPlaying: Boolean
        get() = status == 1

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(cover)
        dest.writeString(liveTenantId)
        dest.writeString(liveUrl)
        // A presence flag precedes the nullable status value
        if (status == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(status)
        }
        // writeValue keeps a null for the optional booleans. CREATOR reads them back with
        // readValue and a cast.
        dest.writeValue(reserved)
        dest.writeValue(bookEnabled)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveResp> = object : Parcelable.Creator<LiveResp> {
            override fun createFromParcel(parcel: Parcel): LiveResp {
                // Arguments follow the write order exactly. The first readInt is the presence
                // flag, so 0 yields a null status without reading a value.
                return LiveResp(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
                    parcel.readValue(Boolean::class.java.classLoader) as Boolean?)
            }

            override fun newArray(size: Int): Array<LiveResp?> {
                return arrayOfNulls(size)
            }
        }
    }
}
