/*
 * Runs as a scheduled task that uploads stored analytics events. Each send first logs a play
 * session event when one is due, checks that the header is ready and refreshes its network access
 * field, then loads stored and queued records and posts each payload to URLs built from the
 * header. A persisted downgrade level in the BooleanBox limits attempts per time window; it rises
 * when RequestEncoder.isSuccess accepts a status and falls after a streak of plain 200 replies.
 * Records are sorted into failed and success lists, which the database updates together at the
 * end.
 */
package event.sender;

import app.analytics.AppLogManager2;
import app.analytics.HeaderManager;

import app.util.AppLog2;
import app.util.AppUtils;

import helper.PathHelper;

import downgrade.BooleanBox;

import storage.EventDatabase;
import storage.EventRecord;

import network.RequestEncoder;
import network.UrlBuilder;

import android.os.Bundle;

import com.ralnevan.applog.AppLog;
import com.bytedance.apm.common.utility.NetworkUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import org.json.JSONObject;

public class SessionEventSender extends ScheduledTask {
    /**
     * Single entry returned by getSessionIntervals.
     */
    public static final long[] sessionIntervals = {10000L};
    /**
     * Holds the downgrade level, the attempt window and the streak state shared across send calls;
     * its level and change time are persisted under keys built from the "sender_" prefix.
     */
    public BooleanBox downgrade;

    @Override // event.sender.ScheduledTask
    public String getTaskName() {
        return "sender";
    }

    @Override // event.sender.ScheduledTask
    public boolean isEnabled() {
        return true;
    }

    @Override // event.sender.ScheduledTask
    public boolean isReady() {
        return true;
    }

    public SessionEventSender(EventEngine engine) {
        super(engine);
        this.downgrade = new BooleanBox("sender_", engine.config);
    }

    @Override // event.sender.ScheduledTask
    public long getWaitInterval() {
        return this.engine.config.getBatchInterval();
    }

    @Override // event.sender.ScheduledTask
    public long[] getSessionIntervals() {
        return sessionIntervals;
    }

    @Override // event.sender.ScheduledTask
    public boolean send() {
        Bundle session;
        int sendStatus;
        long time = System.currentTimeMillis();
        EventProcessor processor = this.engine.eventProcessor;
        // The session bundle is logged and flushed before any header check, so it goes out even
        // when this call later returns false.
        if (processor != null && (session = processor.buildSessionBundle(time, 50000L)) != null) {
            AppLog.getInstance(this.engine.environment.getContext()).onEventV3("play_session", session);
            AppLog.getInstance(this.engine.environment.getContext()).flush();
        }
        EventDatabase queue = this.engine.getSessionTask();
        HeaderManager environment = this.engine.environment;
        // A header status of 0 stops the send before anything is loaded; returning false reports
        // that nothing was attempted.
        if (environment.getHeaderStatus() == 0) {
            return false;
        }
        EventProcessor currentProcessor = this.engine.eventProcessor;
        if (currentProcessor != null && currentProcessor.isEnabled()) {
            environment.updateHeader("access", NetworkUtils.getNetworkAccessType(NetworkUtils.getNetworkTypeFast(environment.context)));
        }
        // A null header falls through to the exception log at the end, and the method returns
        // false.
        JSONObject jsonObject = AppUtils.withOaid(environment.getLoadedHeader());
        if (jsonObject != null) {
            AppLog.getHeaderCustomCallback();
            ArrayList<EventRecord> dbEvents = queue.loadEvents(jsonObject);
            EventDatabase database = this.engine.getSessionTask();
            ArrayList<EventRecord> failedEvents = new ArrayList<>();
            ArrayList<EventRecord> successEvents = new ArrayList<>();
            // Column 0 of the downgrade table is the window length and column 2 is the attempt
            // limit for the current level. Example: with a window of 60000 ms and a limit of 3,
            // the first call opens a window with attempts at 1. The next two calls raise attempts
            // to 3, and a fourth call within the same window drops every stored record.
            if (this.downgrade.isEnabled()) {
                long now = System.currentTimeMillis();
                if (now - this.downgrade.windowStart >= BooleanBox.downgradeTable[this.downgrade.downgradeIndex][0]) {
                    this.downgrade.attempts = 1;
                    this.downgrade.windowStart = now;
                } else if (this.downgrade.attempts >= BooleanBox.downgradeTable[this.downgrade.downgradeIndex][2]) {
                    // Over the limit, the stored records are marked as handled without being
                    // posted, so they are not kept for a later retry.
                    successEvents.addAll(dbEvents);
                    database.updateStatus(failedEvents, successEvents, dbEvents);
                    return true;
                } else {
                    this.downgrade.attempts++;
                }
            }
            AppLogManager2 config = this.engine.config;
            HeaderManager currentEnvironment = this.engine.environment;
            ArrayList<EventRecord> sendEvents = new ArrayList<>();
            if (!dbEvents.isEmpty()) {
                sendEvents.addAll(dbEvents);
            }
            // Queued records come after stored ones; only the stored ones are ever added to the
            // success list by membership checks.
            ArrayList<EventRecord> customEvents = database.loadQueuedEvents();
            if (!customEvents.isEmpty()) {
                sendEvents.addAll(customEvents);
            }
            if (sendEvents.size() > 0) {
                String[] urls = UrlBuilder.buildUrls(this.engine, currentEnvironment.getLoadedHeader(), false);
                boolean enabled = config.isEnabled;
                Iterator<EventRecord> it = sendEvents.iterator();
                while (it.hasNext()) {
                    EventRecord record = it.next();
                    // A record with an empty or null payload goes to the failed list and is never
                    // posted.
                    if (record.payload != null && record.payload.length > 0) {
                        // Sampling by launchCount: at 0 or below every record is posted, and at
                        // 10000 or above none are. Example: with 2500, nextInt(10000) must be at
                        // least 2500, so about 75% are posted. A skipped stored record is added to
                        // the success list.
                        if (config.launchCount <= 0 || allowBatchSend(config)) {
                            // launchCount is the share out of 10000 that is skipped
                            if (config.launchCount < 10000 && (config.launchCount <= 0 || config.launchCount >= 10000 || new Random().nextInt(10000) >= config.launchCount)) {
                                // Without a launch pack and with config.isEnabled false, nothing
                                // is posted and the status is forced to 200.
                                if (record.isLaunchPack() || enabled) {
                                    sendStatus = RequestEncoder.post(urls, record.payload, config);
                                } else {
                                    AppLog2.logWithError("no launch pack.", null);
                                    sendStatus = 200;
                                }
                                // A status accepted by isSuccess raises the downgrade level by
                                // one, up to the last table row, and restarts the window and the
                                // streak. The break stops the loop, so later records in this call
                                // are left unchanged.
                                if (RequestEncoder.isSuccess(sendStatus)) {
                                    if (this.downgrade.isEnabled()) {
                                        if (this.downgrade.downgradeIndex < BooleanBox.downgradeTable.length - 1) {
                                            long changeTime = System.currentTimeMillis();
                                            this.downgrade.downgradeIndex++;
                                            this.downgrade.attempts = 1;
                                            this.downgrade.successStreak = 0;
                                            this.downgrade.windowStart = changeTime;
                                            this.downgrade.lastChangeTime = changeTime;
                                            this.downgrade.config.preferences.edit()
                                                    .putLong(PathHelper.join(new StringBuilder(),
                                                    this.downgrade.prefix, "downgrade_time"), changeTime)
                                                    .putInt(PathHelper.join(new StringBuilder(),
                                                    this.downgrade.prefix, "downgrade_index"), this.downgrade.downgradeIndex).apply();
                                        } else {
                                            // At the top level only the streak is cleared.
                                            this.downgrade.successStreak = 0;
                                        }
                                    }
                                    if (dbEvents.contains(record)) {
                                        record.sendStatus = sendStatus;
                                        successEvents.add(record);
                                    }
                                    break;
                                } else if (sendStatus == 200) {
                                    if (this.downgrade.isEnabled()) {
                                        long now = System.currentTimeMillis();
                                        int streak = this.downgrade.successStreak;
                                        int index = this.downgrade.downgradeIndex;
                                        // within 30 minutes of the last change, count the streak; otherwise step the level back
                                        if (streak < BooleanBox.downgradeTable[index][1] && now - this.downgrade.lastChangeTime <= 1800000L) {
                                            this.downgrade.successStreak = streak + 1;
                                        } else if (index > 0) {
                                            long changeTime = System.currentTimeMillis();
                                            this.downgrade.downgradeIndex--;
                                            this.downgrade.attempts = 1;
                                            this.downgrade.successStreak = 1;
                                            this.downgrade.windowStart = changeTime;
                                            this.downgrade.lastChangeTime = changeTime;
                                            this.downgrade.config.preferences.edit()
                                                    .putLong(PathHelper.join(new StringBuilder(),
                                                    this.downgrade.prefix, "downgrade_time"), changeTime)
                                                    .putInt(PathHelper.join(new StringBuilder(),
                                                    this.downgrade.prefix, "downgrade_index"), this.downgrade.downgradeIndex).apply();
                                        }
                                    }
                                    // A record that ended with status 200 is always put on the
                                    // failed list, whether or not the downgrade is enabled.
                                    failedEvents.add(record);
                                } else {
                                    // Any other status is recorded on the record, and the record
                                    // is counted as a success.
                                    record.sendStatus = sendStatus;
                                    successEvents.add(record);
                                }
                            } else if (dbEvents.contains(record)) {
                                successEvents.add(record);
                            }
                        } else if (dbEvents.contains(record)) {
                            successEvents.add(record);
                        }
                    } else {
                        failedEvents.add(record);
                    }
                }
                // The engine gets a flag that is true only when at least one record was added to
                // the success list in this call.
                this.engine.useMinDelay = successEvents.size() > 0;
                // Nothing is written when both lists are empty, for example when every sampled
                // record came only from the queue.
                if (failedEvents.size() > 0 || successEvents.size() > 0) {
                    database.updateStatus(failedEvents, successEvents, dbEvents);
                }
                AppLog2.logWithError("sender " + failedEvents.size() + " " + sendEvents.size(), null);
                return true;
            }
            return true;
        }
        // Reached only when the header with the oaid is null.
        AppLog2.logException(null);
        return false;
    }

    /**
     * Limits posts to pendingLimit per batch interval, counted from config.lastSessionTime; a
     * false result skips the record.
     */
    private boolean allowBatchSend(AppLogManager2 config) {
        long interval = config.getBatchInterval();
        long current = System.currentTimeMillis();
        long sessionStart = config.lastSessionTime;
        // Inside the current interval, each allowed call increments sessionState until it reaches
        // pendingLimit.
        if (current < sessionStart + interval) {
            if (config.sessionState >= config.pendingLimit) {
                return false;
            }
            config.sessionState++;
        } else {
            // The window start moves forward by whole intervals, keeping it aligned. Example: with
            // an interval of 60000, a start of 0 and a current time of 150000, the scale is 2, the
            // start becomes 120000 and the count resets to 1.
            long diff = current - sessionStart;
            long scale = diff / interval;
            long stepInterval = interval * scale;
            config.lastSessionTime = stepInterval + sessionStart;
            config.sessionState = 1;
        }
        return true;
    }
}
