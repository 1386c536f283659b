/*
 * Static helpers for identifier checks, JSON copying and quiet resource cleanup; JSON errors and
 * failed transaction ends are logged through AppLog2 instead of thrown.
 */
package app.util;

import oaid.OaidManager;

import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AppUtils {
   public static String osVersion;

   public static String getOsVersion() {
      String version = Build.VERSION.RELEASE;
      // A release with no dot gets ".0", so "9" becomes "9.0"; "10.1" and null pass through
      // unchanged.
      if (version != null && !version.contains(".")) {
         version = version + ".0";
      }

      return version;
   }

   public static JSONObject withOaid(JSONObject params) {
      JSONObject result = null;
      if (params != null) {
         // Works on a copy so params is never modified; null params yields null.
         result = new JSONObject();
         copyJson(result, params);

         try {
            // The copied "oaid" entry goes to OaidManager if it is a JSON object, else null is
            // passed; only a non-empty result replaces that entry.
            String oaid = OaidManager.getOaid(result.optJSONObject("oaid"));
            if (!TextUtils.isEmpty(oaid)) {
               result.put("oaid", oaid);
            }
         } catch (Exception e) {
            AppLog2.logException(e);
         }
      }

      return result;
   }

   /**
    * Keys already in out are overwritten; a JSONException ends the loop with out partly filled,
    * and a null src throws because only JSONException is caught.
    */
   public static JSONObject copyJson(JSONObject out, JSONObject src) {
      try {
         Iterator<String> keys = src.keys();

         while(keys.hasNext()) {
            String key = keys.next();
            out.put(key, src.opt(key));
         }
      } catch (JSONException e) {
         AppLog2.logException(e);
      }

      return out;
   }

   public static void endTransactionSafely(SQLiteDatabase db) {
      if (db != null) {
         try {
            db.endTransaction();
         } catch (Throwable e) {
            AppLog2.logException(e);
         }
      }

   }

   public static boolean isNotAllZeros(String value) {
      // False for null, empty, "unknown" or "null" in any case; otherwise true unless every
      // character is '0', so "000" gives false and "0a0" gives true.
      if (!TextUtils.isEmpty(value) && !"unknown".equalsIgnoreCase(value) && !"Null".equalsIgnoreCase(value)) {
         boolean allZeros = false;
         int i = 0;

         while(true) {
            if (i >= value.length()) {
               allZeros = true;
               break;
            }

            if (value.charAt(i) != '0') {
               break;
            }

            ++i;
         }

         return !allZeros;
      } else {
         return false;
      }
   }

   public static void closeQuietly(Closeable closeable) {
      if (closeable != null) {
         try {
            closeable.close();
         } catch (IOException e) {
         }
      }

   }

   public static boolean equalsOrBothEmpty(String a, String b) {
      // null and "" count as equal; otherwise this is plain equals, so "a" and null differ.
      return TextUtils.isEmpty(a) && TextUtils.isEmpty(b) || a != null && a.equals(b);
   }

   // Accepts 13 to 128 characters made only of hex digits and '-'.
   public static boolean isHexIdentifier(String value) {
      int length;
      if (value != null) {
         length = value.length();
      } else {
         length = 0;
      }

      // A null value counts as length 0 and fails here; a 36-character UUID string passes.
      if (length >= 13 && length <= 128) {
         int i = 0;

         while(true) {
            if (i >= length) {
               return true;
            }

            char c = value.charAt(i);
            if ((c < '0' || c > '9') && (c < 'a' || c > 'f') && (c < 'A' || c > 'F') && c != '-') {
               break;
            }

            ++i;
         }

         return false;
      } else {
         return false;
      }
   }
}
