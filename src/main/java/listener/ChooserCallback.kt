/*
 * Callback for the result of a system gallery pick.
 */
package listener

import android.net.Uri

/**
 * 系统相册选择结果：选中的媒体 Uri（取消时为空列表）
 */
interface ChooserCallback {
    fun onResult(uris: List<Uri>)
}
