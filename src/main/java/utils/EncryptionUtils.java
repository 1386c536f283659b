package utils;

import com.bytedance.applog.encryptor.EncryptorUtil;

public abstract class EncryptionUtils
{
    /**
     * The whole array length is passed. A null buffer throws NullPointerException before the call.
     */
    public static byte[] encrypt(byte[] buffer)
    {
        return EncryptorUtil.encrypt(buffer, buffer.length);
    }
}
