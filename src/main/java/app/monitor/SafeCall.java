/*
 * Runs code under a catch-all that reports failures to ErrorMonitor and then either rethrows them
 * or returns null, depending on whether a message is given.
 */
package app.monitor;

import android.text.TextUtils;

public abstract class SafeCall {

  public interface Body {

    Object invoke();
  }

  /**
   * A SafeCallException passes through unreported, so an error ErrorMonitor already converted is
   * not reported twice. Any other error is reported, which may itself throw; with an empty message
   * it is rethrown, and with a message null is returned.
   */
  public static Object callSafely(boolean rethrowEnabled, String message, Body body) {
    try {
      return body.invoke();
    } catch (Throwable t) {
      if (t instanceof SafeCallException) {
        throw t;
      }
      ErrorMonitor.getInstance().report(rethrowEnabled, t, message);
      if (TextUtils.isEmpty(message)) {
        throw t;
      }
      return null;
    }
  }

  public static void runSafely(final Runnable task) {
    call(new Body() {
      public Void runAndReturnNull() {
        task.run();
        return null;
      }

      @Override
      public Object invoke() {
        return runAndReturnNull();
      }
    });
  }

  /**
   * Passes a null message, so any other failure is reported and then rethrown, or is first wrapped
   * by ErrorMonitor when its rethrow check passes.
   */
  public static Object call(Body body) {
    return callSafely(true, null, body);
  }
}
