package analytics.event

/**
 * 用户状态变更事件
 * 用于传递用户登录/退出状态更新
 *
 * @property type 状态类型
 * @property login 用户是否登录
 */
data class UserStatusEvent(
    val type: Int,
    val login: Boolean
) {
    /**
     * The empty companion object lets extensions be declared on UserStatusEvent.Companion.
     */
    companion object

    /**
     * 判断用户是否登录
     *
     * @return 用户是否已登录
     */
    fun isLogin(): Boolean {
        return login
    }
}
