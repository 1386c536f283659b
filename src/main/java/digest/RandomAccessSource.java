/*
 * Positioned byte source that the sampled MD5 code hashes from, where seek runs before each
 * sample's reads.
 */
package digest;

import java.io.IOException;

public interface RandomAccessSource {

    void seek(long startOffset, long size) throws IOException;

    int read(byte[] buffer, int offset, int count) throws IOException;

    long length() throws IOException;

    void close() throws IOException;
}
