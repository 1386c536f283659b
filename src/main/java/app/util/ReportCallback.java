/*
 * Callback contract for reporting: an enabled check, event batches as JSON arrays, and status
 * changes.
 */
package app.util;

import android.content.Context;

import org.json.JSONArray;

public interface ReportCallback {
   boolean isEnabled();

   void onEvent(String eventName, JSONArray events);

   void onStatus(boolean enabled, Context context);
}
