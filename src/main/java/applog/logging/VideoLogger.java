/*
 * Gates Android log output under the tag TTVideoLog by bits of the shared static logFlags: bit 1
 * for debug messages and stack traces, bit 5 for warnings, bit 6 for errors.
 */
package applog.logging;

import android.util.Log;

public abstract class VideoLogger
{
    public static int logFlags;

    public VideoLogger()
    {
    }

    public static final void logDebug(String s, String s1)
    {
        if (((logFlags >> 1) & 1) == 1)
        {
            Log.d("TTVideoLog", String.format("<%s>%s", new Object[] {
                s, s1
            }));
        }
    }

    public static void logException(Throwable throwable)
    {
        if (((logFlags >> 1) & 1) == 1)
        {
            throwable.printStackTrace();
        }
    }

    public static void logError(String s, String s1) {
        if (((logFlags >> 6) & 1) == 1)
        {
            Log.e("TTVideoLog", String.format("<%s>%s", new Object[] {
                s, s1
            }));
        }
    }

    // Sets bit i of the flags to the value j.
    public static final void setLogFlag(int i, int j)
    {
        // Clears bit i, then ORs in j shifted to that place, so j must be 0 or 1; setLogFlag(1, 1)
        // on 112 gives 2 | 112 = 114, turning debug on.
        logFlags = j << i | ~(1 << i) & logFlags;
    }

    public static final void logWarning(String s, String s1) {
        if (((logFlags >> 5) & 1) == 1)
        {
            Log.w("TTVideoLog", String.format("<%s>%s", new Object[] {
                s, s1
            }));
        }
    }
    static
    {
        // 112 sets bits 4, 5 and 6, so warnings and errors start on and debug starts off.
        logFlags = 112;
    }
}
