/*
 * Describes one change to the tenant list; both payload fields default to null, so an event may
 * carry neither of them.
 */
package analytics.event

import com.brivelix.wuyouzd.bean.response.TenantInfo

/**
 * 租户列表变更事件（新增、更新、清空）
 */
data class TenantChangeEvent(
    val changeType: TenantChangeType,
    val changedTenant: TenantInfo? = null,
    val allTenants: List<TenantInfo>? = null
) {
    enum class TenantChangeType {
        ADD,
        UPDATE,
        CLEAR
    }
}
