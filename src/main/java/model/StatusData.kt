/*
 * Two home page states: normal content, or the no-store view.
 */
package model

/**
 * 首页内容状态：正常展示，或未绑定门店时展示空页
 */
enum class StatusData {
    NORMAL,
    BIND_STORE
}
