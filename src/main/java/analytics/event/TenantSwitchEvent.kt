/*
 * Describes a switch of the current tenant; the previous id may be null, while the new tenant is
 * always given.
 */
package analytics.event

import com.brivelix.wuyouzd.bean.response.TenantInfo

/**
 * 当前租户切换事件
 */
data class TenantSwitchEvent(
    val oldTenantId: String?,
    val tenantInfo: TenantInfo,
    val switchType: SwitchType
) {
    enum class SwitchType {
        FIRST_TIME,
        ADD_NEW,
        UPDATE
    }
}
