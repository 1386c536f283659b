package popup

/**
 * 运营弹窗显示频次（PopupWindowResp.frequency）
 */
enum class FrequencyType(val code: Int) {
    /** 每次显示 */
    Every(1),
    /** 只显示一次 */
    OnlyOne(2),
    /** 每天显示一次 */
    DayOne(3)
}
