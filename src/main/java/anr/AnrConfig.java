/*
 * Holds process-wide switches for ANR reporting and main-stack capture, set through static
 * setters, and asks the main looper monitor whether the main looper is blocked.
 */
package anr;

import app.crash.config.MainLooperMonitor;

public abstract class AnrConfig {
    public static boolean reportEnabled;
    public static boolean mainStackEnabled = false;

    public static void setReportEnabled(boolean bl) {
        reportEnabled = bl;
    }

    public static void setMainStackEnabled(boolean bl) {
        mainStackEnabled = bl;
    }

    public static boolean isLooperBlocked() {
        return MainLooperMonitor.getInstance().isBlocked();
    }
}
