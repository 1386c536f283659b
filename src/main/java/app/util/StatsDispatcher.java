/*
 * Fans stats callbacks out to registered StatsListeners. A lazily created, process-wide instance
 * holds a copy-on-write set, and each dispatch method passes its arguments unchanged to every
 * listener in that set. Because the set is copied on write, listeners can be registered or removed
 * concurrently with a dispatch.
 */
package app.util;

import app.event.StatsListener;

import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

/**
 * 状态分发器
 */
public class StatsDispatcher implements StatsListener {

    /**
     * Declared volatile so that double-checked locking in getInstance publishes a fully built
     * object.
     */
    public static volatile StatsDispatcher instance;

    /**
     * Duplicate registrations are ignored by equals, and a null listener is never added.
     */
    public final CopyOnWriteArraySet<StatsListener> listeners;

    public StatsDispatcher() {
        listeners = new CopyOnWriteArraySet<>();
    }

    public static StatsDispatcher getInstance() {
        if (instance == null) {
            synchronized (StatsDispatcher.class) {
                if (instance == null) {
                    instance = new StatsDispatcher();
                }
            }
        }
        return instance;
    }

    public void addListener(StatsListener item) {
        if (item != null) {
            listeners.add(item);
        }
    }

    public void removeListener(StatsListener item) {
        if (item != null) {
            listeners.remove(item);
        }
    }

    @Override
    public void dispatchEvent(long uri, String type) {
        // If a listener throws, the exception stops delivery to the remaining listeners.
        for (StatsListener item : listeners) {
            item.dispatchEvent(uri, type);
        }
    }

    @Override
    public void dispatchEventJson(long uri, String type, JSONObject data) {
        for (StatsListener item : listeners) {
            item.dispatchEventJson(uri, type, data);
        }
    }

}
