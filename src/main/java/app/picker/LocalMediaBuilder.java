/*
 * Builds a LocalMedia for a file path from the picker library's current global selector config. It
 * can also rotate the image file in place.
 */
package app.picker;

import android.app.Activity;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.BitmapUtils;
import com.luck.picture.lib.utils.SdkVersionUtils;

public abstract class LocalMediaBuilder {
    public static LocalMedia buildMedia(Activity activity, String path) {
        SelectorConfig selectorConfig = SelectorProviders.getInstance().getSelectorConfig();
        LocalMedia media = LocalMedia.generateLocalMedia(activity, path);
        media.setChooseModel(selectorConfig.chooseMode);
        // On Android Q and later, a plain path (one that is not a content URI) is stored as the
        // sandbox path; otherwise the sandbox path is cleared.
        if (SdkVersionUtils.isQ() && !PictureMimeType.isContent(path)) {
            media.setSandboxPath(path);
        } else {
            media.setSandboxPath(null);
        }

        // Rotates only when the config asks for it and the detected mime type is an image.
        if (selectorConfig.isCameraRotateImage && PictureMimeType.isHasImage(media.getMimeType())) {
            BitmapUtils.rotateImage(activity, path);
        }

        return media;
    }
}
