/*
 * Looks up Android resource IDs by name and type through Resources.getIdentifier, mostly using the
 * Context returned by dl.xl() and that context's own package name. A name that does not exist
 * yields 0, and each lookup also returns 0 after passing any caught exception to wp.z, so callers
 * must treat 0 as not found.
 */
package app.download.install;

import android.content.Context;

import com.bytedance.sdk.component.utils.wp;
import com.ss.android.socialbase.downloader.downloader.dl;

public abstract class ResourceIdResolver {

    /**
     * group is the package to search, so drawables of another package can be resolved;
     * getDrawableIdOfApp passes the app's own package.
     */
    public static int getDrawableId(String key, String group) {
        try {
            return dl.xl().getResources()
                    .getIdentifier(key, "drawable", group);
        } catch (Exception e) {
            wp.z(e);
            return 0;
        }
    }

    public static int getStyleId(String key) {
        try {
            return dl.xl().getResources()
                    .getIdentifier(key, "style",
                            dl.xl().getPackageName());
        } catch (Exception e) {
            wp.z(e);
            return 0;
        }
    }

    /**
     * getDrawableId catches its own failures, so this catch only sees exceptions raised while
     * evaluating dl.xl().getPackageName().
     */
    public static int getDrawableIdOfApp(String key) {
        try {
            return getDrawableId(key,
                    dl.xl().getPackageName());
        } catch (Exception e) {
            wp.z(e);
            return 0;
        }
    }

    /**
     * dl.xl() is called outside any try here, so an exception from it propagates; a null result is
     * caught inside getStringIdIn.
     */
    public static int getStringId(String key) {
        return getStringIdIn(dl.xl(), key);
    }

    /**
     * Unlike the single-argument lookups, the package to search is supplied by the caller.
     */
    public static int getAttrId(String key, String group) {
        try {
            return dl.xl().getResources()
                    .getIdentifier(key, "attr", group);
        } catch (Exception e) {
            wp.z(e);
            return 0;
        }
    }

    public static int getColorId(String key) {
        try {
            return dl.xl().getResources()
                    .getIdentifier(key, "color",
                            dl.xl().getPackageName());
        } catch (Exception e) {
            wp.z(e);
            return 0;
        }
    }

    public static int getViewId(String key) {
        try {
            return dl.xl().getResources()
                    .getIdentifier(key, "id",
                            dl.xl().getPackageName());
        } catch (Exception e) {
            wp.z(e);
            return 0;
        }
    }

    public static int getStringIdIn(Context context, String key) {
        try {
            return context.getResources()
                    .getIdentifier(key, "string",
                            context.getPackageName());
        } catch (Exception e) {
            wp.z(e);
            return 0;
        }
    }

    public static int getLayoutId(String key) {
        try {
            return dl.xl().getResources()
                    .getIdentifier(key, "layout",
                            dl.xl().getPackageName());
        } catch (Exception e) {
            wp.z(e);
            return 0;
        }
    }
}
