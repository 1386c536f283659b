/*
 * Maps the feedback status code from the server to a state and its display label.
 */
package enums

/**
 * 意见反馈处理状态（接口的 status：true 为已处理）
 */
enum class FeedbackStatus(val code: Int, val label: String) {
    PENDING(0, "待处理"),
    PROCESSED(1, "已处理");

    companion object {
        /** Any code other than 1 reads as [PENDING]. */
        fun fromCode(code: Int): FeedbackStatus = if (code == PROCESSED.code) PROCESSED else PENDING
    }
}
