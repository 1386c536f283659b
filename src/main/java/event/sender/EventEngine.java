/*
 * Collects analytics events and moves them from memory to the event database and the network,
 * using a shared worker thread and a separate network thread that both deliver into handleMessage.
 * The constructor posts message 10 to drain buffered events and, with auto start, message 1, which
 * loads the header and, in the main process, creates the network thread and sends it message 2.
 * Message 2 registers the session and user-id tasks, rebuilds the event filter from preferences
 * and starts the message-6 scheduling loop. addEvent queues events and triggers message 4, whose
 * flushEvents filters, sorts, processes and stores them, while pendingEvents and deferredTasks are
 * shared across threads under their own locks.
 */
package event.sender;

import net.RequestEncoder;
import net.RequestHelper;

import filter.AllowEventFilter;
import filter.BlockEventFilter;
import filter.EventFilter;

import event.BaseEvent;
import event.Event;
import event.EventDatabase;
import event.EventPacker;
import event.KeyedEvent;
import event.LaunchEvent;
import event.LogDataEvent;
import event.PageEvent;
import event.SessionEvent;
import event.TerminateEvent;

import oaid.OaidFetcher;
import oaid.OaidManager;

import prefs.PrefsHelper;

import app.analytics.AppLogManager2;
import app.analytics.EventBuffer;
import app.analytics.HeaderManager;

import app.tracking.ActivityTracker;

import app.util.AppLog2;
import app.util.AppUtils;
import util.DefaultStorageProvider;
import app.util.DefaultUriConfig;
import app.util.EventDebugger;
import app.util.InstallStartedTask;
import app.util.InstallState;
import app.util.ReportCallback;
import app.util.StorageProvider;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ralnevan.applog.AppLog;
import com.ralnevan.applog.UriConfig;
import com.bytedance.apm.common.utility.concurrent.ThreadPlus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One callback serves both the worker handler and the network handler, so the thread a case runs
 * on depends on which handler the message was posted to. The class is also the comparator used to
 * sort a flush batch by timestamp.
 */
public class EventEngine implements Handler.Callback, Comparator<BaseEvent> {

    /**
     * Guarded by synchronizing on the list itself: addEvent appends, while flushEvents, message 7
     * and message 10 add to it or drain it from the worker thread.
     */
    public final ArrayList<BaseEvent> pendingEvents = new ArrayList<BaseEvent>(32);
    public Application app;
    public AppLogManager2 config;
    public HeaderManager environment;
    public boolean runInitEvent;
    /**
     * Created and removed by message 15 on the network thread; volatile because emitRealtimeEvent
     * reads it from whichever thread flushes.
     */
    public volatile RealtimeTask realtimeTask;//实时事件任务

    /**
     * Static, so every instance shares one worker thread; the constructor creates it on first use.
     */
    public static HandlerThread workerThread;//事件处理线程
    public Handler workerHandler;
    public EventProcessor eventProcessor;

    /**
     * Stays null until message 1 loads the header in the main process; callers check for null and
     * either skip the work or defer it.
     */
    public volatile Handler netHandler;//网络发送线程
    /**
     * Set when the constructor itself posted message 1.
     */
    public volatile boolean autoStarted;//是否需要自动启动网络线程
    /**
     * Rebuilt by message 2 on the network thread and read by flushEvents on the worker thread,
     * hence volatile; null means no stored filter.
     */
    public volatile EventFilter eventFilter;

    public SessionTask sessionTask;
    public SessionEventSender userIdTask;

    /**
     * Time of the last forced flush that ran the user-id task, used to allow that at most once per
     * 10 s.
     */
    public volatile long lastFlushTime;
    /**
     * Created lazily by getSessionTask with double-checked locking.
     */
    public volatile EventDatabase eventDatabase;

    /**
     * Work recorded before the network thread exists, carrying its argument in payload.
     */
    public abstract class HandlerTask {
        public Object payload;

        public HandlerTask(Object object) {
            this.payload = object;
        }
    }

    /**
     * Carries a user id that was set while netHandler was still null; message 6 replays it through
     * setUserUniqueId.
     */
    public class UserIdTask extends HandlerTask {
        public UserIdTask(String userId) {
            super(userId);
        }
    }

    //给网络线程使用
    public CopyOnWriteArrayList<ScheduledTask> handlerTasks = new CopyOnWriteArrayList<ScheduledTask>();
    /**
     * Guarded by synchronizing on the list itself; filled by setUserUniqueId and drained by
     * message 6.
     */
    public final List<HandlerTask> deferredTasks = new ArrayList<HandlerTask>();
    /**
     * Set by message 12 when the user_unique_id header value actually changes.
     */
    public volatile boolean onUrlChanged;
    public ScheduledTask scheduledTask;
    public UriConfig uriConfig;
    /**
     * When true, message 6 never waits more than 15 s between scheduling passes.
     */
    public boolean useMinDelay = true;
    /**
     * Set by sendRealtime on a retryable failure and reset to 0 on success. flushEvents skips
     * realtime batches until 900 000 ms (15 min) have passed, so a failure at time T blocks them
     * until T + 900 000.
     */
    public long lastRealtimeTime;//上次实时需要重传的时间

    public EventEngine(final Application app, final AppLogManager2 config, final HeaderManager environment) {
        this.app = app;
        this.config = config;
        this.environment = environment;
        eventProcessor = new EventProcessor(this);
        // The check is repeated inside the lock so that two engines built at once still start a
        // single thread.
        if (workerThread == null) {
            synchronized (EventEngine.class) {
                if (workerThread == null) {
                    HandlerThread thread = new HandlerThread("bd_tracker_w");
                    thread.start();
                    workerThread = thread;
                }
            }
        }
        // Registering this as the callback routes every worker message to handleMessage on the
        // worker thread.
        workerHandler = new Handler(workerThread.getLooper(), this);
        ((DefaultStorageProvider) environment.storage).handlerRegistry.register(workerHandler);
        // Starts the OAID fetch early so it can finish before headers and events need it.
        if (AppLog.isOAIdEnabled()) {
            Object[] args = {environment.context};
            OaidFetcher fetcher = (OaidFetcher) OaidManager.singleton.get(args);
            fetcher.fetch();
        }
        // When configured, stored ids and the device token are wiped before any header is loaded;
        // commit writes synchronously, so the removal is done before message 1 runs.
        if (config.config.isClearDidAndIid()) {
            String key = config.config.getClearKey();
            StorageProvider storage = environment.storage;
            if (storage instanceof DefaultStorageProvider) {
                ((DefaultStorageProvider) storage).clearByKey(environment.context, key);
            }
            environment.config.prefs.edit().remove("device_token").commit();
        }

        config.config.getIpcDataChecker();
        // Sent before message 1 on the same handler, so buffered events are drained before header
        // loading starts.
        workerHandler.sendEmptyMessage(10);
        // Without auto start, message 1 is not sent here, and netHandler stays null until it runs.
        if (config.config.autoStart()) {
            autoStarted = true;
            workerHandler.sendEmptyMessage(1);
        }
        if (config.config.isFixPageView()) {
            // The init page event is posted to the main looper instead of being queued directly
            // from the constructor.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    sendInitEvent();
                }
            });
        }
    }

    public static boolean isSilentMode() {
        return false;
    }

    public void onHeaderReceived(final JSONObject header) {
        if (header != null) {
            final int length = header.length();
        }

    }

    public void onUpdateHeader(JSONObject newHeader) {
        if (newHeader != null) {
            final int length = newHeader.length();
        }
    }

    public void onSessionUpdated(final JSONObject active) {
        if (active != null) {
            final int length = active.length();
        }
    }

    public void onReportSuccess(final JSONObject response) {
        if (response != null) {
            final int length = response.length();
        }
    }

    public void onConfigUpdated(final JSONObject newConfig) {
        if (newConfig != null) {
            final int length = newConfig.length();
        }
    }

    public void onFlushDone() {

    }

    /**
     * Returns null when no AppLog instance exists for this aid or when any step throws.
     * prepareSession runs first so the event carries the current session id; the launch count is
     * read but its value is discarded, and launchFlag is fixed at 0.
     */
    public final LaunchEvent createLaunchEvent() {

        try {
            AppLog appLog = AppLog.getInstance(this.environment.getAid());
            if (appLog != null) {
                eventProcessor.prepareSession();
                LaunchEvent launchEvent = new LaunchEvent();
                launchEvent.sessionId = eventProcessor.sessionId;
                launchEvent.eventId = 10001L;
                launchEvent.setTime(System.currentTimeMillis());
                launchEvent.appVersion = environment.getAppVersion();
                launchEvent.versionCode = environment.getVersionCode();
                launchEvent.launchSource = EventProcessor.launchSource;
                launchEvent.userUniqueId = appLog.getUserUniqueID();
                launchEvent.ssid = appLog.getSsid();
                launchEvent.abSdkVersion = appLog.getAbSdkVersion();
                config.getLaunchCount();
                launchEvent.launchFlag = 0;
                AppLog2.logMessage("Engine create Launch sid = " + launchEvent.sessionId);
                return launchEvent;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Acts when an existing id is being cleared or a different non-empty id is set: old "a" to new
     * "" acts, "" to "" and "a" to "a" do nothing. Without a network thread the request is kept in
     * deferredTasks for message 6 to replay.
     */
    public void setUserUniqueId(String uuid) {
        String oldUuid = this.environment.getUserUniqueId();
        if (TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(oldUuid)
                || !TextUtils.isEmpty(uuid) && !TextUtils.equals(uuid, oldUuid)) {
            if (netHandler != null) {
                PageEvent pageEvent = ((PageEvent) ActivityTracker.getActiveEvent());
                if (pageEvent != null) {
                    // The clone keeps the sent page event from changing when the tracker later
                    // updates its active event.
                    pageEvent = (PageEvent) pageEvent.clone();
                }
                // obtainMessage does not enqueue, so the removeMessages call below drops only
                // older pending changes; the latest id is the one applied.
                Message msg = netHandler.obtainMessage(12, (Object) new Object[]{uuid, pageEvent});
                netHandler.removeMessages(12);
                // With a known page the change runs at once; otherwise it waits 300 ms, giving the
                // current page time to be recorded first.
                if (pageEvent != null && !TextUtils.isEmpty(this.eventProcessor.currentPage)) {
                    msg.sendToTarget();
                } else {
                    netHandler.sendMessageDelayed(msg, 300L);
                }
            } else {
                synchronized (deferredTasks) {
                    deferredTasks.add(new UserIdTask(uuid));
                }
            }
        }
    }

    public void setEventFilter(EventFilter filter) {
        this.eventFilter = filter;
    }

    /**
     * Returns the lazily built event database despite the method name; the database name comes
     * from the configuration.
     */
    public EventDatabase getSessionTask() {
        if (this.eventDatabase == null) {
            synchronized (this) {
                if (this.eventDatabase == null) {
                    this.eventDatabase = new EventDatabase(this, this.config.config.getDbName());
                }
            }
        }

        return this.eventDatabase;
    }

    /**
     * With flag false, message 11 is posted only the first time; with flag true it is reposted
     * every call, replacing any queued copy. While netHandler is null nothing is sent and
     * runInitEvent stays unchanged. Returns whether message 11 has been posted so far.
     */
    public boolean setRealTimeEnabled(boolean flag) {
        if ((!this.runInitEvent || flag) && this.netHandler != null) {
            this.runInitEvent = true;
            this.netHandler.removeMessages(11);
            this.netHandler.sendEmptyMessage(11);
        }
        return this.runInitEvent;
    }

    public void setExternalTracking(boolean flag, Context context) {
        // Hands the status to the registered report callback, or logs an error when none is set.
        ReportCallback callback = EventDebugger.reportCallback;
        if (callback != null) {
            callback.onStatus(flag, context);
        } else {
            AppLog2.logWithError("can't find ET, should compile with ET", (Throwable) null);
        }
    }

    /**
     * prepare runs on the caller's thread. Off the network thread, the task itself is not passed
     * along: message 6 schedules every task that is not stopped, and removing queued 6 messages
     * first collapses repeated requests and cancels the pending 15 s tick.
     */
    public final void runTaskOnNetThread(ScheduledTask task) {
        if (netHandler != null && task != null) {
            task.prepare();
            if (android.os.Looper.myLooper() == netHandler.getLooper()) {
                task.schedule();
            } else {
                netHandler.removeMessages(6);
                netHandler.sendEmptyMessage(6);
            }
        }

    }
    @Override
    public int compare(BaseEvent e1, BaseEvent e2) {
        long r = e1.timestamp - e2.timestamp;
        return  (r < 0L) ? -1 : ((r > 0L) ? 1 : 0);
    }

    @Override
    public boolean handleMessage(Message msg) {
        String events[] = null;
        switch (msg.what) {
            case 1: //开始加载header
                // The debug flag is restored from preferences before the header is loaded.
                config.setDebugMode(config.prefs.getBoolean("bav_log_collect", false));//Debug
                // If the header cannot be loaded yet, message 1 is retried every second until it
                // succeeds.
                boolean loadHeader = environment.loadHeader();
                if (loadHeader) {
                    // Outside the main process no network thread is created, so netHandler stays
                    // null and network work is skipped or deferred.
                    if (config.isMainProcess()) {
                        HandlerThread netThread = new HandlerThread("bd_tracker_n");
                        netThread.start();
                        netHandler = new Handler(netThread.getLooper(), this);
                        netHandler.sendEmptyMessage(2);

                        // Events queued before the network thread existed are flushed one second
                        // later.
                        if (pendingEvents.size() > 0) {
                            workerHandler.removeMessages(4);
                            workerHandler.sendEmptyMessageDelayed(4, 1000L);
                        }
                        InstallState.started = true;
                        ThreadPlus.submitRunnable(new InstallStartedTask(this.app));
                        AppLog2.logWithError("net|worker start", (Throwable)null);
                    }
                } else {
                    workerHandler.removeMessages(1);
                    workerHandler.sendEmptyMessageDelayed(1, 1000L);
                }

                break;
            case 2:
                //注册一个定时任务
                sessionTask = new SessionTask(this);
                handlerTasks.add(sessionTask);
                userIdTask = new SessionEventSender(this);
                handlerTasks.add(userIdTask);

                this.getUriConfig();
                int versionCode = environment.prefs.getInt("version_code", 0);
                String savedChannel = this.config.prefs.getString("channel", "");
                // A different stored version code or channel discards the stored filter; on a
                // first run the stored code defaults to 0 and differs from the real one.
                if (versionCode != this.environment.getVersionCode()
                        || !TextUtils.equals(savedChannel, this.config.getChannel())) {
                    if (sessionTask != null) {
                        sessionTask.prepare();
                    }
                    if (this.config.config.isEventFilterEnable()) {
                        Context context = this.app;
                        try {
                            SharedPreferences sp = context.getSharedPreferences("sp_filter_name", 0);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.clear().commit();
                        } catch (Throwable e) {
                            //
                        }
                        setEventFilter(null);
                    }
                } else if (this.config.config.isEventFilterEnable()) {
                    Context context = this.app;
                    EventFilter f = null;
                    try {
                        SharedPreferences sp = context.getSharedPreferences("sp_filter_name", 0);
                        Map ors = null;
                        try {
                            ors = sp.getAll();
                        } catch (Throwable t) {
                        }

                        Set ks = new HashSet();
                        Map vs = new HashMap();
                        int isBlock = 0;
                        if (ors != null && ors.size() > 0) {
                            Set<Map.Entry> entry = ors.entrySet();
                            Iterator i = entry.iterator();
                            while (i.hasNext()) {
                                Map.Entry e = (Map.Entry) i.next();
                                if (e != null) {
                                    String k = (String) e.getKey();
                                    if ("is_block".equals(k)) {
                                        // The block flag is read again through getInt instead of
                                        // casting the entry value.
                                        isBlock = sp.getInt("is_block", 0);
                                    } else if ("events".equals(k)) {
                                        Set ks2 = null;
                                        try {
                                            ks2 = (Set) e.getValue();
                                        } catch (Throwable t) {
                                        }

                                        if (ks2 != null && ks2.size() > 0) {
                                            ks.addAll(ks2);
                                        }
                                    } else if (!TextUtils.isEmpty(k)) {
                                        Set v = new HashSet();
                                        Set vs2 = null;
                                        try {
                                            vs2 = (Set) e.getValue();
                                        } catch (Throwable t) {
                                        }

                                        if (vs2 != null && vs2.size() > 0) {
                                            v.addAll(vs2);
                                        }

                                        // Names with an empty value set are left out of the map.
                                        if (v.size() > 0) {
                                            vs.put(k, v);
                                        }
                                    }
                                }
                            }

                            if (isBlock > 0) {
                                f = new BlockEventFilter(ks, vs);
                            } else {
                                f = new AllowEventFilter(ks, vs);
                            }
                        }
                    } catch (Throwable t) {
                    }
                    setEventFilter(f);
                }
                // Starts the scheduling loop; each pass of message 6 queues the next one.
                this.netHandler.removeMessages(6);
                this.netHandler.sendEmptyMessage(6);
                break;
            case 4: { // send event
                // obj is null when message 4 comes from sendEmptyMessage, and then only
                // pendingEvents is flushed.
                String[] args = (String[]) msg.obj;
                flushEvents(args, false);
                break;
            }
            case 6: {//调度任务
                netHandler.removeMessages(6);
                // Next wake-up is the earliest task deadline minus now, capped at 15 s while
                // useMinDelay is set. A deadline 40 s away gives 15 000. With no running task,
                // earliest stays Long.MAX_VALUE and the cap applies. An overdue deadline gives a
                // negative delay, which Handler treats as zero. Tasks are not scheduled while
                // background silence is on and the processor reports background; the loop then
                // just ticks every 15 s.
                long average = 15000L;
                if (!config.config.isSilenceInBackground() || !eventProcessor.isInBackground()){
                    long earliest = Long.MAX_VALUE;
                    for (ScheduledTask task : handlerTasks) {
                        if (!task.stopped) {
                            long next = task.schedule();
                            if (next < earliest) {
                                earliest = next;
                            }
                        }
                    }
                    average = (earliest - System.currentTimeMillis());
                    if (useMinDelay && average > 15000L) {
                        average = 15000L;
                    }
                }
                netHandler.sendEmptyMessageDelayed(6, average);
                // Replaying here, once netHandler exists, makes setUserUniqueId post message 12
                // instead of deferring again. The size is checked outside the lock as a cheap
                // early test, and the list is cleared inside it.
                if (deferredTasks.size() > 0) {
                    synchronized (deferredTasks) {
                        for (HandlerTask task : deferredTasks) {
                            if (task != null) {
                                setUserUniqueId((String) ((UserIdTask) task).payload);
                            }
                        }
                        deferredTasks.clear();
                    }
                }
                break;
            }
            case 7: {//超时flush单个session任务
                // Queues the shared flush marker with time 0, so sorting by timestamp puts it
                // ahead of every other event in the batch.
                synchronized (pendingEvents) {
                    ArrayList<BaseEvent> queue = pendingEvents;
                    if (EventProcessor.flushEvent == null) EventProcessor.flushEvent = new EventProcessor.FlushEvent();
                    EventProcessor.flushEvent.setTime(0L);
                    queue.add(EventProcessor.flushEvent);
                }
                flushEvents((String[]) null, false);
                break;
            }
            case 8: {
                // Realtime events that fail to send are stored in the database so they go out with
                // the regular upload.
                ArrayList<BaseEvent> realtimeEvents = (ArrayList<BaseEvent>) msg.obj;
                if (!sendRealtime(realtimeEvents)) {
                    getSessionTask().insert(realtimeEvents);
                }
                break;
            }
            case 9:
                // Reschedules itself at the task's next deadline until the task reports it has
                // stopped.
                ScheduledTask task = scheduledTask;
                if (!task.stopped) {
                    long next = task.schedule();
                    if (!task.stopped) {
                        netHandler.sendEmptyMessageDelayed(9, next - System.currentTimeMillis());
                    }
                }

                break;
            case 10://内存事件转移
                synchronized (pendingEvents) {
                    // Moves events buffered before the engine existed into the queue under its
                    // lock, then copies and clears the buffered report strings so flushEvents
                    // parses them into events.
                    EventBuffer.drainTo(pendingEvents);
                }
                LinkedList<String> events2 = EventBuffer.reports;
                int size = events2.size();
                if (size > 0) {
                    events = new String[size];
                    events2.toArray(events);
                    events2.clear();
                }
                flushEvents(events, false);
                break;
            case 11:
            case 13:
                break;
            case 12: { //userId 发生改变
                Object[] args = (Object[]) msg.obj;
                // args[0] is the new id (possibly null or empty) and args[1] a cloned page event
                // or null.
                String uuid = (String) args[0];
                PageEvent activeEvent = (PageEvent) args[1];
                // Runs the user-id task before the page is split, and again at the end, after the
                // new events are stored.
                runTaskOnNetThread(userIdTask);
                if (activeEvent == null) {
                    BaseEvent baseEvent = ActivityTracker.getActiveEvent();
                    if (baseEvent != null) {
                        activeEvent = (PageEvent) baseEvent.clone();
                    }
                }
                ArrayList<BaseEvent> evts = new ArrayList<BaseEvent>();
                long timestamp = System.currentTimeMillis();
                if (activeEvent != null) {
                    // Closes the current page at the change time: started at 1000 and now 4500
                    // gives a duration of 3500, and a clock that moved backwards gives 0.
                    long dur = timestamp - activeEvent.timestamp;
                    activeEvent.setTime(timestamp);
                    activeEvent.duration = (dur >= 0L) ? dur : 0L;
                    activeEvent.currentPage = this.eventProcessor.currentPage;
                    this.eventProcessor.recordEvent(activeEvent);
                    evts.add(activeEvent);
                }
                final HeaderManager environment = this.environment;
                // updateHeader reports whether the value changed; only then is it persisted, the
                // configuration reset for a non-null id, and the session task and realtime message
                // triggered.
                boolean updateUserHeader = environment.updateHeader("user_unique_id", uuid);
                if (updateUserHeader) {
                    PrefsHelper.putString(environment.config.headerPrefs, "user_unique_id", uuid);
                    if (uuid != null) {
                        this.config.reset();
                    }

                    this.onUrlChanged = true;
                    this.runTaskOnNetThread(this.sessionTask);
                    this.setRealTimeEnabled(true);
                }

                if (activeEvent != null) {
                    // Reopens the same page one millisecond later with duration -1, so it sorts
                    // after the closing copy and belongs to the new id.
                    PageEvent activeEvent2 = (PageEvent) activeEvent.clone();
                    activeEvent2.setTime(timestamp + 1L);
                    activeEvent2.duration = -1L;
                    PageEvent active = this.eventProcessor.createPageEvent(activeEvent2, evts, true);
                    active.referrer = this.eventProcessor.currentPage;
                    this.eventProcessor.recordEvent(activeEvent2);
                    evts.add(activeEvent2);
                }
                // Both page events go straight to the database instead of through the memory
                // queue.
                if (!evts.isEmpty()) {
                    getSessionTask().insert(evts);
                }
                runTaskOnNetThread(userIdTask);
                break;
            }
            case 14://强制flush
                flushEvents((String[]) null, true);
                break;
            case 15://启动or关闭实时上报接口
                // cfg[0] turns realtime reporting on or off and cfg[1] names the category.
                // Enabling creates the task once and forces an immediate scheduling pass;
                // disabling marks it stopped before removing it, so a pass already iterating skips
                // it.
                Object[] cfg =(Object[])msg.obj;
                boolean realTimeMode = (Boolean)cfg[0];
                String realTimeCategory = (String)cfg[1];
                if (realTimeMode) {
                    if (realtimeTask == null) {
                        realtimeTask = new RealtimeTask(this,realTimeCategory);
                        handlerTasks.add(realtimeTask);
                        netHandler.removeMessages(6);
                        netHandler.sendEmptyMessage(6);
                    }

                } else if (realtimeTask != null) {
                    realtimeTask.stopped = true;
                    handlerTasks.remove(realtimeTask);
                    realtimeTask = null;
                }
                break;
            case 16://实时上传
                emitRealtimeEvent((BaseEvent) msg.obj);
                break;
            default:
                AppLog2.logException(null);
                break;
        }
        return true;
    }

    /**
     * Returns false when no URIs are configured or the response code is not 200. A retryable
     * failure stamps lastRealtimeTime, which pauses realtime batches in flushEvents; other
     * failures leave it unchanged.
     */
    public final boolean sendRealtime(ArrayList<BaseEvent> events) {
        JSONObject header = environment.getLoadedHeader();
        String urls[] = RequestHelper.getUris(this, header, true);
        JSONObject extra = AppUtils.withOaid(environment.getLoadedHeader());
        boolean success = false;
        if (urls.length > 0) {
            int ret = RequestEncoder.send(urls, EventPacker.pack(events, extra), this.config);
            success = ret == 200;
            if (success) {
                lastRealtimeTime = 0L;
            } else {
                if (RequestEncoder.isRetryable(ret)) {
                    lastRealtimeTime = System.currentTimeMillis();
                }
            }
        }
        AppLog2.logMessage("sendRealTime, " + success);
        return success;
    }

    /**
     * events holds serialized events to parse and add to the batch; urlChanged marks a forced
     * flush, which also triggers the throttled user-id task.
     */
    public void flushEvents(String events[], boolean urlChanged) {
        //拷贝内存事件队列
        ArrayList<BaseEvent> evts;
        synchronized (pendingEvents) {
            // Cloning and clearing under the lock lets addEvent continue while the batch is
            // processed without it.
            evts = (ArrayList<BaseEvent>) pendingEvents.clone();
            pendingEvents.clear();
        }
        //添加本地事件
        if (events != null) {
            evts.ensureCapacity(evts.size() + events.length);
            for (String event : events) {
                evts.add(BaseEvent.fromString(event));
            }
        }
        if (!evts.isEmpty()) {
            //clear filtered events
            boolean filterEnabled = config.config.isEventFilterEnable();
            EventFilter filter = this.eventFilter;
            EventFilter clientFilter = AppLog.sEventFilterFromClient;
            // The loop runs when the stored filter is enabled and set, or when a client filter
            // exists. Keyed events are dropped if either filter rejects them, so a stored filter
            // still applies when the loop runs for the client filter alone; plain events are
            // checked against the client filter only, and all other types pass.
            if (filterEnabled && filter != null || clientFilter != null) {
                Iterator iterator = evts.iterator();
                while (iterator.hasNext()) {
                    BaseEvent be = (BaseEvent) iterator.next();
                    if (be instanceof KeyedEvent) {
                        String category = ((KeyedEvent) be).category;
                        String key = ((KeyedEvent) be).getKey();
                        if (clientFilter != null && !clientFilter.allows(category, key)
                                || filter != null && !filter.allows(category, key)) {
                            iterator.remove();
                        }
                    } else if (be instanceof Event && clientFilter != null) {
                        String category = ((Event) be).category;
                        String key = ((Event) be).label;
                        if (!clientFilter.allows(category, key)) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
        // The batch is processed when filterBlocked returns true or it holds more than 100 events;
        // otherwise it goes back to the memory queue through addEvent.
        boolean cleared = this.config.filterBlocked(evts);
        if (evts.size() > 0 && config.isMainProcess()) {
            if (cleared || evts.size() > 100) {
                // With the debugger enabled, each event of a known type is logged on its own under
                // its type name before processing.
                if (EventDebugger.isEnabled()) {
                    for (BaseEvent event : evts) {
                        String v3 = null;
                        if (event instanceof Event) {
                            v3 = "event";
                        } else if (event instanceof KeyedEvent) {
                            v3 = "event_v3";
                        } else if (event instanceof LogDataEvent) {
                            v3 = "log_data";
                        } else if (event instanceof LaunchEvent) {
                            v3 = "launch";
                        } else if (event instanceof TerminateEvent) {
                            v3 = "terminate";
                        }
                        if (v3 != null) {
                            JSONArray jsons = new JSONArray();
                            jsons.put(event.toJson());
                            EventDebugger.log(v3, jsons);
                        }
                    }
                }

                // Sorting first lets processEvent see events in time order, so close reflects the
                // latest page event in the batch.
                Collections.sort(evts, this);
                ArrayList<BaseEvent> validEvents = new ArrayList<BaseEvent>(evts.size());
                boolean historyEvent = false;
                boolean hasPage = false;
                boolean close = false;

                for (BaseEvent event : evts) {
                    historyEvent |= eventProcessor.processEvent(event, validEvents);

                    if (event instanceof PageEvent) {
                        hasPage = true;
                        close = EventProcessor.isPageEnd(event);
                    }
                    // On the main looper, realtime emission is posted to the network thread as
                    // message 16; on any other thread it runs inline.
                    if (Looper.myLooper() == android.os.Looper.getMainLooper()) {
                        netHandler.obtainMessage(16,event).sendToTarget();
                        continue;
                    } else {
                        emitRealtimeEvent(event);
                    }
                }
                String[] realTimeUrls = getUriConfig().getRealUris();
                // Realtime batches need the network thread, configured realtime URIs and more than
                // 900 000 ms since the last retryable failure; a lastRealtimeTime of 0 always
                // passes.
                if (netHandler != null && realTimeUrls != null && realTimeUrls.length > 0 && System.currentTimeMillis() - lastRealtimeTime > 15L * 60L * 1000L) {
                    ArrayList<BaseEvent> realtimeEvents = config.extractRealTimeEvents(validEvents);
                    if (realtimeEvents != null && realtimeEvents.size() > 0) {
                        netHandler.obtainMessage(8, realtimeEvents).sendToTarget();
                    }
                }
                getSessionTask().insert(validEvents);
                // If the latest page is still open, message 7 flushes the session after the
                // session interval; if it closed, any pending timeout is cancelled.
                if (hasPage) {
                    if (close) {
                        workerHandler.removeMessages(7);
                    } else {
                        workerHandler.sendEmptyMessageDelayed(7, config.getSessionInterval());
                    }
                }
                if (historyEvent) {
                    runTaskOnNetThread(userIdTask);
                }

                // Realtime is triggered only once the processor is ready, the network thread
                // exists, auto activation is on and message 11 has not been posted yet.
                boolean flag = this.runInitEvent || !this.eventProcessor.ready || this.netHandler == null || !this.config.config.isAutoActive();
                if (!flag) {
                    this.setRealTimeEnabled(false);
                }
            } else {
                //事件较少时重新放回内存队列
                for (BaseEvent event : evts) {
                    addEvent(event);
                }
            }
        }
        if (urlChanged && config.isMainProcess()) {
            long timestamp = System.currentTimeMillis();
            // abs keeps the 10 s throttle working when the clock moves backwards.
            if (Math.abs(timestamp - lastFlushTime) > 10000L) {//10s内无强制flush事件
                lastFlushTime = timestamp;
                runTaskOnNetThread(userIdTask);
            }
        }
    }

    public final void sendInitEvent() {
        // Queues a page event named "init" with an empty referrer and duration -1, the same
        // duration message 12 gives a reopened page.
        PageEvent initEvent = new PageEvent();
        initEvent.pageName = "init";
        initEvent.setTime(System.currentTimeMillis());
        initEvent.duration = -1L;
        initEvent.pageRef = "";
        addEvent(initEvent);
    }

    /**
     * Events with a zero timestamp are logged but still queued. The size is taken before adding: a
     * page event or a queue of 10, 20 and so on flushes at once, an empty queue flushes after 300
     * ms, and sizes such as 3 wait for a later trigger. Removing queued 4 messages first keeps a
     * single flush pending.
     */
    public void addEvent(BaseEvent event) {
        if (event != null) {
            if (event.timestamp == 0L) {
                AppLog2.logException(null);
            }
            int size;
            synchronized (pendingEvents) {
                size = pendingEvents.size();
                pendingEvents.add(event);
            }
            boolean isPage = event instanceof PageEvent;
            if (size % 10 == 0 || isPage) {
                workerHandler.removeMessages(4);
                if (isPage || size != 0) {
                    workerHandler.sendEmptyMessage(4);
                } else {
                    long timeout = 300L;
                    workerHandler.sendEmptyMessageDelayed(4, timeout);
                }
            }
        }
    }

    public UriConfig getUriConfig() {
        // Resolved once and cached; falls back to the default URI configuration when none is
        // configured.
        if (uriConfig == null) {
            uriConfig = config.config.getUriConfig();
            if (uriConfig == null) {
                uriConfig = DefaultUriConfig.instance;
            }
        }
        return uriConfig;
    }

    public void emitRealtimeEvent(BaseEvent e) {
        RealtimeTask task = this.realtimeTask;
        // Only keyed and session events are sent, and only while a realtime task exists; the
        // task's event name travels with the event.
        boolean b = e instanceof KeyedEvent || e instanceof SessionEvent;
        if ((b) && task != null) {
            RequestEncoder.sendRealtimeEvent(this,e.toJson(),task.eventName);
        }
    }
}
