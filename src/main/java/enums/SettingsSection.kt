/*
 * Names the screen an update check is made from.
 */
package enums

/**
 * 检查更新的场景（CheckUpdateReq.scene）：启动页或设置页
 */
enum class SettingsSection {
    SPLASH,
    SETTING
}
