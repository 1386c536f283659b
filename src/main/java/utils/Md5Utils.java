package utils;

import java.security.MessageDigest;

public abstract class Md5Utils
{
    public static String md5(String toDigest)
    {
        try
        {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the default charset, so the hash of non-ASCII text depends on it.
            digest.update(toDigest.getBytes());
            byte[] messageDigest = digest.digest();
            char[] hexChars = {
                    '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f',
            };
            if (messageDigest.length <= 0)  return null;
            char[] chars = new char[messageDigest.length << 1];
            int pos = 0;
            for (byte aMessageDigest : messageDigest)
            {
                // Each byte becomes two hex digits, high nibble first; & 15 masks off the sign
                // bits that >>> leaves on a negative byte.
                chars[pos++] = hexChars[(aMessageDigest >>> 4) & 15];
                chars[pos++] = hexChars[aMessageDigest & 15];
            }
            return new String(chars);
        }
        catch (Throwable t)
        {
            // Ignored
        }
        return null;
    }

}
