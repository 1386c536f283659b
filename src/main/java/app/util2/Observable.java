/*
 * Empty marker interface for observable types.
 */
package app.util2;

public interface Observable {
}
