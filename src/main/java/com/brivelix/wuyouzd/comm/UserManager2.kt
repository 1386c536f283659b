/*
 * Keeps the current tenant's user in memory and persists it as JSON in MMKV under the key USER_V2_
 * followed by the tenant ID. The init block loads that record on first access. The update methods
 * change the cached UserBean and re-encode the whole object, while login, logout and store
 * switches also post EventBus and analytics events and clear caches and cookies. The key follows
 * TenantConfigManager.currentTenantId, so after a tenant switch reloadUserForTenantSwitch must be
 * called to bring the cache in line. Records of other tenants are read and removed by key without
 * touching the cache.
 */
package com.brivelix.wuyouzd.comm

import appcontext.AppContextHolder
import com.brivelix.wuyouzd.App
import com.brivelix.wuyouzd.bean.response.TokenResp
import com.brivelix.wuyouzd.bean.response.UserBean
import com.brivelix.wuyouzd.bean.response.UserInfoBean
import com.brivelix.wuyouzd.vm.AppVM
import com.meldatra.libbase.eventbus.EventBus
import com.meldatra.libbase.extensions.MmkvStore
import web.cookie.WebCookieSync
import analytics.event.AnalyticsEvent
import analytics.event.BindStoreEvent
import analytics.event.EventBusUtils
import analytics.event.UserStatusEvent
import kotlinx.serialization.SerializationException
import logging.LogHelper
import util.JsonSerializers

/**
 * 用户管理器 - 内存缓存 + SP 持久化
 */
object UserManager2 {

    /** 内存缓存的当前用户数据 */
    @Volatile
    private var currentUser: UserBean = UserBean()

    private val appVmLazy: Lazy<AppVM> = lazy {
        getAppVM()
    }

    /**
     * Casts the application context to App, so it throws if the context held by AppContextHolder
     * is of another type.
     */
    fun getAppVM(): AppVM {
        val app = AppContextHolder.getContext() as App
        return app.appViewModelProvider[AppVM::class.java]
    }

    fun hasStore(): Boolean {
        // A logged-out user, missing userInfo and a storeId of 0 all count as having no store.
        return isLogin() && (currentUser.userInfo?.storeId ?: 0L) > 0
    }

    fun switchStore(storeId: String, storeName: String?) {
        if (!isLogin()) return
        // A non-numeric storeId is stored as 0, which hasStore treats as no store. With no
        // userInfo nothing is assigned, yet the user is still re-saved and the events are still
        // posted.
        currentUser.userInfo?.storeId = storeId.toLongOrNull() ?: 0L
        resaveUser()
        EventBus.postEvent(BindStoreEvent(storeId, storeName))

        // 设置 storeId 到 Analytics SDK
        AnalyticsManager.setStoreId(storeId)
        EventBusUtils.post(AnalyticsEvent.BindStore(storeId))
    }

    /**
     * 清除当前租户的用户数据
     */
    @Synchronized
    fun clearUser() {
        // The cached object is cleaned in place and its persisted key is removed; the key is read
        // at this moment, so it belongs to whichever tenant is current.
        currentUser.clean()
        val key = getUserKey()
        MmkvStore.removeKey(key)
        // 发送用户登出状态变化事件
        EventBus.postEvent(UserStatusEvent(2, false))
        LogHelper.logInfo("user_manager", "user data cleared from SP (key: $key)")
    }

    /**
     * 获取用户数据存储的 key（按租户隔离）
     */
    fun getUserKey(): String {
        // Tenant-scoped key. loadUser, logoutAllTenants and removeUser build the same format
        // inline, so a change to it must be made in all four places.
        return "USER_V2_${TenantConfigManager.currentTenantId}"
    }

    /**
     * 获取当前用户信息
     */
    fun getUser(): UserBean {
        return currentUser
    }

    /**
     * 从 SP 加载指定租户的用户数据
     *
     * @param tenantId 租户 ID
     * @return 用户数据，加载失败返回 null
     */

    fun loadUser(tenantId: String): UserBean? {
        val key = "USER_V2_${tenantId}"
        // Returns null both when the key is absent and when the stored JSON fails to decode.
        val json = MmkvStore.decodeString(key, null)
        return if (json != null) {
            decodeUser(json)
        } else {
            null
        }
    }

    fun hasMobile(): Boolean {
        val userInfo = currentUser.userInfo
        // A null mobile and an empty mobile both count as missing.
        return userInfo?.mobile != null && userInfo.mobile!!.isNotEmpty()
    }

    /**
     * 检查当前租户用户是否已登录（从内存缓存读取）
     */
    @Synchronized
    fun isLogin(): Boolean {
        return currentUser.isLogin()
    }

    /**
     * 检查指定租户用户是否已登录（直接从 SP 读取）
     *
     * @param tenantId 租户 ID
     * @return 是否已登录
     */
    fun isTenantLogin(tenantId: String): Boolean {
        // Reads storage directly, so it works for tenants other than the current one and ignores
        // the in-memory cache.
        val user = loadUser(tenantId)
        return user?.isLogin() ?: false
    }

    /**
     * 从 SP 加载用户数据到内存缓存
     */
    @Synchronized
    fun loadUserFromSp() {
        val key = getUserKey()
        val json = MmkvStore.decodeString(key, null)
        // Missing data and undecodable data both leave a fresh UserBean, so currentUser is never
        // null. Only a missing key is logged as a warning here; a decode failure is logged inside
        // decodeUser.
        currentUser = if (json != null) {
            decodeUser(json) ?: UserBean()
        } else {
            UserBean()
        }
        if (json != null) {
            LogHelper.logInfo("user_manager", "user data loaded from SP (key: $key): $currentUser")
        } else {
            LogHelper.logWarn("user_manager", "no user data found in SP (key: $key), userInfo is null")
        }
    }

    /**
     * 用户登出
     * 清除用户数据后，清理页面缓存和 Cookie
     */
    fun logout() {
        LogHelper.logInfo("user_manager", "user logout")
        // clearUser posts the logged-out event before the page caches and cookies are cleared.
        clearUser()
        HomeCacheManager.clearAll()
        // 清理 Cookie
        WebCookieSync.clearAllCookies()
        AnalyticsManager.signOff()
    }

    /**
     * 用户登录
     */
    fun login(tokenResp: TokenResp?, userInfo: UserInfoBean?) {
        LogHelper.logInfo("user_manager", "user login")
        // The token is set here without saving; updateUserInfo then writes the token and the user
        // info in a single encode. If userInfo is null, that write does not happen and the new
        // token stays only in memory.
        updateToken(tokenResp, false)
        updateUserInfo(userInfo)
        PushManager.setup() // After login
        // 发送用户登录状态变化事件
        EventBus.postEvent(UserStatusEvent(2, true))
        AnalyticsManager.signIn(userInfo)
        // With a null tokenResp, the ID passed is the string "null".
        EventBusUtils.post(AnalyticsEvent.Login(tokenResp?.userId.toString()))
    }

    /**
     * 退出所有租户的用户登录（只清除已登录的租户）
     */
    fun logoutAllTenants() {
        LogHelper.logInfo("user_manager", "user logout all tenants")
        // 获取所有可见租户，只清除已登录的租户
        val allVisibleTenants = TenantConfigManager.visibleTenants
        val tenantIds = allVisibleTenants.map { it.tenantId }
        // Only records of logged-in tenants are removed; records that are absent, undecodable or
        // logged out stay in storage.
        for (tenantId in tenantIds) {
            // 先检查是否已登录，避免对每个租户都执行清除操作
            val user = loadUser(tenantId)
            if (user != null && user.isLogin()) {
                LogHelper.logInfo("user_manager", "clearing user data for tenantId: $tenantId")
                val key = "USER_V2_${tenantId}"
                MmkvStore.removeKey(key)
            }
        }

        // 清除内存缓存和 SP
        clearUser()
        HomeCacheManager.clearAll()
        // 清理 Cookie
        WebCookieSync.clearAllCookies()
        AnalyticsManager.signOff()
    }

    /**
     * 更新用户信息（内存缓存 + SP）
     */
    @Synchronized
    fun updateUserInfo(userInfo: UserInfoBean?, saveImmediately: Boolean = true) {
        // A null userInfo changes nothing and only logs an error. With saveImmediately false, the
        // change stays in memory until the next save.
        userInfo?.let {
            currentUser.userInfo = it
            if (saveImmediately) {
                val key = getUserKey()
                val success = MmkvStore.encodeString(key, encodeUser(currentUser))
                if (!success) {
                    LogHelper.logError("user_manager", "user info update fail...")
                } else {
                    LogHelper.logDebug("user_manager", "user info updated to SP (key: $key)" + ",userInfo: $userInfo")
                }
            }
        } ?: run {
            LogHelper.logError("user_manager", "user info update fail...")
        }
    }

    @Synchronized
    fun updateToken(tokenResp: TokenResp?, saveImmediately: Boolean = true) {
        tokenResp?.let {
            // Follows the same pattern as updateUserInfo: the token is replaced in memory and,
            // unless saving is deferred, the whole user is re-encoded.
            currentUser.token = it
            if (saveImmediately) {
                val key = getUserKey()
                val success = MmkvStore.encodeString(key, encodeUser(currentUser))
                if (!success) {
                    LogHelper.logError("user_manager", "user token update fail...")
                } else {
                    LogHelper.logDebug("user_manager", "user token updated to SP (key: $key)")
                }
            }
        } ?: run {
            LogHelper.logError("user_manager", "user token update fail...")
        }
    }

    @Synchronized
    fun resaveUser() {
        val key = getUserKey()
        // Persists whatever is currently cached; used after direct field edits such as the one in
        // switchStore.
        val success = MmkvStore.encodeString(key, encodeUser(currentUser))
        if (!success) {
            LogHelper.logError("user_manager", "user data re-save fail...")
        } else {
            LogHelper.logDebug("user_manager", "user data re-saved to SP (key: $key)")
        }
    }

    /**
     * 删除用户信息
     */
    fun removeUser(tenantId: String) {
        try {
            val key = "USER_V2_${tenantId}"
            // The result of removeKey is compared with true, so a null result is logged as false.
            val success = MmkvStore.removeKey(key) == true
            LogHelper.logDebug("user_manager", "remove user info for tenant (key: $key), tenantId: $tenantId, result: $success")
            // 如果删除的是当前租户用户，更新内存缓存
            val currentTenantId = TenantConfigManager.currentTenantId
            // The cache is reset only when the tenant matches the current one, and no status event
            // is posted here.
            if (currentTenantId.isNotBlank() && currentTenantId == tenantId) {
                currentUser = UserBean()
            }
        } catch (e: Exception) {
            LogHelper.logError("user_manager", "remove user info fail, exception: ${e.message}")
        }
    }

    /**
     * 重新从 SP 加载用户数据到内存缓存
     * 用于租户切换后同步更新内存缓存
     */
    @Synchronized
    fun reloadUserForTenantSwitch() {
        // Both methods lock this object, so the call to the synchronized loadUserFromSp below
        // re-enters the same lock.
        val oldUserId = currentUser.userInfo?.id
        LogHelper.logDebug("user_manager", "Reloading user data for tenant switch, current user ID: ${oldUserId}")

        // 1. 重新加载用户数据
        loadUserFromSp()

        // The status event that follows carries the login state of the newly loaded tenant's user.
        val newUserId = currentUser.userInfo?.id
        LogHelper.logDebug("user_manager", "User data reloaded, new user ID: ${newUserId}")

        // 2. 发送用户状态变化事件，通知业务层更新
        EventBus.postEvent(UserStatusEvent(2, currentUser.isLogin()))
    }

    /**
     * 反序列化用户数据，失败返回 null
     */
    private fun decodeUser(json: String): UserBean? {
        return try {
            // Only SerializationException is caught and turned into null.
            JsonSerializers.json.decodeFromString(UserBean.serializer(), json)
        } catch (e: SerializationException) {
            LogHelper.logError("SerializationUtils", "Failed to deserialize ${UserBean::class.simpleName}; error: ${e.message}")
            null
        }
    }

    /**
     * 序列化用户数据，失败返回 null
     */
    private fun encodeUser(user: UserBean): String? {
        return try {
            JsonSerializers.json.encodeToString(UserBean.serializer(), user)
        } catch (e: SerializationException) {
            LogHelper.logError("SerializationUtils", "Failed to serialize ${user::class.simpleName}; error: ${e.message}")
            null
        }
    }

    /**
     * Runs on first access to UserManager2, so the user loaded belongs to whichever tenant is
     * current at that moment.
     */
    init {
        loadUserFromSp()
        LogHelper.logDebug("user_manager", "loadUserDataFromSP")
    }
}
