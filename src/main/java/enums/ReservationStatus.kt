/*
 * Each reservation status carries its code, tab title, button text, empty-list text, and whether
 * its button acts.
 */
package enums

/**
 * 直播预约状态（LiveBookResp.status / LiveBookPageReq.status），按“我的预约”页的 tab 顺序声明
 */
enum class ReservationStatus(
    val code: Int,
    val title: String,
    val buttonText: String,
    val isActionable: Boolean,
    val emptyText: String
) {
    TO_BE_AIRED(0, "待开播", "取消预约", true, "暂无待开播的预约"),
    AIRED(1, "已开播", "已开播", false, "暂无已开播的预约"),
    CANCEL(2, "已取消", "已取消", false, "暂无已取消的预约");

    companion object {
        /**
         * Tabs follow declaration order, so reordering the entries reorders the tabs.
         */
        fun tabStatuses(): List<ReservationStatus> = entries.toList()

        /** An unknown or missing status reads as [TO_BE_AIRED]. */
        fun fromStatus(status: Int?): ReservationStatus = entries.firstOrNull { it.code == status } ?: TO_BE_AIRED
    }
}
