/*
 * Builds a multi-line diagnostic text from device fields, fixed build values, the package channel
 * and two server addresses. The channel is read lazily through ChannelReader and kept once
 * non-empty. When nothing can be read, "official" is returned but not stored, so the next call
 * reads again.
 */
package media.picker

import android.os.Build
import app.channel.ChannelReader
import appcontext.AppContextHolder
import com.brivelix.wuyouzd.comm.TenantConfigManager

/**
 * App 诊断信息：设备/环境/包渠道/日期/服务器地址。
 */
object AppDebugInfo {

    /**
     * Cache for the channel; null or empty means it has not been read yet.
     */
    private var channel: String? = ""

    /**
     * The center-pub server; the system property brivelix.centerBaseUrl replaces it when set.
     */
    @JvmStatic
    val apiBaseUrl: String
        get() = System.getProperty("brivelix.centerBaseUrl") ?: "https://api.example"

    /**
     * Recomputed on every access, so later changes to the channel, gateway or system property show
     * up. The last two entries have no newline between them.
     */
    @JvmStatic
    val debugInfo: String
        get() = ("brand：" + Build.MANUFACTURER + "\n" +
                "model：" + Build.MODEL + "\n" +
                "targetSDK：" + 34 + "\n" +
                "channel：" + getChannel() + "\n" +
                "pkgDate：" + 202603290127 + "\n" +
                "versionName：" + "1.2.8" + "\n" +
                "versionCode：" + 1280 + "\n" +
                "packageName：" + "com.example.app" + "\n" +
                "log：" + false + "\n" +
                "tenant server：" + TenantConfigManager.gatewayUrl + "center pub server：" + this.apiBaseUrl)

    @JvmStatic
    fun getChannel(): String {
        if (!this.channel.isNullOrEmpty()) {
            return this.channel!!
        }
        // This branch runs only when the cache is still empty, so the reader is consulted once per
        // call until it succeeds.
        if (this.channel.isNullOrEmpty()) {
            this.channel = ChannelReader.readChannel(AppContextHolder.getContext())
        }
        // 读取不到渠道时返回默认值，但不缓存
        return if (!this.channel.isNullOrEmpty()) this.channel!! else "official"
    }
}
