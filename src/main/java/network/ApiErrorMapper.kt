/*
 * Turns any throwable from a network call into an ApiException. Known network, TLS, timeout and
 * parse failures map to a NetworkError with its message, HTTP errors keep their status code,
 * existing ApiExceptions pass through unchanged, and anything else becomes UNKNOWN.
 */
package network

import com.meldatra.libbase.network.base.ApiException
import errors.NetworkError
import kotlinx.serialization.SerializationException
import retrofit2.HttpException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import org.apache.http.conn.ConnectTimeoutException

object ApiErrorMapper {
    @JvmStatic
    fun toApiException(throwable: Throwable): ApiException {
        // The branches are checked from top to bottom and the first match wins. For example, an
        // HttpException with code 404 and message "Not Found" becomes ApiException(404, "HTTP
        // 404-Not Found").
        return when (throwable) {
            is UnknownHostException -> ApiException(NetworkError.UNKNOWN_HOST, NetworkError.UNKNOWN_HOST.message)
            is ConnectException -> ApiException(NetworkError.NETWORK_ERROR, NetworkError.NETWORK_ERROR.message)
            is SSLException -> ApiException(NetworkError.SSL_ERROR, NetworkError.SSL_ERROR.message)
            is ConnectTimeoutException,
            is SocketTimeoutException,
            is InterruptedIOException -> ApiException(NetworkError.TIMEOUT_ERROR, NetworkError.TIMEOUT_ERROR.message)
            is HttpException -> ApiException(throwable.code(), "HTTP ${throwable.code()}-${throwable.message()}")
            is SerializationException -> ApiException(NetworkError.JSON_PARSE_ERROR, NetworkError.JSON_PARSE_ERROR.message)
            is ApiException -> throwable
            else -> ApiException(NetworkError.UNKNOWN, NetworkError.UNKNOWN.message)
        }
    }
}
