/*
 * Receives one boolean outcome, which is how DeeplinkScheduler delivers its delayed check.
 */
package app.deeplink;

public interface BoolCallback {
    void onResult(boolean result);
}
