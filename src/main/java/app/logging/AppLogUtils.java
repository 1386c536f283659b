/*
 * Provides three unrelated helpers for the app-log layer. One finds the device account whose type
 * is the app's package name and whose name is the app's label, and caches it in a static field.
 * One checks that a JSON object's values belong to allowed classes, using containsIdentity for
 * each lookup. The last turns a string into UTF-8 bytes, which are gzip-compressed and then
 * encrypted only when AppLog's encrypt-and-compress switch is on.
 */
package app.logging;

import app.util.AppLog2;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.text.TextUtils;

import com.ralnevan.applog.AppLog;
import com.bytedance.apm.common.utility.Logger;
import com.bytedance.applog.encryptor.EncryptorUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AppLogUtils {

    /**
     * Holds the result of getAccount; once set, later calls return it without querying
     * AccountManager. While no match has been found it stays null, so each call searches again.
     */
    public static Account cachedAccount;

    public static Account getAccount(Context context) {
        Account account = cachedAccount;
        if (account != null) {
            return account;
        }
        AccountManager manager = AccountManager.get(context);
        String label = null;
        String packageName = null;
        try {
            packageName = context.getPackageName();
            // Any failure while reading the package name or the label resource is logged here and
            // leaves that value null, which makes the checks below return null.
            label = context.getString(context.getApplicationInfo().labelRes);
        } catch (Throwable t) {
            Logger.d("NewUserModeUtil", "getAccount:" + t);
        }
        if (TextUtils.isEmpty(label)) {
            return null;
        }
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        // Accounts are listed using the package name as the account type, and the first one whose
        // name equals the label is cached. With no match, the still-null cache is returned.
        for (Account item : manager.getAccountsByType(packageName)) {
            if (item != null) {
                if (label.equals(item.name)) {
                    cachedAccount = item;
                    break;
                }
            }
        }
        return cachedAccount;
    }

    /**
     * Returns true only when every plain value's class is in types and every element of each
     * JSONArray value has its class in typesInArray; a null filter array skips that check. For
     * example, {"a":1} with types {Integer.class} gives true, while {Long.class} gives false. An
     * empty object gives true.
     */
    public static boolean checkJsonTypes(JSONObject json, Class<?>[] types, Class<?>[] typesInArray) throws JSONException {
        if (json == null) {
            return false;
        }
        Iterator<String> iterator = json.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object val = json.get(key);
            if (val == null) {
                return false;
            }
            if (val instanceof JSONArray) {
                JSONArray arr = (JSONArray) val;
                for (int i = 0; i < arr.length(); i++) {
                    Object o = arr.get(i);
                    if (typesInArray != null) {
                        if (!containsIdentity(typesInArray, o.getClass())) {
                            return false;
                        }
                    }
                }
                // Arrays are tested only element by element; this continue keeps the JSONArray
                // itself from being tested against types.
                continue;
            }
            if (types != null) {
                if (!containsIdentity(types, val.getClass())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Compares with == rather than equals, so a Class matches only itself and never a subclass.
     */
    public static boolean containsIdentity(Object[] arr, Object object) {
        for (Object tmp : arr) {
            if (tmp == object) {
                return true;
            }
        }
        return false;
    }

    /**
     * If an exception is thrown, it is logged and whatever was already written to bos is still
     * returned.
     */
    public static byte[] encodeAndCompress(String str) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream(8192);
        GZIPOutputStream gos = null;
        try {
            if (AppLog.getEncryptAndCompress()) {
                gos = new GZIPOutputStream(bos);
                gos.write(str.getBytes("UTF-8"));
            } else {
                bos.write(str.getBytes("UTF-8"));
            }
        } catch (Throwable t) {
            AppLog2.logException(t);
        } finally {
            // Closing the gzip stream flushes its buffered data and writes the trailer, so it must
            // run before bos.toByteArray() is called below.
            if (gos != null) {
                try {
                    gos.close();
                } catch (IOException ie) {
                    AppLog2.logException(ie);
                }
            }
        }
        byte[] bytes = bos.toByteArray();
        // Encryption runs on the compressed bytes, so when the switch is on the order is gzip
        // first and encrypt second.
        if (AppLog.getEncryptAndCompress()) {
            bytes = EncryptorUtil.encrypt(bytes, bytes.length);
        }
        return bytes;
    }

}
