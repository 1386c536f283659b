/*
 * Single-method callback that signals an asynchronous step has finished.
 */
package app.download.callback;

public interface DoneCallback {

  void onComplete();
}
