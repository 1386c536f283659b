/*
 * Empty marker interface with no methods for implementers to provide.
 */
package app.listener;

public interface MarkerH {
}
