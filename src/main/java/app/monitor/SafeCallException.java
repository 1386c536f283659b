/*
 * Unchecked wrapper that SafeCall rethrows without reporting again.
 */
package app.monitor;

public class SafeCallException extends RuntimeException {

  public SafeCallException(Throwable throwable) {
    super(throwable);
  }
}
