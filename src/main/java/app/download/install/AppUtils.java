/*
 * Reads installed-package details from the platform PackageManager and copies them into plain
 * AppInfo holders. getAppInfo fetches a PackageInfo by name and hands it to buildAppInfo, which
 * pulls the label, icon, source path, version and system flag. getAppVersionCode does a lighter
 * lookup that keeps only the version code. Each lookup gets its PackageManager from dl.xl() on
 * every call, and an unknown package is logged through z.gc rather than thrown.
 */
package app.download.install;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.ss.android.socialbase.downloader.downloader.dl;
import com.ss.android.socialbase.downloader.m.z;

public abstract class AppUtils {

    /**
     * Returns true if the string is null or contains only whitespace.
     *
     * @param str the string to be examined
     * @return true if str is null or blank
     */
    public static boolean isBlank(String str) {
        // Null counts as blank, and an empty string also returns true because the loop below never
        // runs.
        if (str == null) {
            return true;
        } else {
            int len = str.length();
            for (int i = 0; i < len; i++) {
                // Stops at the first non-whitespace character, so "  a" returns false on its third
                // character while " \t" scans to the end and returns true.
                if (!Character.isWhitespace(str.charAt(i))) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Mutable value holder for one installed package; the fields are public and also reachable
     * through setters, so either path updates the same state.
     */
    public static class AppInfo {
        /**
         * package name
         */
        public String packageName;

        /**
         * app icon
         */
        public Drawable icon;

        /**
         * app name
         */
        public String appName;

        /**
         * is system app or not
         */
        public boolean isSystem;

        public String appPath;

        /**
         * app versionName
         */
        public String versionName;

        /**
         * app versionCode
         */
        public int versionCode;

        /**
         * Assigns every field through its setter; the argument order differs from the field order,
         * with packageName first and isSystem last.
         */
        public AppInfo(String packageName, String appName, Drawable icon, String appPath, String versionName, int versionCode, boolean isSystem) {
            this.setAppName(appName);
            this.setIcon(icon);
            this.setPackageName(packageName);
            this.setAppPath(appPath);
            this.setVersionName(versionName);
            this.setVersionCode(versionCode);
            this.setSystem(isSystem);
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public Drawable getIcon() {
            return icon;
        }

        public void setIcon(Drawable icon) {
            this.icon = icon;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public boolean isSystem() {
            return isSystem;
        }

        public void setSystem(boolean isSystem) {
            this.isSystem = isSystem;
        }

        public String getAppPath() {
            return appPath;
        }

        public void setAppPath(String appPath) {
            this.appPath = appPath;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        @Override
        public String toString() {
            // Multi-line debug text; the icon prints through the Drawable's own toString, and a
            // null field prints as "null".
            return    "{\n"
                    + "  pkg name: " + getPackageName() + "\n"
                    + "  app icon: " + getIcon() + "\n"
                    + "  app name: " + getAppName() + "\n"
                    + "  app path: " + getAppPath() + "\n"
                    + "  app v name: " + getVersionName() + "\n"
                    + "  app v code: " + getVersionCode() + "\n"
                    + "  is system: " + isSystem() + "}";
        }
    }

    public static AppInfo getAppInfo(String packageName) {
        try {
            PackageManager pm = dl.xl().getPackageManager();
            // A null manager yields null, the same result the caller gets for an unknown package.
            if (pm == null) {
                return null;
            }
            // Flags 0 asks only for the basic PackageInfo fields, which is all buildAppInfo reads.
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            return buildAppInfo(pm, pi);
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package is logged and falls through to return null instead of
            // propagating.
            z.gc("AppUtils", "getAppInfo:" + e.getMessage());
        }
        return null;
    }

    public static AppInfo buildAppInfo(PackageManager pm, PackageInfo pi) {
        if (pi == null) {
            return null;
        }
        ApplicationInfo ai = pi.applicationInfo;
        String pkgName = pi.packageName;
        // An absent ApplicationInfo or label becomes an empty name rather than null.
        String appName = ai == null || ai.loadLabel(pm) == null ? "" : ai.loadLabel(pm).toString();
        Drawable appIcon = null;
        // Any failure while loading the icon leaves appIcon null instead of aborting the whole
        // record.
        try {
            appIcon = ai.loadIcon(pm);
        } catch (Exception e) {
        }
        String appPath = ai.sourceDir;
        String versionName = pi.versionName;
        int versionCode = pi.versionCode;
        // Tests only the FLAG_SYSTEM bit of the flags word; all other bits are ignored.
        boolean isSystem = (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        return new AppInfo(pkgName, appName, appIcon, appPath, versionName, versionCode, isSystem);
    }

    public static int getAppVersionCode(String packageName) {
        
        // -1 is returned for a blank name, a null PackageInfo or an unknown package; otherwise the
        // installed versionCode is returned.
        int versionCode = -1;
        if (isBlank(packageName)) {
            return versionCode;
        }
        try {
            PackageManager pm = dl.xl().getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            if (packageInfo == null) {
                return versionCode;
            }
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            z.gc("AppUtils", "getAppVersionCode:" + e.getMessage());
        }
        return versionCode;
    }
    
}
