/*
 * Builds the confirmation and balance messages and the button state for the redeem flow.
 */
package redeem

import app.mine.RedeemAssetOption
import app.mine.RedeemButtonState

fun confirmPaymentMessage(quantity: Int, selectedAsset: RedeemAssetOption): String {
    return "确认支付 ${quantity}张${selectedAsset.suffix}"
}

fun insufficientCouponBalanceMessage(): String {
    return "福利券余额不足"
}

fun buildExchangeState(
    quantity: Int,
    quantityLimit: Int,
    isPricingLoading: Boolean
): RedeemButtonState {
    // The first flag is true once quantity reaches quantityLimit, e.g. 5 of limit 5.
    return RedeemButtonState(
        quantity >= quantityLimit,
        isPricingLoading
    )
}
