/*
 * Builds a PictureChooser with image engine, style and interceptor already set. The caller's
 * choices of MIME type, GIF support, selection mode and count limit are applied, and crop and
 * compress engines are switched on or off. Defaults are images only, no GIF, mode 1, up to nine
 * items, with crop and compression on.
 */
package media.picker

import app.picker.PictureChooser
import app.picker.engine.AnimatedSelectorStyle
import app.picker.engine.DefaultChooserStarter
import app.picker.engine.GlideImageEngine
import app.picker.engine.ImageCompressEngine
import app.picker.engine.ImageFileCropEngine
import com.luck.picture.lib.config.SelectMimeType

/**
 * PictureSelector 配置：选图/裁剪/压缩引擎与样式。
 */
object PictureSelectorHelper {

    /**
     * 获取配置好图片引擎、样式、拦截器以及可选裁剪/压缩引擎的图片选择器。
     */
    fun createSelector(
        activity: androidx.fragment.app.FragmentActivity,
        mimeType: Int = SelectMimeType.ofImage(),
        selectionMode: Int = 1,
        enableGif: Boolean = false,
        maxSelectNum: Int = 9,
        enableCrop: Boolean = true,
        enableCompress: Boolean = true
    ): PictureChooser {
        // When crop or compress is off, null is passed for that engine. The crop engine registers
        // its launcher against the given activity when it is created.
        return PictureChooser.create(activity)
            .setImageEngine2(GlideImageEngine.getInstance())
            .setMimeType(mimeType)
            .setEnableGif(enableGif)
            .setSelectionMode2(selectionMode)
            .setMaxSelectNum(maxSelectNum)
            .setStyle(AnimatedSelectorStyle())
            .setInterceptor(DefaultChooserStarter())
            .setCropEngine2(if (enableCrop) ImageFileCropEngine().registerLauncher(activity) else null)
            .setCompressEngine2(if (enableCompress) ImageCompressEngine() else null)
    }

}
