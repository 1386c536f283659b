package enums

/**
 * 运营弹窗点击后的跳转类型（PopupWindowResp.jumpType）
 */
enum class JumpType(val code: Int) {
    /** 不跳转 */
    None(0),
    /** H5链接 */
    H5(1),
    /** 课程详情页 */
    CourseDetail(2),
    /** 文章详情页 */
    ArticleDetail(3),
    /** 签到页 */
    UserSign(4),
    /** 视频播放页 */
    ArticleVideo(5)
}
