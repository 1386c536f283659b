/*
 * Holds app-wide configuration in a singleton. App config and ad config are kept as JSON strings
 * in MMKV and restored as soon as the object is first accessed. Login strategy, bind-mobile
 * switches, ad risk control and the center app config are fetched through a lazily created AppVM;
 * success callbacks decode each configValue string into a field that the query methods read. Until
 * a load or fetch has completed, these fields stay null or false, and the query methods then
 * return false.
 */
package com.brivelix.wuyouzd.comm

import appcontext.AppContextHolder
import com.brivelix.wuyouzd.App
import com.brivelix.wuyouzd.bean.response.AdSystemConfig
import com.brivelix.wuyouzd.bean.response.AppConfigRps
import com.brivelix.wuyouzd.bean.response.AppForceBindMobileConfig
import com.brivelix.wuyouzd.bean.response.CenterPubAppConfig
import com.brivelix.wuyouzd.bean.response.CenterPubSystemBindMobileConfig
import com.brivelix.wuyouzd.bean.response.CenterPubSystemConfig
import com.brivelix.wuyouzd.vm.AppVM
import com.meldatra.libbase.extensions.MmkvStore
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import logging.LogHelper
import util.JsonSerializers

/**
 * @Description sp中存储的配置
 */
object ConfigManager {

    /**
     * Built on the first read of appVm. SYNCHRONIZED mode makes concurrent first callers share one
     * instance.
     */
    private val appVmLazy: Lazy<AppVM> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        createAppVm()
    }

    private fun createAppVm(): AppVM {
        // The cast throws ClassCastException if the holder's context is not an App.
        val appContext = AppContextHolder.instance.context as App
        val appViewModelProvider = appContext.appViewModelProvider
        val appVm = appViewModelProvider[AppVM::class.java]
        return appVm
    }

    val appVm: AppVM
        get() = appVmLazy.value

    var appConfig: AppConfigRps? = null
        private set

    private var adConfig: AdSystemConfig? = null
    var centerPubAppConfig: CenterPubAppConfig? = null
        private set
    /**
     * Not persisted, so it falls back to false in every new process until loadLoginStrategy's
     * callback sets it.
     */
    private var forcePhoneLogin = false
    /**
     * Null until loadAppSwitch succeeds; isForceBindMobile treats null as no tenant being forced.
     */
    private var bindMobileConfigs: List<CenterPubSystemBindMobileConfig>? = null

    init {
        LogHelper.logDebug("ConfigManager", "ConfigManager initialized")
        // Runs on first access to the object, so appConfig and adConfig already hold the last
        // saved values when any caller reads them.
        loadCachedConfigs()
    }

    // Decodes the JSON; on failure logs the error and returns null.
    private inline fun <reified T : Any> String.toEntity(serializer: KSerializer<T>): T? {
        // Only SerializationException is caught, so other exception types reach the caller; T is
        // used only for the class name in the log.
        return try {
            JsonSerializers.json.decodeFromString(serializer, this)
        } catch (e: SerializationException) {
            LogHelper.logError(
                "SerializationUtils",
                "Failed to deserialize ${T::class.simpleName}; error: ${e.message}"
            )
            null
        }
    }

    // Encodes to JSON; on failure logs the error and returns null.
    private inline fun <reified T : Any> T.toJsonString(serializer: KSerializer<T>): String? {
        return try {
            JsonSerializers.json.encodeToString(serializer, this)
        } catch (e: SerializationException) {
            LogHelper.logError(
                "SerializationUtils",
                "Failed to serialize ${T::class.simpleName}; error: ${e.message}"
            )
            null
        }
    }

    @Synchronized
    fun loadCachedConfigs() {
        val store = MmkvStore
        store.decodeString("CONFIG", null)?.let { jsonString ->
            appConfig = jsonString.toEntity(AppConfigRps.serializer())
            LogHelper.logInfo("ConfigManager", "load config from sp:$appConfig")
        } ?: run {
            LogHelper.logDebug("ConfigManager", "No app config found in SP")
        }
        
        MmkvStore.decodeString("CONFIG_AD", null)?.let { jsonString ->
            adConfig = jsonString.toEntity(AdSystemConfig.serializer())
            LogHelper.logInfo("ConfigManager", "load ad config from sp:$adConfig")
        } ?: run {
            LogHelper.logDebug("ConfigManager", "No ad config found in SP")
        }
    }

    fun initSdk() {
        X5Manager.initX5Core(AppContextHolder.context)
    }

    @Synchronized
    fun saveAppConfig(rps: AppConfigRps?) {
        // A null argument leaves both the in-memory config and the stored JSON unchanged.
        if (rps == null) {
            LogHelper.logWarn("ConfigManager", "Attempted to update config with null value")
            return
        } else {
            appConfig = rps
        }

        val encodeString = MmkvStore.encodeString(
            "CONFIG",
            rps.toJsonString(AppConfigRps.serializer())
        )
        if (encodeString) {
            LogHelper.logDebug("ConfigManager", "App config updated :$appConfig")
        } else {
            LogHelper.logError("ConfigManager", "Failed to update app config in SP")
        }
        // Every non-null save starts a new thread for X5 core init, even when writing to storage
        // failed.
        Thread {
            initSdk()
        }.start()
    }

    /**
     * Writes storage only and does not touch the adConfig field; parseAdConfig assigns that field
     * before calling this.
     */
    fun saveAdConfig(config: AdSystemConfig?) {
        if (config == null) {
            LogHelper.logWarn("ConfigManager", "Attempted to update ad config with null value")
            return
        }
        val encodeString = MmkvStore.encodeString(
            "CONFIG_AD",
            config.toJsonString(AdSystemConfig.serializer())
        )
        if (encodeString) {
            LogHelper.logDebug("ConfigManager", "Ad config updated :$appConfig")
        } else {
            LogHelper.logError("ConfigManager", "Failed to update ad config in SP")
        }
    }

    fun isPersonalAdEnabled(): Boolean {
        val store = MmkvStore
        // Defaults to true when the user has never set the preference.
        return store.decodeBool("sp_personal_ad", true)
    }

    /** Whether this build is the LeLing edition (its home empty page keeps the scan icon still); this app is not. */
    fun isLeLing(): Boolean = false

    fun isSplashAdEnabled(): Boolean {
        // The switch is a string flag, so only exactly "1" enables it; "0", any other value or a
        // missing adConfig gives false.
        return adConfig?.splashAdSwitch == "1"
    }

    fun isUserCenterAdEnabled(): Boolean {
        return adConfig?.userCenterAdSwitch == "1"
    }

    fun setPersonalAdEnabled(enabled: Boolean) {
        MmkvStore.encodeBool("sp_personal_ad", enabled)
    }

    val isForcePhoneLoginEnabled: Boolean
        get() {
            return forcePhoneLogin
        }

    fun loadCommonSystemUrl(
        onStart: () -> Unit = {},
        onError: (String?) -> Unit = {},
        onSuccess: () -> Unit = {},
    ) {
        ConfigManager.appVm.fetchSystemConfig(
            "commonSystemUrlKey",
            onStart,
            onError,
            onSuccess
        )
    }

    fun loadConfig(
        configKey: String,
        start: () -> Unit = {},
        error: (String) -> Unit = {},
        success: (d: CenterPubSystemConfig) -> Unit,
    ) {
        ConfigManager.appVm.fetchCenterPubSystemConfig(
            configKey,
            start,
            error,
            success
        )
    }

    /**
     * Only the success path is handled; start and error use the default no-op lambdas.
     */
    fun loadLoginStrategy() {
        loadConfig(
            "loginStrategyKey",
            success = this::parseForcePhoneLogin
        )
    }

    /**
     * A decoded forcePhoneLogin of 1 gives true. A value of 0, a null configValue or JSON that
     * fails to decode all give false.
     */
    private fun parseForcePhoneLogin(it: CenterPubSystemConfig) {
        forcePhoneLogin = it.configValue?.let { str: String ->
            str.toEntity(AppForceBindMobileConfig.serializer())?.let { res ->
                res.forcePhoneLogin == 1
            }
        } ?: false
    }

    fun isForceBindMobile(tenantId: Long): Boolean {
        // If several entries share the tenantId, the first one wins; when no entry matches, the
        // result is false.
        return bindMobileConfigs?.firstOrNull { it.tenantId == tenantId }?.let {
            it.forceBindMobile == 1
        } ?: false
    }

    fun loadAppSwitch() {
        ConfigManager.appVm.fetchCenterPubSystemConfig(
            "appSwitchKey",
            success = this::parseBindMobileConfigs
        )
    }

    private fun parseBindMobileConfigs(it: CenterPubSystemConfig) {
        // A null configValue or a decode failure replaces any earlier list with null.
        bindMobileConfigs = it.configValue?.let { str: String ->
            str.toEntity(ListSerializer(CenterPubSystemBindMobileConfig.serializer()))
        }
    }

    fun loadAdRiskControl() {
        ConfigManager.appVm.fetchCenterPubSystemConfig(
            "adRiskControlKey",
            success = this::parseAdConfig
        )
    }

    private fun parseAdConfig(it: CenterPubSystemConfig) {
        // If configValue is null or fails to decode, adConfig becomes null. saveAdConfig then
        // returns early and keeps the old stored JSON, so the old ad switches come back on the
        // next restart.
        adConfig = it.configValue?.toEntity(AdSystemConfig.serializer())
        saveAdConfig(adConfig)
    }

    fun fetchCenterPubAppConfig(
        onStart: () -> Unit = {},
        onError: (String?) -> Unit = {},
        onSuccess: () -> Unit = {}
    ) {
        // centerPubAppConfig is assigned before onSuccess runs, so the callback can read it. The
        // value is kept in memory only.
        ConfigManager.appVm.fetchCenterPubAppConfig(
            onStart, onError,
            success = {
                centerPubAppConfig = it
                onSuccess()
            }
        )
    }
}
