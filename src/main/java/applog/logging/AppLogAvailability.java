package applog.logging;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.IAppLogInstance;

public abstract class AppLogAvailability
{
    public static Class appLogClass;

    /**
     * The first call loads AppLog under the class lock; later calls return the cached class.
     */
    public static Class getAppLogClass()
    {
        Class clazz;

        synchronized (AppLogAvailability.class)
        {
            if (appLogClass == null)
            {
                // Reading a static field makes sure the AppLog class can be loaded.
                IAppLogInstance iapplogInstance = AppLog.a;
                appLogClass = AppLog.class;
            }
            clazz = appLogClass;
        }
        return clazz;
    }

    public static boolean isAppLogAvailable()
    {
        boolean flag;

        flag = false;
        // Any Exception or LinkageError gives false; appLogClass then stays null, so the next call tries again.
        try {
            if (getAppLogClass() != null)
            {
                flag = true;
            }
        } catch (Exception | LinkageError exception) {
        }
        return flag;
    }
}
