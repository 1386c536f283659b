/*
 * Extends the AndroidX multi-pick visual media contract so the launched intent can carry an
 * explicit MIME-type list and, on API 33 and above, a pick limit. Callers set the mime type and
 * filter flag beforehand, and createIntent reads them each time the launcher fires.
 */
package spa.lyh.cn.chooser.request

import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.MediaStore

import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts

import com.luck.picture.lib.config.SelectMimeType

internal class PickMultipleRequest(
    maxItems: Int,
    val imageMimeTypeList: ArrayList<String>,
    val allMimeTypeList: ArrayList<String>
): ActivityResultContracts.PickMultipleVisualMedia(maxItems) {
    /**
     * This mutable copy is read only when the intent is built, so changing it alters
     * EXTRA_PICK_IMAGES_MAX but not the limit already given to the superclass constructor.
     */
    var maxItems = maxItems

    private var mimeType = SelectMimeType.ofAll()
    fun setMimeType(mimeType: Int) {
        this.mimeType = mimeType
    }
    /**
     * Starts true, so no MIME extra is added until setSkipMimeFilter(false) is called.
     */
    private var skipMimeFilter = true
    fun setSkipMimeFilter(skipMimeFilter: Boolean) {
        this.skipMimeFilter = skipMimeFilter
    }

    override fun createIntent(context: Context, input: PickVisualMediaRequest): Intent {
        val intent = super.createIntent(context, input)
        if (!skipMimeFilter) {
            // Only the all and image selections add EXTRA_MIME_TYPES; any other mimeType value
            // leaves the intent as the superclass built it.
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
        // The MediaStore extra exists from API 33, hence the version guard.
        if (Build.VERSION.SDK_INT >= 33) {
            intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, maxItems)
        }
        return intent
    }
}
