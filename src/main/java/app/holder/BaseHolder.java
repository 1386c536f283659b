/*
 * Abstract class with no members; only its subclasses can be instantiated.
 */
package app.holder;

public abstract class BaseHolder {
}
