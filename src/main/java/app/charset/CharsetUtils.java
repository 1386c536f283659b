/*
 * Converts between strings and byte arrays in a named charset, with UTF-8 shortcuts. A null input
 * comes back as null, and an unknown charset name becomes an unchecked IllegalStateException built
 * by unsupportedCharset.
 */
package app.charset;

import java.io.UnsupportedEncodingException;

public abstract class CharsetUtils {
    public static byte[] toUtf8Bytes(String str) {
        return toBytes(str, "UTF-8");
    }

    public static String fromUtf8Bytes(byte[] bytes) {
        return fromBytes(bytes, "UTF-8");
    }

    public static byte[] toBytes(String str, String charsetName) {
        if (str == null) {
            return null;
        }
        try {
            return str.getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            // Rethrown unchecked, so callers need no try block for a bad charset name.
            throw unsupportedCharset(charsetName, e);
        }
    }

    /**
     * Returns the exception rather than throwing it, so each caller writes the throw itself; the
     * message is the charset name, a colon and the caught exception's text.
     */
    public static IllegalStateException unsupportedCharset(String charsetName, UnsupportedEncodingException unsupportedEncoding) {
        StringBuilder sb = new StringBuilder();
        sb.append(charsetName);
        sb.append(": ");
        sb.append(unsupportedEncoding);
        return new IllegalStateException(sb.toString());
    }

    public static String fromBytes(byte[] bytes, String charsetName) {
        if (bytes == null) {
            return null;
        }
        try {
            return new String(bytes, charsetName);
        } catch (UnsupportedEncodingException e) {
            throw unsupportedCharset(charsetName, e);
        }
    }
}
