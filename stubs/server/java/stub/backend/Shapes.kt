// Stand-in for the app's backend (center-pub user centre + tenant gateway): the JSON shapes of the app's beans.
package stub.backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive

/**
 * Field lists of the beans under com/brivelix/wuyouzd/bean/response (constructor order). A trailing "!" marks a
 * non-null field with a default: it is left out when the state has no value, every other field is written as null.
 * DisplayPageResp and PopupWindowResp have no bean in the tree: their fields are the ones their callers read.
 */
internal val SHAPES: Map<String, List<String>> = mapOf(
    "TokenResp" to "userId accessToken refreshToken expiresTime brivelixOpenId brivelixUnionId openid unionid mobile appAuthCode",
    "UserInfoBean" to "id brivelixUnionid nickname avatar mobile sex point points experience level brokerageEnabled userType storeId companyId companyName transactionAmount orders welfares liveWatchDuration createTime registerTime lastOrderTime lastLiveWatchTime status starLevel starLevelId starLevelPic bossId bossName jpushId expireTime memberDisplayName isActive centerPub! growthValue customerServicePhone",
    "LevelInfo" to "id name level icon",
    "TenantInfoResp" to "id tenantId tenantName tenantShortName credentialInfo customerServiceHotlineInfo domain status tenantCompanyName tenantLogo tenantType appClientName",
    "TenantInfo" to "tenantId tenantName tenantLogo storeId gatewayUrl description! tenantType createTime! tenantCompanyName updateTime! hotline",
    "CredentialInfo" to "businessLicenseUrl description operationLicenseUrl",
    "TenantHotlineInfo" to "hotlineName enabled phone serviceTime",
    "ArticleCategoryResp" to "id name isHot",
    "ArticleResp" to "id spuId categoryId title! authorHeaderImg! introduction! author! picUrl content topics createTime deleted sort status recommendHot recommendBanner browseCount typeSecondary contentTypeSecondary autoPlay collectionId collectionTitle position type videos",
    "ArticleVideoListResp" to "id articleId url name sort",
    "BannerResp" to "id title url picUrl appPopUpPic",
    "CourseCategoryResp" to "id name status sort",
    "CourseResp" to "id name category categoryName status cover sort creator creatorName remark createTime total plays pv uv exchangeType pointPrice pointExchangeInstructions userPoint courseExchangeFlag! enableRedeem! videoList ruleId",
    "CourseContentsResp" to "id courseId videoName videoUrl sort createTime progress duration isFree",
    "VideoResp" to "id title authorAvatar authorName browseCount categoryId collectionId collectionTitle collectionStatus coverUrl createTime creator deleted duration size sort status summary updateTime updater videoType videoUrl480p videoUrl720p viewCount",
    "LiveResp" to "id name cover liveTenantId liveUrl status",
    "LifeChannelResp" to "id name url icon",
    "PointRecordInfo" to "changeNum changePoints createTime id nickName remarks source taskId type userId",
    "PagePointInfo" to "userId points pointsTotal",
    "OSSToken" to "accessKeyId accessKeySecret securityToken expiration bucket endpoint",
    "UserSignResp" to "residueRemedyNumber signInRecordInfo dailyTaskInfo",
    "SignDailyRecordInfo" to "continuityDays rewardNumber rewardType ruleStatus signInStatus signInTime today",
    "SignTaskInfo" to "id taskName taskIcon pageUrl taskRewardType finishCount rewardPoint residueCount rewardCoupons sort",
    "PopupWindowResp" to "id name preView jumpType jumpUrl jumpTo validPage priority frequency activityStartTime activityEndTime",
    "DisplayPageResp" to "id displayPage contentType contentId contentName contentPicUrl contentLiveTenantId contentLiveStatus contentReserved sort article course video live",
    "SelectConfigResp" to "name value",
    "CenterPubAppConfig" to "h5Domain appTenantId",
    "CenterPubSystemConfig" to "createTime updateTime creator updater deleted id configKey configValue status configDesc",
    "SystemConfigResp" to "createTime updateTime creator updater deleted id configKey configValue status configTenantId configDesc",
    "AppConfigRps" to "x5CoreLink showDramaTab showAiTab showDramaLimitIcp showShortStoryTab shareLink csConfig",
    "CheckUpdateResp" to "platform latestVersionCode latestVersionName hadNewVersion newVersionTitle newVersionInfo packageName packageSize newVersionUrl forceUpdate",
    "BindWechatResp" to "brivelixOpenId brivelixUnionId openid unionid",
    "PricingUnlockResVO" to "spuId spuName spuType unlockNum cover pricingModel lastName lastVideoId",
    "PricingAssetDetailsVO" to "orderId orderNo spuId spuName skuId skuName spuType pricingModel exchangeNum createTime envTenantId envTenantName",
    "PricingAssetRuleVO" to "id type pricingModel exchangeNum freeNum status createTime assetList",
    "PricingAssetVO" to "envTenantId envTenantName num description",
    "PricingExchangeResVO" to "orderId no status result",
    "ProductResp" to "id name introduction keyword categoryId picUrl sliderPicUrls specType price marketPrice vipPrice stock isSoldOut status salesCount buyLimitNum productType expectSaleDownTime",
    "OrderCountResp" to "waitPayCount waitShipmentCount stockCount deliveryingCount waitDeliveryCount waitTakeCount finishCount cancelCount refundCount",
    "LotteryResp" to "activityRules bgImg btnMainText btnSubText chanceNum couponTypeId couponTypeName createName createTime startTime endTime id linkRemark linkUrl name prizeList status template title useNum userClaim createCoupon h5Path",
    "LotteryPrizeResp" to "id lotteryId couponId createTime img isPrice name stock type weight",
    "StoreInfoResp" to "id name logo phone areaId areaName detailAddress latitude longitude distance qrCode storeFront contact status storeAgentUrl customerServicePhone",
    "StoreResp" to "id name managerNickname longitude latitude distance",
    "WaitPickUpOrderResp" to "id orderId spuId spuName skuId properties picUrl count commentStatus price payPrice afterSaleId afterSaleStatus couponTypeId couponTypeName couponQuantity usePoint",
    "FeedbackRecordResp" to "id createTime description status",
    "FeedbackDetailResp" to "id userId userName acceptContact contact createTime description image phone remark remarkImage source status storeId storeName",
    "SurpriseResp" to "id couponActivityName couponActivityType activityStartTime activityEndTime couponIssueType browseDuration browseFrequency componentPictureUrl createTime creatorName diyPageId effectiveFrequencyType effectivePageType effectiveUserType enable fileName mainPictureUrl priority remark welfareCouponIds useScopeType",
    "LiveBookResp" to "id userId configId liveName liveCoverImage liveStartTime status createTime",
    "CreateLiveBookResp" to "liveName liveStartTime",
    "TenantLiveBookConfigResp" to "id tenantId tenantName environmentId liveName liveCoverImage enable createTime sessions",
).mapValues { it.value.split(' ') }

internal val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()

/** Projects [src] onto the fields of bean [name]. */
internal fun shape(name: String, src: JsonObject): JsonObject {
    val fields = SHAPES[name] ?: error("no shape $name")
    val out = JsonObject()
    for (f in fields) {
        val optional = f.endsWith("!")
        val key = f.removeSuffix("!")
        val v = src.get(key)
        if (v == null || v.isJsonNull) {
            if (!optional) out.add(key, JsonNull.INSTANCE)
        } else out.add(key, v)
    }
    return out
}

internal fun shapeAll(name: String, src: Iterable<JsonObject>): JsonArray = JsonArray().also { a -> src.forEach { a.add(shape(name, it)) } }

/** Builds an object from pairs; values go through gson (numbers, strings, booleans, lists, JsonElements). */
internal fun obj(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().also { o ->
    for ((k, v) in pairs) o.add(k, tree(v))
}

internal fun tree(v: Any?): JsonElement = when (v) {
    null -> JsonNull.INSTANCE
    is JsonElement -> v
    else -> gson.toJsonTree(v)
}

internal fun parse(text: String): JsonElement = JsonParser.parseString(text)

internal fun JsonObject.str(k: String): String? = get(k)?.takeIf { !it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }
internal fun JsonObject.long(k: String): Long? = str(k)?.toDoubleOrNull()?.toLong()
internal fun JsonObject.int(k: String): Int? = long(k)?.toInt()
internal fun JsonObject.bool(k: String): Boolean? = str(k)?.let { it == "true" || it == "1" }
internal fun JsonObject.arr(k: String): List<JsonObject> = get(k)?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asJsonObject } ?: emptyList()
internal fun JsonObject.obj(k: String): JsonObject? = get(k)?.takeIf { it.isJsonObject }?.asJsonObject
internal fun JsonObject.strList(k: String): List<String> = get(k)?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString } ?: emptyList()
internal fun JsonObject.put(k: String, v: Any?): JsonObject { add(k, tree(v)); return this }
internal fun JsonObject.copy(): JsonObject = deepCopy()
internal fun prim(v: Any?): JsonElement = when (v) { null -> JsonNull.INSTANCE; is Number -> JsonPrimitive(v); is Boolean -> JsonPrimitive(v); else -> JsonPrimitive(v.toString()) }
