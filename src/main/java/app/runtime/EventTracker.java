/*
 * Abstract runtime node subtype for event tracking that adds no members.
 */
package app.runtime;

public abstract class EventTracker extends RuntimeNode {
}
