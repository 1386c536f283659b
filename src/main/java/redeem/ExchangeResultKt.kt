/*
 * Turns a redeem-exchange API response into a success flag and message, and maps pricing assets
 * into coupon options for selection.
 */
package redeem

import com.brivelix.wuyouzd.bean.response.PricingAssetVO
import app.mine.RedeemAssetOption

internal fun isExchangeSuccess(apiSuccess: Boolean, status: Int?): Boolean {
    if (!apiSuccess) return false
    // A successful call counts as an exchange success when status is absent or exactly 10;
    // apiSuccess true with status 3 yields false.
    return status == null || status == 10
}

internal fun List<PricingAssetVO>?.toCouponItems(defaultSuffix: String = "福利券"): List<RedeemAssetOption> {
    // A missing envTenantId makes the id fall back to the 1-based list position, so the third
    // asset gets id 3.
    return orEmpty().mapIndexed { index, asset ->
        RedeemAssetOption(
            id = asset.envTenantId ?: (index + 1L),
            envTenantId = asset.envTenantId?.toString(),
            name = asset.envTenantName.orEmpty().ifBlank { "福利券" },
            suffix = defaultSuffix,
            availableCount = asset.num ?: 0,
            description = asset.description.orEmpty()
        )
    }
}

internal fun buildExchangeResult(
    apiSuccess: Boolean,
    status: Int?,
    message: String?,
    data: String?
): RedeemExchangeUiResult {
    // Prefers message, then data; if both are blank, the default text for the chosen outcome is
    // used.
    val resolvedMessage = message.orEmpty().ifBlank { data.orEmpty() }
    return if (isExchangeSuccess(apiSuccess, status)) {
        RedeemExchangeUiResult(success = true, message = resolvedMessage.ifBlank { "兑换成功" })
    } else {
        RedeemExchangeUiResult(success = false, message = resolvedMessage.ifBlank { "兑换失败，请稍后重试" })
    }
}
