/*
 * Wraps crash report JSON in CrashRecord and drains a one-shot queue of pending callbacks.
 * flushPendingCrashes builds a record from the report, passes each queued object to
 * CallbackInvoker.invoke in queue order, then drops the queue.
 */
package com.ralnevan.insight.upload;

import com.ralnevan.insight.CrashType;

import callback.CallbackInvoker;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class CrashInfoHolder {
    public static class CrashRecord {
        public CrashType crashType;
        public JSONObject header;
        public JSONObject data;

        public CrashRecord(JSONObject data, CrashType crashType) {
            this.crashType = crashType;
            // For LAUNCH reports the fields sit in the first element of the "data" array, so that
            // array must be present. header is always read from the outer object.
            if (crashType == CrashType.LAUNCH) {
                JSONArray jsonArray = (JSONArray) data.opt("data");
                this.data = jsonArray.optJSONObject(0);
            } else {
                this.data = data;
            }
            this.header = data.optJSONObject("header");
        }

        public String getCrashThreadName() {
            // Returns null when the key is absent; getAppStartTime likewise falls back to -1.
            return this.data.optString("crash_thread_name", null);
        }

        public long getAppStartTime() {
            return this.data.optLong("app_start_time", -1);
        }

        public String getCrashStack() {
            // JAVA and NATIVE keep the stack under "data" and LAUNCH under "stack"; any other type
            // gives null.
            switch (crashType) {
                case JAVA:
                    return data.optString("data", null);
                case NATIVE:
                    return data.optString("data", null);
                case LAUNCH:
                    return data.optString("stack", null);
            }
            return null;
        }
    }

    public static ConcurrentLinkedQueue pendingQueue = new ConcurrentLinkedQueue();

    public static void flushPendingCrashes(CrashType crashType, JSONObject data) {
        // the queue is drained only once; afterwards it is null
        if (pendingQueue == null || pendingQueue.isEmpty())
            return;
        CrashRecord record = new CrashRecord(data, crashType);
        while (!pendingQueue.isEmpty()) {
            Object callback = pendingQueue.poll();
            CallbackInvoker.invoke(callback);
        }
        pendingQueue = null;
    }
}
