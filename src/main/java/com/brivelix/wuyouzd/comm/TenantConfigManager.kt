/*
 * Keeps a list of tenants and the chosen current tenant, stored as JSON in MmkvStore, loads them
 * once when the object is first touched, and merges them with remote lists fetched through AppVM
 * and CenterPubVM. Reads go through visibleTenants and getValidCurrentTenant, which hide the ids
 * 182, 14000 and center-pub, so a stored current tenant with one of those ids reads as none.
 * Writes go through saveTenant, saveCurrentTenant and saveTenantList, which re-encode the
 * in-memory state into storage. Depending on their flags, they also reload the user through
 * UserManager2 and post tenant events on EventBus. A city-tenant snapshot and credential info live
 * under their own keys, and clearAll wipes all four keys.
 */
package com.brivelix.wuyouzd.comm

import analytics.event.TenantChangeEvent
import analytics.event.TenantRefreshEvent
import analytics.event.TenantSwitchEvent
import app.api.AppUrls
import com.brivelix.wuyouzd.App
import com.brivelix.wuyouzd.bean.response.SCredentialInfo
import com.brivelix.wuyouzd.bean.response.TenantInfo
import com.brivelix.wuyouzd.bean.response.TenantInfoResp
import com.brivelix.wuyouzd.vm.AppVM
import com.brivelix.wuyouzd.vm.CenterPubVM
import com.meldatra.libbase.eventbus.EventBus
import com.meldatra.libbase.extensions.MmkvStore
import appcontext.AppContextHolder
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import logging.LogHelper
import network.ProxyReset
import util.CredentialUtils
import util.JsonSerializers

object TenantConfigManager {

    private const val TAG = "TenantConfigManager"

    /**
     * Storage keys for the JSON-encoded tenant list and the JSON-encoded current tenant.
     */
    private const val KEY_TENANT_LIST = "TENANT_LIST"
    private const val KEY_CURRENT_TENANT = "CURRENT_TENANT"

    /**
     * The raw selection, which may hold an excluded id, so callers read it through
     * getValidCurrentTenant rather than directly.
     */
    @Volatile
    private var currentTenant: TenantInfo? = null

    /** 获取AppVM实例，使用单例模式确保一致性 */
    private val appVMLazy = lazy {
        // Runs once, on the first getAppVM call; the cast assumes the holder's context is the App
        // class, and the same AppVM is returned afterwards.
        val app = AppContextHolder.getContext() as App
        app.appViewModelProvider.get(AppVM::class.java)
    }

    // 租户列表
    @Volatile
    private var tenantList: MutableList<TenantInfo> = mutableListOf()

    /**
     * A null tenantType counts as 0, so a tenant with no type lands here; only type 1 is filtered
     * out.
     */
    val otherTypeTenants: List<TenantInfo> get() = visibleTenants.filterNot { isTypeOne(it.tenantType ?: 0) }.toMutableList()

    /**
     * Loading must come first so the center-pub purge sees the stored list and persists the
     * removal.
     */
    init {
        loadFromPrefs()
        removeCenterPubTenants()
        LogHelper.logDebug(TAG, "TenantConfigManager initialized with ${tenantList.size} tenants")
    }

    /**
     * Uses the iterator's remove so entries can be dropped while walking the list, and writes
     * storage only when at least one entry went.
     */
    private fun removeCenterPubTenants() {
        var needsSave = false
        val it = tenantList.iterator()
        while (it.hasNext()) {
            val tenant = it.next()
            if (tenant.tenantId == "center-pub") {
                it.remove()
                LogHelper.logInfo(TAG, "Patched: Removed center pub tenant ${tenant.tenantId}")
                needsSave = true
            }
        }
        if (needsSave) {
            saveTenantList()
        }
    }

    fun getAppVM(): AppVM = appVMLazy.value

    /**
     * True when every stored tenant is an excluded id, even if tenantList itself is not empty.
     */
    val hasNoTenants: Boolean get() =  visibleTenants.isEmpty()

    /**
     * Builds a new copy on each call, so removing from it never touches tenantList.
     */
    val visibleTenants: List<TenantInfo> get() = tenantList.toMutableList().apply {
        removeAll { it.tenantId == "182" || it.tenantId == "14000" || it.tenantId == "center-pub" }
    }

    /**
     * Empty string when there is no valid current tenant.
     */
    val gatewayUrl: String get() = getValidCurrentTenant()?.formattedGatewayUrl.orEmpty()

    /**
     * 获取当前租户ID（从有效租户中）
     */
    val currentTenantId: String get() = getValidCurrentTenant()?.tenantId.orEmpty()

    /**
     * 获取当前有效的租户，检查是否是排除的租户
     */
    fun getValidCurrentTenant(): TenantInfo? =
        if (currentTenant?.tenantId == "182" || currentTenant?.tenantId == "14000" || currentTenant?.tenantId == "center-pub") null
        else currentTenant

    /**
     * 从租户ID查找租户
     */
    fun findTenant( tenantId: String): TenantInfo? = tenantList.find { it.tenantId == tenantId }

    /// ===================  data from SP ============================== ///
    /** 加载租户数据 */
    private fun loadFromPrefs() {
        // Decode errors are caught per value below; any other exception while reading storage
        // wipes all tenant state, including persisted keys, through clearAll.
        try {
            val json = MmkvStore.decodeString(KEY_CURRENT_TENANT, null)
            if (json != null) {

                // Bad JSON yields a null current tenant instead of aborting, so the list is still
                // loaded.
                currentTenant = try {
                    JsonSerializers.json.decodeFromString(TenantInfo.serializer(), json)
                } catch (e: SerializationException) {
                    LogHelper.logError("SerializationUtils", "Failed to deserialize ${TenantInfo::class.simpleName}; error: ${e.message}")
                    null
                }

                LogHelper.logDebug(TAG, "Current tenant loaded: ${getValidCurrentTenant()}")
            }

            // 加载租户列表，使用 Kotlins.serialization 官方支持
            val listString = MmkvStore.decodeString(KEY_TENANT_LIST, null)
            // A missing key leaves the list empty; a present but undecodable value also ends with
            // an empty list, though storage is not rewritten here.
            if (listString != null) {
                LogHelper.logInfo(TAG, "Loading tenant list from SP, data: $listString")
                val tenants = try {
                    JsonSerializers.json.decodeFromString(ListSerializer(TenantInfo.serializer()), listString)
                } catch (e: SerializationException) {
                    LogHelper.logError("SerializationUtils", "Failed to deserialize ${List::class.simpleName}; error: ${e.message}")
                    null
                }
                // Replaces the contents in place rather than assigning a new list.
                tenantList.clear()
                tenantList.addAll(tenants ?: emptyList())
                LogHelper.logDebug(TAG, "Tenant list loaded with ${tenantList.size} tenants")
            }

        } catch (e: Exception) {
            LogHelper.logError(TAG, "Error loading tenant data: ${e.message}")
            clearAll()
        }
    }

    /**
     * Asynchronous: the merge runs only when fetchTenantList invokes the callback with the remote
     * list.
     */
    fun refreshTenantsFromRemote(){
        getAppVM().fetchTenantList {
            mergeRemoteTenants(it)
        }
    }
    /** 合并远端多租户列表 */
    private fun mergeRemoteTenants(remoteTenants: List<TenantInfo>) {
        // Becomes true whenever the remote list has any entry, since each entry sets it, whether
        // added or updated.
        var hasChanges = false

        // 遍历远端租户列表，添加或更新本地租户数据
        remoteTenants.forEach { remoteTenant ->
            val localIndex = tenantList.indexOfFirst { it.tenantId == remoteTenant.tenantId }
            // Example: with local ids 3 and 7 and remote ids 7 and 9, tenant 9 is appended here
            // and tenant 7 is updated in the branch below.
            if (localIndex < 0) {
                //本地不存在的租户，直接添加
                tenantList.add(remoteTenant)
                LogHelper.logInfo(TAG, "Merged new remote tenant: ${remoteTenant.tenantId}")
            } else {
                // The current tenant is updated on its own because, after loadFromPrefs, it is
                // decoded separately from the list and may be a different object from the list
                // entry. It is saved without a user reload.
                val hasCurrent = getValidCurrentTenant()?.tenantId == remoteTenant.tenantId
                if (hasCurrent){
                    getValidCurrentTenant()?.updateFromRemote(remoteTenant)
                    saveCurrentTenant(reloadUser = false)
                }
                tenantList[localIndex].updateFromRemote(remoteTenant)
                LogHelper.logInfo(TAG, "Merged updated remote tenant: ${remoteTenant.tenantId}")
            }
            hasChanges = true
        }

        /// 本地存在但远程服务端不存在的租户
        val remoteTenantsIds = remoteTenants.map { it.tenantId }.toSet()
        // Only visible tenants are compared, so excluded ids in the local list are never pruned
        // here.
        val localInvalidTenants = visibleTenants.filter { !remoteTenantsIds.contains(it.tenantId) }

        /// remove local invalid tenants
        if (localInvalidTenants.isNotEmpty()) {
            // Captured before removal so the check below can tell whether the selection was among
            // the removed tenants.
            val currentWillRemove = getValidCurrentTenant()?.tenantId
            // remove
            localInvalidTenants.forEach { tenant ->
                UserManager2.removeUser(tenant.tenantId)
                // Drops both the user data kept for that tenant and every list entry with its id.
                tenantList.removeAll { it.tenantId == tenant.tenantId }
            }
            LogHelper.logWarn(TAG,"Removed local tenants not in remote list: ${localInvalidTenants.joinToString(",") { it.tenantId.toString() }}")

            // current was removed
            val needSwitchTenant = localInvalidTenants.any { it.tenantId == currentWillRemove }
            // Falls back to the first visible tenant not of type 1, else the first visible one,
            // else null; saving null removes the stored key.
            if (needSwitchTenant) {
                // Prefer the first tenant that is not type 1, otherwise select the first tenant
                currentTenant = visibleTenants.firstOrNull { !isTypeOne(it.tenantType ?: 0) } ?: visibleTenants.firstOrNull()
                saveCurrentTenant(reloadUser = true)
            }
            hasChanges = true

        }

        /// 服务端接口可能没有返回全部租户信息，这里通过接口 fetchtenantinfo 拉取差异
        tenantList.toMutableList()
        LogHelper.logWarn(TAG,"Local tenant list > remote tenant list, fetch diff tenant info")
        // Sends every local id joined by commas, for example "3,7,9"; the callback runs
        // asynchronously, so its merge happens after the rest of this method.
        CenterPubVM().fetchTenants(tenantList.joinToString(",") { it.tenantId.toString() }){
            mergeDiffTenantInfos(it)
        }

        /** 如果当前租户不存在，则选择第一个非类型1的租户，或者存在的第一个租户 */
        if (getValidCurrentTenant() == null && visibleTenants.isNotEmpty()) {
            currentTenant = visibleTenants.firstOrNull { !isTypeOne(it.tenantType ?: 0) } ?: visibleTenants.first()
            saveCurrentTenant(reloadUser = true)
        }
        // Passes the current tenant, which may be null when no visible tenant exists.
        AppVM().authTenant(getValidCurrentTenant(), null)

        // 如果有变化，保存更新后的租户列表
        if (hasChanges) {
            // Persists the list and posts a refresh only when an add, update or removal happened.
            saveTenantList()
            EventBus.postEvent(TenantRefreshEvent())
        }
    }

    /**
     * Matches local tenants by the string form of the response id. Ids not in the local list are
     * ignored, yet storage is rewritten and a refresh is posted even when nothing matched.
     */
    private fun mergeDiffTenantInfos(diffRemoteTenantInfos : List<TenantInfoResp>){
        diffRemoteTenantInfos.forEach { remoteTenant ->
            val localIndex = tenantList.indexOfFirst { it.tenantId == remoteTenant.tenantId.toString() }
            if (localIndex >= 0) {
                val hasCurrent = getValidCurrentTenant()?.tenantId == remoteTenant.tenantId.toString()
                if (hasCurrent){
                    getValidCurrentTenant()?.updateFromRemote(remoteTenant)
                    saveCurrentTenant(reloadUser = false)
                }
                tenantList[localIndex].updateFromRemote(remoteTenant)
                LogHelper.logInfo(TAG, "Merged diff remote tenant: ${remoteTenant.tenantId}")
            }
        }
        saveTenantList();
        EventBus.postEvent(TenantRefreshEvent())
    }

    /// ===================  前端 需要重置的租户数据，需要对回等原 SP 选择的租户 ======================
    fun resetSelectedCityTenant() {
        // Restores the snapshot written by saveSelectedCityTenant only while the current tenant is
        // of type 1 and the snapshot is non-blank. saveTenant then makes it current with default
        // flags, and the key is removed only in that branch.
        MmkvStore.decodeString("selected_city_tenant_user", null)?.let { data ->
            // 获取当前租户信息，检查条件
            val currentTenant = getValidCurrentTenant()
            if (currentTenant?.tenantType == 1 && data.isNotBlank()) {
                val tenantInfo = try {
                    JsonSerializers.json.decodeFromString(TenantInfo.serializer(), data)
                } catch (e: SerializationException) {
                    LogHelper.logError("SerializationUtils", "Failed to deserialize ${TenantInfo::class.simpleName}; error: ${e.message}")
                    null
                }
                LogHelper.logDebug(TAG, "resetTenant. id: ${tenantInfo?.tenantId}")
                tenantInfo?.let { saveTenant(it) }
                MmkvStore.removeKey("selected_city_tenant_user")
            }
        }
    }
    fun saveSelectedCityTenant() {
        // Snapshots the valid current tenant so resetSelectedCityTenant can later switch back to
        // it.
        val tenant = getValidCurrentTenant()
        if (tenant != null) {
            LogHelper.logDebug(TAG, "saved tencent: $tenant")
            val tenantData = try {
                JsonSerializers.json.encodeToString(TenantInfo.serializer(), tenant)
            } catch (e: SerializationException) {
                LogHelper.logError("SerializationUtils", "Failed to serialize ${tenant::class.simpleName}; error: ${e.message}")
                null
            }
            MmkvStore.encodeString("selected_city_tenant_user", tenantData)
        }else LogHelper.logDebug(TAG,"saved tencent: current is null")
    }

    /** 保存当前租户 */
    fun saveCurrentTenant(reloadUser: Boolean = true) {
        // Shadows the field and reads the filtered value, so an excluded current tenant leads to
        // the key being removed.
        val currentTenant = getValidCurrentTenant()
        if (currentTenant != null) {
            val json = try {
                JsonSerializers.json.encodeToString(TenantInfo.serializer(), currentTenant)
            } catch (e: SerializationException) {
                LogHelper.logError("SerializationUtils", "Failed to serialize ${TenantInfo::class.simpleName}; error: ${e.message}")
                null
            }
            val success = MmkvStore.encodeString(KEY_CURRENT_TENANT, json)
            if (!success) {
                LogHelper.logError(TAG, "Failed to save current tenant")
            } else {
                LogHelper.logDebug(TAG, "Current tenant saved: ${currentTenant.tenantId}")
            }
        } else {
            // 当currentTenant为null时，删除持久化数据
            MmkvStore.removeKey(KEY_CURRENT_TENANT)
            LogHelper.logDebug(TAG, "Current tenant cleared")
        }

        // notify user info
        if (reloadUser){
            UserManager2.reloadUserForTenantSwitch()
            AppUrls.defaultBaseUrl = ""
        }
    }

    fun loadCredentialInfo(): SCredentialInfo? {
        // Returns null when nothing is cached under this key.
        val data = MmkvStore.decodeString("current_tenant_other_info", null) ?: return null
        val credentialInfo = try {
            JsonSerializers.json.decodeFromString(SCredentialInfo.serializer(), data)
        } catch (e: SerializationException) {
            LogHelper.logError("SerializationUtils", "Failed to deserialize ${SCredentialInfo::class.simpleName}; error: ${e.message}")
            null
        }
        // Undecodable data reaches the time check as 0L; whether that passes depends on
        // CredentialUtils.isValidTime.
        if (!CredentialUtils.isValidTime(credentialInfo?.updateTime ?: 0L)) return null
        // 当前租户ID不为空时，缓存的凭证必须属于当前租户
        if (!getValidCurrentTenant()?.tenantId.isNullOrBlank()
            && credentialInfo?.tenantId != getValidCurrentTenant()?.tenantId) {
            return null
        }
        // The cached hotline is copied onto the current tenant only after both checks pass.
        getValidCurrentTenant()?.updateHotlineFromSp(credentialInfo?.hotline)
        return credentialInfo
    }

    fun saveCredentialInfo(credentialInfo: SCredentialInfo?) {
        // A null argument leaves any previously stored credential untouched.
        if (credentialInfo == null ) return
        val json = try {
            JsonSerializers.json.encodeToString(SCredentialInfo.serializer(), credentialInfo)
        } catch (e: SerializationException) {
            LogHelper.logError("SerializationUtils", "Failed to serialize ${SCredentialInfo::class.simpleName}; error: ${e.message}")
            null
        }
        MmkvStore.encodeString("current_tenant_other_info", json)
    }

    /** 保存租户列表 */
    private fun saveTenantList() {
        // Writes the full list, including excluded ids, so they survive a restart.
        val tenantsJson = try {
            JsonSerializers.json.encodeToString(ListSerializer(TenantInfo.serializer()), tenantList)
        } catch (e: SerializationException) {
            LogHelper.logError("SerializationUtils", "Failed to serialize ${tenantList::class.simpleName}; error: ${e.message}")
            null
        }
        val success =  MmkvStore.encodeString(KEY_TENANT_LIST, tenantsJson)

        if (!success) {
            LogHelper.logError(TAG, "Failed to save tenant list")
        } else {
            LogHelper.logDebug(TAG, "Tenant list saved with ${tenantList.size} tenants")
        }
    }
    /// =============== local methods  ===================== ////
    @Synchronized
    fun saveTenant(
        tenantInfo: TenantInfo,
        isCurrent: Boolean = true,
        sendNotification: Boolean = true
    ): Boolean {
        // 验证tenantInfo
        if (!tenantInfo.isValid()) {
            // Rejects the tenant before any state or proxy change happens.
            LogHelper.logError(TAG, "Invalid tenant info: ${tenantInfo.tenantId}")
            return false
        }

        try {
            // The proxy is reset before any list or selection change.
            ProxyReset.reset();
            // 检查租户是否已存在
            val existingIndex = tenantList.indexOfFirst { it.tenantId == tenantInfo.tenantId }
            val isNewTenant = existingIndex < 0

            // 保存旧的租户ID，用于检测租户是否已更改
            val oldTenantId = getValidCurrentTenant()?.tenantId

            // 添加或更新租户列表
            if (isNewTenant) {
                // The list stores what updateTimestamp returns, while the selection below is set
                // to tenantInfo as passed in.
                tenantList.add(tenantInfo.updateTimestamp())
                LogHelper.logDebug(TAG, "Tenant added: ${tenantInfo.tenantId}")
            } else {
                tenantList[existingIndex] = tenantInfo.updateTimestamp()
                LogHelper.logDebug(TAG, "Tenant updated: ${tenantInfo.tenantId}")
            }

            // 如果需要设置为当前租户
            if (isCurrent) {
                currentTenant = tenantInfo
                saveCurrentTenant()  // 会根据当前租户是否为null处理持久化数据
            }

            // 保存租户列表
            saveTenantList()
            // Tenants of type 1 suppress both the switch and the change events; a null type counts
            // as 0 and so notifies.
            val shouldNotify = !isTypeOne(tenantInfo.tenantType ?: 0)

            // 发布租户切换事件（仅当租户真正切换时）
            if (shouldNotify && sendNotification && isCurrent && oldTenantId != tenantInfo.tenantId) {
                // Example: no previous tenant gives FIRST_TIME; previous 5 and a new tenant 9 not
                // in the list gives ADD_NEW; switching to an existing tenant gives UPDATE.
                val switchType = when {
                    oldTenantId == null -> {
                        // 首次添加租户
                        TenantSwitchEvent.SwitchType.FIRST_TIME
                    }
                    isNewTenant -> {
                        // 添加新租户并立即选中
                        TenantSwitchEvent.SwitchType.ADD_NEW
                    }
                    else -> {
                        // 正常切换
                        TenantSwitchEvent.SwitchType.UPDATE
                    }
                }
                EventBus.postEvent(TenantSwitchEvent(oldTenantId, tenantInfo, switchType))
            }
            // The change event is posted even when the tenant is saved without being made current.
            val changeType = if (isNewTenant) TenantChangeEvent.TenantChangeType.ADD
            else TenantChangeEvent.TenantChangeType.UPDATE

            if (shouldNotify && sendNotification) {
                EventBus.postEvent(
                    TenantChangeEvent(
                        changeType = changeType,
                        changedTenant = tenantInfo,
                        allTenants = tenantList.toList() // 发送租户列表的不可变副本
                    )
                )
            }
            return true
        } catch (e: Exception) {
            // Any changes made to the list or the selection before the exception stay in place;
            // only the return value reports failure.
            LogHelper.logError(TAG, "Error adding/updating tenant: ${e.message}")
            return false
        }
    }

    /**
     * 判断租户类型是否为0
     */
    fun isTypeZero(type: Int): Boolean = type == 0

    /**
     * 判断租户类型是否为1
     */
    fun isTypeOne(type: Int): Boolean = type == 1

    /**
     * Locks the same object monitor as saveTenant, so a clear cannot interleave with a save.
     */
    @Synchronized
    fun clearAll() {
        LogHelper.logWarn(TAG, "Clearing all tenant data")
        currentTenant = null
        tenantList.clear()
        MmkvStore.removeKey(KEY_CURRENT_TENANT)
        MmkvStore.removeKey(KEY_TENANT_LIST)
        MmkvStore.removeKey("selected_city_tenant_user")
        MmkvStore.removeKey("current_tenant_other_info")
        ProxyReset.reset()
        // Listeners receive CLEAR with no changed tenant; TenantRefreshEvent is not posted here.
        EventBus.postEvent(TenantChangeEvent(changeType = TenantChangeEvent.TenantChangeType.CLEAR))
    }
}
