/*
 * Builds the absolute addresses of the app's H5 pages by joining a fixed path, sometimes ending in
 * an open query parameter, onto a base URL that is looked up on every call. The base comes from
 * the mutable override and default fields, so they must be set before URLs are built, and nothing
 * here caches a result. One address uses a domain read from ConfigManager instead. Methods whose
 * result ends in '=' expect the caller to append the value, such as an id.
 */
package app.api

import com.brivelix.wuyouzd.comm.ConfigManager

abstract class AppUrls {

    /**
     * A non-empty overrideBaseUrl always wins over defaultBaseUrl. Every H5 address below is built
     * from getBaseUrl() at call time, so later changes apply at once. The system property
     * brivelix.h5BaseUrl, when set, is the starting override.
     */
    companion object UrlHelper {
        var overrideBaseUrl = System.getProperty("brivelix.h5BaseUrl") ?: ""
        var defaultBaseUrl = ""

        /**
         * The default starts empty. With neither field set, every builder yields only a relative
         * path such as /pages/boss/index.
         */
        fun getBaseUrl(): String {
            if (overrideBaseUrl.isNotEmpty()) {
                return overrideBaseUrl
            }
            return defaultBaseUrl
        }

        /**
         * Recomputed on every read. It is empty when centerPubAppConfig or its domain is null, and
         * otherwise returns that domain unchanged.
         */
        private val DOMAIN: String
            get() {
                ConfigManager.centerPubAppConfig.let {
                    if (it != null) {
                        return it.domain ?: ""
                    }
                }
                return ""
            }


        /**
         * No separator is added, so path must start with '/' and the base must not end with one,
         * or the joined URL gets a missing or doubled slash.
         */
        fun buildUrl(path: String):String {
            return getBaseUrl() + path
        }


        // H5地址 直播地址
        fun getLiveUrl(): String {
            // The caller appends the id, so appending 12 yields a URL ending in
            // alive?activityId=12.
            return getBaseUrl() + "/pages/index/alive?activityId="
        }

        // H5地址 商品详情地址
        fun getProductDetailUrl(): String {
            return getBaseUrl() + "/pages/type/productDetails?id="
        }

        // 门店申请
        fun getApplyStoreUrl(): String {
            return getBaseUrl() + "/pages/mine/applyStore/applyStore"
        }

        // 门店管理
        fun getStoreManageUrl(): String {
            return getBaseUrl() + "/pages/store/manage/index"
        }

        /**
         * The status values are passed through as they stand. getPendingOrderUrl and
         * getPendingShipUrl build the same string, as do getOrderUrl and getAllOrderUrl.
         */
        fun getNewOrderUrl(): String? {
            return getBaseUrl() + "/pages/mine/order?status=10"
        }

        fun getUnpaidOrderUrl(): String? {
            return getBaseUrl() + "/pages/mine/order?status=11"
        }

        fun getPendingOrderUrl(): String? {
            return getBaseUrl() + "/pages/mine/order?status=20"
        }

        fun getRefundOrderUrl(): String? {
            return getBaseUrl() + "/pages/mine/order?status=23"
        }

        fun getOrderUrl(): String? {
            return getBaseUrl() + "/pages/mine/order"
        }

        // 子账号管理
        fun getSubsidiaryUrl(): String {
            return getBaseUrl() + "/pages/mine/subsidiaryManagement"
        }

        fun getDomain(): String {
            return DOMAIN
        }

        // 福利列表
        fun getWelfareListUrl(): String {
            return getBaseUrl() + "/pages/mine/welfareList"
        }

        fun getWelfareBrokerCityUrl(): String {
            return getBaseUrl() + "/pages/mine/welfareBrokerCity"
        }

        fun getWelfareBrokerUserCityUrl(): String {
            return getBaseUrl() + "/pages/mine/welfareBrokerCity?user_id="
        }

        /**
         * This is the only builder here that starts from getDomain, so it ignores both base URL
         * fields. When the config is absent it yields only the path.
         */
        fun getCozeUrl(): String {
            return getDomain() + "/pages/coze/index"
        }

        fun getLiveStatisticsUrl(): String {
            return getBaseUrl() + "/pages/mine/liveStatistics?userId="
        }

        fun getWriteOffOrdersUrl(): String {
            return getBaseUrl() + "/pages/mine/writeOffOrders?userId="
        }

        fun getBossUrl(): String {
            return getBaseUrl() + "/pages/boss/index"
        }

        fun getPointRecordUrl(): String {
            return getBaseUrl() + "/pages/mine/pointRecord"
        }

        // 优惠券
        fun getCouponUrl(): String {
            return getBaseUrl() + "/pages/mine/coupon"
        }

        /**
         * Re-evaluated on each read, so changes to the base URL show up at once.
         */
        val couponsUrl: String
            get() = getCouponUrl()

        // 福利商城
        fun getMallUrl(): String {
            return getBaseUrl() + "/pages/mall/index"
        }

        // 我的订单：全部 / 待发货 / 已到店 / 配送中 / 待提货
        fun getAllOrderUrl(): String {
            return getBaseUrl() + "/pages/mine/order"
        }

        fun getPendingShipUrl(): String {
            return getBaseUrl() + "/pages/mine/order?status=20"
        }

        fun getInStockUrl(): String {
            return getBaseUrl() + "/pages/mine/order?status=21"
        }

        fun getDeliveringUrl(): String {
            return getBaseUrl() + "/pages/mine/order?status=22"
        }

        fun getPendingReceiptUrl(): String {
            return getBaseUrl() + "/pages/mine/order?status=30"
        }

        // 扫码业务：用户订单 / 用户练习 / 打开App，调用方拼接二维码数据
        fun getUserOrderUrl(): String {
            return getBaseUrl() + "/pages/mine/userOrder?id="
        }

        fun getUserPracticeUrl(): String {
            return getBaseUrl() + "/pages/mine/userPractice?id="
        }

        fun getOpenAppUrl(): String {
            return getBaseUrl() + "/pages/openApp/index?data="
        }


    }

}
