/*
 * Exposes total device memory from an ActivityManager.MemoryInfo through a static call that
 * delegates to a provider instance created once when the class loads.
 */
package utils;

import android.app.ActivityManager;

public abstract class ActivityMemoryStats
{
    public static final ActivityMemoryStatsProvider impl;

    static {
        impl = new ActivityMemoryStatsImpl();
    }

    public static long getTotalMem(ActivityManager.MemoryInfo memoryInfo)
    {
        return impl.readTotalMem(memoryInfo);
    }

    public abstract static class ActivityMemoryStatsProvider
    {
        public abstract long readTotalMem(ActivityManager.MemoryInfo memoryInfo);
    }

    public static class ActivityMemoryStatsImpl extends ActivityMemoryStatsProvider
    {
        @Override
        public long readTotalMem(ActivityManager.MemoryInfo memoryInfo)
        {
            // Returns the totalMem field as the platform reports it, in bytes.
            return memoryInfo.totalMem;
        }
    }

}
