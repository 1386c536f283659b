/*
 * Carries the fields of a mobile login response, decoded through kotlinx.serialization and passed
 * between Android components as a hand-written Parcelable. writeToParcel writes the fields in
 * constructor order, and CREATOR reads them back in that same order. Adding, removing or
 * reordering a field therefore needs matching changes in both places, or every later value is read
 * from the wrong position.
 */
package com.brivelix.wuyouzd.bean.response

import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable data class MobileLoginResp(
    val userId: Long? = null,           // 用户ID
    val accessToken: String? = null,    // 当前用户权限
    val refreshToken: String? = null,   // 刷新token
    val expiresTime: Long? = null,      // 过期时间
    val openid: String? = null,         // 用户授权的appid下唯一标识
    val unionid: String? = null,        // 开发者账号下用户的唯一标识
    val storeId: Long? = null,          // 小铺ID
    val source: Int? = null,            // 来源
    val nickName: String? = null,       // 用户昵称
    val avatar: String? = null,         // 用户头像
    val brivelixEnable: Int? = null,      // 是否启用
    val temporaryToken: String? = null, // 临时token
    val brivelixRedirectUrl: String? = null,          // 重定向地址
    val brivelixAppid: String? = null,                // appid
    val businessUrl: String? = null,                // 业务服务器地址
    val brivelixDomain: String? = null                // 域名
) : Parcelable {

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
        // A nullable number gets an int flag first: 0 means null and no value follows, 1 means the
        // value comes next.
        if (userId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(userId)
        }
        // Strings need no flag, since writeString accepts null and readString gives null back.
        dest.writeString(accessToken)
        dest.writeString(refreshToken)
        if (expiresTime == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(expiresTime)
        }
        dest.writeString(openid)
        dest.writeString(unionid)
        if (storeId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(storeId)
        }
        // Int fields use the same flag scheme, but the value is written with writeInt, so the
        // reader must call readInt here and not readLong.
        if (source == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(source)
        }
        dest.writeString(nickName)
        dest.writeString(avatar)
        if (brivelixEnable == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(brivelixEnable)
        }
        dest.writeString(temporaryToken)
        dest.writeString(brivelixRedirectUrl)
        dest.writeString(brivelixAppid)
        dest.writeString(businessUrl)
        dest.writeString(brivelixDomain)
    }

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: android.os.Parcelable.Creator<MobileLoginResp> = object : android.os.Parcelable.Creator<MobileLoginResp> {
            override fun createFromParcel(parcel: android.os.Parcel): MobileLoginResp {
                // Arguments are positional. Each readInt() == 0 check uses up the flag before the
                // value is read. For example, the parcel starts with 1 and a long for userId,
                // followed by the two token strings.
                return MobileLoginResp(
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            // Returns an array of the requested size with every slot null.
            override fun newArray(size: Int): Array<MobileLoginResp?> {
                return arrayOfNulls(size)
            }
        }
    }
}
