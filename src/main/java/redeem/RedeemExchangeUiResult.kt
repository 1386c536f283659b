/*
 * Carries the outcome and message that buildExchangeResult produces.
 */
package redeem

internal data class RedeemExchangeUiResult(
    val success: Boolean,
    val message: String
)
