package utils;

import android.util.Log;

import com.ralnevan.insight.OooOO0O_2;

public abstract class NpthLogger
{
    public static void logInfo(Object msg)
    {
        if (OooOO0O_2.OooOoo0().isDebugMode())
        {
            // String.valueOf turns a null msg into the text null rather than throwing.
            Log.i("npth", String.valueOf(msg));
        }
    }

    public static void logWarn(String warn)
    {
        if (OooOO0O_2.OooOoo0().isDebugMode())
        {
            Log.w("npth", warn);
        }
    }

    public static void logInfoWithValue(String name, Object value)
    {
        if (OooOO0O_2.OooOoo0().isDebugMode())
        {
            Log.i("npth", name + " " + value);
        }
    }

    public static void logError(String msg, Object extra, Throwable tr)
    {
        if (OooOO0O_2.OooOoo0().isDebugMode())
        {
            // extra is appended after a space, so a null extra prints as null.
            Log.e("npth", msg + " " + extra, tr);
        }
    }

    public static void logCatchError(Throwable tr)
    {
        if (OooOO0O_2.OooOoo0().isDebugMode())
        {
            // The text is fixed; only tr's stack trace carries the details.
            Log.e("npth", "NPTH Catch Error", tr);
        }
    }

    public static void logErrorWithMessage(String msg, Throwable tr)
    {
        if (OooOO0O_2.OooOoo0().isDebugMode())
        {
            Log.e("npth", msg + " NPTH Catch Error", tr);
        }
    }

    public static void logDebug(Object msg)
    {
        if (OooOO0O_2.OooOoo0().isDebugMode())
        {
            Log.d("npth", String.valueOf(msg));
        }
    }

    public static void logWarnCatch(Throwable tr)
    {
        if (OooOO0O_2.OooOoo0().isDebugMode())
        {
            Log.w("npth", "NPTH Catch Error", tr);
        }
    }

}
