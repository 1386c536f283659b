package analytics.event

/**
 * 当前租户信息刷新事件
 */
class TenantRefreshEvent
