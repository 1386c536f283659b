/*
 * Starts the main screen's work when it is created: it fetches the public app config, loads app
 * switches, refreshes tenants for a logged-in user and loads ad risk control, in that order.
 * ensureAgreement starts one-click pre-login only for users without a mobile number.
 */
package com.brivelix.wuyouzd.vm

import com.brivelix.wuyouzd.comm.ConfigManager
import com.brivelix.wuyouzd.comm.OneClickLogin
import com.brivelix.wuyouzd.comm.TenantConfigManager
import com.brivelix.wuyouzd.comm.UserManager
import com.meldatra.libbase.viewmodel.BaseViewModel

class MainVM : BaseViewModel() {

    companion object {}

    init {
        ConfigManager.fetchCenterPubAppConfig()
        ConfigManager.loadAppSwitch()
        checkLoginState()
        ConfigManager.loadAdRiskControl()
    }

    fun checkLoginState() {
        // Logged-out users skip the tenant refresh entirely.
        if (!UserManager.isLogin()) {
            return
        }
        TenantConfigManager.refreshTenantsFromRemote()
    }

    /**
     * 当前用户没有手机号时，调用一键登录的预登录
     */
    fun ensureAgreement() {
        if (!UserManager.hasMobile()) {
            OneClickLogin.preLogin()
        }
    }
}
