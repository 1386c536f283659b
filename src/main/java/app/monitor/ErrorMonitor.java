/*
 * Reports throwables and messages for the download module, gated by a settings switch. Each
 * reporting method returns early when enable_monitor is anything other than 1. It then may turn
 * the error into a SafeCallException when the rethrow check passes for the app context, and builds
 * a JSON payload holding the message and a stack trace. A single instance is shared through a
 * static holder.
 */
package app.monitor;

import android.text.TextUtils;
import android.util.Log;

import app.device.ColorFilterHolder;

import app.download.DownloadGlobals;

import app.download.util.JsonUtils;

import app.info.AppInfoManager;

import org.json.JSONObject;

public class ErrorMonitor implements AppInfoManager {

  public static ErrorMonitor getInstance() {
    return MonitorHolder.get();
  }

  /**
   * The instance is created during class initialization, which the JVM performs once per class, so
   * getInstance needs no locking.
   */
  public abstract static class MonitorHolder {

    public static ErrorMonitor INSTANCE = new ErrorMonitor();

    public static ErrorMonitor get() {
      return INSTANCE;
    }
  }

  /**
   * Returns null instead of propagating if formatting the stack trace throws.
   */
  public static String getStackTrace(Throwable throwable) {
    try {
      return Log.getStackTraceString(throwable);
    } catch (Exception ex) {
      return null;
    }
  }

  /**
   * A missing key defaults to 1, so monitoring is on unless settings hold another value; 0 or 2
   * both disable it.
   */
  public final boolean isMonitorDisabled() {
    JSONObject settings = DownloadGlobals.getSettings();
    return settings.optInt("enable_monitor", 1) != 1;
  }

  /**
   * Throws rather than returns when the context check passes, so the caller's payload-building
   * steps after this never run.
   */
  public final void rethrowIfEnabled(Throwable t) {
    if (ColorFilterHolder.isRethrowEnabled(DownloadGlobals.getContext())) {
      throw new SafeCallException(t);
    }
  }

  @Override
  public void reportError(Throwable throwable, String message) {
    report(true, throwable, message);
  }

  /**
   * A null throwable is replaced by a fresh one, so the payload still carries a stack, taken from
   * this call site; an empty message falls back to the throwable's own message.
   */
  public void report(boolean rethrow, Throwable throwable, String message) {
    if (isMonitorDisabled()) {
      return;
    }
    Throwable target = throwable;
    if (throwable == null) {
      target = new Throwable();
    }
    if (rethrow) {
      rethrowIfEnabled(target);
    }
    JSONObject payload = new JSONObject();
    JsonUtils.putValue(payload, "msg", (TextUtils.isEmpty(message) ? target.getMessage() : message));
    JsonUtils.putValue(payload, "stack", Log.getStackTraceString(target));
    DownloadGlobals.getDownloadListener();
  }

  public void logError(String message) {
    logMessageUnchecked(true, message);
  }

  public void logWarning(String message) {
    logMessage(true, message);
  }

  /**
   * rethrow decides whether the rethrow check applies; the stack recorded is the current call
   * stack, since no throwable is passed in.
   */
  public void logMessage(boolean rethrow, String message) {
    if (isMonitorDisabled()) {
      return;
    }
    if (rethrow) {
      rethrowIfEnabled(new RuntimeException(message));
    }
    JSONObject payload = new JSONObject();
    JsonUtils.putValue(payload, "msg", message);
    JsonUtils.putValue(payload, "stack", getStackTrace(new Throwable()));
    DownloadGlobals.getDownloadListener();
  }

  public void logMessageUnchecked(boolean rethrow, String message) {
    if (isMonitorDisabled()) {
      return;
    }
    if (rethrow) {
      rethrowIfEnabled(new RuntimeException(message));
    }
    JSONObject payload = new JSONObject();
    JsonUtils.putValue(payload, "msg", message);
    JsonUtils.putValue(payload, "stack", getStackTrace(new Throwable()));
    DownloadGlobals.getDownloadListener();
  }
}
