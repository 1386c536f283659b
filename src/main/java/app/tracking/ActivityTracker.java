/*
 * Records page-view events for activities through Android lifecycle callbacks, keeping all state
 * in static fields shared by every instance. On resume, a start event is logged with the previous
 * page name as its params. On pause, a clone of it is logged with the measured duration, and its
 * name is remembered for the next page. Started and stopped counts clear that remembered name once
 * no started activity remains.
 */
package app.tracking;

import event.PageEvent;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.ralnevan.applog.AppLog;

import java.util.HashMap;
import java.util.HashSet;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    public static int startedCount;

    public static String lastPageName;

    public static long pausedAt;

    public static PageEvent currentEvent;

    public static PageEvent primaryEvent;

    /**
     * Hashes of activities created but not yet resumed; an entry is dropped on its first resume or
     * on destroy.
     */
    public static final HashSet<Integer> createdActivityHashes;

    static {
        // The map is allocated but never kept.
        new HashMap<>();
        createdActivityHashes = new HashSet<>(8);
    }

    /**
     * Returns primaryEvent when set; otherwise currentEvent, which may be null.
     */
    public static PageEvent getActiveEvent() {
        PageEvent active = currentEvent;
        if (primaryEvent != null) {
            active = primaryEvent;
        } else if (active == null) {
            active = null;
        }
        return active;
    }

    /**
     * With a non-empty logType the name becomes name plus colon plus logType, e.g. "Main" and
     * "list" give "Main:list". A duration of -1 marks a start event, and a null parentPage is
     * stored as "". The event is passed to AppLog before it is returned.
     */
    public static PageEvent createEvent(String name, String logType, long startTime, String parentPage) {
        PageEvent pageEvent = new PageEvent();
        if (!TextUtils.isEmpty(logType)) {
            pageEvent.eventName = name + ":" + logType;
        } else {
            pageEvent.eventName = name;
        }
        pageEvent.setTimestamp(startTime);
        pageEvent.duration = -1;
        if (parentPage == null) {
            parentPage = "";
        }
        pageEvent.params = parentPage;
        AppLog.receive(pageEvent);
        return pageEvent;
    }

    public void beginPage(String name, int activityHashCode) {
        currentEvent = createEvent(name, "", System.currentTimeMillis(), lastPageName);
        // remove both tests and consumes the entry, so only the first resume after onCreate gets
        // coldStart 0; later resumes get 1.
        boolean isColdStart = !createdActivityHashes.remove(activityHashCode);
        currentEvent.coldStart = isColdStart ? 1 : 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        createdActivityHashes.add(activity.hashCode());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        createdActivityHashes.remove(activity.hashCode());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (currentEvent != null) {
            lastPageName = currentEvent.eventName;
            long currentTime = System.currentTimeMillis();
            pausedAt = currentTime;
            PageEvent endEvent = (PageEvent) currentEvent.clone();
            endEvent.setTimestamp(currentTime);
            long duration = currentTime - currentEvent.startTime;
            // A zero or negative span, from a clock change or a pause within the same millisecond,
            // is logged as 1000 ms.
            if (duration <= 0) {
                duration = 1000;
            }
            endEvent.duration = duration;
            AppLog.receive(endEvent);
            // Clearing stops a second pause from logging another end event for the same start.
            currentEvent = null;
            if (activity != null) {
                activity.isChild();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        long currentTime = System.currentTimeMillis();
        currentEvent = createEvent(activity.getClass().getName(), "", currentTime, lastPageName);
        boolean isColdStart = !createdActivityHashes.remove(activity.hashCode());
        currentEvent.coldStart = isColdStart ? 1 : 0;
        if (!activity.isChild()) {
            Window activityWindow = activity.getWindow();
            if (activityWindow != null && activityWindow.getDecorView() != null) {
                activityWindow.getDecorView().hashCode();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (lastPageName != null) {
            // The count drops only while a page name is remembered.
            startedCount--;
            if (startedCount <= 0) {
                lastPageName = null;
                pausedAt = 0;
            }
        }
    }
}
