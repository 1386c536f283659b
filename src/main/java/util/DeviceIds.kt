package util

import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.webkit.WebSettings
import appcontext.AppContextHolder
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.util.UUID
import kotlin.concurrent.thread

/**
 * Identifiers of this device and install that requests, ads and crash reports carry.
 */
object DeviceIds {

    private const val PREFS = "device_ids"
    private const val KEY_DEVICE_ID = "device_id"

    @Volatile
    private var oaid: String? = null

    private val context: Context
        get() = AppContextHolder.getContext()

    @SuppressLint("HardwareIds")
    fun androidId(): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /** The advertising id read by [initOaid]; null until it has been read or when it is unavailable. */
    fun oaid(): String? = oaid

    /** Reads the advertising id off the main thread. */
    fun initOaid() {
        thread(name = "oaid") {
            oaid = try {
                AdvertisingIdClient.getAdvertisingIdInfo(context).id
            } catch (e: Exception) {
                null
            }
        }
    }

    /** An id made once per install and kept in preferences. */
    @Synchronized
    fun deviceId(): String {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        return prefs.getString(KEY_DEVICE_ID, null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString(KEY_DEVICE_ID, it).apply()
        }
    }

    fun abis(): Array<String> = Build.SUPPORTED_ABIS

    fun userAgent(context: Context): String? = try {
        WebSettings.getDefaultUserAgent(context)
    } catch (e: Exception) {
        System.getProperty("http.agent")
    }

    @SuppressLint("HardwareIds")
    fun macAddress(context: Context): String? = try {
        @Suppress("DEPRECATION")
        (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager)?.connectionInfo?.macAddress
    } catch (e: Exception) {
        null
    }
}
