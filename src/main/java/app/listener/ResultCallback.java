/*
 * Reports either a string result on success or a Throwable on error.
 */
package app.listener;

public interface ResultCallback {
    void onSuccess(String result);

    void onError(Throwable error);
}
