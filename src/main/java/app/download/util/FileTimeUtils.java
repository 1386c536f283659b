/*
 * Finds the newest lastModified time in a file or directory tree by depth-first recursion,
 * carrying the running maximum into each call.
 */
package app.download.util;

import java.io.File;

/**
 * Recursively scans files/directories for the latest modification time.
 */
public abstract class FileTimeUtils {

    public static long getLatestModified(File file) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        // A null or missing file gives 0, so 0 also means not found.
        return scanLatestModified(file, file.lastModified(), 0);
    }

    public static long scanLatestModified(File file, long currentLatest, int depth) {
        if (file == null || !file.exists()) {
            return currentLatest;
        }

        long latest = Math.max(currentLatest, file.lastModified());

        // The root is depth 0, so entries at depth 49 still count, but their children are never
        // listed.
        if (depth + 1 >= 50) {
            return latest;
        }

        if (file.isDirectory()) {
            File[] entries = file.listFiles();
            // listFiles can return null, for example without permission; such a directory
            // contributes only its own time.
            if (entries != null) {
                for (File child : entries) {
                    latest = Math.max(latest, scanLatestModified(child, latest, depth + 1));
                }
            }
        }
        return latest;
    }
}
