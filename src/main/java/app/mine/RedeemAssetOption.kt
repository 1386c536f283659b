package app.mine

/**
 * 兑换资产的可选项
 */
data class RedeemAssetOption(
    val id: Long,
    val envTenantId: String?,
    val name: String,
    val suffix: String,
    val availableCount: Int,
    val description: String
)
