package utils;

import java.io.File;

public abstract class FdCounter
{
    /**
     * Counts the entries in /proc/<pid>/fd. Returns -1 when the directory cannot be listed.
     */
    public static int count()
    {
        int pid = android.os.Process.myPid();
        try
        {
            File procDir = new File("/proc/" + pid + "/fd");
            File[] files = procDir.listFiles();
            return files.length;
        }
        catch (Throwable t)
        {
            // Ignored
        }
        return -1;
    }

}
