package analytics.event

/**
 * 绑定店铺事件
 */
data class BindStoreEvent(
    val storeId: String,
    val storeName: String?
)
