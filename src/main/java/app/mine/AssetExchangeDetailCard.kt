/*
 * Holds one asset-exchange entry: its record id, deduction count and ready-to-show text fields.
 */
package app.mine

data class AssetExchangeDetailCard(
    val recordId: Long,
    val deductionCount: Int,
    val timeText: String,
    val actionText: String,
    val titleText: String,
    val assetNameText: String
)
