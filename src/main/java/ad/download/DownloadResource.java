/*
 * Holds the fields describing a downloadable resource. Its effective time is primaryTime when that
 * is positive, otherwise fallbackTime.
 */
package ad.download;

import java.util.ArrayList;
import java.util.List;

public class DownloadResource {
    public long primaryTime;
    public long fallbackTime;
    public String fileName;
    public String mimeType;
    public String url;
    public String filePath;
    public String name;
    public String md5;
    public final List items = new ArrayList<>();

    /**
     * b is returned unchecked, e.g. (0, 500) gives 500 and (-1, -2) gives -2.
     */
    public static long pickPositive(long a, long b) {
        if (a > 0) {
            return a;
        }
        return b;
    }

    public long getEffectiveTime() {
        return pickPositive(primaryTime, fallbackTime);
    }
}
