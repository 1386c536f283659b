// Stand-in for the app's backend (center-pub user centre + tenant gateway): the in-memory state, seeded from seed.json.
package stub.backend

import com.google.gson.JsonObject
import java.security.SecureRandom
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.concurrent.atomic.AtomicLong

/** A business error: answered as HTTP 200 with `{code, msg, data: null}`. */
class ApiError(val code: Int, override val message: String) : RuntimeException(message)

/** Codes of the envelope. 401 is what the stand-in answers for a missing, unknown, revoked or expired token. */
object Codes {
    const val OK = 0
    const val BAD_REQUEST = 400
    const val TOKEN_EXPIRED = 401
    const val FORBIDDEN = 403
    const val NOT_FOUND = 404
    const val FAILED = 500
    /** user-tenant-auth on a tenant that is gone or disabled. */
    const val TENANT_DISABLED = 1_002_015_001
    const val SMS_CODE_WRONG = 1_002_014_000
    const val POINTS_NOT_ENOUGH = 1_004_001_001
    const val COUPONS_NOT_ENOUGH = 1_004_001_002
}

internal class Token(
    val access: String, val refresh: String, val kind: String, val userId: Long, val tenantId: String?,
    var expiresAt: Long, val refreshExpiresAt: Long, var revoked: Boolean = false
)

internal class SmsCode(val code: String, val scene: String, val expiresAt: Long)

internal class State(seed: JsonObject) {
    val zone: ZoneId = ZoneId.systemDefault()
    val seed: JsonObject = seed
    /** http://host:port of this server, set once bound. */
    var origin: String = ""

    private val random = SecureRandom()
    private val ids = AtomicLong(100_000)
    fun nextId(): Long = ids.incrementAndGet()

    val users = seed.arr("users").map { it.copy() }.toMutableList()
    val tenants = LinkedHashMap<String, JsonObject>().also { m -> seed.arr("tenants").forEach { m[it.str("tenantId")!!] = it.copy() } }
    val articles = seed.arr("articles").map { it.copy() }
    val videos = seed.arr("videos").map { it.copy() }
    val courses = seed.arr("courses").map { it.copy() }
    val lives = seed.arr("lives").map { it.copy() }

    val tokens = HashMap<String, Token>()
    private val byRefresh = HashMap<String, Token>()
    val smsCodes = HashMap<String, SmsCode>()
    val wechatCodes = HashMap<String, JsonObject>()
    /** Carrier tokens already exchanged: each one signs in once. */
    val usedCarrierTokens = HashSet<String>()
    val objects = HashMap<String, ByteArray>()

    val pointRecords = mutableListOf<JsonObject>()
    val history = mutableListOf<JsonObject>()          // {userId, type, contentId, time}
    val progress = HashMap<String, JsonObject>()         // "user:lesson" -> {id, userId, courseId, videoId, progress, time}
    val pointExchanged = HashSet<String>()               // "user:course"
    val pricingOrders = mutableListOf<JsonObject>()      // unlocks paid with coupons
    val signDays = HashMap<Long, MutableMap<LocalDate, Int>>()   // user -> date -> 1 signed / 3 made up
    val signCycleStart = HashMap<Long, LocalDate>()
    val taskDone = HashMap<String, Int>()                // "user:date:task" -> times
    val liveBooks = mutableListOf<JsonObject>()
    val surpriseTaken = HashSet<String>()                // "tenant:user:surprise"

    init {
        val today = today()
        for (u in users) {
            val id = u.long("id")!!
            u.remove("signedDaysAgo")?.asJsonArray?.forEach { d -> signDays.getOrPut(id) { sortedMapOf() }[today.minusDays(d.asLong)] = 1 }
            u.remove("signCycleStartDaysAgo")?.let { signCycleStart[id] = today.minusDays(it.asLong) }
            if (u.get("pointsTotal") == null) u.put("pointsTotal", u.int("points") ?: 0)
        }
        for (r in seed.arr("pointRecords")) {
            val user = users.firstOrNull { it.long("id") == r.long("userId") } ?: continue
            pointRecords += obj(
                "id" to nextId(), "userId" to r.long("userId"), "nickName" to user.str("nickname"), "changePoints" to r.int("changePoints"),
                "changeNum" to r.int("changePoints"), "remarks" to r.str("remarks"), "source" to r.int("source"), "taskId" to null,
                "type" to r.int("type"), "createTime" to epoch(now().minusDays(r.long("daysAgo") ?: 0))
            )
        }
        for (t in tenants.values) {
            for (f in t.arr("feedback")) {
                f.put("id", nextId()).put("createTime", epoch(now().minusDays(f.long("daysAgo") ?: 0)))
                f.remove("daysAgo")
            }
        }
    }

    // ---- time
    fun now(): LocalDateTime = LocalDateTime.now(zone)
    fun today(): LocalDate = LocalDate.now(zone)
    fun epoch(t: LocalDateTime): Long = t.atZone(zone).toInstant().toEpochMilli()
    fun nowMs(): Long = System.currentTimeMillis()
    fun text(t: LocalDateTime): String = t.format(FMT)
    fun textOf(ms: Long): String = text(LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(ms), zone))

    // ---- ids and secrets
    fun secret(prefix: String): String {
        val b = ByteArray(16); random.nextBytes(b)
        return prefix + b.joinToString("") { "%02x".format(it) }
    }

    fun digits(n: Int): String = (1..n).map { random.nextInt(10) }.joinToString("")

    // ---- users
    fun user(id: Long): JsonObject? = users.firstOrNull { it.long("id") == id }
    fun userByMobile(mobile: String): JsonObject? = users.firstOrNull { it.str("mobile") == mobile }
    fun userByUnion(unionid: String): JsonObject? = users.firstOrNull { it.str("unionid") == unionid }

    fun newUser(mobile: String?, wx: JsonObject?): JsonObject {
        val id = (users.maxOfOrNull { it.long("id") ?: 0 } ?: 0) + 1
        val u = obj(
            "id" to id, "mobile" to mobile, "nickname" to (wx?.str("nickname") ?: mobile?.let { "用户" + it.takeLast(4) } ?: "用户$id"),
            "avatar" to (wx?.str("avatar") ?: ""), "sex" to 0, "openid" to wx?.str("openid"), "unionid" to wx?.str("unionid"),
            "points" to 0, "pointsTotal" to 0, "experience" to 0, "createTime" to text(now()), "tenantIds" to emptyList<String>(),
            "residueRemedyNumber" to 1
        )
        users += u
        return u
    }

    fun centerUserInfo(u: JsonObject): JsonObject = shape("UserInfoBean", obj(
        "id" to u.long("id"), "brivelixUnionid" to u.str("unionid"), "nickname" to u.str("nickname"), "avatar" to u.str("avatar"),
        "mobile" to u.str("mobile"), "sex" to u.int("sex"), "point" to u.int("points"), "points" to u.int("points"),
        "experience" to u.int("experience"), "growthValue" to u.int("experience"), "createTime" to u.str("createTime"),
        // registerTime in epoch ms, as the Mine tab reads it
        "registerTime" to epoch(LocalDateTime.parse(u.str("createTime"), FMT)).toString(), "status" to "0", "isActive" to 1, "centerPub" to true
    ))

    // ---- tokens
    fun issue(kind: String, userId: Long, tenantId: String?): Token {
        val t = Token(secret("at-"), secret("rt-"), kind, userId, tenantId, nowMs() + ACCESS_TTL, nowMs() + REFRESH_TTL)
        tokens[t.access] = t
        byRefresh[t.refresh] = t
        return t
    }

    fun tokenResp(t: Token): JsonObject {
        val u = user(t.userId)
        return shape("TokenResp", obj(
            "userId" to (if (t.kind == "tenant") member(t.tenantId!!, t.userId)?.long("id") else t.userId),
            "accessToken" to t.access, "refreshToken" to t.refresh, "expiresTime" to t.expiresAt,
            "brivelixOpenId" to u?.str("openid"), "brivelixUnionId" to u?.str("unionid"), "openid" to u?.str("openid"),
            "unionid" to u?.str("unionid"), "mobile" to u?.str("mobile")
        ))
    }

    /** Exchanges a refresh token for a new pair; the old access token stops working. */
    fun refresh(refreshToken: String?, kind: String, tenantId: String?): Token {
        val old = refreshToken?.let { byRefresh[it] }
        if (old == null || old.kind != kind || old.refreshExpiresAt < nowMs() || user(old.userId) == null)
            throw ApiError(Codes.TOKEN_EXPIRED, "刷新令牌已失效")
        if (kind == "tenant" && tenantId != null && tenantId != old.tenantId) throw ApiError(Codes.TOKEN_EXPIRED, "刷新令牌已失效")
        old.revoked = true
        byRefresh.remove(old.refresh)
        return issue(kind, old.userId, old.tenantId)
    }

    /** The token of the request, or an ApiError(401); null when the request carries none and [required] is false. */
    fun token(authorization: String?, kind: String, tenantId: String?, required: Boolean): Token? {
        val raw = authorization?.trim()?.removePrefix("Bearer")?.trim()
        if (raw.isNullOrEmpty()) {
            if (required) throw ApiError(Codes.TOKEN_EXPIRED, "账号未登录")
            return null
        }
        val t = tokens[raw]
        if (t == null || t.revoked || t.kind != kind || t.expiresAt < nowMs() || user(t.userId) == null)
            throw ApiError(Codes.TOKEN_EXPIRED, "令牌已过期，请重新登录")
        if (kind == "tenant" && t.tenantId != tenantId) throw ApiError(Codes.TOKEN_EXPIRED, "令牌与租户不符")
        return t
    }

    fun revokeUser(userId: Long) {
        tokens.values.filter { it.userId == userId }.forEach { it.revoked = true; byRefresh.remove(it.refresh) }
    }

    // ---- sms
    fun sendSms(mobile: String?, scene: String?): String {
        if (mobile.isNullOrBlank() || !mobile.matches(Regex("1\\d{10}"))) throw ApiError(Codes.BAD_REQUEST, "手机号格式不正确")
        val code = digits(6)
        smsCodes[mobile] = SmsCode(code, scene ?: "", nowMs() + 5 * 60_000)
        return code
    }

    fun checkSms(mobile: String?, code: String?) {
        val c = mobile?.let { smsCodes[it] }
        if (c == null || c.expiresAt < nowMs() || c.code != code) throw ApiError(Codes.SMS_CODE_WRONG, "验证码不正确")
        smsCodes.remove(mobile)
    }

    // ---- WeChat and carrier sign-in (the outside parties' side)
    fun wechatAccount(code: String?): JsonObject =
        code?.let { wechatCodes.remove(it) } ?: throw ApiError(Codes.BAD_REQUEST, "微信授权码无效")

    fun newWechatCode(openid: String, nickname: String?): String {
        val known = seed.arr("wechatAccounts").firstOrNull { it.str("openid") == openid }
            ?: users.firstOrNull { it.str("openid") == openid }?.let { obj("openid" to openid, "unionid" to it.str("unionid"), "nickname" to it.str("nickname"), "avatar" to it.str("avatar")) }
            ?: obj("openid" to openid, "unionid" to "union-$openid", "nickname" to (nickname ?: "微信用户"), "avatar" to "")
        val code = secret("wx-")
        wechatCodes[code] = known.copy()
        return code
    }

    /** A carrier token as the JVerification stand-in issues it ("JV1." + number + "." + hex) gives its number, once. */
    fun carrierMobile(token: String?): String {
        val m = token?.let { CARRIER_TOKEN.matchEntire(it) }
        if (m == null || !usedCarrierTokens.add(token)) throw ApiError(Codes.BAD_REQUEST, "一键登录认证失败")
        return m.groupValues[1]
    }

    fun newCarrierToken(mobile: String): String = "JV1.$mobile.${secret("")}"

    // ---- points
    fun addPoints(u: JsonObject, delta: Int, remarks: String, source: Int, taskId: Long? = null) {
        val balance = (u.int("points") ?: 0) + delta
        if (balance < 0) throw ApiError(Codes.POINTS_NOT_ENOUGH, "悦豆不足")
        u.put("points", balance)
        if (delta > 0) u.put("pointsTotal", (u.int("pointsTotal") ?: 0) + delta)
        pointRecords += obj(
            "id" to nextId(), "userId" to u.long("id"), "nickName" to u.str("nickname"), "changePoints" to delta, "changeNum" to delta,
            "remarks" to remarks, "source" to source, "taskId" to taskId, "type" to (if (delta >= 0) 1 else 2), "createTime" to nowMs()
        )
    }

    // ---- tenants
    fun tenant(id: String?): JsonObject = id?.let { tenants[it] } ?: throw ApiError(Codes.NOT_FOUND, "租户不存在")
    fun gatewayUrl(tenantId: String) = "$origin/gw/$tenantId/"
    fun member(tenantId: String, centerUserId: Long): JsonObject? =
        tenants[tenantId]?.arr("members")?.firstOrNull { it.long("centerUserId") == centerUserId }

    fun ensureMember(tenant: JsonObject, u: JsonObject, storeId: String?): JsonObject {
        member(tenant.str("tenantId")!!, u.long("id")!!)?.let { return it }
        val m = obj(
            "centerUserId" to u.long("id"), "id" to nextId(), "nickname" to u.str("nickname"), "avatar" to u.str("avatar"),
            "mobile" to u.str("mobile"), "sex" to u.int("sex"), "point" to 0, "experience" to 0,
            "level" to obj("id" to 1, "name" to "普通会员", "level" to 1, "icon" to ""), "storeId" to (storeId ?: tenant.str("defaultStoreId"))?.toLongOrNull(),
            "userType" to 0, "brokerageEnabled" to false, "memberDisplayName" to "会员", "coupons" to 0,
            "orders" to emptyList<Any>(), "awaitingPickup" to emptyList<Any>(), "createTime" to text(now())
        )
        tenant.getAsJsonArray("members").add(m)
        return m
    }

    companion object {
        val FMT: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        val CARRIER_TOKEN = Regex("JV1\\.(1\\d{10})\\.[0-9a-f]+")
        /** Longer than the 24 h under which the app's interceptors refresh before every call. */
        var ACCESS_TTL = 7L * 24 * 3600 * 1000
        var REFRESH_TTL = 30L * 24 * 3600 * 1000
    }
}
