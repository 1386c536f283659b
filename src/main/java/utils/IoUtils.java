package utils;

import reflect.ReflectUtils;

import java.io.Closeable;
import java.io.IOException;
import java.util.zip.ZipFile;

public abstract class IoUtils
{
    public static void closeQuietly(Closeable stream)
    {
        if (stream != null)
        {
            // Any Throwable from close is swallowed, runtime errors included.
            try
            {
                stream.close();
            }
            catch (Throwable e)
            {
                // Ignored
            }
        }
    }

    public static void setPermissions(String file, int mode)
    {
        ReflectUtils.invokeStatic("android.os.FileUtils", "setPermissions", new Object[]{file, mode, -1, -1});
    }

    public static void closeZip(ZipFile zipFile)
    {
        // Unlike closeQuietly, only IOException is swallowed here; other throwables propagate.
        if (zipFile == null)
        {
            return;
        }
        try
        {
            zipFile.close();
        }
        catch (IOException e)
        {
            // Ignored
        }
    }
}
