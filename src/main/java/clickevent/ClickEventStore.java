/*
 * Records ad clicks in a local SQLite table as rows of ad id, request id and timestamp, and
 * answers whether the same ad and request pair was clicked within a recent window. The request id
 * is always read from the "req_id" field of a caller-supplied JSON string. Any call with a
 * non-positive ad id, empty JSON or empty request id does nothing. A lazily created singleton
 * opens the writable database once, and each save inserts a row and then prunes rows of the same
 * pair that have aged out of the window.
 */
package clickevent;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.wp;
import com.ss.android.socialbase.downloader.i.z;

import app.download.DownloadGlobals;

import app.monitor.ErrorMonitor;

import org.json.JSONObject;

public class ClickEventStore {

    /**
     * Volatile so that the double-checked creation in getInstance gives other threads a fully
     * constructed store.
     */
    public static volatile ClickEventStore instance;

    /**
     * Stays null when opening fails, and every method checks it, so the store then answers false
     * and writes nothing.
     */
    public SQLiteDatabase database;

    public ClickEventStore() {
        SQLiteOpenHelper helper = new ClickEventDbHelper(DownloadGlobals.getContext());
        try {
            database = helper.getWritableDatabase();
        } catch (Throwable e) {
            // The failure is reported but not rethrown, so getInstance still returns an instance
            // even without a database.
            ErrorMonitor.getInstance().reportException(e, "ClickEventHelper");
        }
    }

    public static ClickEventStore getInstance() {
        if (instance == null) {
            synchronized (ClickEventStore.class) {
                if (instance == null) {
                    instance = new ClickEventStore();
                }
            }
        }
        return instance;
    }

    public boolean isClickEventSwitchTwo() {
        // Both switch checks read the same "click_event_switch" value with 0 as the second
        // argument and differ only in the value they accept.
        return z.dl().z("click_event_switch", 0) == 2;
    }

    public boolean isClickEventSwitchOne() {
        return z.dl().z("click_event_switch", 0) == 1;
    }

    public boolean hasClickEvent(long adId, String json) {
        if (database != null && database.isOpen() && adId > 0 && !TextUtils.isEmpty(json)) {
            String[] selectionArgs;
            String selection = "time > ? AND ad_id = ? AND req_id = ?";
            Cursor cursor = null;
            boolean hasEvent = false;
            try {
                JSONObject jsonObject = new JSONObject(json);
                String reqId = jsonObject.optString("req_id");
                if (TextUtils.isEmpty(reqId)) {
                    return false;
                }

                // events of the last 14 days
                selectionArgs = new String[]{String.valueOf(System.currentTimeMillis() - 1209600000), String.valueOf(adId), reqId};

                // saveClickEvent stores time as epoch milliseconds, so the cutoff taken from
                // currentTimeMillis is in the same unit: a row saved 13 days ago matches, and one
                // saved 15 days ago does not.
                cursor = database.query("click_event", ClickEventDbHelper.COLUMNS, selection, selectionArgs, null, null, null, null);
                hasEvent = cursor.getCount() > 0;
            } catch (Exception e) {
                // Malformed JSON or a failed query lands here and leaves hasEvent false, so errors
                // read as "no earlier click".
                wp.z(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return hasEvent;
        }

        return false;
    }

    public void saveClickEvent(final long adId, final String json) {
        if (database != null && database.isOpen() && adId > 0 && !TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String reqId = jsonObject.optString("req_id");
                if (TextUtils.isEmpty(reqId)) {
                    return;
                }
                ContentValues values = new ContentValues();
                values.put("ad_id", adId);
                values.put("req_id", reqId);
                values.put("time", System.currentTimeMillis());

                database.insert("click_event", null, values);
            } catch (Exception e) {
                wp.z(e);
            }

            // Runs even if parsing or the insert threw, but not after the early return for an
            // empty request id; deleteClickEvent parses the JSON again itself.
            deleteClickEvent(adId, json);
        }

    }

    public final void deleteClickEvent(final long adId, final String json) {
        if (database != null && database.isOpen() && adId > 0 && !TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String reqId = jsonObject.optString("req_id");
                if (!TextUtils.isEmpty(reqId)) {
                    // removes matching events older than 14 days
                    String selection = "time < ? AND ad_id = ? AND req_id = ?";
                    String[] selectionArgs = new String[]{String.valueOf(System.currentTimeMillis() - 1209600000), String.valueOf(adId), reqId};

                    // Only rows of this ad and request are pruned, so stale rows of other pairs
                    // stay until that pair is saved again.
                    database.delete("click_event", selection, selectionArgs);
                }
            } catch (Exception e) {
                wp.z(e);
            }
        }
    }

}
