/*
 * Persists NativeDownloadModel records in a SharedPreferences store as JSON strings, each keyed by
 * the model id written in decimal, and reads them all back into a map. One shared instance is
 * reached through getInstance. Saves and removals each build one editor inside a Runnable handed
 * to DelayedTaskRunner and finish with apply. loadAll reads directly on the calling thread.
 */
package ad.download;

import android.content.SharedPreferences;

import app.download.DownloadGlobals;

import app.download.init.DelayedTaskRunner;

import app.download.model2.NativeDownloadModel;

import com.bytedance.sdk.component.utils.wp;
import com.bytedance.sdk.openadsdk.ats.a_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class AdEventStore {

    public AdEventStore() {}

    /**
     * Lets the posted Runnables reach the preferences of the enclosing instance.
     */
    public static SharedPreferences prefsOf(AdEventStore store) {
        return store.getPrefs();
    }

    public static AdEventStore getInstance() {
        return Holder.get();
    }

    /**
     * The instance is created when Holder is first initialized, which the first getInstance call
     * triggers.
     */
    public static abstract class Holder {
        public static AdEventStore instance = new AdEventStore();
        public static AdEventStore get() {
            return instance;
        }
    }

    public final SharedPreferences getPrefs() {
        // Fetched again on every call, through a_2.z with the name sp_ad_download_event and 0.
        return a_2.z(DownloadGlobals.getContext(), "sp_ad_download_event", 0);
    }

    public ConcurrentHashMap<Long, NativeDownloadModel> loadAll() {
        ConcurrentHashMap<Long, NativeDownloadModel> map = new ConcurrentHashMap<>();
        Map<String, ?> raw = getPrefs().getAll();

        if(raw == null) return map;

        // Each entry is parsed on its own, so a key that is not a number, a value that is not a
        // JSON object, or a fromJson failure only drops that entry. For example, key "abc" throws
        // NumberFormatException, which goes to wp.z, and the loop goes on. Keys of zero or below
        // and null models are also left out.
        for(Map.Entry<String, ?> each : raw.entrySet()) {
            if(each.getValue() != null) {
                try {
                    long key = Long.valueOf(each.getKey());
                    NativeDownloadModel value = NativeDownloadModel.fromJson(new JSONObject(String.valueOf(each.getValue()) ));
                    if(key > 0 && value != null) {
                        map.put(key, value);
                    }
                }catch (Exception err) {
                    wp.z(err);
                }
            }
        }

        return map;
    }

    public void removeEvents(final List<String> ids) {
        // Ids must be the decimal strings that saveEvents uses as keys. An id with no stored entry
        // changes nothing.
        if(ids == null || ids.isEmpty()) return ;

        DelayedTaskRunner.getInstance().post(new Runnable() {
            @Override
            public void run() {
                SharedPreferences.Editor editor = prefsOf(AdEventStore.this).edit();
                for(String id : ids) {
                    editor.remove(id);
                }
                editor.apply();
            }
        }, true);

    }

    public synchronized void saveEvents(final Collection<NativeDownloadModel> items) {
        if(items == null || items.isEmpty()) return ;

        DelayedTaskRunner.getInstance().post(new Runnable() {
            @Override
            public void run() {
                SharedPreferences.Editor editor = prefsOf(AdEventStore.this).edit();

                for (NativeDownloadModel item : items) {
                    // Null items and id 0 are skipped. The key is String.valueOf(id), the form
                    // that loadAll parses back.
                    if (item != null && item.getId() != 0L) {
                        editor.putString(String.valueOf(item.getId()), item.toJson().toString());
                    }
                }
                editor.apply();
            }
        }, true);
    }

    public void saveEvent(NativeDownloadModel item) {
        // A null item still makes a one-element list, so it passes the empty check in saveEvents
        // and is then skipped inside its Runnable.
        List<NativeDownloadModel> list = new ArrayList<>();
        list.add(item);
        saveEvents(list);
    }

}
