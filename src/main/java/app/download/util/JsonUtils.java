/*
 * Static helpers for a download flow: PackageManager queries about installed apps and APK files
 * (versions, signatures, icons, launch intents), storage sizes and times, version-string
 * comparison, size formatting and thin delegates to app.json.JsonUtils. Several methods fall back
 * to DownloadGlobals.getContext(), and many answer failures with sentinel values such as null, an
 * empty string, -1 or false instead of throwing. isTaskAppInstalled and isTaskInstalled both go
 * through getInstalledAppInfo, while needsExternalDataRefresh combines isPackageInstalled,
 * DownloadGlobals settings, getExternalAppDir and FileTimeUtils.
 */
package app.download.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.wp;
import com.ss.android.socialbase.downloader.downloader.e;
import com.ss.android.socialbase.downloader.e.dl;
import com.ss.android.socialbase.downloader.m.z;
import com.ss.android.socialbase.downloader.pf.m;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import ad.download.DownloadTaskInfo;

import app.download.DownloadGlobals;

import app.download.install.AppDownloadUtils;

import app.download.model2.NativeDownloadModel;

import app.download.dialog.DialogCallback;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonUtils {

    public static Object[] emptyArgs = new Object[0];

    public static Object[] objectPool = new Object[73];

    public static final char[] hexDigits = {48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 97, 98, 99, 100, 101, 102};

    public static String cachedValue = null;

    /**
     * JSONObject转HashMap
     */
    public static HashMap jsonToMap(JSONObject json) {
        // Maps each top-level key to its optString value, so numbers and nested objects become
        // their string forms and a null JSON gives an empty map; if iteration throws, the
        // exception goes to wp.z and the entries copied so far are returned.
        HashMap hashMap = new HashMap();
        if (json != null) {
            try {
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    hashMap.put(next, json.optString(next));
                }
            } catch (Exception ex) {
                wp.z(ex);
            }
        }
        return hashMap;
    }

    /**
     * 根据包名获取应用图标
     */
    public static Drawable getAppIcon(Context context, String packageName) {
        PackageManager packageManager;
        // A null context or empty package name returns null without touching PackageManager; an
        // uninstalled package also ends in null through the caught NameNotFoundException.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            packageManager = context.getPackageManager();
            return packageManager.getApplicationInfo(packageName, 0).loadIcon(packageManager);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return null;
    }

    /**
     * 根据包名获取应用版本名
     */
    public static String getVersionName(Context context, String packageName) {
        PackageInfo packageInfo;
        // Yields the installed versionName, or an empty string when the context is null, the name
        // is empty or the package is not installed.
        if (context != null && !TextUtils.isEmpty(packageName)) {
            try {
                packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                if (packageInfo != null) {
                    return packageInfo.versionName;
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return "";
    }

    /**
     * 如果应用处于后台，将应用带到前台
     */
    public static void bringAppToFront() {
        ActivityManager activityManager;
        try {
            // Without REORDER_TASKS, as judged by the configured permission checker, nothing
            // happens; any failure, including from getRunningTasks or moveTaskToFront, is handed
            // to wp.z and swallowed.
            if (!DownloadGlobals.getPermissionChecker().hasPermission(DownloadGlobals.getContext(), "android.permission.REORDER_TASKS")) {
                return;
            }
            activityManager = (ActivityManager) DownloadGlobals.getContext().getSystemService("activity");
            // Scans at most 20 running tasks and moves only the first whose top activity belongs
            // to the host app's own package, then stops.
            for (ActivityManager.RunningTaskInfo runningTaskInfo : activityManager.getRunningTasks(20)) {
                if (DownloadGlobals.getContext().getPackageName().equals(runningTaskInfo.topActivity.getPackageName())) {
                    activityManager.moveTaskToFront(runningTaskInfo.id, 1);
                    return;
                }
            }
        } catch (Exception ex) {
            wp.z(ex);
        }
    }

    /**
     * 判断是否需要刷新外部存储数据   安卓10直接开启 否则文件需要刷新的逻辑
     */
    public static boolean needsExternalDataRefresh(String packageName) {
        boolean result;
        Context context = DownloadGlobals.getContext();
        File externalAppDir;
        // Empty or uninstalled packages never need a refresh.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        if (!isPackageInstalled(context, packageName)) {
            return false;
        }
        // This is the host app's own targetSdkVersion, not that of the package being checked.
        int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        // With get_ext_dir_mode 0, API 29+ with the host targeting above 29, or targeting 29
        // without legacy external storage, answers true without inspecting any files, e.g. API 30
        // with target 30 returns true.
        if (DownloadGlobals.getSettings().optInt("get_ext_dir_mode") == 0) {
            if (Build.VERSION.SDK_INT >= 29 && ((targetSdkVersion == 29 && !Environment.isExternalStorageLegacy()) || targetSdkVersion > 29)) {
                return true;
            }
        }
        try {
            // Mode 1 on API 29+ with target 29+ derives the directory from this app's external
            // files dir; every other case uses android/data/<package> under the external storage
            // root.
            if (Build.VERSION.SDK_INT >= 29 && context.getApplicationInfo().targetSdkVersion >= 29 && DownloadGlobals.getSettings().optInt("get_ext_dir_mode") == 1) {
                externalAppDir = getExternalAppDir(context, packageName);
            } else {
                externalAppDir = new File(Environment.getExternalStorageDirectory().getPath(), "android/data/" + packageName);
            }
            // A missing directory means nothing to refresh.
            if (!externalAppDir.exists()) {
                return false;
            }
            // A refresh is needed when something under the directory was modified after the
            // package's last update, e.g. lastUpdateTime 1000 and latest modification 1500 gives
            // true, while equal times give false.
            long latestModified = FileTimeUtils.getLatestModified(externalAppDir);
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                if (packageInfo.lastUpdateTime < latestModified) {
                    result = true;
                    return result;
                }
            }
            result = false;
            return result;
        } catch (Exception ex) {
            wp.z(ex);
            // Any error, such as a package vanishing between checks, errs toward true.
            return true;
        }
    }

    // 获取apk的签名
    public static Signature[] getArchiveSignatures(Context context, String apkPath) {
        PackageInfo packageArchiveInfo;
        try {
            // Reads signatures from an APK file rather than an installed package; null when the
            // archive cannot be parsed or any Throwable occurs.
            packageArchiveInfo = context.getPackageManager().getPackageArchiveInfo(apkPath, 64);
            if (packageArchiveInfo != null) {
                return packageArchiveInfo.signatures;
            }
        } catch (Throwable th) {
            wp.z(th);
        }
        return null;
    }

    /**
     * 获取apk的启动意图
     */
    public static Intent getLaunchIntent(Context context, String packageName) {
        // The context must be non-null; a package with no launchable activity yields null.
        Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntentForPackage == null) {
            return null;
        }
        // Before returning, the intent is given the launcher category if missing, has its package
        // restriction cleared, and gets two extra activity flags.
        if (!launchIntentForPackage.hasCategory("android.intent.category.LAUNCHER")) {
            launchIntentForPackage.addCategory("android.intent.category.LAUNCHER");
        }
        launchIntentForPackage.setPackage(null);
        launchIntentForPackage.addFlags(2097152);
        launchIntentForPackage.addFlags(268435456);
        return launchIntentForPackage;
    }

    /**
     * 根据包名获取版本号
     */
    public static int getVersionCode(Context context, String packageName) {
        PackageInfo packageInfo;
        // -1 is the not-found value for a null context, empty name or uninstalled package.
        if (context != null && !TextUtils.isEmpty(packageName)) {
            try {
                packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                if (packageInfo != null) {
                    return packageInfo.versionCode;
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return -1;
    }

    public static long getExternalStorageSize(long defaultValue) {
        try {
            // Measures the external storage root through getFileSize; defaultValue comes back on
            // an exception here or inside getFileSize.
            return getFileSize(Environment.getExternalStorageDirectory(), defaultValue);
        } catch (Exception ex) {
            wp.z(ex);
            return defaultValue;
        }
    }

    public static boolean isMainThread() {
        // True only on the thread owning the main looper; threads without a looper get false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 检测是否能够打开scheme
     */
    public static boolean canResolveIntent(Context context, Intent intent) {
        if (intent == null) {
            return false;
        }
        // A null context falls back to the global one; unlike hasActivityFor, PackageManager
        // exceptions are not caught here.
        if (context == null) {
            context = DownloadGlobals.getContext();
        }
        List<ResolveInfo> queryIntentActivities = context.getPackageManager().queryIntentActivities(intent, 65536);
        return queryIntentActivities != null && queryIntentActivities.size() > 0;
    }

    public static boolean fileExists(String path) {
        // Null or empty paths count as missing.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (new File(path).exists()) {
            return true;
        }
        return false;
    }

    /**
     * 通过包名判断应用是否安装
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager packageManager;
        // A null context falls back to DownloadGlobals; if that is also null, or the name is
        // empty, the answer is false, and any lookup exception also means not installed.
        if (context == null) {
            context = DownloadGlobals.getContext();
        }
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        packageManager = context.getPackageManager();
        try {
            return packageManager.getPackageInfo(packageName, 0) != null;
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean isTaskAppInstalled(NativeDownloadModel nativeDownloadModel) {
        if (nativeDownloadModel == null) {
            return false;
        }
        // Delegates to getInstalledAppInfo with the model's package name and version fields and
        // answers with the result's isFinished().
        return getInstalledAppInfo(nativeDownloadModel.getPackageName(), nativeDownloadModel.getVersionCode(), nativeDownloadModel.getVersionName()).isFinished();
    }

    /**
     * 获取应用安装的签名
     */
    public static Signature[] getInstalledSignatures(Context context, String packageName) {
        PackageInfo packageInfo;
        try {
            // Same as getArchiveSignatures but for an installed package; a missing package, null
            // context or any other Throwable gives null.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 64);
            if (packageInfo != null) {
                return packageInfo.signatures;
            }
        } catch (Throwable th) {
            wp.z(th);
        }
        return null;
    }

    /**
     * 判断 apk 版本是否不高于已安装 app 版本
     */
    public static boolean isApkOlderOrSame(Context context, String apkPath) {
        boolean result = false;
        // Null or empty input, a missing file or an unparsable archive all give false.
        if (context == null || apkPath == null || TextUtils.isEmpty(apkPath)) {
            return false;
        }
        try {
            File file = new File(apkPath);
            if (file.exists()) {
                PackageInfo packageArchiveInfo = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
                if (packageArchiveInfo == null) {
                    return false;
                }
                // The archive's own package name is looked up, so no expected package is compared
                // here; if that package is not installed the result stays false.
                String packageName = packageArchiveInfo.packageName;
                int archiveVersionCode = packageArchiveInfo.versionCode;
                PackageInfo packageInfo = null;
                try {
                    packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                } catch (PackageManager.NameNotFoundException ignored) {
                }
                // True when the archive's versionCode does not exceed the installed one, e.g.
                // archive 120 against installed 120 or 130 is true, against 110 false.
                if (packageInfo != null && archiveVersionCode <= packageInfo.versionCode) {
                    result = true;
                }
            }
        } catch (Exception ex) {
            wp.z(ex);
        }
        return result;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel, e.g. 3dp at
        // density 1.5 gives 4.5 + 0.5 = 5.
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * 获取应用的外部存储路径
     */
    public static File getExternalAppDir(Context context, String packageName) {
        String parentPath;
        // Goes two levels up from this app's external files dir and appends packageName, so a
        // files dir of the form <root>/<host>/files yields <root>/<packageName>.
        File parentFile = context.getExternalFilesDir(null).getParentFile();
        if (parentFile != null) {
            parentPath = parentFile.getParent();
        } else {
            parentPath = null;
        }
        File file = new File(parentPath + File.separator + packageName);
        z.g("ToolUtils", "getExtDir: file.toString()-->" + file.toString());
        return file;
    }

    /**
     * 比较版本号的大小,前者大则返回一个正数,后者大返回一个负数,相等则返回0
     */
    public static int compareVersion(String first, String second) {
        // Returns -2 when either string is empty or any compared part fails to parse as an
        // integer, which lands in the catch.
        boolean isEmpty = TextUtils.isEmpty(first);
        int index = 0;
        if (!isEmpty) {
            if (!TextUtils.isEmpty(second)) {
                try {
                    // Identical strings return 0 before any parsing, so even equal non-numeric
                    // strings give 0.
                    if (first.equals(second)) {
                        return 0;
                    }
                    String[] split = first.split("\\.");
                    String[] split2 = second.split("\\.");
                    int min = Math.min(split.length, split2.length);
                    int diff = 0;
                    // Compares dot-separated parts pairwise up to the shorter length and stops at
                    // the first difference, e.g. 1.10 vs 1.9 differs by 1 at the second part and
                    // returns 1.
                    while (true) {
                        if (index >= min) {
                            break;
                        }
                        diff = Integer.parseInt(split[index]) - Integer.parseInt(split2[index]);
                        if (diff != 0) {
                            break;
                        }
                        index++;
                    }
                    if (diff == 0) {
                        for (int rest = index; rest < split.length; rest++) {
                            if (Integer.parseInt(split[rest]) > 0) {
                                return 1;
                            }
                        }
                        while (index < split2.length) {
                            if (Integer.parseInt(split2[index]) > 0) {
                                return -1;
                            }
                            index++;
                        }
                        return 0;
                    }
                    // The sign of the first differing part is normalised to 1 or -1, whatever its
                    // magnitude.
                    return diff > 0 ? 1 : -1;
                } catch (Exception ignored) {
                }
            }
        }
        return -2;
    }

    /**
     * 根据 apk 获取应用图标
     */
    public static Drawable getArchiveIcon(Context context, String sourceDir) {
        // The archive's ApplicationInfo has sourceDir and publicSourceDir pointed at the APK path
        // before loadIcon, so the icon is loaded from that file; null when input is missing or the
        // archive cannot be parsed.
        if (context != null && !TextUtils.isEmpty(sourceDir)) {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageArchiveInfo = packageManager.getPackageArchiveInfo(sourceDir, 0);
            if (packageArchiveInfo != null) {
                ApplicationInfo applicationInfo = packageArchiveInfo.applicationInfo;
                applicationInfo.sourceDir = sourceDir;
                applicationInfo.publicSourceDir = sourceDir;
                try {
                    return applicationInfo.loadIcon(packageManager);
                } catch (Exception ex) {
                    wp.z(ex);
                }
            }
        }
        return null;
    }

    public static long getFileSize(File file, long defaultValue) {
        if (file == null) {
            // A null file or an exception from m.a yields defaultValue; otherwise m.a's value for
            // the absolute path is returned.
            return defaultValue;
        }
        try {
            return m.a(file.getAbsolutePath());
        } catch (Exception ex) {
            wp.z(ex);
            return defaultValue;
        }
    }

    public static long getTotalStorageBytes(File file) {
        // Total bytes of the filesystem holding the file, read through StatFs; -1 for a null file
        // or any Throwable.
        if (file == null) {
            return -1L;
        }
        try {
            return new StatFs(file.getAbsolutePath()).getTotalBytes();
        } catch (Throwable th) {
            wp.z(th);
            return -1L;
        }
    }

    public static long getJsonLong(JSONObject json, String key) {
        return app.json.JsonUtils.getLong(json, key);
    }

    /**
     * 获取download下载文件包信息
     */
    public static PackageInfo getDownloadPackageInfo(NativeDownloadModel nativeDownloadModel) {
        PackageInfo packageInfo;
        // A null model, or a null result from e.g(...).gz for the model's download id, gives null;
        // otherwise that object with its kb() and gz() values goes to
        // AppDownloadUtils.getApkPackageInfoFromFile, and any Throwable there also yields null.
        if (nativeDownloadModel == null) {
            return null;
        }
        dl downloadInfo = e.g(DownloadGlobals.getContext()).gz(nativeDownloadModel.getDownloadId());
        if (downloadInfo == null) {
            return null;
        }
        try {
            packageInfo = AppDownloadUtils.getApkPackageInfoFromFile(DownloadGlobals.getContext(), downloadInfo, downloadInfo.kb(), downloadInfo.gz());
        } catch (Throwable ignored) {
            packageInfo = null;
        }
        return packageInfo;
    }

    public static String formatSize(long size) {
        // At least 1073741824 bytes shows whole G and at least 1048576 whole M, both by truncating
        // integer division, e.g. 1610612736 gives 1G and 1572864 gives 1M; smaller sizes get two
        // decimals, e.g. 524288 gives 0.50M.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        if (size >= 1073741824) {
            return (size / 1073741824) + "G";
        }
        if (size >= 1048576) {
            return (size / 1048576) + "M";
        }
        return decimalFormat.format(size / 1048576.0f) + "M";
    }

    public static Object firstNonNull(Object... args) {
        // Returns the first non-null argument; a null array, an empty array or all-null elements
        // all throw IllegalArgumentException with the same message.
        if (args != null) {
            for (Object arg : args) {
                if (arg != null) {
                    return arg;
                }
            }
            throw new IllegalArgumentException("args is null");
        }
        throw new IllegalArgumentException("args is null");
    }

    /**
     * 截取字符串前 maxLength 个字符
     */
    public static String truncate(String text, int maxLength) {
        // A maxLength of 0 returns an empty string even for null text; otherwise null or short
        // text comes back unchanged, and longer text is cut, e.g. abcdef with 3 gives abc.
        return maxLength == 0 ? "" : !TextUtils.isEmpty(text) && text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    /**
     * 获取已安装应用的相关版本信息
     */
    public static DownloadTaskInfo getInstalledAppInfo(String packageName, int versionCode, String versionName) {
        PackageInfo packageInfo;
        // An empty package name returns a fresh DownloadTaskInfo untouched.
        DownloadTaskInfo taskInfo = new DownloadTaskInfo();
        if (TextUtils.isEmpty(packageName)) {
            return taskInfo;
        }
        try {
            PackageManager packageManager = DownloadGlobals.getContext().getPackageManager();
            packageInfo = packageManager.getPackageInfo(packageName, 0);
            // When installed, progress holds the installed versionCode and status becomes
            // finishedStatus before DownloadGlobals.refreshAppInfo is called; a missing package
            // lands in the catch and the blank info is returned.
            if (packageInfo != null) {
                taskInfo.setProgress(packageInfo.versionCode);
                taskInfo.setStatus(DownloadTaskInfo.finishedStatus);
                DownloadGlobals.refreshAppInfo();
            }
        } catch (Exception ex) {
            z.gc("ToolUtils", "getInstalledAppInfo:" + ex.getMessage());
        }
        return taskInfo;
    }

    /**
     * The result comes from app.json.JsonUtils.firstNonEmpty over the given values; nothing is
     * joined here.
     */
    public static String concatStrings(String... values) {
        return app.json.JsonUtils.firstNonEmpty(values);
    }

    public static JSONObject copyJson(JSONObject json) {
        return app.json.JsonUtils.copyJson(json);
    }

    /**
     * 对两个json进行对应的key合并
     */
    public static JSONObject mergeJson(JSONObject first, JSONObject second) {
        return app.json.JsonUtils.mergeJson(first, second);
    }

    /**
     * 检测是否能够打开scheme
     */
    public static boolean hasActivityFor(Context context, Intent intent) {
        try {
            // Unlike canResolveIntent, a null context or any PackageManager exception is caught
            // and reported as false.
            List<ResolveInfo> queryIntentActivities = context.getPackageManager().queryIntentActivities(intent, 65536);
            return queryIntentActivities != null && !queryIntentActivities.isEmpty();
        } catch (Exception ignored) {
            return false;
        }
    }

    public static JSONObject mergeJsonAll(JSONObject... jsons) {
        return app.json.JsonUtils.mergeAll(jsons);
    }

    /**
     * 安全地向json中put键值对
     */
    public static void putOptSafe(JSONObject json, String key, Object value) {
        // Null JSON or an empty key is ignored; putOpt itself skips a null value, and a
        // JSONException, such as for a non-finite number, goes to wp.z.
        if (json == null) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        try {
            json.putOpt(key, value);
        } catch (JSONException ex) {
            wp.z(ex);
        }
    }

    /**
     * 判断应用 targetSdk 与系统版本是否均为安卓 13 及以上
     */
    public static boolean isTargetSdk33OrAbove() {
        try {
            // Checks the host app only: its targetSdkVersion and the running OS must both be 33 or
            // higher, e.g. target 33 on API 32 gives false.
            PackageInfo packageInfo = DownloadGlobals.getContext().getPackageManager().getPackageInfo(DownloadGlobals.getContext().getPackageName(), 0);
            return packageInfo.applicationInfo.targetSdkVersion >= 33 && Build.VERSION.SDK_INT >= 33;
        } catch (PackageManager.NameNotFoundException ex) {
            wp.z(ex);
            return false;
        }
    }

    /**
     * 判断安装 apk 包名和版本 与 已安装app 包名和版本是否一致
     */
    public static boolean isArchiveMatchingPackage(Context context, String apkPath, String packageName) {
        boolean result = false;
        // Stricter than isApkOlderOrSame: true only when the archive's package equals packageName
        // and its versionCode equals the installed one exactly.
        if (context == null || TextUtils.isEmpty(apkPath) || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            File file = new File(apkPath);
            if (file.exists()) {
                PackageInfo packageArchiveInfo = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
                if (packageArchiveInfo == null) {
                    return false;
                }
                if (packageArchiveInfo.packageName.equals(packageName)) {
                    int archiveVersionCode = packageArchiveInfo.versionCode;
                    PackageInfo packageInfo = null;
                    try {
                        packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                    } catch (PackageManager.NameNotFoundException ignored) {
                    }
                    if (packageInfo != null && archiveVersionCode == packageInfo.versionCode) {
                        result = true;
                    }
                }
            }
        } catch (Exception ex) {
            wp.z(ex);
        }
        return result;
    }

    public static boolean pathExists(String s) {
        if (!TextUtils.isEmpty(s)) {
            return new File(s).exists();
        }
        return false;
    }

    public static boolean signaturesEqual(Signature[] signaturesA, Signature[] signaturesB) {
        // The same reference, including both null, counts as equal; otherwise lengths must match
        // and elements must be equal position by position, so identical signatures in a different
        // order compare unequal.
        if (signaturesA == signaturesB) {
            return true;
        }
        if (signaturesA == null) {
            return false;
        }
        if (signaturesB == null) {
            return false;
        }
        if (signaturesA.length != signaturesB.length) {
            return false;
        }
        for (int i = 0; i < signaturesA.length; i++) {
            Signature signature = signaturesA[i];
            if ((signature == null && signaturesB[i] != null) || (signature != null && !signature.equals(signaturesB[i]))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断任务是否安装
     */
    public static boolean isTaskInstalled(DialogCallback callback) {
        // Same check as isTaskAppInstalled, but reads the package and version fields from the
        // dialog callback.
        if (callback == null) {
            return false;
        }
        return getInstalledAppInfo(callback.getPackageName(), callback.getVersionCode(), callback.getVersionName()).isFinished();
    }

}
