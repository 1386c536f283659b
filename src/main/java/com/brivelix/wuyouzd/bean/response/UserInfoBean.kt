/*
 * Holds a user profile decoded with kotlinx.serialization, with mutable, mostly nullable fields.
 * clone produces a shallow copy. A few helpers derive values from the raw fields: a
 * registration-time fallback, a store role taken from userType, and boss or company-manager flags
 * based on whether the matching id is positive.
 */
package com.brivelix.wuyouzd.bean.response

import kotlinx.serialization.Serializable
import store.StoreRole

@Serializable
data class UserInfoBean(
    var id: Long?,
    var brivelixUnionid: String?,
    var nickname: String?,
    var avatar: String?,
    var mobile: String?,
    var sex: Int?,
    var point: Int?,
    var points: Int?,
    var experience: Int?,
    var level: LevelInfo?,
    var brokerageEnabled: Boolean?,
    var userType: Int?,
    var storeId: Long?,
    var companyId: Long?,
    var companyName: String?,
    var transactionAmount: Int?,
    var orders: Int?,
    var welfares: Int?,
    var liveWatchDuration: Int?,
    var createTime: String?,
    var registerTime: String?,
    var lastOrderTime: String?,
    var lastLiveWatchTime: String?,
    var status: String?,
    var starLevel: String?,
    var starLevelId: Long?,
    var starLevelPic: String? = null,
    var bossId: Long?,
    var bossName: String?,
    var jpushId: String?,
    var expireTime: Long?,
    var memberDisplayName: String?,
    val isActive: Long?,
    var centerPub: Boolean = false,
    val growthValue: Int?,
    val customerServicePhone: String?
) : Cloneable {
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        // Object.clone copies fields shallowly, so the copy shares the same LevelInfo instance as
        // the original.
        return super.clone()
    }

    // Falls back to the creation time when no registration time is set.
    fun getRegisterTimeOpt(): String? {
        return registerTime ?: createTime;
    }

    /**
     * userType is passed through even when it is null.
     */
    fun getStoreRole() = StoreRole.fromValue(userType)

    /**
     * A null, zero or negative id means false; for example, bossId 0 gives false and bossId 12
     * gives true.
     */
    val isBoss get() = (bossId ?: 0L) > 0L
    val isCompanyManager get() = (companyId ?: 0L) > 0L

}
