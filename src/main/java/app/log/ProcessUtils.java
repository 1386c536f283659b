/*
 * Resolves the current process name from three sources in a fixed order: the Application API on
 * Android 9 and above, a reflective ActivityThread call, then the ActivityManager process list
 * matched by pid. The first non-empty result is stored in a shared static field, and later calls
 * return it without querying again. If every source yields empty, the cache stays empty and the
 * next call repeats the whole lookup.
 */
package app.log;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 进程工具类
 * 该抽象类提供了获取当前进程名称的方法，使用多种策略确保在不同Android版本上都能可靠地获取进程名称。
 */
public abstract class ProcessUtils {
    /**
     * Shared cache for all callers, where an empty string means the name is not resolved yet; it
     * is public and non-final, so any code can overwrite it.
     */
    public static String cachedProcessName = "";

    /**
     * 获取当前进程的名称
     * 该方法使用多种策略获取进程名称，包括从Application对象获取、
     * 通过反射获取以及通过ActivityManager获取。
     *
     * @param context 应用程序上下文
     * @return 当前进程的名称
     */
    public static String getProcessName(Context context) {
        // A non-empty cached name short-circuits every lookup below.
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }

        // The public API is tried first, the hidden reflective call second, and scanning every
        // running process last.
        cachedProcessName = getProcessNameFromApplication();
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }
        cachedProcessName = getProcessNameByReflection();
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }

        // The last fallback is stored even when it is empty, so an empty cache makes the next call
        // start over from the first source.
        cachedProcessName = getProcessNameFromActivityManager(context);
        return cachedProcessName;
    }

    /**
     * 通过ActivityManager获取进程名称
     * 该方法遍历系统中的运行进程，找到匹配当前进程ID的进程并返回其名称。
     *
     * @param context 应用程序上下文
     * @return 当前进程的名称，如果未找到则返回空字符串
     */
    public static String getProcessNameFromActivityManager(Context context) {
        // Example: if myPid returns 1234, the loop below returns the name of the entry whose pid
        // is 1234.
        final int processId = android.os.Process.myPid();
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            // getRunningAppProcesses can return null, so the null check keeps the loop from
            // throwing.
            final List<ActivityManager.RunningAppProcessInfo> processList = activityManager.getRunningAppProcesses();
            if (processList != null) {
                for (ActivityManager.RunningAppProcessInfo process : processList) {
                    if (process.pid == processId) {
                        return process.processName;
                    }
                }
            }
        }
        // Empty when the service is unavailable, the list is null, or no entry has this pid.
        return "";
    }

    /**
     * 通过反射获取进程名称
     * 该方法使用Java反射机制调用Android系统的ActivityThread类中的
     * currentProcessName方法来获取进程名称。
     *
     * @return 当前进程的名称，如果获取失败则返回空字符串
     */
    public static String getProcessNameByReflection() {
        String processName = "";
        try {
            // The empty Class array selects the no-argument overload, and the method is static, so
            // it is invoked with a null receiver below.
            final Method declaredMethod = Class.forName("android.app.ActivityThread")
                    .getDeclaredMethod("currentProcessName", (Class<?>[]) new Class[0]);
            // Allows invoke to proceed even if the method's declared access would otherwise reject
            // the call.
            declaredMethod.setAccessible(true);
            final Object invoke = declaredMethod.invoke(null, new Object[0]);
            // The instanceof check also rejects a null return, so processName stays empty in that
            // case.
            if (invoke instanceof String) {
                processName = (String) invoke;
            }
        } catch (Throwable e) {
            // Any failure (missing class, missing method or invocation error) is caught here, and
            // the method returns empty so the caller falls through to the next source.
            e.printStackTrace();
        }
        return processName;
    }

    /**
     * 从Application对象获取进程名称
     * 该方法在API 28及以上版本中直接从Application对象获取进程名称，
     * 在API 28以下版本中返回空字符串。
     *
     * @return 当前进程的名称，如果API版本低于28则返回空字符串
     */
    public static String getProcessNameFromApplication() {
        String processName = "";
        // Application.getProcessName exists only from API 28 (P); on older versions the result
        // stays empty and the caller moves on to reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        }
        
        return processName;
    }

}
