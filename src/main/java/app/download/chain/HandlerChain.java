/*
 * Runs a fixed sequence of asynchronous handlers over one download info, and each handler starts
 * only after the previous one calls back. The singleton holds the list built in the constructor.
 * dispatchFrom advances by index and calls the original callback once the index passes the last
 * handler.
 */
package app.download.chain;

import com.ss.android.socialbase.downloader.e.dl;

import java.util.ArrayList;
import java.util.List;

import app.callback.DownloadActionListener;
import app.callback.SimpleCallback;

public class HandlerChain implements DownloadActionListener {

  public static volatile HandlerChain sInstance;

  public List mHandlers;

  /**
   * Order matters: the link mode is set on the info before the delegate and dialog step runs.
   */
  public HandlerChain() {
    mHandlers = new ArrayList();
    mHandlers.add(new DownloadInfoHandler());
    mHandlers.add(new DelegateHandler());
  }

  public static HandlerChain getInstance() {
    if (sInstance == null) {
      synchronized (HandlerChain.class) {
        if (sInstance == null) {
          sInstance = new HandlerChain();
        }
      }
    }
    return sInstance;
  }

  @Override
  public void onAction(final dl downloadInfo, final SimpleCallback callback) {
    // A null callback is tolerated here and at the end of dispatchFrom, which checks it
    // before calling.
    if (downloadInfo == null || mHandlers.size() == 0) {
      if (callback != null) {
        callback.onDone();
      }
      return;
    }
    dispatchFrom(downloadInfo, 0, callback);
  }

  /**
   * An index equal to the list size, or a negative one, ends the chain; with two handlers,
   * dispatchFrom(info, 2, cb) calls cb.onDone directly. Handlers that call back synchronously
   * deepen the call stack by one frame pair each.
   */
  public final void dispatchFrom(final dl downloadInfo, final int index,
      final SimpleCallback callback) {
    if (index == this.mHandlers.size() || index < 0) {
      if (callback != null) {
        callback.onDone();
      }
      return;
    }
    DownloadActionListener listener = (DownloadActionListener) this.mHandlers.get(index);
    // The wrapper callback carries index + 1, so a handler that never calls onDone stops the chain
    // there.
    listener.onAction(downloadInfo, new SimpleCallback() {
      @Override
      public void onDone() {
        dispatchFrom(downloadInfo, index + 1, callback);
      }
    });
  }
}
