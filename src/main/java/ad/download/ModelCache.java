/*
 * Process-wide cache of download models keyed by ad id, held in four concurrent maps. Three maps
 * of dialog objects are only kept in memory here; buildModelInfo assembles them into a
 * DownloadWrapper. nativeModels is filled from AdEventStore by loadModels and written back through
 * addNativeModel and removeNativeModels. The getNativeModelBy lookups scan nativeModels linearly
 * and return the first match, so with several matches the result depends on map iteration order.
 * Lookups made before the background load finishes see only models added in this process.
 */
package ad.download;

import android.text.TextUtils;

import app.download.api.DefaultDialogDismissListener;
import app.download.api.DefaultDialogListener;
import app.download.api.DialogCallback;
import app.download.api.DialogDismissListener;
import app.download.api.DialogListener;
import app.download.info.DownloadTaskInfo;
import app.download.init.DelayedTaskRunner;
import app.download.model2.NativeDownloadModel;
import app.download.util.JsonUtils;
import app.monitor.ErrorMonitor;

import com.bytedance.sdk.component.utils.wp;
import com.ss.android.socialbase.downloader.e.dl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class ModelCache {

    /**
     * Guards the one-time load in loadModels; volatile so the unsynchronized first check sees a
     * true written by another thread.
     */
    private volatile boolean loaded = false;

    private final ConcurrentHashMap<Long, DialogCallback> models = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Long, DialogListener> modelExtras = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Long, DialogDismissListener> modelStates = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Long, NativeDownloadModel> nativeModels = new ConcurrentHashMap<>();

    /**
     * adInfo is null when no model was added for adId. appInfo and config are never null, because
     * defaults replace missing entries; those defaults are not stored back in the maps.
     */
    public DownloadWrapper buildModelInfo(long adId) {
        DownloadWrapper info = new DownloadWrapper();
        info.itemId = adId;
        info.adInfo = getModel(adId);
        info.appInfo = getModelExtra(adId);
        if (info.appInfo == null) {
            info.appInfo = new DefaultDialogListener();
        }
        info.config = getModelState(adId);
        if (info.config == null) {
            info.config = new DefaultDialogDismissListener();
        }

        return info;
    }

    /**
     * Holder idiom: the JVM initialises instance once, on the first call that touches
     * InstanceHolder, without explicit locking.
     */
    private static class InstanceHolder {
        private static ModelCache instance = new ModelCache();

        public static ModelCache getInstance() {
            return instance;
        }
    }


    public static ModelCache getInstance() {
        return ModelCache.InstanceHolder.getInstance();
    }


    private ModelCache() {
    }

    public NativeDownloadModel getNativeModel(long id) {
        return nativeModels.get(id);
    }

    /**
     * Returns the live map, not a copy, so changes made through it bypass AdEventStore.
     */
    public ConcurrentHashMap<Long, NativeDownloadModel> getNativeModels() {
        return nativeModels;
    }

    public DialogDismissListener getModelState(long id) {
        return modelStates.get(id);
    }

    /**
     * Matches on equality with getDownloadUrl; a null or empty url returns null without scanning.
     */
    public NativeDownloadModel getNativeModelByName(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        for (NativeDownloadModel model : nativeModels.values()) {
            if (model != null && url.equals(model.getDownloadUrl())) {
                return model;
            }
        }
        return null;
    }

    public DialogListener getModelExtra(long id) {
        return modelExtras.get(id);
    }

    /**
     * Returns before loading, since the work runs on DelayedTaskRunner. Double-checked locking on
     * ModelCache.class makes the store read happen at most once across repeated calls. putAll
     * replaces any model already cached under the same id with the stored one.
     */
    public void loadModels() {
        DelayedTaskRunner.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (!loaded) {
                    synchronized (ModelCache.class) {
                        if (!loaded) {
                            nativeModels.putAll(AdEventStore.getInstance().loadAll());
                            loaded = true;
                        }
                    }
                }
            }
        }, true);
    }

    /**
     * Renames only DownloadTaskInfo models whose download URL equals key; other DialogCallback
     * types are skipped, and an empty key or value does nothing.
     */
    public void updateModelValue(String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        for (DialogCallback model : models.values()) {
            if (model instanceof DownloadTaskInfo) {
                if (TextUtils.equals(model.getDownloadUrl(), key)) {
                    ((DownloadTaskInfo) model).setName(value);
                }
            }
        }

    }

    /**
     * Clears only the three in-memory maps; nativeModels and AdEventStore keep their entries for
     * this id.
     */
    public void removeModel(long id) {
        models.remove(id);
        modelExtras.remove(id);
        modelStates.remove(id);
    }

    /**
     * Sets the package name on every native model with this URL and returns those models keyed by
     * id. The result is an empty map for empty input or no match, and the changes are not saved to
     * AdEventStore here.
     */
    public Map updateNativeModelsByName(String url, String name) {
        Map result = new HashMap();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
            return result;
        }
        for (NativeDownloadModel model : nativeModels.values()) {
            if (model != null && TextUtils.equals(model.getDownloadUrl(), url)) {
                model.setPackageName(name);
                result.put(model.getId(), model);
            }
        }
        return result;
    }

    /**
     * Returns the first model whose getDownloadId equals downloadId, or null when none does.
     */
    public NativeDownloadModel getNativeModelByType(int downloadId) {

        for (NativeDownloadModel model : nativeModels.values()) {
            if (model != null && model.getDownloadId() == downloadId) {
                return model;
            }
        }
        return null;
    }


    public DialogCallback getModel(long id) {
        return models.get(id);
    }

    /**
     * Tries three keys in order. First the download id against info.e(). Then, if info.gk() parses
     * as JSON with a nonzero "extra", a model whose getId equals that value. Last, a download URL
     * equal to info.uy().
     */
    public NativeDownloadModel getNativeModelByInfo(dl info) {
        if (info == null) {
            return null;
        }
        for (NativeDownloadModel model : nativeModels.values()) {
            if (model != null && model.getDownloadId() == info.e()) {
                return model;
            }
        }
        if (!TextUtils.isEmpty(info.gk())) {
            try {
                JSONObject jsonObject = new JSONObject(info.gk());
                long extra = JsonUtils.getLong(jsonObject, "extra");
                // Zero is treated as absent. A nonzero extra with no matching model is reported to
                // ErrorMonitor, and parse errors go to wp.z; both cases fall through to the URL
                // search.
                if (extra != 0) {
                    for (NativeDownloadModel model : nativeModels.values()) {
                        if (model != null && model.getId() == extra) {
                            return model;
                        }
                    }

                    ErrorMonitor.getInstance().logError("getNativeModelByInfo");
                }

            } catch (Exception e) {
                wp.z(e);
            }

        }

        for (NativeDownloadModel model : nativeModels.values()) {
            if (model != null && TextUtils.equals(model.getDownloadUrl(), info.uy())) {
                return model;
            }
        }
        return null;
    }

    /**
     * Matches on getPackageName; a null or empty tag returns null.
     */
    public NativeDownloadModel getNativeModelByKey(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        for (NativeDownloadModel model : nativeModels.values()) {
            if (model != null && tag.equals(model.getPackageName())) {
                return model;
            }
        }
        return null;
    }

    /**
     * Null values are skipped because ConcurrentHashMap rejects them.
     */
    public void putModelState(long id, DialogDismissListener state) {
        if (state != null) {
            modelStates.put(id, state);
        }
    }

    public void putModelExtra(long id, DialogListener extra) {
        if (extra != null) {
            modelExtras.put(id, extra);
        }
    }

    /**
     * Ids become strings for AdEventStore, for example [12, 34] becomes ["12", "34"]. This method
     * and addNativeModel share the instance lock, so map and store updates from the two do not
     * interleave.
     */
    public synchronized void removeNativeModels(List<Long> ids) {
        List adIds = new ArrayList();
        for (long id : ids) {
            adIds.add(String.valueOf(id));
            nativeModels.remove(id);
        }
        AdEventStore.getInstance().removeEvents(adIds);

    }

    /**
     * Replaces any earlier model with the same getId, then saves the model through AdEventStore.
     */
    public synchronized void addNativeModel(NativeDownloadModel model) {
        if (model == null) {
            return;
        }
        nativeModels.put(model.getId(), model);
        AdEventStore.getInstance().saveEvent(model);
    }


    /**
     * When link info exists, its id and target are copied from the model so that the two stay
     * matched.
     */
    public void addModel(DialogCallback model) {
        if (model != null) {
            models.put(model.getId(), model);
            if (model.getLinkInfo() != null) {
                model.getLinkInfo().setId(model.getId());
                model.getLinkInfo().setTarget(model.getLinkTarget());
            }
        }
    }

}
