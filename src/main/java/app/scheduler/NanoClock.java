/*
 * Abstract source of nanosecond timestamps; each subclass decides where the value comes from.
 */
package app.scheduler;

public abstract class NanoClock {
    public abstract long nanoTime();
}
