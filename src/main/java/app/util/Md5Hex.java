/*
 * Hashes bytes with MD5 and renders the 16-byte digest as 32 lowercase hex characters through
 * toHex.
 */
package app.util;

import java.security.MessageDigest;

public abstract class Md5Hex {

    public static final char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Returns null for null or empty input and for any digest failure.
     */
    public static String md5Hex(byte[] data) {
        try {
            if (data != null) {
                if (data.length != 0) {
                    MessageDigest msgDigest = MessageDigest.getInstance("MD5");
                    msgDigest.update(data);
                    return toHex(msgDigest.digest());
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            throw new NullPointerException("bytes is null");
        }
        int length = bytes.length;
        if (length > bytes.length) {
            throw new IndexOutOfBoundsException();
        }
        char[] hexChars = new char[(length * 2)];
        int i = 0;
        // Each byte becomes two characters, high nibble first. For example, -1 (0xFF) becomes 255
        // after & 255, and 255 >> 4 = 15 gives 'f' for both characters. Without the mask, the
        // sign-extended -1 >> 4 stays -1 and the index is invalid.
        for (byte b : bytes) {
            int a = i + 1;
            hexChars[i] = HEX_DIGITS[(b & 255) >> 4];
            i = a + 1;
            hexChars[a] = HEX_DIGITS[b & 15];
        }
        return new String(hexChars, 0, hexChars.length);
    }

}
