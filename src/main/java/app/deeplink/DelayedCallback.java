/*
 * Receives the pass or fail result of ForegroundTracker's delayed timing check.
 */
package app.deeplink;

public interface DelayedCallback {
    void onResult(boolean result);
}
