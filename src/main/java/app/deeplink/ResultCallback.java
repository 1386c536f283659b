/*
 * Receives the outcome of checkDeeplinkInvoke, possibly again later with true from
 * DelayedCheckTask.
 */
package app.deeplink;

public interface ResultCallback {
    void onResult(boolean result);
}
