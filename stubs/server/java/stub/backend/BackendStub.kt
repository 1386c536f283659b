// Stand-in for the app's backend: one small HTTP server playing the "center-pub" user centre (ApiService,
// RefreshTokenService) and the tenant gateways (ApiService2, TokenApi), plus an OSS-compatible object store.
package stub.backend

import com.google.gson.JsonObject
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** One request as the handlers see it. Query parameters win over body fields of the same name. */
class Req internal constructor(
    val method: String, val path: String, val query: Map<String, String>, val headers: Headers, val bytes: ByteArray,
    /** The tenant a gateway call is for (path /gw/<id>/ or the tenant-id header); null on the center-pub server. */
    val tenantId: String?
) {
    val body: JsonObject by lazy {
        val text = bytes.toString(Charsets.UTF_8).trim()
        if (text.startsWith("{")) runCatching { parse(text).asJsonObject }.getOrElse { JsonObject() } else JsonObject()
    }

    fun header(name: String): String? = headers.getFirst(name)
    fun param(name: String): String? = query[name]?.takeIf { it.isNotEmpty() } ?: body.str(name)?.takeIf { it.isNotEmpty() }
    fun long(name: String): Long? = param(name)?.toDoubleOrNull()?.toLong()
    fun int(name: String): Int? = long(name)?.toInt()
    fun need(name: String): String = param(name) ?: throw ApiError(Codes.BAD_REQUEST, "缺少参数 $name")
    fun needLong(name: String): Long = long(name) ?: throw ApiError(Codes.BAD_REQUEST, "参数 $name 不正确")
    val pageNo: Int get() = (int("pageNo") ?: 1).coerceAtLeast(1)
    val pageSize: Int get() = (int("pageSize") ?: 20).coerceIn(1, 500)
}

/** `{total, list}` of one page of [all], as PagerReq numbers them (pageNo from 1). */
internal fun paged(all: List<JsonObject>, req: Req): JsonObject {
    val from = ((req.pageNo - 1).toLong() * req.pageSize).coerceAtMost(all.size.toLong()).toInt()
    val to = (from + req.pageSize).coerceAtMost(all.size)
    return obj("total" to all.size.toLong(), "list" to tree(all.subList(from, to)))
}

internal typealias Handler = (Req) -> Any?

class BackendStub private constructor(private val server: HttpServer, private val pool: ExecutorService, internal val state: State) {

    /** The bound port. */
    val port: Int get() = server.address.port

    /** http://<loopback>:<port> */
    val origin: String get() = state.origin

    /** Base URL for the center-pub Retrofit services (their paths start with /app-api/). */
    val baseUrl: String get() = "$origin/"

    /** Gateway URL a tenant carries (TenantInfo.gatewayUrl / TenantInfoResp.domain). */
    fun gatewayUrl(tenantId: String): String = state.gatewayUrl(tenantId)

    val tenantIds: List<String> get() = synchronized(state) { state.tenants.keys.toList() }

    /** The code last sent by send-sms-code (either server) to [mobile], still unused; null if none. */
    fun smsCode(mobile: String): String? = synchronized(state) { state.smsCodes[mobile]?.code }

    /** A one-time WeChat authorization code for [openid] (a seeded WeChat account, a user's, or a new one). */
    fun wechatCode(openid: String, nickname: String? = null): String = synchronized(state) { state.newWechatCode(openid, nickname) }

    /** A one-time carrier (one-click login) token standing for [mobile], in the JVerification stand-in's format. */
    fun carrierToken(mobile: String): String = synchronized(state) { state.newCarrierToken(mobile) }

    /** Lets an access token run out now; calls with it then answer [Codes.TOKEN_EXPIRED]. Returns false if unknown. */
    fun expireAccessToken(accessToken: String): Boolean = synchronized(state) {
        state.tokens[accessToken]?.let { it.expiresAt = System.currentTimeMillis() - 1; true } ?: false
    }

    /** Bytes stored through the OSS-compatible PUT under [path] (e.g. "/bucket/feedback/a.jpg"). */
    fun objectBytes(path: String): ByteArray? = synchronized(state) { state.objects[path] }

    fun stop() {
        server.stop(0)
        pool.shutdownNow()
    }

    private val center: Map<String, Handler> = CenterApi(state).routes + LiveBookApi(state, gateway = false).routes
    private val gateway: Map<String, Handler> = GatewayApi(state).routes + LiveBookApi(state, gateway = true).routes

    private fun handle(ex: HttpExchange) {
        try {
            val rawPath = ex.requestURI.rawPath
            val path = URLDecoder.decode(rawPath, "UTF-8")
            val query = parseQuery(ex.requestURI.rawQuery)
            val bytes = ex.requestBody.readBytes()
            val method = ex.requestMethod.uppercase()
            when {
                path.startsWith("/gw/") -> {
                    val rest = path.removePrefix("/gw/")
                    val tenantId = rest.substringBefore('/')
                    api(ex, true, Req(method, "/" + rest.substringAfter('/', ""), query, ex.requestHeaders, bytes, tenantId))
                }
                path.startsWith("/app-api/") -> {
                    // Retrofit drops the base URL's path for paths that start with "/", so gateway calls reach
                    // /app-api/... too; MemberAuthInterceptor always sends tenant-id, the center-pub client never does.
                    val tenantId = ex.requestHeaders.getFirst("tenant-id")
                    api(ex, tenantId != null, Req(method, path, query, ex.requestHeaders, bytes, tenantId))
                }
                path.startsWith("/debug/") -> debug(ex, path, query)
                path.startsWith("/files/") && method == "GET" -> file(ex, path)
                else -> oss(ex, method, path, bytes)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            runCatching { send(ex, 500, "text/plain", (e.toString()).toByteArray()) }
        } finally {
            ex.close()
        }
    }

    private fun api(ex: HttpExchange, onGateway: Boolean, req: Req) {
        val apiPath = req.path.removePrefix("/app-api")
        val handler = (if (onGateway) gateway else center)["${req.method} $apiPath"]
        if (handler == null) {
            json(ex, 404, obj("code" to Codes.NOT_FOUND, "msg" to "接口不存在: ${req.method} ${req.path}", "data" to null))
            return
        }
        val envelope = try {
            val data = synchronized(state) {
                // A token that is sent must be valid, whatever the endpoint (sign-in and refresh calls aside).
                if (PUBLIC.none { apiPath.endsWith(it) }) state.token(req.header("Authorization"), if (onGateway) "tenant" else "center", req.tenantId, false)
                handler(req)
            }
            obj("code" to Codes.OK, "msg" to "", "data" to tree(data))
        } catch (e: ApiError) {
            obj("code" to e.code, "msg" to e.message, "data" to null)
        }
        json(ex, 200, envelope)
    }

    /** Helpers for tests and for running by hand; they stand for the outside parties (SMS gateway, WeChat, carrier). */
    private fun debug(ex: HttpExchange, path: String, q: Map<String, String>) {
        val data: Any? = when (path) {
            "/debug/sms-code" -> smsCode(q["mobile"] ?: "")
            "/debug/wechat-code" -> wechatCode(q["openid"] ?: "wx-openid-new", q["nickname"])
            "/debug/carrier-token" -> carrierToken(q["mobile"] ?: "")
            "/debug/expire-token" -> expireAccessToken(q["token"] ?: "")
            "/debug/tenants" -> tenantIds.map { obj("tenantId" to it, "gatewayUrl" to gatewayUrl(it)) }
            else -> { json(ex, 404, obj("code" to Codes.NOT_FOUND, "msg" to "no such helper", "data" to null)); return }
        }
        json(ex, 200, obj("code" to Codes.OK, "msg" to "", "data" to tree(data)))
    }

    /** The update package named by checkUpdate's newVersionUrl. */
    private fun file(ex: HttpExchange, path: String) {
        val name = state.seed.obj("update")?.str("file")
        if (path != "/files/$name") { send(ex, 404, "text/plain", "not found".toByteArray()); return }
        send(ex, 200, "application/vnd.android.package-archive", updatePackage(state))
    }

    /** OSS-compatible object store, path style (/<bucket>/<key>), which the OSS SDK uses for an IP endpoint. */
    private fun oss(ex: HttpExchange, method: String, path: String, bytes: ByteArray) {
        val etag = { b: ByteArray -> "\"" + MessageDigest.getInstance("MD5").digest(b).joinToString("") { "%02X".format(it) } + "\"" }
        ex.responseHeaders.add("x-oss-request-id", state.secret(""))
        when (method) {
            "PUT", "POST" -> {
                synchronized(state) { state.objects[path] = bytes }
                ex.responseHeaders.add("ETag", etag(bytes))
                ex.responseHeaders.add("x-oss-hash-crc64ecma", java.lang.Long.toUnsignedString(crc64(bytes)))
                send(ex, 200, null, ByteArray(0))
            }
            "GET", "HEAD" -> {
                val b = synchronized(state) { state.objects[path] }
                if (b == null) {
                    send(ex, 404, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>NoSuchKey</Code><Message>The specified key does not exist.</Message></Error>".toByteArray())
                } else {
                    ex.responseHeaders.add("ETag", etag(b))
                    ex.responseHeaders.add("x-oss-hash-crc64ecma", java.lang.Long.toUnsignedString(crc64(b)))
                    if (method == "HEAD") { ex.responseHeaders.add("Content-Type", "application/octet-stream"); ex.sendResponseHeaders(200, -1) }
                    else send(ex, 200, "application/octet-stream", b)
                }
            }
            "DELETE" -> { synchronized(state) { state.objects.remove(path) }; send(ex, 204, null, null) }
            else -> send(ex, 405, "text/plain", "method not allowed".toByteArray())
        }
    }

    private fun json(ex: HttpExchange, status: Int, body: JsonObject) =
        send(ex, status, "application/json; charset=utf-8", gson.toJson(body).toByteArray(Charsets.UTF_8))

    private fun send(ex: HttpExchange, status: Int, type: String?, body: ByteArray?) {
        type?.let { ex.responseHeaders.set("Content-Type", it) }
        if (body == null || (body.isEmpty() && status == 204)) { ex.sendResponseHeaders(status, -1); return }
        ex.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
        if (body.isNotEmpty()) ex.responseBody.use { it.write(body) }
    }

    companion object {
        private val PUBLIC = listOf("-login", "/jpush/login", "/send-sms-code", "/refresh-token")

        /** Starts the stand-in on the loopback interface ([port] 0 = a free port) with the state of [seed]. */
        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0, seed: File = findSeed()): BackendStub {
            val state = State(parse(seed.readText()).asJsonObject)
            val loopback = InetAddress.getLoopbackAddress()
            val server = HttpServer.create(InetSocketAddress(loopback, port), 0)
            val pool = Executors.newCachedThreadPool { r -> Thread(r, "backend-stub").apply { isDaemon = true } }
            state.origin = "http://${loopback.hostAddress}:${server.address.port}"
            val stub = BackendStub(server, pool, state)
            server.createContext("/") { stub.handle(it) }
            server.executor = pool
            server.start()
            return stub
        }

        /** stubs/server/seed.json, looked up from the working directory upwards, or the file named by -Dbackend.seed. */
        fun findSeed(): File {
            System.getProperty("backend.seed")?.let { return File(it) }
            var dir: File? = File("").absoluteFile
            while (dir != null) {
                val f = File(dir, "stubs/server/seed.json")
                if (f.isFile) return f
                dir = dir.parentFile
            }
            error("stubs/server/seed.json not found (set -Dbackend.seed)")
        }

        private fun parseQuery(raw: String?): Map<String, String> =
            raw?.split('&')?.filter { it.isNotEmpty() }?.associate {
                URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
            } ?: emptyMap()
    }
}

/** CRC-64/XZ (ECMA-182 polynomial, reflected), the checksum OSS reports in x-oss-hash-crc64ecma. */
internal fun crc64(bytes: ByteArray): Long {
    var crc = -1L
    for (b in bytes) {
        crc = crc xor (b.toLong() and 0xff)
        repeat(8) { crc = if (crc and 1L != 0L) (crc ushr 1) xor -0x3693a86a2878f0beL else crc ushr 1 }
    }
    return crc.inv()
}

/** The bytes served as the update package: a file of the size checkUpdate announces. */
internal fun updatePackage(state: State): ByteArray {
    val u = state.seed.obj("update")!!
    val head = "stand-in package ${u.str("packageName")} ${u.str("latestVersionName")} (${u.str("latestVersionCode")})\n".toByteArray()
    return ByteArray(64 * 1024) { i -> if (i < head.size) head[i] else (i % 251).toByte() }
}

/** Runs the stand-in alone: `main [port]` (default 8099), until the process is stopped. */
fun main(args: Array<String>) {
    val stub = BackendStub.start(args.firstOrNull()?.toIntOrNull() ?: 8099)
    println("backend stand-in: center-pub ${stub.baseUrl}")
    stub.tenantIds.forEach { println("  tenant $it gateway ${stub.gatewayUrl(it)}") }
    println("  sms code: ${stub.origin}/debug/sms-code?mobile=...  WeChat code: ${stub.origin}/debug/wechat-code?openid=...  carrier token: ${stub.origin}/debug/carrier-token?mobile=...")
    Runtime.getRuntime().addShutdownHook(Thread { stub.stop() })
    CountDownLatch(1).await()
}
