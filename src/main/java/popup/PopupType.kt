/*
 * Which home popup is showing; None means no popup.
 */
package popup

/**
 * 首页弹窗类型：普通运营弹窗、直播弹窗、惊喜券弹窗；None 表示当前没有弹窗
 */
enum class PopupType {
    None,
    Normal,
    Living,
    Surprise
}
