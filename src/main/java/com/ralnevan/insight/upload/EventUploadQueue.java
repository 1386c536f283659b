/*
 * Collects event entities per config key and uploads them in batches on the default background
 * queue. Events that arrive before init are parked in cachedEvents, grouped by key and log type.
 * flushCachedEvents moves them into pendingQueues when a later enqueue or the periodic upload task
 * calls it. uploadTask drains pendingQueues every 30 seconds and reposts itself, and addToQueue
 * can trigger an earlier upload. uploadPending builds one report per batch of up to 30 events and
 * hands it to ReportUploader.
 */
package com.ralnevan.insight.upload;

import utils.NpthLogger;

import app.crash.config.BackgroundExecutor;
import app.crash.config.DelayedMessageQueue;
import app.crash.config.Npth2;
import app.crash.config.NpthSettings;

import app.crash.task.CrashReporter;

import model.ConfigCache;
import model.CrashReport2;
import model.EventEntity;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ralnevan.insight.ApmConfig;
import com.ralnevan.insight.Npth;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventUploadQueue {

    /**
     * Created lazily with double-checked locking; volatile makes the fully built instance visible
     * to other threads.
     */
    public static volatile EventUploadQueue instance;

    public static EventUploadQueue getInstance() {
        if (instance == null) {
            synchronized (EventUploadQueue.class) {
                if (instance == null) {
                    instance = new EventUploadQueue();
                }
            }
        }
        return instance;
    }

    /**
     * Maps a config key to a ConcurrentLinkedQueue of EventEntity awaiting upload; addToQueue
     * creates each queue while holding a lock on the key.
     */
    public static final ConcurrentHashMap pendingQueues;

    static {
        pendingQueues = new ConcurrentHashMap();
    }

    // objectKey -> logType -> queue
    public static final HashMap cachedEvents;

    static {
        // A plain HashMap, so every access to it here synchronizes on the map itself.
        cachedEvents = new HashMap();
    }

    /**
     * Prevents overlapping runs of uploadPending; it is set under the scheduler lock and cleared
     * when a drain finishes.
     */
    public volatile boolean uploading = false;

    public final DelayedMessageQueue scheduler;

    public EventUploadQueue() {
        scheduler = BackgroundExecutor.getDefaultQueue();
    }

    public static HashMap getCachedEvents() {
        return cachedEvents;
    }

    /**
     * Filters and routes one event. When called off the default queue's looper thread, or before
     * that queue has a handler, it reposts itself there and returns, so the later steps run on
     * that one thread. A null key falls back to the default config.
     */
    public static void enqueue(final Object objectKey,
                               final EventEntity event)
    {
        Handler schedulerHandler = BackgroundExecutor.getDefaultQueue().getHandler();
        if (schedulerHandler == null ||
                schedulerHandler.getLooper() != Looper.myLooper())
        {
            BackgroundExecutor.getDefaultQueue().post2(new Runnable() {
                @Override
                public void run() {
                    enqueue(objectKey, event);
                }
            });
            return;
        }

        Object key = objectKey;
        if (key == null) {
            key = ApmConfig.getDefault();
        }

        // Before init the event is only cached; cacheEvent drops the oldest entry when a log
        // type's queue passes 100.
        if (!Npth2.isInitialized()) {
            NpthLogger.logInfoWithValue("EventUploadQueue", "enqueue before init.");
            cacheEvent(key, event);
            return;
        }

        // A key that is not yet enabled triggers a config fetch, but the event still goes through
        // the checks below.
        if (!NpthSettings.isObjectEnabled(key)) {
            ApmConfigFetcher.tryFetch();
        }

        try {
            CrashConfigManager.scheduleExpiryCheck(key);
            // When RateLimiter returns true for the key, or for the key and this event's stack
            // string, the event is dropped. An exception from these checks is swallowed and the
            // event proceeds.
            if (RateLimiter.isAllowed(key)) {
                // reached limit, just return
                NpthLogger.logDebug("[reportException]upload limit all.");
                return;
            } else {
                JSONObject data = event.getJson();
                // check limit by stack trace
                String stack = data.optString("stack");
                if (RateLimiter.isAllowedFor(key, stack)) {
                    NpthLogger.logDebug("[reportException]upload limit stack.");
                    return;
                }
            }
        } catch (Throwable ignored) {
        }

        // Events cached before init are moved into pendingQueues ahead of this one.
        flushCachedEvents();

        String logType = null;
        try {
            JSONObject data = event.getJson();
            logType = data.getString("log_type");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A missing log_type leaves logType null, and the event is dropped as not sampled, as it
        // is when the key has that log type disabled.
        if (!TextUtils.isEmpty(logType) && NpthSettings.isObjectKeyEnabled(key, logType)) {
            NpthLogger.logInfoWithValue("EventUploadQueue", "logType " + logType + " enqueued");
            addToQueue(key, event);
        } else {
            NpthLogger.logInfoWithValue("EventUploadQueue", "logType " + logType + " not sampled");
        }
    }

    /**
     * Creates the key's queue while holding a lock on the key object, so concurrent callers
     * passing the same key object share one queue; the add itself needs no lock.
     */
    public static void addToQueue(final Object key, final EventEntity event) {
        ConcurrentLinkedQueue queue;
        synchronized (key) {
            queue = (ConcurrentLinkedQueue) pendingQueues.get(key);
            if (queue == null) {
                queue = new ConcurrentLinkedQueue();
                pendingQueues.put(key, queue);
            }
        }

        queue.add(event);

        boolean uploadNow = false;
        // The threshold counts distinct keys in pendingQueues, not events: 30 keys with one event
        // each trigger an upload, while 100 events under one key do not.
        int size = pendingQueues.size();
        if (size >= 30) {
            uploadNow = true;
        }

        NpthLogger.logDebug("[enqueue] size=" + size);
        if (uploadNow) {
            scheduleUpload();
        }
    }

    public static void enqueueDefault(EventEntity event) {
        enqueue(ApmConfig.getDefault(), event);
    }

    /**
     * Does nothing before init or once uploads are stopped; otherwise it runs uploadPending
     * asynchronously on the default queue.
     */
    public static void scheduleUpload() {
        if (!Npth2.isInitialized() || Npth.isStopUpload()) {
            return;
        }

        try {
            BackgroundExecutor.getDefaultQueue().post2(new Runnable() {
                @Override
                public void run() {
                    getInstance().uploadPending();
                }
            });
        } catch (final Throwable ignored) {
        }
    }

    public static void flushCache() {
        flushCachedEvents();
    }

    /**
     * Groups a pre-init event by key, then by log type. The nested maps are created under the
     * cachedEvents lock. Each queue is capped at 100 by polling the oldest after an add, so the
     * 101st event evicts the first. An event without log_type is not cached.
     */
    public static void cacheEvent(final Object objectKey, EventEntity event) {
        try {
            JSONObject data = event.getJson();
            String logType = data.getString("log_type");
            HashMap cache = getCachedEvents();
            ConcurrentLinkedQueue queue;
            synchronized (cache) {
                HashMap groupCache = (HashMap) cache.get(objectKey);
                if (groupCache == null) {
                    groupCache = new HashMap();
                    cache.put(objectKey, groupCache);
                }
                queue = (ConcurrentLinkedQueue) groupCache.get(logType);
                if (queue == null) {
                    queue = new ConcurrentLinkedQueue();
                    groupCache.put(logType, queue);
                }
            }
            queue.add(event);

            if (queue.size() > 100) {
                queue.poll();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void flushCachedEvents() {
        HashMap objectKey2EventsMap;
        HashMap cache = getCachedEvents();
        synchronized (cache) {
            // The snapshot and clear happen under one lock, so events cached after this point wait
            // for the next flush and none is moved twice.
            objectKey2EventsMap = new HashMap(cache);
            cache.clear();
        }

        // With tracing off the snapshot is discarded, and because the cache was already cleared
        // those events are lost.
        if (!NpthSettings.isTraceEnabled()) {
            NpthLogger.logInfoWithValue("EventUploadQueue", "ApmConfig not inited, clear cache.");
            return;
        }

        for (Map.Entry<Object, HashMap> entry0 : (Set<Map.Entry<Object, HashMap>>) objectKey2EventsMap.entrySet()) {
            for (Map.Entry<String, ConcurrentLinkedQueue> cachedEvent
                    : (Set<Map.Entry<String, ConcurrentLinkedQueue>>) entry0.getValue().entrySet()) {
                String logType = cachedEvent.getKey();
                ConcurrentLinkedQueue logTypeEventQueue = cachedEvent.getValue();
                if (logTypeEventQueue != null &&
                        (!NpthSettings.isTraceEnabled() || NpthSettings.isObjectKeyEnabled(entry0.getKey(), logType)))
                {
                    while (!logTypeEventQueue.isEmpty()) {
                        try {
                            EventEntity event = (EventEntity) logTypeEventQueue.poll();
                            if (event != null) {
                                addToQueue(entry0.getKey(), event);
                            } else {
                                break;
                            }
                        } catch (final Throwable ignored) {
                            break;
                        }
                    }
                } else {
                    NpthLogger.logInfoWithValue("EventUploadQueue", "logType " + logType + " not sampled");
                }
            }
        }
    }

    /**
     * Periodic loop. Once uploads are stopped it returns without reposting, which ends the loop;
     * otherwise it flushes pre-init events, drains pendingQueues and reposts itself 30 seconds
     * later.
     */
    public Runnable uploadTask = new Runnable() {
        @Override
        public void run() {
            if (Npth.isStopUpload()) {
                return;
            }

            // make sure all cached events are enqueued
            if (!getCachedEvents().isEmpty() && Npth2.isInitialized()) {
                flushCache();
            }
            uploadPending();
            getScheduler(EventUploadQueue.this).postDelayed(getUploadTask(EventUploadQueue.this), 30_000L);
        }
    };

    public static Runnable getUploadTask(EventUploadQueue queue) {
        return queue.uploadTask;
    }

    public static DelayedMessageQueue getScheduler(EventUploadQueue queue) {
        return queue.scheduler;
    }

    /**
     * Starts the loop at once when events are waiting, otherwise after 30 seconds.
     */
    public void rescheduleUpload() {
        if (pendingQueues.isEmpty()) {
            scheduler.postDelayed(uploadTask, 30_000L);
        } else {
            scheduler.post2(uploadTask);
        }
    }

    /**
     * Returns at once while another drain is running.
     */
    public void uploadPending() {
        synchronized (scheduler) {
            if (uploading) {
                return;
            }
            uploading = true;
        }

        // Each key's queue is drained in batches of up to 30 that share this list, so 65 queued
        // events give reports of 30, 30 and 5. A report is built with that key's cached config,
        // and a failure is logged before the loop continues.
        List<EventEntity> events = new LinkedList<>();
        for (Map.Entry<Object, ConcurrentLinkedQueue> queueEntry
                : (Set<Map.Entry<Object, ConcurrentLinkedQueue>>) pendingQueues.entrySet()) {
            ConcurrentLinkedQueue queue = queueEntry.getValue();
            Object objectKey = queueEntry.getKey();

            while (!queue.isEmpty()) {
                try {
                    // take at most 30 events per batch
                    int count = 0;
                    while (count < 30 && !queue.isEmpty()) {
                        events.add((EventEntity) queue.poll());
                        count++;
                    }

                    if (events.isEmpty()) {
                        break;
                    }

                    // A null report means the batch is cleared without being sent.
                    CrashReport2 report = CrashReporter.getInstance().buildReport(
                            events, ConfigCache.forKey(objectKey));
                    //write file and send
                    if (report != null) {
                        NpthLogger.logInfo("upload events");
                        ReportUploader reportUploader = ReportUploader.getInstance();
                        reportUploader.sendLog(report.getJson());
                    }
                    events.clear();
                } catch (final Throwable e) {
                    NpthLogger.logWarnCatch(e);
                }
            }
        }

        // Lets the next uploadPending call drain again.
        uploading = false;
    }
}
