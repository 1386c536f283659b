package utils;

import android.os.Debug;

public abstract class DebugMemoryStats
{
    /**
     * Final and assigned only in the static block, so all three getters share one provider for the
     * life of the class.
     */
    public static final DebugMemoryStatsProvider impl;

    static {
        impl = new DebugMemoryStatsImpl();
    }

    public static int getPrivateClean(Debug.MemoryInfo memoryInfo)
    {
        return impl.readPrivateClean(memoryInfo);
    }

    public static int getSharedClean(Debug.MemoryInfo memoryInfo)
    {
        return impl.readSharedClean(memoryInfo);
    }

    public static int getSwappablePss(Debug.MemoryInfo memoryInfo)
    {
        return impl.readSwappablePss(memoryInfo);
    }

    public abstract static class DebugMemoryStatsProvider
    {
        public abstract int readPrivateClean(Debug.MemoryInfo memoryInfo);
        public abstract int readSharedClean(Debug.MemoryInfo memoryInfo);
        public abstract int readSwappablePss(Debug.MemoryInfo memoryInfo);
    }

    public static class DebugMemoryStatsImpl extends DebugMemoryStatsProvider
    {
        @Override
        public int readPrivateClean(Debug.MemoryInfo memoryInfo)
        {
            // The Debug.MemoryInfo totals read here are in kilobytes.
            return memoryInfo.getTotalPrivateClean();
        }

        @Override
        public int readSharedClean(Debug.MemoryInfo memoryInfo)
        {
            return memoryInfo.getTotalSharedClean();
        }

        @Override
        public int readSwappablePss(Debug.MemoryInfo memoryInfo)
        {
            return memoryInfo.getTotalSwappablePss();
        }
    }

}
