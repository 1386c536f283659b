/*
 * Start notification, followed by a finish notification that carries a success flag.
 */
package app.listener;

public interface LifecycleCallback {
    void onStart();

    void onFinish(boolean success);
}
