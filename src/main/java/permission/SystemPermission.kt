/*
 * Lists each permission shown on the system permissions screen, with its title and purpose.
 */
package permission

/**
 * “系统权限管理”页列出的权限及其用途说明
 */
enum class SystemPermission(val title: String, val desc: String) {
    LOCATION("位置信息", "用于为你匹配附近的门店和本地服务"),
    CAMERA("相机", "用于扫描二维码、拍摄照片"),
    STORAGE("存储与相册", "用于选择图片提交反馈、保存图片到相册"),
    MICROPHONE("麦克风", "用于网页中的语音输入"),
    NOTIFICATION("通知", "用于接收直播预约提醒等消息通知")
}
