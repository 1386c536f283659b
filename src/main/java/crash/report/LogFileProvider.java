/*
 * Returns the log files for an aid and process around a crash time.
 */
package crash.report;

import java.util.List;

public interface LogFileProvider {
    List getLogFiles(String aid, String processName, long crashTime);
}
