package utils;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

public class DigestPrintWriter extends PrintWriter
{
    public MessageDigest digest;
    public Charset charset;
    public CharFilter filter;

    public DigestPrintWriter(OutputStream out, MessageDigest digest, CharFilter f) {
        super(out);
        this.charset = null;
        this.digest = digest;
        this.filter = f;
        if(digest != null) {
            // Charset is set only when there is a digest, and each hashing path checks digest
            // first.
            this.charset = Charset.defaultCharset();
        }

    }

    @Override
    public void write(int c) {
        super.write(c);
        if(this.digest != null) {
            this.digest.update((byte)c);
        }

    }

    @Override
    public void write(String str, int off, int len) {
        super.write(str, off, len);
        // The filter is given the whole string, not just the slice being hashed.
        if(this.digest != null && (this.filter == null || this.filter.accept(str))) {
            this.digest.update(this.charset.encode(CharBuffer.wrap(str, off, off + len)));
        }

    }

    @Override
    public void write(char[] buf, int off, int len) {
        super.write(buf, off, len);
        if(this.digest != null) {
            this.digest.update(this.charset.encode(CharBuffer.wrap(buf, off, len)));
        }

    }

    public static class CharFilter
    {
        public boolean accept(String str) {
            return true;
        }
    }

}
