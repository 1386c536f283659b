/*
 * Memberless abstract class, usable only through its subclasses as a shared type.
 */
package app.model2;

public abstract class StreamBody {
}
