/*
 * Keeps one process-wide Media3 disk cache and builds data source factories that read media
 * through it. getCache lazily creates the SimpleCache in a media_cache folder, sized by
 * getCacheSize from the volume's total capacity and evicted least recently used.
 * createDataSourceFactory puts that cache in front of an HTTP-capable upstream.
 */
package com.brivelix.wuyouzd.comm

import android.content.Context
import android.os.StatFs
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import java.io.File

object MediaCacheManager {
    private var cache: SimpleCache? = null

    fun getCacheSize(cacheDir: File): Long {
        // 默认最小缓存 100MB
        var cacheSize: Long = 100 * 1024 * 1024L
        try {
            val stat = StatFs(cacheDir.absolutePath)
            val total = stat.blockCountLong * stat.blockSizeLong
            // 仅在总空间 >= 16GB 时计算动态缓存
            if (total >= 16L * 1024 * 1024 * 1024) {
                // For a 40 GB volume this gives 300 MB, and 64 GB or more gives 512 MB. Under 16
                // GB, or when StatFs throws, the size stays at 100 MB.
                cacheSize = when {
                    total < 32L * 1024 * 1024 * 1024 -> 200 * 1024 * 1024L
                    total < 64L * 1024 * 1024 * 1024 -> 300 * 1024 * 1024L
                    else -> 512 * 1024 * 1024L
                }
            }
        } catch (_: Exception) {
        }
        return cacheSize
    }

    fun createDataSourceFactory(context: Context): DataSource.Factory {
        val appCtx = context.applicationContext
        // This lets redirects switch between http and https.
        val httpFactory = DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true)
        val upstream = DefaultDataSource.Factory(appCtx, httpFactory)
        return CacheDataSource.Factory()
            .setCache(getCache(appCtx))
            .setUpstreamDataSourceFactory(upstream)
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
    }

    /**
     * Synchronized because Media3 allows only one SimpleCache per folder, so two racing callers
     * must not each build one.
     */
    @Synchronized
    fun getCache(context: Context): SimpleCache {
        if (cache == null) {
            val appCtx = context.applicationContext
            // externalCacheDir is null when external storage is unavailable.
            val baseDir = appCtx.externalCacheDir ?: appCtx.cacheDir
            val cacheDir = File(baseDir, "media_cache")
            if (!cacheDir.exists()) cacheDir.mkdirs()
            // The size is fixed when the cache is first created, so later changes in free space
            // are not picked up.
            val size = getCacheSize(cacheDir)
            val evictor = LeastRecentlyUsedCacheEvictor(size)
            val dbProvider = StandaloneDatabaseProvider(appCtx)
            cache = SimpleCache(cacheDir, evictor, dbProvider)
        }
        return cache!!
    }
}
