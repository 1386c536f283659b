// Stand-in for the app's backend: the "center-pub" user centre (app/api/ApiService.kt, RefreshTokenService.kt).
package stub.backend

import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.format.DateTimeFormatter

internal class CenterApi(private val s: State) {
    val routes = LinkedHashMap<String, Handler>()
    private fun get(path: String, h: Handler) { routes["GET $path"] = h }
    private fun post(path: String, h: Handler) { routes["POST $path"] = h }

    private fun token(req: Req) = s.token(req.header("Authorization"), "center", null, true)!!
    private fun user(req: Req): JsonObject = s.user(token(req).userId)!!
    private fun optUser(req: Req): JsonObject? = s.token(req.header("Authorization"), "center", null, false)?.let { s.user(it.userId) }

    private val rules get() = s.seed.arr("pricingRules")

    init {
        // ---- sign-in and account
        post("/usercenter/center-user/send-sms-code") { req -> s.sendSms(req.param("mobile"), req.param("scene")); true }
        post("/usercenter/center-user/sms-login") { req ->
            val mobile = req.need("mobile")
            s.checkSms(mobile, req.param("code"))
            val u = s.userByMobile(mobile) ?: s.newUser(mobile, null)
            s.tokenResp(s.issue("center", u.long("id")!!, null))
        }
        post("/usercenter/center-user/social-app-login") { req ->
            val wx = s.wechatAccount(req.param("code"))
            val u = s.userByUnion(wx.str("unionid")!!) ?: s.newUser(null, wx)
            s.tokenResp(s.issue("center", u.long("id")!!, null))
        }
        post("/usercenter/jpush/login") { req ->
            val mobile = s.carrierMobile(req.param("token"))
            val u = s.userByMobile(mobile) ?: s.newUser(mobile, null)
            s.tokenResp(s.issue("center", u.long("id")!!, null))
        }
        post("/usercenter/center-user/jg-bind-mobile") { req ->
            val u = user(req)
            val mobile = s.carrierMobile(req.param("token"))
            bindMobile(u, mobile)
            mobile
        }
        post("/usercenter/center-user/wx-bind-mobile") { req ->
            val u = user(req)
            val mobile = req.need("mobile")
            s.checkSms(mobile, req.param("code"))
            bindMobile(u, mobile)
            true
        }
        post("/usercenter/center-user/mobile-bind-wx") { req ->
            val u = user(req)
            val wx = s.wechatAccount(req.param("code"))
            val other = s.userByUnion(wx.str("unionid")!!)
            if (other != null && other !== u) throw ApiError(Codes.FAILED, "该微信已绑定其他账号")
            u.put("openid", wx.str("openid")).put("unionid", wx.str("unionid"))
            if (u.str("avatar").isNullOrEmpty()) u.put("avatar", wx.str("avatar"))
            shape("BindWechatResp", obj("brivelixOpenId" to wx.str("openid"), "brivelixUnionId" to wx.str("unionid"), "openid" to wx.str("openid"), "unionid" to wx.str("unionid")))
        }
        post("/usercenter/center-user/sync-wx-info") { req ->
            val u = user(req)
            val wx = s.wechatAccount(req.param("code"))
            if (u.str("unionid") != null && u.str("unionid") != wx.str("unionid")) throw ApiError(Codes.FAILED, "与已绑定的微信不一致")
            u.put("nickname", wx.str("nickname")).put("avatar", wx.str("avatar")).put("openid", wx.str("openid")).put("unionid", wx.str("unionid"))
            s.centerUserInfo(u)
        }
        post("/usercenter/center-user/logout") { req -> s.revokeUser(token(req).userId); true }
        get("/usercenter/center-user/deactivate") { req ->
            val u = user(req)
            val id = u.long("id")!!
            // Deactivation confirmed with an SMS code (LogoffTipActivity) checks it first.
            val code = req.param("code") ?: req.param("captcha")
            if (code != null) s.checkSms(req.param("mobile") ?: u.str("mobile"), code)
            s.revokeUser(id)
            s.users.remove(u)
            s.tenants.values.forEach { t -> t.getAsJsonArray("members").removeAll { it.asJsonObject.long("centerUserId") == id } }
            true
        }
        post("/usercenter/center-user/user-tenant-auth") { req ->
            val u = user(req)
            val tenant = s.tenants[req.need("tenantId")]
            if (tenant == null || tenant.int("status") != 0) throw ApiError(Codes.TENANT_DISABLED, "租户不存在或已停用")
            val tenantId = tenant.str("tenantId")!!
            s.ensureMember(tenant, u, req.param("storeId"))
            val bound = u.strList("tenantIds")
            if (tenantId !in bound) u.put("tenantIds", bound + tenantId)
            s.tokenResp(s.issue("tenant", u.long("id")!!, tenantId))
        }
        get("/usercenter/tenant-user/get") { req -> s.centerUserInfo(user(req)) }
        get("/usercenter/tenant-user/bind-list") { req ->
            val u = user(req)
            u.strList("tenantIds").mapNotNull { s.tenants[it] }.map { t ->
                shape("TenantInfo", obj(
                    "tenantId" to t.str("tenantId"), "tenantName" to t.str("appClientName"), "tenantLogo" to t.str("tenantLogo"),
                    "storeId" to (s.member(t.str("tenantId")!!, u.long("id")!!)?.str("storeId") ?: t.str("defaultStoreId")),
                    "gatewayUrl" to s.gatewayUrl(t.str("tenantId")!!), "description" to t.str("description"), "tenantType" to t.int("tenantType"),
                    "tenantCompanyName" to t.str("tenantCompanyName"),
                    "hotline" to t.obj("customerServiceHotlineInfo")?.takeIf { it.bool("enabled") == true }?.str("phone")
                ))
            }
        }
        get("/center/tenant/getTenantByTenantId") { req ->
            req.need("tenantIds").split(',').map { it.trim() }.mapNotNull { s.tenants[it] }.map { t ->
                shape("TenantInfoResp", t.copy().put("id", t.long("tenantId")).put("tenantId", t.long("tenantId")).put("domain", s.gatewayUrl(t.str("tenantId")!!)))
            }
        }
        post("/system/center-user/refresh-token") { req -> s.tokenResp(s.refresh(req.param("refreshToken"), "center", null)) }

        // ---- configuration
        get("/infra/config/selectConfigByKey") { req ->
            s.seed.arr("infraConfigs").firstOrNull { it.str("key") == req.need("key") }?.let { shape("SelectConfigResp", it) }
        }
        get("/app/system/appConfig/get") { shape("CenterPubAppConfig", s.seed.obj("centerAppConfig")!!) }
        get("/system/config/get") { req ->
            s.seed.arr("centerSystemConfigs").firstOrNull { it.str("configKey") == req.need("configKey") }
                ?.let { shape("CenterPubSystemConfig", it.copy().put("deleted", false).put("createTime", "2025-01-01 00:00:00")) }
        }
        post("/brivelixApp/config/appConfig") { shape("AppConfigRps", s.seed.obj("appConfig")!!) }
        post("/brivelixApp/version/checkUpdate") { req ->
            val u = s.seed.obj("update")!!
            val current = req.int("versionCode") ?: 0
            val latest = u.int("latestVersionCode") ?: 0
            shape("CheckUpdateResp", u.copy().put("platform", req.param("platform") ?: "ANDROID").put("hadNewVersion", latest > current)
                .put("packageSize", "%.1fM".format(updatePackage(s).size / 1024.0 / 1024.0))
                .put("newVersionUrl", if (latest > current) "${s.origin}/files/${u.str("file")}" else null)
                .put("forceUpdate", latest > current && current < (u.int("forceBelowVersionCode") ?: 0)))
        }
        get("/brivelixApp/common/getOssToken") { req ->
            user(req)
            val oss = s.seed.obj("oss")!!
            shape("OSSToken", obj(
                "accessKeyId" to oss.str("accessKeyId"), "accessKeySecret" to oss.str("accessKeySecret"), "securityToken" to s.secret("sts-"),
                "expiration" to java.time.Instant.ofEpochMilli(s.nowMs() + 3600_000).toString(), "bucket" to oss.str("bucket"), "endpoint" to s.origin
            ))
        }
        get("/promotion/banner/list") { req -> shapeAll("BannerResp", s.seed.arr("banners").filter { it.int("position") == req.int("position") }) }
        get("/promotion/channel/list") { req -> shapeAll("LifeChannelResp", s.seed.arr("channels").filter { it.int("position") == (req.int("position") ?: 102) }) }
        get("/promotion/pop-up/get-all-popup") {
            s.seed.arr("popups").map { p ->
                shape("PopupWindowResp", p.copy().put("activityStartTime", s.epoch(s.now().minusDays(p.long("activityStartDaysAgo") ?: 0)))
                    .put("activityEndTime", s.epoch(s.now().plusDays(p.long("activityEndInDays") ?: 0))))
            }
        }

        // ---- articles
        get("/promotion/article-category/list") { shapeAll("ArticleCategoryResp", s.seed.arr("articleCategories")) }
        get("/promotion/article/get") { req -> article(req.needLong("id")) }
        get("/promotion/article/page") { req ->
            val cat = req.long("categoryId")
            val title = req.param("title")
            paged(s.articles.filter { (cat == null || it.long("categoryId") == cat) && (title == null || it.str("title")!!.contains(title)) }
                .sortedWith(compareBy<JsonObject> { it.int("sort") ?: 0 }.thenByDescending { it.long("createTime") ?: 0 }).map { article(it) }, req)
        }
        get("/promotion/article/recommend-page") { req -> paged(related(s.articles, req.long("id"), "categoryId").map { article(it) }, req) }
        get("/promotion/article/collection-page") { req ->
            val coll = req.long("collectionId") ?: req.long("id")?.let { id -> s.articles.firstOrNull { it.long("id") == id }?.long("collectionId") }
            paged(s.articles.filter { coll != null && it.long("collectionId") == coll }.sortedBy { it.int("position") ?: it.int("sort") ?: 0 }.map { article(it) }, req)
        }
        get("/promotion/article/add-browse-count") { req -> bump(find(s.articles, req.needLong("id"), "文章"), "browseCount") }

        // ---- videos
        get("/promotion/video/get") { req -> video(find(s.videos, req.needLong("id"), "视频")) }
        get("/promotion/video/page") { req ->
            val cat = req.long("categoryId")
            val coll = req.long("collectionId")
            val title = req.param("title") ?: req.param("keyword")
            val exclude = req.long("excludeId")
            paged(s.videos.filter { (cat == null || it.long("categoryId") == cat) && (coll == null || it.long("collectionId") == coll) && (title == null || it.str("title")!!.contains(title)) && (exclude == null || it.long("id") != exclude) }
                .sortedWith(compareBy<JsonObject> { it.int("sort") ?: 0 }.thenByDescending { it.long("createTime") ?: 0 }).map { video(it) }, req)
        }
        get("/promotion/video/recommend-page") { req -> paged(related(s.videos, req.long("id"), "categoryId").map { video(it) }, req) }
        get("/promotion/video/collection-page") { req ->
            val coll = req.long("collectionId") ?: req.long("id")?.let { id -> s.videos.firstOrNull { it.long("id") == id }?.long("collectionId") }
            paged(s.videos.filter { coll != null && it.long("collectionId") == coll }.sortedBy { it.int("sort") ?: 0 }.map { video(it) }, req)
        }
        get("/promotion/video/add-browse-count") { req ->
            val v = find(s.videos, req.needLong("id"), "视频")
            v.put("viewCount", (v.int("viewCount") ?: 0) + 1)
            bump(v, "browseCount")
        }

        // ---- courses
        get("/promotion/course-category/list") { shapeAll("CourseCategoryResp", s.seed.arr("courseCategories").sortedBy { it.int("sort") ?: 0 }) }
        get("/promotion/course/get") { req -> course(find(s.courses, req.needLong("id"), "课程"), optUser(req)) }
        get("/promotion/course/page") { req ->
            val cat = req.long("category") ?: req.long("categoryId")
            val name = req.param("name")
            val u = optUser(req)
            paged(s.courses.filter { (cat == null || it.long("category") == cat) && (name == null || it.str("name")!!.contains(name)) }
                .sortedBy { it.int("sort") ?: 0 }.map { course(it, u) }, req)
        }
        get("/promotion/course/recommend-page") { req -> val u = optUser(req); paged(related(s.courses, req.long("id"), "category").map { course(it, u) }, req) }
        get("/promotion/course/count") { req -> bump(find(s.courses, req.needLong("courseId"), "课程"), "plays") }
        get("/promotion/course/my-course") { req ->
            val u = user(req)
            s.courses.filter { unlocked(it, u) || s.progress.values.any { p -> p.long("userId") == u.long("id") && p.long("courseId") == it.long("id") } }.map { course(it, u) }
        }
        get("/promotion/course/user-point-exchange") { req ->
            val u = user(req)
            val c = find(s.courses, req.needLong("id"), "课程")
            if (c.int("exchangeType") != 1) throw ApiError(Codes.FAILED, "该课程不支持悦豆兑换")
            if (unlocked(c, u)) throw ApiError(Codes.FAILED, "已兑换该课程")
            s.addPoints(u, -(c.int("pointPrice") ?: 0), "兑换课程：${c.str("name")}", 3)
            s.pointExchanged += "${u.long("id")}:${c.long("id")}"
            true
        }
        post("/promotion/course-video-his/progress") { req ->
            val u = user(req)
            val lessonId = req.needLong("videoId")
            val c = s.courses.firstOrNull { it.arr("lessons").any { l -> l.long("id") == lessonId } } ?: throw ApiError(Codes.NOT_FOUND, "课时不存在")
            val key = "${u.long("id")}:$lessonId"
            val rec = s.progress.getOrPut(key) { obj("id" to s.nextId(), "userId" to u.long("id"), "courseId" to c.long("id"), "videoId" to lessonId) }
            rec.put("progress", req.long("progress") ?: 0).put("time", s.nowMs())
            rec.int("id")
        }

        // ---- browsing history (type 1 course, 2 article, 3 video)
        post("/promotion/browsing-history/create") { req ->
            val u = user(req)
            val type = req.int("type") ?: throw ApiError(Codes.BAD_REQUEST, "缺少参数 type")
            val contentId = req.needLong("contentId")
            s.history.removeAll { it.long("userId") == u.long("id") && it.int("type") == type && it.long("contentId") == contentId }
            s.history += obj("userId" to u.long("id"), "type" to type, "contentId" to contentId, "time" to s.nowMs())
            true
        }
        get("/promotion/browsing-history/article-page") { req ->
            paged(historyOf(user(req), 2).mapNotNull { h -> s.articles.firstOrNull { it.long("id") == h.long("contentId") }?.let { article(it) } }, req)
        }
        get("/promotion/browsing-history/course-page") { req ->
            val u = user(req)
            paged(historyOf(u, 1).mapNotNull { h -> s.courses.firstOrNull { it.long("id") == h.long("contentId") }?.let { course(it, u) } }, req)
        }

        // ---- home feed
        get("/promotion/page/display-page") { req -> paged(displayItems(req, optUser(req)), req) }

        // ---- points, sign-in, tasks
        get("/usercenter/points/get-total") { req -> val u = user(req); shape("PagePointInfo", obj("userId" to u.long("id"), "points" to u.int("points"), "pointsTotal" to u.int("pointsTotal"))) }
        get("/usercenter/points/his-record") { req ->
            val u = user(req)
            paged(s.pointRecords.filter { it.long("userId") == u.long("id") }.sortedByDescending { it.long("createTime") }.map { shape("PointRecordInfo", it) }, req)
        }
        get("/usercenter/operateActivity/message") { req -> signView(user(req)) }
        post("/usercenter/operateActivity/signIn") { req -> signIn(user(req)) }
        post("/usercenter/operateActivity/doTask") { req ->
            val u = user(req)
            val taskId = req.needLong("taskId")
            val task = s.seed.arr("signTasks").firstOrNull { it.long("id") == taskId } ?: throw ApiError(Codes.NOT_FOUND, "任务不存在")
            val key = "${u.long("id")}:${s.today()}:$taskId"
            val done = s.taskDone[key] ?: 0
            if (done >= (task.int("dailyLimit") ?: 1)) throw ApiError(Codes.FAILED, "今日任务已完成")
            s.taskDone[key] = done + 1
            reward(u, task.int("taskRewardType"), task.int("rewardPoint") ?: 0, "完成任务：${task.str("taskName")}", taskId)
            true
        }

        // ---- paid content: pricing rules paid with a tenant's welfare coupons
        get("/promotion/pricing-content-rules/asset-list") { req ->
            val u = user(req)
            val rule = rules.firstOrNull { it.long("id") == req.needLong("ruleId") } ?: throw ApiError(Codes.NOT_FOUND, "规则不存在")
            shape("PricingAssetRuleVO", rule.copy().put("assetList", u.strList("tenantIds").mapNotNull { s.tenants[it] }.map { t ->
                shape("PricingAssetVO", obj("envTenantId" to t.long("tenantId"), "envTenantName" to t.str("appClientName"),
                    "num" to (s.member(t.str("tenantId")!!, u.long("id")!!)?.int("coupons") ?: 0), "description" to rule.str("description")))
            }))
        }
        post("/promotion/pricing-content-rules/exchange") { req ->
            val u = user(req)
            val rule = rules.firstOrNull { it.long("id") == req.needLong("ruleId") } ?: throw ApiError(Codes.NOT_FOUND, "规则不存在")
            val tenantId = req.need("envTenantId")
            val c = s.courses.firstOrNull { it.long("ruleId") == rule.long("id") && (req.long("spuId") == null || it.long("id") == req.long("spuId")) }
                ?: throw ApiError(Codes.NOT_FOUND, "内容不存在")
            if (unlocked(c, u)) throw ApiError(Codes.FAILED, "已解锁该内容")
            val m = s.member(tenantId, u.long("id")!!) ?: throw ApiError(Codes.FORBIDDEN, "未加入该租户")
            val need = rule.int("exchangeNum") ?: 1
            if ((m.int("coupons") ?: 0) < need) throw ApiError(Codes.COUPONS_NOT_ENOUGH, "福利券不足")
            m.put("coupons", m.int("coupons")!! - need)
            val order = obj(
                "orderId" to s.nextId(), "userId" to u.long("id"), "ruleId" to rule.long("id"), "spuId" to c.long("id"), "spuName" to c.str("name"),
                "skuId" to req.long("skuId"), "skuName" to req.param("skuName"), "spuType" to 1, "pricingModel" to rule.int("pricingModel"),
                "exchangeNum" to need, "envTenantId" to tenantId.toLongOrNull(), "envTenantName" to s.tenants[tenantId]?.str("appClientName"),
                "createTime" to s.nowMs()
            )
            order.put("orderNo", "PX" + order.long("orderId"))
            s.pricingOrders += order
            shape("PricingExchangeResVO", obj("orderId" to order.long("orderId"), "no" to order.str("orderNo"), "status" to 10, "result" to "兑换成功"))
        }
        get("/promotion/pricing-content-rules/unlocked") { req ->
            val u = user(req)
            paged(s.pricingOrders.filter { it.long("userId") == u.long("id") }.sortedByDescending { it.long("createTime") }.map { o ->
                val c = s.courses.first { it.long("id") == o.long("spuId") }
                val last = s.progress.values.filter { it.long("userId") == u.long("id") && it.long("courseId") == c.long("id") }.maxByOrNull { it.long("time") ?: 0 }
                val lastLesson = last?.let { p -> c.arr("lessons").firstOrNull { it.long("id") == p.long("videoId") } }
                shape("PricingUnlockResVO", obj("spuId" to c.long("id"), "spuName" to c.str("name"), "spuType" to 1, "unlockNum" to c.arr("lessons").size,
                    "cover" to c.str("cover"), "pricingModel" to o.int("pricingModel"), "lastName" to lastLesson?.str("videoName"), "lastVideoId" to lastLesson?.long("id")))
            }, req)
        }
        get("/promotion/pricing-content-rules/asset-details") { req ->
            val u = user(req)
            paged(s.pricingOrders.filter { it.long("userId") == u.long("id") }.sortedByDescending { it.long("createTime") }
                .map { shape("PricingAssetDetailsVO", it.copy().put("createTime", s.textOf(it.long("createTime")!!))) }, req)
        }
    }

    private fun bindMobile(u: JsonObject, mobile: String) {
        val other = s.userByMobile(mobile)
        if (other != null && other !== u) throw ApiError(Codes.FAILED, "该手机号已绑定其他账号")
        u.put("mobile", mobile)
    }

    private fun find(list: List<JsonObject>, id: Long, what: String) = list.firstOrNull { it.long("id") == id } ?: throw ApiError(Codes.NOT_FOUND, "${what}不存在")

    private fun bump(o: JsonObject, field: String): Int { val n = (o.int(field) ?: 0) + 1; o.put(field, n); return n }

    /** Items of the same category as [id] first (without [id]), then the rest, most viewed first. */
    private fun related(all: List<JsonObject>, id: Long?, categoryField: String): List<JsonObject> {
        val self = all.firstOrNull { it.long("id") == id }
        val cat = self?.long(categoryField)
        return all.filter { it !== self }.sortedWith(compareByDescending<JsonObject> { cat != null && it.long(categoryField) == cat }
            .thenByDescending { it.long("browseCount") ?: it.long("plays") ?: 0 })
    }

    private fun historyOf(u: JsonObject, type: Int) =
        s.history.filter { it.long("userId") == u.long("id") && it.int("type") == type }.sortedByDescending { it.long("time") }

    fun article(id: Long): JsonObject = article(find(s.articles, id, "文章"))
    fun article(a: JsonObject): JsonObject =
        shape("ArticleResp", a.copy().put("videos", shapeAll("ArticleVideoListResp", a.arr("videos"))).put("deleted", false))

    fun video(v: JsonObject): JsonObject = shape("VideoResp", v.copy().put("deleted", false))

    fun unlocked(c: JsonObject, u: JsonObject?): Boolean = u != null &&
        ("${u.long("id")}:${c.long("id")}" in s.pointExchanged || s.pricingOrders.any { it.long("userId") == u.long("id") && it.long("spuId") == c.long("id") })

    /** exchangeType 0 free, 1 redeemed with points, 2 unlocked with coupons under the course's pricing rule (freeNum lessons free). */
    fun course(c: JsonObject, u: JsonObject?): JsonObject {
        val type = c.int("exchangeType") ?: 0
        val rule = c.long("ruleId")?.let { id -> rules.firstOrNull { it.long("id") == id } }
        val open = unlocked(c, u)
        val lessons = c.arr("lessons").sortedBy { it.int("sort") ?: 0 }.mapIndexed { i, l ->
            val free = when (type) { 0 -> true; 2 -> i < (rule?.int("freeNum") ?: 0); else -> l.bool("isFree") == true }
            val p = u?.let { s.progress["${it.long("id")}:${l.long("id")}"] }
            shape("CourseContentsResp", l.copy().put("courseId", c.long("id")).put("isFree", free)
                .put("videoUrl", if (free || open) l.str("videoUrl") else null).put("progress", p?.long("progress")?.toString()))
        }
        val category = s.seed.arr("courseCategories").firstOrNull { it.long("id") == c.long("category") }
        return shape("CourseResp", c.copy().put("categoryName", category?.str("name")).put("total", lessons.size).put("videoList", tree(lessons))
            .put("userPoint", u?.int("points")).put("courseExchangeFlag", open).put("enableRedeem", type == 1 && open))
    }

    /** contentType 1 article, 2 course, 3 live, 4 video. Items with tenantIds show only for those tenants. */
    fun displayItems(req: Req, u: JsonObject?): List<JsonObject> {
        val page = req.int("displayPage") ?: 1
        val tenants = req.param("tenantIds")?.split(',')?.map { it.trim() }?.toSet() ?: emptySet()
        return s.seed.arr("displayPages").filter { it.int("displayPage") == page }
            .filter { it.strList("tenantIds").let { only -> only.isEmpty() || only.any { t -> t in tenants } } }
            .sortedBy { it.int("sort") ?: 0 }
            .mapNotNull { d ->
                val id = d.long("contentId")
                val item = obj("id" to d.long("id"), "displayPage" to page, "contentType" to d.int("contentType"), "contentId" to id, "sort" to d.int("sort"))
                when (d.int("contentType")) {
                    1 -> s.articles.firstOrNull { it.long("id") == id }?.let { item.put("contentName", it.str("title")).put("contentPicUrl", it.str("picUrl")).put("article", article(it)) }
                    2 -> s.courses.firstOrNull { it.long("id") == id }?.let { item.put("contentName", it.str("name")).put("contentPicUrl", it.str("cover")).put("course", course(it, u)) }
                    3 -> s.lives.firstOrNull { it.long("id") == id }?.let { l ->
                        val reserved = u != null && s.liveBooks.any { b -> b.long("userId") == u.long("id") && b.str("tenantId") == l.str("liveTenantId") && b.int("status") == LiveBookApi.TO_BE_AIRED }
                        item.put("contentName", l.str("name")).put("contentPicUrl", l.str("cover")).put("contentLiveTenantId", l.long("liveTenantId"))
                            .put("contentLiveStatus", l.int("status")).put("contentReserved", reserved).put("live", shape("LiveResp", l))
                    }
                    4 -> s.videos.firstOrNull { it.long("id") == id }?.let { item.put("contentName", it.str("title")).put("contentPicUrl", it.str("coverUrl")).put("video", video(it)) }
                    else -> null
                }?.let { shape("DisplayPageResp", it) }
            }
    }

    // ---- sign-in: a 7-day cycle from the first sign-in; a past unsigned day of the cycle is missed (4) and can be made up (3)
    private fun cycleStart(id: Long): LocalDate {
        val today = s.today()
        val start = s.signCycleStart[id]
        return if (start == null || !today.isBefore(start.plusDays(7))) today else start
    }

    private fun dayStatus(id: Long, date: LocalDate): Int =
        s.signDays[id]?.get(date) ?: if (date.isBefore(s.today())) 4 else 0

    private fun signView(u: JsonObject): JsonObject {
        val id = u.long("id")!!
        val start = cycleStart(id)
        val signRules = s.seed.arr("signRules").sortedBy { it.int("continuityDays") ?: 0 }
        val records = signRules.mapIndexed { i, r ->
            val date = start.plusDays(i.toLong())
            shape("SignDailyRecordInfo", obj(
                "continuityDays" to r.int("continuityDays"), "rewardNumber" to r.int("rewardNumber"), "rewardType" to r.int("rewardType"),
                "ruleStatus" to r.int("status"), "signInStatus" to dayStatus(id, date), "signInTime" to date.format(DateTimeFormatter.ISO_LOCAL_DATE),
                "today" to (date == s.today())
            ))
        }
        val tasks = s.seed.arr("signTasks").sortedBy { it.int("sort") ?: 0 }.map { t ->
            val done = s.taskDone["$id:${s.today()}:${t.long("id")}"] ?: 0
            shape("SignTaskInfo", t.copy().put("finishCount", done).put("residueCount", ((t.int("dailyLimit") ?: 1) - done).coerceAtLeast(0)))
        }
        return shape("UserSignResp", obj("residueRemedyNumber" to (u.int("residueRemedyNumber") ?: 0), "signInRecordInfo" to tree(records), "dailyTaskInfo" to tree(tasks)))
    }

    /** Makes up the earliest missed day while make-ups remain, otherwise signs today. */
    private fun signIn(u: JsonObject): Boolean {
        val id = u.long("id")!!
        val today = s.today()
        val start = cycleStart(id)
        val rules = s.seed.arr("signRules").sortedBy { it.int("continuityDays") ?: 0 }
        val days = s.signDays.getOrPut(id) { sortedMapOf() }
        val missed = (0 until rules.size).map { start.plusDays(it.toLong()) }.firstOrNull { it.isBefore(today) && dayStatus(id, it) == 4 }
        val remedies = u.int("residueRemedyNumber") ?: 0
        val date = when {
            missed != null && remedies > 0 -> { u.put("residueRemedyNumber", remedies - 1); days[missed] = 3; missed }
            days[today] == null -> { s.signCycleStart[id] = start; days[today] = 1; today }
            else -> throw ApiError(Codes.FAILED, "今日已签到")
        }
        val rule = rules[(date.toEpochDay() - start.toEpochDay()).toInt()]
        if (rule.int("status") == 0) reward(u, rule.int("rewardType"), rule.int("rewardNumber") ?: 0, if (date == today) "每日签到" else "补签", null)
        return true
    }

    private fun reward(u: JsonObject, type: Int?, n: Int, remarks: String, taskId: Long?) {
        when (type) {
            1 -> s.addPoints(u, n, remarks, 2, taskId)
            2 -> u.put("experience", (u.int("experience") ?: 0) + n)
        }
    }
}
