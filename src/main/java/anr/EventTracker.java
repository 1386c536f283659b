/*
 * Base for trackers that keep a volatile flag, set by onStart and cleared by onEnd; subclasses
 * decide whether they are enabled.
 */
package anr;

public abstract class EventTracker {
    public volatile boolean tracking = false;

    public static long lastStartMillis;
    public static long lastEndMillis;

    public abstract boolean isEnabled();

    public void onStart(String source) {
        tracking = true;
    }

    public void onEnd(String source) {
        tracking = false;
    }

}
