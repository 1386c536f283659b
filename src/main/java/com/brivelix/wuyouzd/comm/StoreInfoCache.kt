/*
 * Keeps store details in an in-memory map keyed as "tenantId_storeId", loaded once from MMKV JSON
 * when the object is first used and written back whole on every save. For example, tenant "t1"
 * with store 5 is kept under "t1_5".
 */
package com.brivelix.wuyouzd.comm

import com.brivelix.wuyouzd.bean.response.StoreInfoResp
import com.meldatra.libbase.extensions.MmkvStore
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import logging.LogHelper
import util.JsonSerializers

object StoreInfoCache {
    /**
     * A missing or undecodable saved value gives an empty map instead of an exception.
     */
    private val storeCache: HashMap<String, StoreInfoResp> = MmkvStore.decodeString("sp_key_store_cache", null)?.let {
        try {
            JsonSerializers.json.decodeFromString<HashMap<String, StoreInfoResp>>(it)
        } catch (e: SerializationException) {
            LogHelper.logError("SerializationUtils", "Failed to deserialize ${HashMap::class.simpleName}; error: ${e.message}")
            null
        }
    } ?: HashMap<String, StoreInfoResp>()
    fun getCurrentStoreInfo(): StoreInfoResp? {
        val user = UserManager2.getUser()
        // A user with no storeId gives a key ending in "_null", while saveStoreInfo writes "_0"
        // for a missing id.
        val userStoreInfoKey = "${TenantConfigManager.currentTenantId}_${user.userInfo?.storeId}"
        return storeCache[userStoreInfoKey]
    }

    fun getStoreInfo(tenantId: String,storeId: Long): StoreInfoResp? {
        val userStoreInfoKey = "${tenantId}_${storeId}"
        return storeCache[userStoreInfoKey]
    }

    fun saveStoreInfo(storeInfo: StoreInfoResp) {
        val currentTenantId = TenantConfigManager.currentTenantId
        // Entries are always keyed by the current tenant, and a missing id is stored under 0.
        storeCache["${currentTenantId}_${storeInfo.id ?: 0L}"] = storeInfo
        val encoded = try {
            JsonSerializers.json.encodeToString(storeCache)
        } catch (e: SerializationException) {
            LogHelper.logError("SerializationUtils", "Failed to serialize ${storeCache::class.simpleName}; error: ${e.message}")
            null
        }
        MmkvStore.encodeString("sp_key_store_cache", encoded)
    }
}
