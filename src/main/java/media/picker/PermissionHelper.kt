/*
 * Asks for storage permissions on devices below Android 13, then opens the picture chooser. The
 * outcome arrives as one callback of (success, list, message): false with an empty message on
 * cancel, and false with a prompt message on denial. Android 13 and later go straight to the
 * chooser without a request here.
 */
package media.picker

import android.os.Build
import androidx.fragment.app.FragmentActivity
import permission.PermissionGroups
import requester.PermissionRequester
import app.picker.PictureChooser
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

/**
 * 为 PictureChooser 申请存储权限（Android 13 以下）后选图，并通过 callback 返回结果。
 * @param callback 结果回调 (success, sourceList, errorMsg)
 * @param sceneTip 权限弹窗的说明文案
 */
fun PictureChooser.requestPicturePermission(
    activity: FragmentActivity,
    sceneTip: String = "为了更好的为您提供服务，请先同意储存权限以便访问您的图片。",
    callback: (success: Boolean, sourceList: ArrayList<LocalMedia>?, errorMsg: String) -> Unit
) {
    // Local helper that turns the listener's cancel and result events into the three-value
    // callback, so the granted path and the direct path report the same way.
    fun selectPicture(cb: (Boolean, ArrayList<LocalMedia>?, String) -> Unit) {
        this.forResult(object : OnResultCallbackListener<LocalMedia> {
            override fun onCancel() = cb(false, null, "")
            override fun onResult(result: ArrayList<LocalMedia>?) = cb(true, result, "")
        })
    }
    // 🔹 Android 12 及以下：先申请存储权限
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
        // All three groups are requested together; only the granted or denied outcome of the
        // request decides what happens next.
        val permissions = listOf(
            PermissionGroups.readStorage(),
            PermissionGroups.writeStorage(),
            PermissionGroups.readMediaImages()
        )
        // A grant launches selection. A denial never opens the chooser and reports false with no
        // list.
        PermissionRequester.requestPermissions(
            activity,
            permissions,
            sceneTip,
            onGranted = { selectPicture(callback) },
            onDenied = { _ ->
                callback.invoke(false, null, "请先同意储存权限", )
            }
        )
    }
    else{
        // On TIRAMISU (API 33) and above, selection starts at once with no permission prompt from
        // this code.
        selectPicture(callback)
    }
}
