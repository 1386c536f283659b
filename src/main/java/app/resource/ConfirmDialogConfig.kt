/*
 * Holds confirmation dialog settings with defaults: a cancel button shown, not cancelable, a
 * preset cancel text and a no-op success callback.
 */
package app.resource

class ConfirmDialogConfig(
        var showCancel : Boolean = true,
        var cancelable : Boolean = false,
        var dialogDesc : String = "绑定手机号，享受完整服务",
        var cancelText: String? = "取消",
        var dismissOnConfirm : Boolean = false,
        val persistent : Boolean = true,
        var success : () -> Unit = {}
    )
