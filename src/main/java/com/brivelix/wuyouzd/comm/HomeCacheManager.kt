/*
 * Keeps one home-page data snapshot per tenant-and-store pair in memory and mirrors the whole map
 * into key-value storage as a single JSON string. The map is read back once, when the object is
 * first used, and every put or single-entry clear rewrites the full JSON, while clearAll removes
 * the stored key instead. Every read and write picks its entry through the current tenant and the
 * logged-in user's store, so switching either one makes a different entry current.
 */
package com.brivelix.wuyouzd.comm

import com.brivelix.wuyouzd.bean.response.HomeCacheData
import com.meldatra.libbase.extensions.MmkvStore
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import logging.LogHelper
import util.JsonSerializers

/**
 * 首页缓存管理单例类
 */
object HomeCacheManager {

    private const val SP_KEY_CACHE = "sp_key_home_cache"

    // Key: "tenantId_storeId", Value: HomeCacheData object
    private var cacheMap: HashMap<String, HomeCacheData> = HashMap()

    /**
     * Runs on first access to the object, so getCache sees persisted entries without any explicit
     * load call.
     */
    init {
        loadCache()
    }

    fun clearAll() {
        cacheMap.clear()
        // Removes the storage key rather than writing an empty map, so the next load finds no
        // string and starts empty.
        MmkvStore.removeKey(SP_KEY_CACHE)
        LogHelper.logWarn("HomeCacheManager", "All cache cleared")
    }

    fun clearCurrent(){
        val key = getCacheKey()
        cacheMap.remove(key)
        saveCache()
        LogHelper.logInfo("HomeCacheManager", "Cache cleared for key: $key")
    }

    fun getCache(): HomeCacheData? {
        val key = getCacheKey()
        return cacheMap[key]
    }

    /**
     * Example: tenant id 3 with no user info or store id yields "3_0", so users without a store
     * share one entry per tenant.
     */
    private fun getCacheKey(): String {
        val currentTenantId = TenantConfigManager.currentTenantId
        val currentStoreId = UserManager2.getUser().userInfo?.storeId ?: 0L
        // 使用 tenantId 和 storeId 生成唯一的缓存key
        return "${currentTenantId}_$currentStoreId"
    }

    fun putCache(response: HomeCacheData) {
        val key = getCacheKey()
        cacheMap[key] = response
        saveCache()
        LogHelper.logDebug("HomeCacheManager", "Cache saved for key: $key")
    }

    private fun loadCache() {
        try {
            val jsonStr = MmkvStore.decodeString(SP_KEY_CACHE, null)
            // An absent or empty string leaves cacheMap as it was.
            if (!jsonStr.isNullOrEmpty()) {
                val loadedMap = try {
                    JsonSerializers.json.decodeFromString<HashMap<String, HomeCacheData>>(jsonStr)
                } catch (e: SerializationException) {
                    LogHelper.logError("SerializationUtils", "Failed to deserialize ${HashMap::class.simpleName}; error: ${e.message}")
                    null
                }
                // A string that fails to parse falls back to an empty map.
                cacheMap = loadedMap ?: HashMap()
                LogHelper.logDebug("HomeCacheManager", "Loaded cache from SP, total keys: ${cacheMap.size}")
            }
        } catch (e: Exception) {
            LogHelper.logError("HomeCacheManager", "Failed to load cache from SP: ${e.message}")
            cacheMap = HashMap()
        }
    }

    private fun saveCache() {
        try {
            val jsonStr = try {
                JsonSerializers.json.encodeToString(cacheMap)
            } catch (e: SerializationException) {
                LogHelper.logError("SerializationUtils", "Failed to serialize ${cacheMap::class.simpleName}; error: ${e.message}")
                null
            }
            MmkvStore.encodeString(SP_KEY_CACHE, jsonStr)
            LogHelper.logDebug("HomeCacheManager", "Cache saved to SP successfully")
        } catch (e: Exception) {
            LogHelper.logError("HomeCacheManager", "Error saving cache to SP: ${e.message}")
        }
    }
}
