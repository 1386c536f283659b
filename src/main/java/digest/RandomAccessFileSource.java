/*
 * Adapts a read-only RandomAccessFile to RandomAccessSource so that the sampled digest code can
 * hash files, forwarding each call directly to the file.
 */
package digest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class RandomAccessFileSource implements RandomAccessSource {

    public final RandomAccessFile file;

    public RandomAccessFileSource(File file) throws FileNotFoundException {
        this.file = new RandomAccessFile(file, "r");
    }

    @Override
    public void close() throws IOException {
        file.close();
    }

    @Override
    public long length() throws IOException {
        return file.length();
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        return file.read(buffer, offset, count);
    }

    @Override
    public void seek(long startOffset, long size) throws IOException {
        // The size argument is ignored, and reads simply continue from the new file pointer.
        file.seek(startOffset);
    }
}
