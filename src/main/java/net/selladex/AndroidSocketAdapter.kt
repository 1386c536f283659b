/*
 * Plugs into OkHttp's Android platform layer for Conscrypt sockets. loadAdapter finds the socket,
 * socket factory and parameter classes by name under a package prefix and builds the adapter, or
 * returns null after logging. The adapter uses the factory class to recognise factories it
 * handles. It recovers the trust manager by reading internal fields through reflection.
 */
package net.selladex

import okhttp3.internal.platform.Platform
import okhttp3.internal.platform.android.AndroidSocketAdapter as BaseSocketAdapter
import okhttp3.internal.platform.android.SocketAdapter
import okhttp3.internal.readFieldOrNull
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

class AndroidSocketAdapter(
    sslSocketClass: Class<in SSLSocket>,
    private val sslSocketFactoryClass: Class<in SSLSocketFactory>,
    private val paramClass: Class<*>
) : BaseSocketAdapter(sslSocketClass) {

    override fun trustManager(sslSocketFactory: SSLSocketFactory): X509TrustManager? {
        // Gets the factory's sslParameters object as an instance of paramClass. The !! throws
        // NullPointerException when no such field is found.
        val context = readFieldOrNull(sslSocketFactory, paramClass, "sslParameters")!!
        // Two field names are tried in turn, x509TrustManager first and then trustManager. The
        // first non-null value wins, and null is returned if neither is found.
        val x509TrustManager = readFieldOrNull(context, X509TrustManager::class.java, "x509TrustManager")
        if (x509TrustManager != null) return x509TrustManager as X509TrustManager

        return readFieldOrNull(context, X509TrustManager::class.java, "trustManager") as X509TrustManager?
    }

    /**
     * A factory matches only if it is an instance of the class that loadAdapter resolved.
     */
    override fun matchesSocketFactory(sslSocketFactory: SSLSocketFactory): Boolean {
        return sslSocketFactoryClass.isInstance(sslSocketFactory)
    }

    companion object {
        /** Builds the Android adapter if supported on the current platform.  */
        fun loadAdapter(packageName: String = "com.android.org.conscrypt"): SocketAdapter? {
            // Any failure to find one of the three classes, or a failed cast, is caught. It is
            // logged and gives null, so callers must handle the missing adapter.
            return try {
                val sslSocketClass =
                    Class.forName("$packageName.OpenSSLSocketImpl") as Class<in SSLSocket>
                val sslSocketFactoryClass =
                    Class.forName("$packageName.OpenSSLSocketFactoryImpl") as Class<in SSLSocketFactory>
                val paramsClass = Class.forName("$packageName.SSLParametersImpl")

                AndroidSocketAdapter(
                    sslSocketClass, sslSocketFactoryClass, paramsClass
                )
            } catch (e: Exception) {
                Platform.get().log("unable to load android socket classes", 5, e)
                null
            }
        }
    }
}
