/*
 * Flushes pending logs for one app id before they are read.
 */
package crash.report;

public interface LogFlusher {
    void flush(String appId);
}
