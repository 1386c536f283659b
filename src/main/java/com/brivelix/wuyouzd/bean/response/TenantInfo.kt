/*
 * Holds one tenant's identity, display data and gateway address as a serializable record. An
 * instance is usually built from a QR code extra through fromExtra and later refreshed in place by
 * either updateFromRemote overload, where a null incoming field keeps the current value. Readers
 * get the gateway through formattedGatewayUrl, which adds a scheme when none is present.
 */
package com.brivelix.wuyouzd.bean.response

import com.brivelix.wuyouzd.bean.other.QrCodeEnvExtra
import kotlinx.serialization.Serializable

@Serializable
data class TenantInfo(
    val tenantId: String,              // 租户ID
    var tenantName: String?,            // 租户名称
    var tenantLogo: String?,            // 租户logo
    val storeId: String?,               // 门店id
    private var gatewayUrl: String?,    // 网关地址
    val description: String? = "",      // 描述信息
    val tenantType: Int?,              // 租户类型

    val createTime: Long = System.currentTimeMillis(),
    var tenantCompanyName: String?,          // 公司名称
    val updateTime: Long = System.currentTimeMillis(),

    var hotline: String? = null,        // 电话号码
) {

    val formattedGatewayUrl: String
        get() {
            val url = gatewayUrl ?: ""
            return if (!url.startsWith("http://") && !url.startsWith("https://")) {
                "https://$url"
            } else {
                url
            }
        }

    // 检查租户信息是否完整
    fun isValid(): Boolean {
        // fromExtra turns a null tenantId or host into an empty string, so such instances fail
        // this check.
        return tenantId.isNotEmpty() && !gatewayUrl.isNullOrEmpty()
    }

    fun updateHotlineFromSp(linePhone: String?) {
        hotline = linePhone
    }

    /**
     * Returns a new instance and leaves the receiver unchanged, so callers must keep the returned
     * value.
     */
    fun updateTimestamp(): TenantInfo {
        return this.copy(updateTime = System.currentTimeMillis())
    }


    /**
     * storeId, description, tenantType and both timestamps are never touched by either overload.
     */
    fun updateFromRemote(tenantInfo: TenantInfo) {
        this.tenantName = tenantInfo.tenantName ?: this.tenantName
        this.tenantLogo = tenantInfo.tenantLogo ?: this.tenantLogo
        this.gatewayUrl = tenantInfo.gatewayUrl ?: this.gatewayUrl
        this.hotline = tenantInfo.hotline ?: this.hotline
        this.tenantCompanyName = tenantInfo.tenantCompanyName ?: this.tenantCompanyName
    }

    fun updateFromRemote(tenantInfo: TenantInfoResp) {
        this.tenantName = tenantInfo.appClientName ?: this.tenantName
        this.tenantLogo = tenantInfo.tenantLogo ?: this.tenantLogo
        this.gatewayUrl = tenantInfo.domain ?: this.gatewayUrl
        // The hotline changes only when the hotline info is explicitly enabled and has a non-null
        // phone; otherwise the existing hotline stays.
        if (tenantInfo.customerServiceHotlineInfo?.enabled == true) {
            this.hotline = tenantInfo.customerServiceHotlineInfo?.phone ?: this.hotline
        }

        this.tenantCompanyName = tenantInfo.tenantCompanyName ?: this.tenantCompanyName
    }
    companion object {
        /**
         * storeId, tenantType and tenantCompanyName start as null and hotline keeps its null
         * default.
         */
        fun fromExtra(extra: QrCodeEnvExtra): TenantInfo {
            return TenantInfo(
                tenantId = extra.tenantId ?: "",
                tenantName = extra.getTenantName(),
                tenantLogo = extra.tenantLogo,
                gatewayUrl = extra.host ?: "",
                storeId = null,
                description = "",
                tenantType = null,
                tenantCompanyName = null,

                createTime = System.currentTimeMillis(),
                updateTime = System.currentTimeMillis(),
            )
        }
    }
}
