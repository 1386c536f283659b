/*
 * finish and close do nothing; only finishSuper and closeSuper end the gzip data and the stream.
 */
package com.ralnevan.insight.upload;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

public class SafeGzipOutputStream extends GZIPOutputStream {
    public SafeGzipOutputStream(OutputStream outputStream) throws IOException {
        super(outputStream);
    }

    @Override
    public void finish() {
    }

    @Override
    public void close() {
    }

    public void finishSuper() throws IOException {
        super.finish();
    }

    /**
     * super.close calls the overridden, empty finish, so if finishSuper is skipped no trailer is
     * written.
     */
    public void closeSuper() throws IOException {
        super.close();
    }
}
