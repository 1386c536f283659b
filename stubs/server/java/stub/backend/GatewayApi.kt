// Stand-in for the app's backend: the tenant gateway (app/api/ApiService2.kt, TokenApi.kt) and the live bookings.
package stub.backend

import com.google.gson.JsonObject
import java.time.LocalTime
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

internal class GatewayApi(private val s: State) {
    val routes = LinkedHashMap<String, Handler>()
    private fun get(path: String, h: Handler) { routes["GET $path"] = h }
    private fun post(path: String, h: Handler) { routes["POST $path"] = h }
    private fun put(path: String, h: Handler) { routes["PUT $path"] = h }

    private fun tenant(req: Req): JsonObject = s.tenant(req.tenantId)
    private fun member(req: Req): JsonObject {
        val t = tenant(req)
        val token = s.token(req.header("Authorization"), "tenant", t.str("tenantId"), true)!!
        return s.member(t.str("tenantId")!!, token.userId) ?: throw ApiError(Codes.TOKEN_EXPIRED, "会员不存在，请重新登录")
    }
    private fun optMember(req: Req): JsonObject? {
        val t = tenant(req)
        return s.token(req.header("Authorization"), "tenant", t.str("tenantId"), false)?.let { s.member(t.str("tenantId")!!, it.userId) }
    }

    private fun memberInfo(t: JsonObject, m: JsonObject): JsonObject {
        val store = t.arr("stores").firstOrNull { it.long("id") == m.long("storeId") }
        // Every member gets the same fixed status "0", isActive 1 and centerPub false in this
        // stub, whatever the stored member holds. Points, growthValue and welfares are copied from
        // point, experience and coupons, and orders becomes a count of the member's orders.
        return shape("UserInfoBean", m.copy().put("points", m.int("point")).put("growthValue", m.int("experience"))
            .put("level", m.obj("level")?.let { shape("LevelInfo", it) }).put("orders", m.arr("orders").size).put("welfares", m.int("coupons"))
            .put("brivelixUnionid", s.user(m.long("centerUserId")!!)?.str("unionid")).put("registerTime", m.str("createTime"))
            .put("customerServicePhone", store?.str("customerServicePhone") ?: t.obj("customerServiceHotlineInfo")?.str("phone"))
            .put("status", "0").put("isActive", 1).put("centerPub", false))
    }

    /**
     * Start and end times are rebuilt from the current clock on each call, using startDaysAgo and
     * endInDays (missing means 0). An activity's window therefore moves with the clock in this
     * stub instead of being stored as fixed times.
     */
    private fun activeTimes(o: JsonObject, startField: String, endField: String): JsonObject = o.copy()
        .put(startField, s.epoch(s.now().minusDays(o.long("startDaysAgo") ?: 0))).put(endField, s.epoch(s.now().plusDays(o.long("endInDays") ?: 0)))

    init {
        post("/member/auth/refresh-token") { req -> s.tokenResp(s.refresh(req.param("refreshToken"), "tenant", req.tenantId)) }
        post("/member/auth/send-sms-code") { req -> tenant(req); s.sendSms(req.param("mobile"), req.param("scene")); true }
        get("/member/user/get") { req -> memberInfo(tenant(req), member(req)) }
        put("/member/user/update-mobile") { req ->
            val m = member(req)
            val mobile = req.need("mobile")
            s.checkSms(mobile, req.param("code"))
            if (tenant(req).arr("members").any { it !== m && it.str("mobile") == mobile }) throw ApiError(Codes.FAILED, "该手机号已绑定其他会员")
            m.put("mobile", mobile)
            true
        }
        post("/app/memberUser/updatePersonalInfo") { req ->
            val m = member(req)
            val wx = s.wechatAccount(req.param("code"))
            m.put("nickname", wx.str("nickname")).put("avatar", wx.str("avatar"))
            memberInfo(tenant(req), m)
        }

        get("/promotion/banner/list") { req -> shapeAll("BannerResp", tenant(req).arr("banners").filter { it.int("position") == req.int("position") }) }
        get("/promotion/banner/list-app") { req -> shapeAll("BannerResp", tenant(req).arr("banners").filter { it.int("position") == (req.int("position") ?: 7) }) }
        get("/system/config/get") { req ->
            val t = req.param("configTenantId")?.let { s.tenants[it] } ?: tenant(req)
            // In this stub, every config returned gets the same fixed createTime text, and deleted
            // is always false.
            t.arr("systemConfigs").firstOrNull { it.str("configKey") == req.need("configKey") }
                ?.let { shape("SystemConfigResp", it.copy().put("configTenantId", t.long("tenantId")).put("deleted", false).put("createTime", "2025-01-01 00:00:00")) }
        }

        get("/product/spu/app/page") { req ->
            val word = req.param("keyword") ?: req.param("name")
            val cat = req.long("categoryId")
            val userType = req.int("userType") // whose make-up orders list it is (StoreBDPagerReq); a product without one is 0's
            paged(tenant(req).arr("products").filter { (word == null || it.str("name")!!.contains(word) || it.str("keyword") == word) && (cat == null || it.long("categoryId") == cat)
                && (userType == null || (it.int("userType") ?: 0) == userType) }
                .sortedByDescending { it.int("salesCount") ?: 0 }.map { shape("ProductResp", it) }, req)
        }
        // Order statuses as the mall keeps them: 0 unpaid, 10 to ship, 20 shipping, 30 to pick up, 40 done, 50 cancelled, 60 refunded.
        post("/trade/order/get-user-order-count") { req ->
            val st = member(req).arr("orders").groupingBy { it.int("status") }.eachCount()
            // In this stub, stockCount is always 0, and waitDeliveryCount and waitTakeCount both
            // count the status 30 orders.
            shape("OrderCountResp", obj("waitPayCount" to (st[0] ?: 0), "waitShipmentCount" to (st[10] ?: 0), "waitDeliveryCount" to (st[30] ?: 0),
                "deliveryingCount" to (st[20] ?: 0), "stockCount" to 0, "waitTakeCount" to (st[30] ?: 0), "finishCount" to (st[40] ?: 0),
                "cancelCount" to (st[50] ?: 0), "refundCount" to (st[60] ?: 0)))
        }
        get("/trade/order/awaitingPickup/list") { req -> shapeAll("WaitPickUpOrderResp", member(req).arr("awaitingPickup")) }
        get("/product/user-coupon/getUserCouponNum") { req -> member(req).int("coupons") ?: 0 }
        get("/promotion/lottery/list") { req ->
            tenant(req).arr("lotteries").map { activeTimes(it, "startTime", "endTime") }.filter { (it.long("endTime") ?: 0) > s.nowMs() }
                .map { l -> shape("LotteryResp", l.put("prizeList", shapeAll("LotteryPrizeResp", l.arr("prizeList")))) }
        }

        get("/trade/delivery/pick-up-store/get") { req ->
            tenant(req).arr("stores").firstOrNull { it.long("id") == req.needLong("id") }?.let { shape("StoreInfoResp", it) }
                ?: throw ApiError(Codes.NOT_FOUND, "门店不存在")
        }
        post("/trade/delivery/pick-up-store/getDestinationDistance") { req ->
            val lat = req.param("latitude")?.toDoubleOrNull()
            val lng = req.param("longitude")?.toDoubleOrNull()
            val name = req.param("name")
            val stores = tenant(req).arr("stores").filter { name == null || it.str("name")!!.contains(name) }.map { st ->
                val d = if (lat != null && lng != null) metres(lat, lng, st.str("latitude")!!.toDouble(), st.str("longitude")!!.toDouble()) else null
                shape("StoreResp", st.copy().put("distance", d))
            }
            paged(stores.sortedBy { it.str("distance")?.toDouble() ?: Double.MAX_VALUE }, req)
        }
        post("/trade/brokerage-user/bindV2") { req ->
            val m = member(req)
            val storeId = req.needLong("storeId")
            if (tenant(req).arr("stores").none { it.long("id") == storeId }) throw ApiError(Codes.NOT_FOUND, "门店不存在")
            m.put("storeId", storeId)
            true
        }

        post("/member/feedback/create") { req ->
            val m = member(req)
            val description = req.param("description") ?: throw ApiError(Codes.BAD_REQUEST, "请填写反馈内容")
            val f = obj("id" to s.nextId(), "userCenterId" to m.long("centerUserId"), "description" to description, "image" to req.param("image"),
                "phone" to req.param("phone"), "source" to (req.int("source") ?: 1), "acceptContact" to (req.param("acceptContact") == "true"),
                "createTime" to s.nowMs(), "status" to false, "remark" to null, "remarkImage" to null)
            tenant(req).getAsJsonArray("feedback").add(f)
            f.long("id")
        }
        get("/member/feedback/page") { req ->
            val m = member(req)
            paged(tenant(req).arr("feedback").filter { it.long("userCenterId") == m.long("centerUserId") }.sortedByDescending { it.long("createTime") }
                .map { shape("FeedbackRecordResp", it.copy().put("createTime", s.textOf(it.long("createTime")!!))) }, req)
        }
        get("/member/feedback/get") { req ->
            val t = tenant(req)
            val m = member(req)
            val f = t.arr("feedback").firstOrNull { it.long("id") == req.needLong("id") && it.long("userCenterId") == m.long("centerUserId") }
                ?: throw ApiError(Codes.NOT_FOUND, "反馈不存在")
            val store = t.arr("stores").firstOrNull { it.long("id") == m.long("storeId") }
            shape("FeedbackDetailResp", f.copy().put("userId", m.long("id")).put("userName", m.str("nickname")).put("contact", f.str("phone"))
                .put("storeId", store?.long("id")).put("storeName", store?.str("name")))
        }

        get("/promotion/surprise-coupon/get-all-popup") { req ->
            val t = tenant(req)
            val m = optMember(req)
            t.arr("surpriseCoupons").filter { it.bool("enable") == true }.map { activeTimes(it, "activityStartTime", "activityEndTime") }
                .filter { it.long("activityEndTime")!! > s.nowMs() && (m == null || "${t.str("tenantId")}:${m.long("centerUserId")}:${it.long("id")}" !in s.surpriseTaken) }
                .sortedBy { it.int("priority") ?: 0 }.map { shape("SurpriseResp", it.put("createTime", it.long("activityStartTime"))) }
        }
        post("/product/user-coupon/surprise-batch-take") { req ->
            val t = tenant(req)
            val m = member(req)
            val id = req.needLong("surpriseCouponId")
            val sc = t.arr("surpriseCoupons").firstOrNull { it.long("id") == id && it.bool("enable") == true }?.let { activeTimes(it, "a", "b") }
                ?: throw ApiError(Codes.NOT_FOUND, "活动不存在")
            if (sc.long("b")!! < s.nowMs()) throw ApiError(Codes.FAILED, "活动已结束")
            val key = "${t.str("tenantId")}:${m.long("centerUserId")}:$id"
            if (!s.surpriseTaken.add(key)) throw ApiError(Codes.FAILED, "已领取过该福利")
            // Taking a surprise coupon here only raises the member's coupon count by the number of
            // welfareCouponIds. No coupon records are created.
            m.put("coupons", (m.int("coupons") ?: 0) + sc.strList("welfareCouponIds").size)
            true
        }
    }

    private fun metres(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val r = Math::toRadians
        val h = sin(r(lat2 - lat1) / 2).pow(2) + cos(r(lat1)) * cos(r(lat2)) * sin(r(lng2 - lng1) / 2).pow(2)
        return Math.round(2 * 6371000.0 * asin(sqrt(h))).toDouble()
    }
}

/**
 * Live bookings. These calls are declared nowhere in the app (HomeLiveVM, MyReservationVM), so their paths are plain
 * ones of this stand-in, served on both servers; the user is the one the token (center or tenant) belongs to.
 * Status (the app's enums.ReservationStatus codes): 0 to be aired, 1 aired, 2 cancelled.
 */
internal class LiveBookApi(private val s: State, private val gateway: Boolean) {
    val routes = LinkedHashMap<String, Handler>()

    private fun userId(req: Req): Long =
        s.token(req.header("Authorization"), if (gateway) "tenant" else "center", req.tenantId, true)!!.userId

    private fun books(userId: Long): List<JsonObject> {
        val now = s.nowMs()
        // A booking moves from to be aired to aired only when it is read through this method after
        // its start time has passed. Nothing else in this stub advances it.
        return s.liveBooks.filter { it.long("userId") == userId }.onEach { if (it.int("status") == TO_BE_AIRED && it.long("liveStartTime")!! < now) it.put("status", AIRED) }
    }

    /** The next start of one of the config's daily sessions ("HH:mm,HH:mm"). */
    private fun nextSession(sessions: String): Long {
        val now = s.now()
        return sessions.split(',').map { it.trim() }.filter { it.isNotEmpty() }.map { LocalTime.parse(it) }
            .map { t -> now.toLocalDate().atTime(t).let { if (it.isAfter(now)) it else it.plusDays(1) } }.minOf { s.epoch(it) }
    }

    init {
        routes["POST /promotion/live-book/create"] = { req ->
            val userId = userId(req)
            val tenantId = req.param("liveTenantId") ?: req.param("tenantId") ?: req.tenantId
            val t = s.tenant(tenantId)
            val cfg = t.obj("liveBookConfig")
            if (cfg == null || cfg.int("enable") != 1 || cfg.str("sessions").isNullOrBlank()) throw ApiError(Codes.FAILED, "该直播暂未开放预约")
            val start = nextSession(cfg.str("sessions")!!)
            if (books(userId).any { it.str("tenantId") == t.str("tenantId") && it.int("status") == TO_BE_AIRED && it.long("liveStartTime") == start })
                throw ApiError(Codes.FAILED, "您已预约该场直播")
            s.liveBooks += obj("id" to s.nextId(), "userId" to userId, "tenantId" to t.str("tenantId"), "configId" to cfg.long("id"), "liveName" to cfg.str("liveName"),
                "liveCoverImage" to cfg.str("liveCoverImage"), "liveStartTime" to start, "status" to TO_BE_AIRED, "createTime" to s.nowMs())
            shape("CreateLiveBookResp", obj("liveName" to cfg.str("liveName"), "liveStartTime" to start))
        }
        routes["POST /promotion/live-book/update-status"] = { req ->
            val userId = userId(req)
            val status = req.int("status") ?: throw ApiError(Codes.BAD_REQUEST, "缺少参数 status")
            val id = req.long("userLiveBookId") ?: req.long("id")
            val target = books(userId).filter { if (id != null) it.long("id") == id else it.int("status") == TO_BE_AIRED }
            if (id != null && target.isEmpty()) throw ApiError(Codes.NOT_FOUND, "预约不存在")
            target.forEach { it.put("status", status) }
            true
        }
        routes["GET /promotion/live-book/page"] = { req ->
            val status = req.int("status")
            paged(books(userId(req)).filter { status == null || it.int("status") == status }.sortedByDescending { it.long("liveStartTime") }
                .map { shape("LiveBookResp", it.copy().put("liveStartTime", s.textOf(it.long("liveStartTime")!!)).put("createTime", s.textOf(it.long("createTime")!!))) }, req)
        }
        routes["GET /promotion/live-book/config"] = { req ->
            val t = s.tenant(req.param("tenantId") ?: req.tenantId)
            t.obj("liveBookConfig")?.let { shape("TenantLiveBookConfigResp", it.copy().put("tenantId", t.long("tenantId")).put("tenantName", t.str("appClientName"))) }
        }
        routes["POST /promotion/live-book/check"] = { req ->
            val userId = userId(req)
            val tenantId = req.param("liveTenantId") ?: req.param("tenantId") ?: req.tenantId
            books(userId).any { it.str("tenantId") == tenantId && it.int("status") == TO_BE_AIRED }
        }
    }

    companion object {
        const val TO_BE_AIRED = 0
        const val AIRED = 1
        const val CANCELLED = 2
    }
}
