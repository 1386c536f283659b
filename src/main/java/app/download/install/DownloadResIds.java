/*
 * Maps each resource the download notification needs to its numeric id by name at call time
 * through ResourceIdResolver, instead of using compiled R constants. Lookups that pass "android"
 * target platform resources, such as the textSize and textColor attributes and the stat_sys
 * download icons. The one-argument calls leave the package choice to the resolver. Nothing is
 * cached here, so every call repeats the lookup and returns whatever the resolver yields,
 * including for a name that is not found.
 */
package app.download.install;

/**
 * Resource ids used by the download notification.
 */
public abstract class DownloadResIds {
    
    // Android system attribute IDs - read directly from Android system resources
    public static final int getTextSizeId() {
        return ResourceIdResolver.getAttrId("textSize", "android");
    }
    
    /**
     * Paired with getTextSizeId; both are attribute ids in the android package, not view ids.
     */
    public static final int getTextColorId() {
        return ResourceIdResolver.getAttrId("textColor", "android");
    }
    
    /**
     * View ids like this one are resolved by their tt_appdownloader_ names through getViewId, so a
     * renamed layout element must be renamed here too.
     */
    public static final int getDescId() {
        return ResourceIdResolver.getViewId("tt_appdownloader_desc");
    }
    
    public static final int getActionId() {
        return ResourceIdResolver.getViewId("tt_appdownloader_action");
    }
    
    public static final int getNotificationTitleColorId() {
        return ResourceIdResolver.getColorId("tt_appdownloader_notification_title_color");
    }
    
    public static final int getNotificationBackgroundColorId() {
        return ResourceIdResolver.getColorId("tt_appdownloader_notification_material_background_color");
    }
    
    public static final int getNotificationTitleStyleId() {
        return ResourceIdResolver.getStyleId("tt_appdownloader_style_notification_title");
    }
    
    /**
     * This _new progress id and the one below are separate names resolved independently; neither
     * falls back to the other.
     */
    public static final int getDownloadProgressNewId() {
        return ResourceIdResolver.getViewId("tt_appdownloader_download_progress_new");
    }
    
    public static final int getDownloadProgressId() {
        return ResourceIdResolver.getViewId("tt_appdownloader_download_progress");
    }
    
    public static final int getDownloadSuccessId() {
        return ResourceIdResolver.getViewId("tt_appdownloader_download_success");
    }
    
    /**
     * The done, warning and in-progress status icons all come from the platform's stat_sys
     * drawables.
     */
    public static final int getDownloadDoneIconId() {
        return ResourceIdResolver.getDrawableId("stat_sys_download_done", "android");
    }
    
    public static final int getWarningIconId() {
        return ResourceIdResolver.getDrawableId("stat_sys_warning", "android");
    }
    
    public static final int getDownloadTextId() {
        return ResourceIdResolver.getViewId("tt_appdownloader_download_text");
    }
    
    /**
     * Success-state ids such as this one have separate names from their in-progress counterparts,
     * like getDownloadStatusId.
     */
    public static final int getDownloadSuccessStatusId() {
        return ResourceIdResolver.getViewId("tt_appdownloader_download_success_status");
    }
    
    public static final int getDownloadStatusId() {
        return ResourceIdResolver.getViewId("tt_appdownloader_download_status");
    }
    
    public static final int getDownloadIconId() {
        return ResourceIdResolver.getDrawableId("stat_sys_download", "android");
    }
    
    public static final int getNotificationLayoutId() {
        return ResourceIdResolver.getLayoutId("tt_appdownloader_notification_layout");
    }
    
    /**
     * Uses getDrawableIdOfApp instead of getDrawableId with a package name, unlike the platform
     * icons above.
     */
    public static final int getAppIconId() {
        return ResourceIdResolver.getDrawableIdOfApp("tt_appdownloader_app_icon");
    }
    
    public static final int getIconId() {
        return ResourceIdResolver.getViewId("tt_appdownloader_icon");
    }
    
    public static final int getDownloadSuccessSizeId() {
        return ResourceIdResolver.getViewId("tt_appdownloader_download_success_size");
    }
    
    public static final int getDownloadSizeId() {
        return ResourceIdResolver.getViewId("tt_appdownloader_download_size");
    }
    
    public static final int getRootId() {
        return ResourceIdResolver.getViewId("tt_appdownloader_root");
    }
    
    public static final int getActionBgId() {
        return ResourceIdResolver.getDrawableIdOfApp("tt_appdownloader_action_new_bg");
    }
}
