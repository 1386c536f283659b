/*
 * Fans event callbacks out to registered EventListeners. A lazily created, process-wide instance
 * holds a copy-on-write set, and each dispatch method passes its arguments unchanged to every
 * listener in that set. Because the set is copied on write, listeners can be added or removed from
 * other threads while a dispatch is iterating.
 */
package app.util;

import app.event.EventListener;

import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

/**
 * 事件分发器
 */
public class EventDispatcher implements EventListener {

    /**
     * Declared volatile so that double-checked locking in getInstance publishes a fully built
     * object.
     */
    public static volatile EventDispatcher instance;

    /**
     * As a set, it ignores a listener that is already present by equals, so no listener is called
     * twice for one event.
     */
    public final CopyOnWriteArraySet<EventListener> listeners;

    public EventDispatcher() {
        listeners = new CopyOnWriteArraySet<>();
    }

    public static EventDispatcher getInstance() {
        if (instance == null) {
            synchronized (EventDispatcher.class) {
                if (instance == null) {
                    instance = new EventDispatcher();
                }
            }
        }
        return instance;
    }

    public void addListener(EventListener item) {
        if (item != null) {
            listeners.add(item);
        }
    }

    public void removeListener(EventListener item) {
        if (item != null) {
            listeners.remove(item);
        }
    }

    @Override
    public void dispatchEvent(String uri, String type, String data2, long data3, long data4, String data) {
        // If a listener throws, the exception propagates and the listeners after it are not
        // called.
        for (EventListener item : listeners) {
            item.dispatchEvent(uri, type, data2, data3, data4, data);
        }
    }

    @Override
    public void dispatchEventJson(String type, JSONObject data) {
        for (EventListener item : listeners) {
            item.dispatchEventJson(type, data);
        }
    }

}
