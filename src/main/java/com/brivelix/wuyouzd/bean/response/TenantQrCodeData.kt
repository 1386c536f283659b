/*
 * Turns a scanned QR code link into a tenant record and then into TenantInfo. fromUri reads the
 * query parameters and a Base64 JSON "extra" payload, and returns null if a required piece is
 * missing or parsing fails. updateFromRemote then overlays server fields onto the same mutable
 * instance, and toTenantInfo fills defaults for values that are still null.
 */
package com.brivelix.wuyouzd.bean.response

import android.net.Uri
import com.brivelix.wuyouzd.bean.other.QrCodeEnvExtra
import com.meldatra.libbase.extensions.base64Decode
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import logging.LogHelper
import util.JsonSerializers

/**
 * 租户二维码数据模型
 * 用于解析从二维码扫描得到的租户信息
 */
@Serializable
data class TenantQrCodeData(
    var tenantId: String,      // 租户ID
    var storeId: String?,      // 店铺ID
    var gatewayUrl: String,    // 租户对应的API地址
    var tenantName: String? = null,  // 租户名称（可选）
    var tenantLogo: String? = null,  // 租户Logo（可选）
    var description: String? = null,
    var dataInfo: String? = null,
    var timestamp: Long? = null,
    var tenantType: Int? = null,
    var tenantCompanyName: String? = null,
) {
    /**
     * 检查数据是否有效
     */
    fun isValid(): Boolean {
        // Only emptiness is checked, so a malformed gatewayUrl still counts as valid.
        return tenantId.isNotEmpty() && gatewayUrl.isNotEmpty()
    }

    /**
     * 转换为TenantInfo对象
     */
    fun toTenantInfo(): TenantInfo {
        // createTime falls back to now only when timestamp is null; fromUri always sets timestamp,
        // so those records take it from the link.
        return TenantInfo(
            tenantId = tenantId,
            tenantName = tenantName ?: "租户$tenantId",
            tenantLogo = tenantLogo,
            storeId = storeId,
            gatewayUrl = gatewayUrl,
            description = description ?: "通过二维码添加的租户",
            tenantType = tenantType,
            createTime = timestamp ?: System.currentTimeMillis(),
            tenantCompanyName = tenantCompanyName,
            updateTime = System.currentTimeMillis()
        )
    }

    /**
     * 从服务器响应更新租户信息
     */
    fun updateFromRemote(tenantInfo: TenantInfoResp) {
        // The name is taken from appClientName first, then the remote tenantName, and otherwise
        // stays as it is.
        this.tenantName = tenantInfo.appClientName?:tenantInfo.tenantName?:this.tenantName
        this.tenantLogo = tenantInfo.tenantLogo?:this.tenantLogo
        this.gatewayUrl = tenantInfo.domain?:this.gatewayUrl
        // There is no fallback here, so a null tenantType in the response clears the local value.
        this.tenantType = tenantInfo.tenantType
    }

    companion object {
        fun fromUri(uriString: String?): TenantQrCodeData? {
            if (uriString.isNullOrEmpty()) return null
            
            return try {
                val uri = Uri.parse(uriString)
                // Parameter names must match exactly, such as lowercase "tenantid" here and
                // mixed-case "userId" below.
                val tenantId = uri.getQueryParameter("tenantid") ?: return null
                // A missing "extra" becomes an empty string and still goes through decoding and
                // parsing, so a missing payload ends at the null check below.
                val extraBase64 = uri.getQueryParameter("extra") ?: ""
                val decoded = extraBase64.base64Decode()
                val json = String(decoded)
                // 解析失败时记录日志并视为没有附加数据
                val extraData = try {
                    JsonSerializers.json.decodeFromString(QrCodeEnvExtra.serializer(), json)
                } catch (e: SerializationException) {
                    LogHelper.logError(
                        "SerializationUtils",
                        "Failed to deserialize ${QrCodeEnvExtra::class.simpleName}; error: ${e.message}"
                    )
                    null
                }
                LogHelper.logInfo("TenantQrCodeData","fromUri extra: $extraData")
                if (extraData == null) return null
                val host = extraData.host ?: return null
                val userId = uri.getQueryParameter("userId") ?: return null
                val desc = uri.getQueryParameter("description")
                val dataInfo = uri.getQueryParameter("dataInfo")
                // A missing or non-numeric timestamp, such as "abc", becomes the current time.
                val timeStamp = uri.getQueryParameter("timestamp")?.toLongOrNull() ?: System.currentTimeMillis()
                TenantQrCodeData(
                    tenantId = tenantId,
                    storeId = userId,
                    gatewayUrl = host,
                    tenantName = extraData.getTenantName(),
                    tenantLogo = extraData.tenantLogo,
                    description = desc,
                    dataInfo = dataInfo,
                    timestamp = timeStamp
                )
            } catch (e: Exception) {
                // Failures outside JSON parsing, such as in Base64 decoding, also return null.
                LogHelper.logError("TenantQrCodeData","fromUri error: ${e.message}")
                null
            }
        }
    }
}
