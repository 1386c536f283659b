/*
 * Wraps the PictureSelector gallery in a fluent builder whose setters only store fields; forResult
 * applies them. forResult saves the listener and forces single-select mode when at most one item
 * may be picked. It then builds the selection model through open and configure and clears the
 * shared SelectionCache. Finally it either hands this chooser to the interceptor on API 33 or
 * later, or starts selection at once. startSelection forwards the library's cancel and result
 * events to the saved listener.
 */
package app.picker;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener;
import com.luck.picture.lib.interfaces.OnRequestPermissionListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureSelectorStyle;

import java.util.ArrayList;

import app.picker.engine.ChooserStarter;
import app.picker.engine.CompressEngine;
import app.picker.engine.CropEngine;

public class PictureChooser {
    /**
     * Defaults are all media types, one item, GIFs allowed and mode 2; the engines, style,
     * interceptor and listener stay null until set.
     */
    public int mimeType = SelectMimeType.ofAll();
    public int maxSelectNum = 1;
    public boolean enableGif = true;
    /**
     * configure treats 2 as multi-select; forResult changes it to 1 when maxSelectNum is 1 or
     * less.
     */
    public int selectionMode = 2;
    public Context context;
    public CropEngine cropEngine = null;
    public CompressEngine compressEngine = null;
    /**
     * Built by configure and required by startSelection; it stays null until open has run.
     */
    public PictureSelectionModel selectionModel = null;
    public PictureSelectorStyle style = null;
    public ChooserStarter interceptor = null;
    public OnResultCallbackListener resultListener = null;
    public ImageEngine imageEngine = null;

    public PictureChooser(Context context) {
        this.context = context;
    }

    public static PictureChooser create(Context context) {
        return new PictureChooser(context);
    }

    public PictureChooser setMaxSelectNum(int i) {
        this.maxSelectNum = i;
        return this;
    }

    /**
     * Each call builds a fresh selection model from the current fields, so a setter called later
     * only takes effect after another open.
     */
    public final void open() {
        this.configure(PictureSelector.create(this.context));
    }

    public final void configure(PictureSelector pictureSelector) {
        this.selectionModel = pictureSelector.openGallery(this.mimeType).isGif(this.enableGif).setSelectionMode(this.selectionMode);
        // 仅多选模式下设置最大选择数量
        if (this.selectionMode == 2) {
            // Example: maxSelectNum 5 in mode 2 passes 5 to the library; in mode 1 the limit is
            // not passed at all.
            this.selectionModel.setMaxSelectNum(this.maxSelectNum);
        }
        // The permission hooks report every permission as already held and grant any request at
        // once, so the library's permission checks always pass.
        this.selectionModel.setSelectorUIStyle(this.style).setImageEngine(this.imageEngine).isDisplayCamera(false).setCropEngine(this.cropEngine).setCompressEngine(this.compressEngine).isDirectReturnSingle(true).setPermissionsInterceptListener(new OnPermissionsInterceptListener() { //权限拦截器
            @Override
            public boolean hasPermissions(Fragment fragment, String[] permissions) {
                return true;
            }

            @Override
            public void requestPermission(Fragment fragment, String[] permissions, OnRequestPermissionListener listener) {
                listener.onCall(permissions, true);
            }
        });
    }

    public final void startSelection() {
        // Requires open to have run first; otherwise nothing starts and only an error is logged.
        if (this.selectionModel != null) {
            this.selectionModel.forResult(new OnResultCallbackListener() {
                @Override
                public void onCancel() {
                    // Forwards to the listener saved by forResult, so that listener must be set
                    // before selection starts.
                    PictureChooser.this.resultListener.onCancel();
                }

                @Override
                public void onResult(ArrayList result) {
                    PictureChooser.this.resultListener.onResult(result);
                }
            });
        } else {
            Log.e("Chooser", "请先执行build完成初始化");
        }
    }

    public PictureChooser setEnableGif(boolean enableGif) {
        this.enableGif = enableGif;
        return this;
    }

    public PictureChooser setCompressEngine2(CompressEngine engine) {
        this.compressEngine = engine;
        return this;
    }

    public PictureChooser setMimeType(int mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public PictureChooser setCropEngine2(CropEngine engine) {
        this.cropEngine = engine;
        return this;
    }

    public PictureChooser setImageEngine2(ImageEngine engine) {
        this.imageEngine = engine;
        return this;
    }

    public PictureChooser setInterceptor(ChooserStarter starter) {
        this.interceptor = starter;
        return this;
    }

    public PictureChooser setSelectionMode2(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureChooser setStyle(PictureSelectorStyle style) {
        this.style = style;
        return this;
    }

    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        this.resultListener = listener;
        // Example: maxSelectNum 1 with mode 2 logs a warning and switches to mode 1, and
        // maxSelectNum 0 also ends in mode 1; maxSelectNum 3 keeps the chosen mode.
        if (this.maxSelectNum <= 1) {
            if (this.selectionMode == 2) {
                Log.e("Chooser", "选取数量为1，强制设置选择模式为单选");
            }
            this.setSelectionMode2(1);
        }

        // Runs after the mode correction, so configure sees the final mode and skips the limit in
        // single mode.
        this.open();
        // Cleared on every request, so items from an earlier picker do not carry over.
        SelectionCache.getInstance().selectedItems.clear();
        // On API 33 or later with an interceptor set, the interceptor receives the context and
        // this already configured chooser, and selection is not started here.
        if (Build.VERSION.SDK_INT >= 33 && this.interceptor != null) {
            this.interceptor.start(this.context, this);
        } else {
            this.startSelection();
        }

    }
}
