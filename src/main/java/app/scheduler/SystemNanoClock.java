/*
 * Shared clock that reads System.nanoTime, which is monotonic and unrelated to wall-clock time.
 */
package app.scheduler;

public final class SystemNanoClock extends NanoClock {
    public static final SystemNanoClock instance = new SystemNanoClock();

    public SystemNanoClock() {
        super();
    }

    @Override
    public long nanoTime() {
        return System.nanoTime();
    }
}
