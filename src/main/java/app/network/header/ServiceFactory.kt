/*
 * Creates Retrofit service proxies whose base URL and auth interceptor come from lambdas, so a
 * subclass only swaps those two sources. Each create call builds a new OkHttpClient with that
 * interceptor. The configured proxy is added only when one is set. A kotlinx JSON converter reads
 * and writes bodies.
 */
package app.network.header

import com.brivelix.wuyouzd.comm.TenantConfigManager
import interceptor.MemberAuthInterceptor
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import proxy.ProxyConfig
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import util.JsonSerializers

/**
 * Builds Retrofit services for the current tenant's gateway (TokenApi), with MemberAuthInterceptor.
 * The base URL, the proxy and the interceptor are read when create runs, so a service keeps the
 * tenant it was built for.
 */
open class ServiceFactory(
    private val baseUrl: () -> String = { TenantConfigManager.gatewayUrl },
    private val authInterceptor: () -> Interceptor = { MemberAuthInterceptor() }
) {

    fun <T> create(service: Class<T>): T {
        val client = OkHttpClient.Builder()
            .addInterceptor(authInterceptor())
            .apply { ProxyConfig.proxy?.let { proxy(it) } }
            .build()
        // Retrofit throws IllegalArgumentException when the base URL's path doesn't end in '/', so
        // the supplied URL must keep its trailing slash.
        return Retrofit.Builder()
            .baseUrl(baseUrl())
            .client(client)
            .addConverterFactory(JsonSerializers.json.asConverterFactory("application/json; charset=utf-8".toMediaType()))
            .build()
            .create(service)
    }
}
