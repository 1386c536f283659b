/*
 * Empty marker interface that declares no methods for implementers.
 */
package app.listener;

public interface MarkerE {
}
