/*
 * Single-item counterpart of the multi-pick contract: wraps PickVisualMedia and, when filtering is
 * enabled, adds EXTRA_MIME_TYPES from the list matching the chosen mime type. It is open, so
 * subclasses can build on createIntent.
 */
package spa.lyh.cn.chooser.request

import android.content.Context
import android.content.Intent

import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts

import com.luck.picture.lib.config.SelectMimeType

open internal class PickRequest(
    val imageMimeTypeList: ArrayList<String>,
    val allMimeTypeList: ArrayList<String>
): ActivityResultContracts.PickVisualMedia() {
    
    private var mimeType = SelectMimeType.ofAll()
    fun setMimeType(mimeType: Int) {
        this.mimeType = mimeType
    }
    /**
     * Defaults to true, so the lists passed in are ignored until filtering is switched on.
     */
    private var skipMimeFilter = true
    fun setSkipMimeFilter(skipMimeFilter: Boolean) {
        this.skipMimeFilter = skipMimeFilter
    }

    override fun createIntent(context: Context, input: PickVisualMediaRequest): Intent {
        val intent = super.createIntent(context, input)
        if (!skipMimeFilter) {
            // Mime types other than all or image add no extra, falling through to the superclass
            // intent.
            if (mimeType == SelectMimeType.ofAll()) {
                intent.putExtra(
                    Intent.EXTRA_MIME_TYPES,
                    allMimeTypeList.toTypedArray()
                )
            } else if (mimeType == SelectMimeType.ofImage()) {
                intent.putExtra(
                    Intent.EXTRA_MIME_TYPES,
                    imageMimeTypeList.toTypedArray()
                )
            }
        }
        // No item limit is set here, since this contract picks a single item.
        return intent
    }
}
