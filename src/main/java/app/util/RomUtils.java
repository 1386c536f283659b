/*
 * Identifies vendor ROMs from android.os.Build fields, from whether a MIUI class can be loaded,
 * and from system properties read by running the getprop command. Every method is static and keeps
 * no state, so each call checks afresh. The getprop readers return only the first line of the
 * command's output.
 */
package app.util;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public abstract class RomUtils {

    public static final CharSequence amigoBrand = "amigo";

    public static final CharSequence funtouchBrand = "funtouch";

    public static boolean isMiui() {
        try {
            Class<?> buildClass = Class.forName("miui.os.Build");
            // The class name is never empty once loaded, so the result depends only on whether
            // Class.forName succeeds.
            return buildClass.getName().length() > 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isOppo() {
        String manufacturer = Build.MANUFACTURER;
        return !TextUtils.isEmpty(manufacturer) && manufacturer.toLowerCase().contains("oppo");
    }

    public static boolean isFlyme() {
        String name = Build.DISPLAY;
        // Returns true if the display string contains "Flyme" (case-sensitive) or if the build
        // user is exactly "flyme".
        return (!TextUtils.isEmpty(name) && name.contains("Flyme")) || "flyme".equals(Build.USER);
    }

    public static boolean isHonor() {

        // The brand is checked first and the manufacturer is the fallback; both are lowercased and
        // tested for the prefix "honor".
        String name = Build.BRAND;
        if (!TextUtils.isEmpty(name) && name.toLowerCase().startsWith("honor")) {
            return true;
        } else {
            name = Build.MANUFACTURER;
            return !TextUtils.isEmpty(name) && name.toLowerCase().startsWith("honor");
        }

    }

    public static String getManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        // Never returns null: an unset manufacturer gives "".
        return manufacturer == null ? "" : manufacturer.trim();
    }

    /**
     * Returns the first output line. The result is null when the command cannot be run, with the
     * error logged, or when it prints nothing.
     */
    public static String getEmuiVersion() {
        String version = null;
        BufferedReader bufferedReader = null;
        try {
            Process process = Runtime.getRuntime().exec("getprop ro.build.version.emui");
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            version = bufferedReader.readLine();
            bufferedReader.close();
        } catch (Throwable e) {
            AppLog2.logException(e);
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return version;
    }

    /**
     * Starts as "", which is kept if the command fails, but readLine can replace it with null when
     * there is no output. The key is appended to the command without quoting, and the process is
     * destroyed after one line is read.
     */
    public static String getSystemProperty(String key) {
        String value = "";
        BufferedReader iStream = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop " + key);
            iStream = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            value = iStream.readLine();
            p.destroy();
        } catch (Throwable ignored) {
        } finally {
            if (iStream != null) {
                try {
                    iStream.close();
                } catch (IOException e) {
                }
            }
        }
        return value;
    }

}
