/*
 * Single-method contract that reports whether something is currently enabled.
 */
package app.listener;

public interface EnabledChecker {
    boolean isEnabled();
}
