/*
 * Empty abstract base class for runtime handles, with no members.
 */
package app.runtime;

public abstract class RuntimeHandle {
}
