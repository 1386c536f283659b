/*
 * Holds the signed-in user's token and profile as one UserBean, persisted as JSON under a single
 * storage key and reloaded when the object is first used. Changes go through synchronized update
 * methods that replace part of the bean and, when asked, rewrite the whole bean. onLogin and
 * onLogout chain these with push setup, event posting, analytics, cookie and popup cleanup, and a
 * tenant refresh. Because every save serializes the full bean, updating the token without saving
 * and then saving the profile stores both in one write.
 */
package com.brivelix.wuyouzd.comm

import android.app.Activity
import android.content.Context
import android.content.Intent
import analytics.event.AnalyticsEvent
import analytics.event.EventBusUtils
import analytics.event.UserStatusEvent
import com.brivelix.wuyouzd.App
import com.brivelix.wuyouzd.bean.response.TokenResp
import com.brivelix.wuyouzd.bean.response.UserBean
import com.brivelix.wuyouzd.bean.response.UserInfoBean
import com.brivelix.wuyouzd.ui.activity.login.LoginActivity
import com.brivelix.wuyouzd.vm.AppVM
import com.meldatra.libbase.eventbus.EventBus
import com.meldatra.libbase.extensions.MmkvStore
import logging.LogHelper
import appcontext.AppContextHolder
import kotlinx.serialization.SerializationException
import util.JsonSerializers
import web.cookie.WebCookieSync

/**
 * 用户管理单例类
 * 负责：
 * 1. 初始化用户登录信息
 * 2. 用户信息的存储和读取
 */
object UserManager  {

    /**
     * Volatile so that unsynchronized readers such as userBean and hasMobile see the latest bean
     * after loadUserData replaces it.
     */
    @Volatile
    var user = UserBean()

    /**
     * Resolved on first use and cast to App, so it needs the application context to be the App
     * instance.
     */
    val appVMLazy by lazy {
        (AppContextHolder.context as App).appViewModelProvider[AppVM::class.java]
    }

    val userBean: UserBean get() = user

    /**
     * Runs on first access, so isLogin and the other readers work from persisted data without an
     * explicit load.
     */
    init {
        LogHelper.logDebug("center_pub_user_manager", "loadUserDataFromSP")
        loadUserData()
    }

    @Synchronized
    fun isLogin() = user.isLogin()

    fun checkLogin(context: Context): Boolean {
        if (!isLogin()) {
            val intent = Intent(context, LoginActivity::class.java)
            // Starting an Activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            return false
        }
        return true
    }


    /**
     * 清除用户数据
     */
    @Synchronized
    fun clearUser() {
        // Calls clean on the existing bean instead of assigning a new one, so code holding the
        // same reference sees its result.
        user.clean()
        MmkvStore.run {
            removeKey("USER_V2_center-pub")
        }
        // Posted after the stored copy is removed, so listeners reading storage find no saved
        // user.
        EventBus.postEvent(UserStatusEvent(1, false))

        LogHelper.logInfo("center_pub_user_manager", "user data cleared from SP")
    }


    fun hasMobile() = user.userInfo?.mobile?.isNotEmpty() == true
    /**
     * True when either openid or unionid is present.
     */
    fun hasOpenId() =
        user.token?.openid?.isNotEmpty() == true || user.token?.unionid?.isNotEmpty() == true

    /**
     * Example: a null or non-numeric storeId such as "abc" is passed on as -1; a user with a
     * mobile number never needs binding.
     */
    fun isMobileBindRequired(storeId: String?) = !hasMobile() && ConfigManager.isForceBindMobile(storeId?.toLongOrNull() ?: -1L)

    /**
     * 从SP中加载已保存的用户数据
     */
    @Synchronized
    private fun loadUserData() {
        // 从SP中读取保存的用户数据
        val storedData = MmkvStore.decodeString("USER_V2_center-pub", null)
        if (storedData != null) {
            // 使用标准mode序列化器反序列化用户数据
            val loaded: UserBean? = try {
                JsonSerializers.json.decodeFromString(UserBean.serializer(), storedData)
            } catch (e: SerializationException) {
                LogHelper.logError("SerializationUtils", "Failed to deserialize ${UserBean::class.simpleName}; error: ${e.message}")
                null
            }
            // A decode failure ends with an empty bean rather than keeping the previous one.
            user = loaded ?: UserBean()

            // With no user info this tags the process as "null", since toString on a null id
            // yields that text.
            LogHelper.setProcessTag(user.userInfo?.id.toString())

            LogHelper.logInfo("center_pub_user_manager", "user data loaded from SP : $user")
        } else {
            user = UserBean()
            LogHelper.logWarn("center_pub_user_manager", "no user data found in SP, userInfo is null")
        }
    }


    /**
     * 更新用户基本信息
     */
    @Synchronized
    fun updateUserInfo(userInfoBean: UserInfoBean?,saveToSp : Boolean = true) {
        if (userInfoBean != null) {
            LogHelper.setProcessTag(userInfoBean.id.toString())
            user.userInfo = userInfoBean

            // With saveToSp false only memory changes, and a later saveUserData or save-enabled
            // update persists it.
            if(saveToSp){
                val json = try {
                    JsonSerializers.json.encodeToString(UserBean.serializer(), user)
                } catch (e: SerializationException) {
                    LogHelper.logError("SerializationUtils", "Failed to serialize ${user::class.simpleName}; error: ${e.message}")
                    null
                }
                val result = MmkvStore.encodeString("USER_V2_center-pub", json)
                if (!result) {
                    LogHelper.logError("center_pub_user_manager", "user info update fail...")
                } else {
                    LogHelper.logDebug("center_pub_user_manager", "user info updated to SP,userInfo: $userInfoBean")
                }
            }
        } else {
            // A null argument leaves the bean untouched.
            LogHelper.logError("center_pub_user_manager", "user info update fail...")
        }
    }


    /**
     * 保存用户数据到SP
     */
    @Synchronized
    fun saveUserData() {
        val json = try {
            JsonSerializers.json.encodeToString(UserBean.serializer(), user)
        } catch (e: SerializationException) {
            LogHelper.logError("SerializationUtils", "Failed to serialize ${user::class.simpleName}; error: ${e.message}")
            null
        }
        val result = MmkvStore.encodeString("USER_V2_center-pub", json)
        if (!result) {
            LogHelper.logError("center_pub_user_manager", "user data re-save fail...")
        } else {
            LogHelper.logDebug("center_pub_user_manager", "user data re-saved to SP")
        }
    }

    /**
     * 更新token
     */
    @Synchronized
    fun updateToken(tokenInfoBean: TokenResp?,saveToSp : Boolean = true) {
        if (tokenInfoBean != null) {
            user.token = tokenInfoBean
            if(saveToSp){
                val json = try {
                    JsonSerializers.json.encodeToString(UserBean.serializer(), user)
                } catch (e: SerializationException) {
                    LogHelper.logError("SerializationUtils", "Failed to serialize ${user::class.simpleName}; error: ${e.message}")
                    null
                }
                val result = MmkvStore.encodeString("USER_V2_center-pub", json)
                if(!result){
                    LogHelper.logError("center_pub_user_manager", "user token update fail...")
                } else {
                    LogHelper.logDebug("center_pub_user_manager", "user token updated to SP")
                }
            }
        } else {
            LogHelper.logError("center_pub_user_manager", "user token update fail...")
        }
    }

    /**
     * 用户登录成功
     */
    fun onLogin(tokenResp: TokenResp?,userInfoBean: UserInfoBean) {
        LogHelper.logInfo("center_pub_user_manager", "center pub user login")
        // Stores the token in memory only; the profile update below saves the whole bean, token
        // included. A null tokenResp keeps the previous token.
        updateToken(tokenResp,false)
        updateUserInfo(userInfoBean,true)

        PushManager.setup()

        // 通知用户状态变化
        EventBus.postEvent(UserStatusEvent(1, true))

        AnalyticsManager.signIn(userInfoBean)

        // With a null tokenResp the id sent is the text "null".
        EventBusUtils.post(AnalyticsEvent.Login(tokenResp?.userId.toString()))

        TenantConfigManager.refreshTenantsFromRemote()
    }

    /**
     * 用户退出登录
     */
    fun onLogout() {
        LogHelper.logInfo("center_pub_user_manager", "user logout")

        // 清除用户数据
        clearUser()

        // 清理 WebView Cookie
        WebCookieSync.clearAllCookies()

        //清理弹窗
        PopupManager.clearAll()

        AnalyticsManager.signOff()
    }
}
