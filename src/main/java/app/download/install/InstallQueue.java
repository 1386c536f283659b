/*
 * Spaces out APK installs requested for finished downloads. install either starts an id at once
 * through doInstall or adds it to a bounded, duplicate-free pendingQueue. processNext later polls
 * the next id and installs it; it is triggered by the posted processRunnable, by onAppInstalled,
 * or by the callback registered in the constructor. Polls and offers lock on the queue itself,
 * while installing, lastStartTime and lastInstallTime are plain fields shared by these paths, and
 * one instance is reached through getInstance.
 */
package app.download.install;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ss.android.socialbase.appdownloader.view.JumpUnknownSourceActivity;
import com.ss.android.socialbase.downloader.z.z;

import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.Queue;

public class InstallQueue {

    /**
     * Download ids waiting to install, oldest at the head; polls and offers lock on the queue
     * object itself.
     */
    public final Queue<Integer> pendingQueue = new ArrayDeque<>();

    /**
     * Set by a doInstall result of 1 and cleared only when processNext finds the queue empty;
     * while it is true, install queues new ids instead of starting them.
     */
    public boolean installing = false;
    public long lastStartTime;

    public Handler handler = new Handler(Looper.getMainLooper());
    public Runnable processRunnable = new Runnable() {
        @Override
        public void run() {
            processNext();
        }
    };
    public long lastInstallTime;
    public SoftReference activityRef;

    public abstract static class InstanceHolder {
        public static final InstallQueue INSTANCE = new InstallQueue();

        public static InstallQueue getInstance() {
            return INSTANCE;
        }
    }

    public static InstallQueue getInstance() {
        return InstanceHolder.getInstance();
    }
    
    public int install(final Context context, final int downloadId, final boolean hasOrientationActivity) {
        // A caller passing hasOrientationActivity skips the throttle, the queue and the deferral
        // checks entirely.
        if (hasOrientationActivity) {
            return doInstall(context, downloadId, hasOrientationActivity);
        }

        if (isRecentlyInstalled()) {
            // Within one second of the last start, the same call is retried after 1000 ms; the
            // caller gets 1 now, and the retry's result is dropped.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    install(context, downloadId, hasOrientationActivity);
                }
            }, 1000);
            return 1;
        }

        if (z.z().g()) {
            com.ss.android.socialbase.downloader.m.z.dl("leaves", "on Foreground");
            return doInstall(context, downloadId, hasOrientationActivity);
        } else if (InstallPolicy.shouldDeferInstall()) { 
            // When InstallPolicy.shouldDeferInstall is true, the id is neither installed nor
            // queued, yet 1 is still returned.
            return 1;
        }

        // From Android 10 (API 29) idle is never true, so every request that reaches this point is
        // queued.
        boolean delay =  (Build.VERSION.SDK_INT >= 29);

        boolean idle = pendingQueue.isEmpty() && !installing && !delay; // idle means install directly

        if (idle) {
            return doInstall(context, downloadId, hasOrientationActivity);
        }

        int maxQueue = com.ss.android.socialbase.downloader.i.z.dl().z("install_queue_size", 3);
        
        synchronized (pendingQueue) {
            // Trims before the offer below, so the queue can end one above the limit: with the
            // default of 3 and four queued ids, one is dropped and the new id makes four again.
            while (pendingQueue.size() > maxQueue) { 
                pendingQueue.poll(); //in case there are too many enqueued tasks
            }
        }

        // below Android 10 the queue is also drained by a timeout
        if (!delay) {
            handler.removeCallbacks(processRunnable);
            // Below Android 10, each queued request cancels the pending drain and restarts its
            // timeout, which is 20000 ms unless configured for this download, so a steady stream
            // of requests keeps pushing the drain back.
            long interval = com.ss.android.socialbase.downloader.i.z.z(downloadId).z("install_queue_timeout", 20000L);
            handler.postDelayed(processRunnable, interval);
        }

        synchronized (pendingQueue) {
            // An id that is already waiting is not added twice; 1 is returned either way.
            if (!pendingQueue.contains(downloadId)) {
                pendingQueue.offer(downloadId);
            }
        }
        return 1;
    }

    
    
    public final boolean isRecentlyInstalled() {
        return System.currentTimeMillis() - lastStartTime < 1000;
    }

    
    
    public final void processNext() {
        // on Android 10+ installs are only started while the app is in the foreground
        if (Build.VERSION.SDK_INT >= 29 && !z.z().g()) {
            return;
        }

        Integer downloadId;
        
        synchronized (pendingQueue) {
            downloadId = pendingQueue.poll();
        }
        
        // Clears any scheduled drain so that at most one remains after the repost below.
        handler.removeCallbacks(processRunnable);
        
        if (downloadId == null) {
            installing = false;
            return;
        }

        final Context context = com.ss.android.socialbase.downloader.downloader.dl.xl();
        
        // Here the install runs on the main looper: from another thread it is posted through
        // runInstall with skipInstallJump false.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    runInstall(InstallQueue.this, context, downloadId, false);
                }
            });
        } else {
            doInstall(context, downloadId, false);
        }
        
        // Reposts a fixed 20000 ms drain, not the configured timeout, so the queue keeps advancing
        // even if onAppInstalled is never called.
        handler.postDelayed(processRunnable, 20000);
    }

    public JumpUnknownSourceActivity takeActivity() {
        // Hands out the stored activity once: the reference is cleared, so a second call returns
        // null, as does a call after the activity has been collected.
        JumpUnknownSourceActivity activity = activityRef == null ? null : (JumpUnknownSourceActivity)activityRef.get();
        activityRef = null;
        return activity;
    }

    public final int doInstall(Context context, int downloadId, boolean skipInstallJump) {
        int ret = AppDownloadUtils.installApkFile(context, downloadId, skipInstallJump);
        // Only a result of 1 marks the queue busy, but lastStartTime is stamped on every attempt,
        // so a failed install still throttles the next one for a second.
        if (ret == 1) {
            installing = true;
        }
        lastStartTime = System.currentTimeMillis();
        return ret;
    }

    /**
     * Starts the next queued install once a download's package has been handled.
     */
    public void onAppInstalled(com.ss.android.socialbase.downloader.e.dl downloadInfo, String pkgName) {
        // Null info or an empty package name is ignored; otherwise the next queued id starts,
        // whichever package finished.
        if (downloadInfo == null || TextUtils.isEmpty(pkgName)) {
            return;
        }
        processNext();
    }

    public void setActivity(JumpUnknownSourceActivity activity) {
        this.activityRef = new SoftReference(activity);
    }

    public InstallQueue() {
        z.z().z(new z.z_2() {
            @Override
            public void dl() {

            }

            @Override
            public void g() {
                // With an empty queue this returns without touching lastInstallTime, so the
                // rate-limit window only moves when there is work.
                if (getPendingQueue(InstallQueue.this).isEmpty()) {
                    return;
                }
                long resumeInterval = com.ss.android.socialbase.downloader.i.z.dl().z("install_on_resume_install_interval", 120000L);
                long now = System.currentTimeMillis();
                long last = getLastInstallTime(InstallQueue.this);

                // Drains at most once per resume interval, which defaults to 120000 ms. For
                // example, with the last drain at 0 and now at 30000, processNext is scheduled
                // 90000 later, unless a run is already pending. Below Android 10, which has no
                // hasCallbacks, it is posted anyway; processNext removes every pending run first.
                if (now - last < resumeInterval) {
                    long delay = resumeInterval - (now - last);
                    if (Build.VERSION.SDK_INT < 29 || !getHandler(InstallQueue.this).hasCallbacks(getProcessRunnable(InstallQueue.this))) {
                        getHandler(InstallQueue.this).postDelayed(getProcessRunnable(InstallQueue.this), delay);
                    }
                } else {
                    setLastInstallTime(InstallQueue.this, System.currentTimeMillis());
                    triggerProcessNext(InstallQueue.this);
                }
            }
        });
    }

    public static void triggerProcessNext(InstallQueue queue) {
        queue.processNext();
    }

    public static Runnable getProcessRunnable(InstallQueue queue) {
        return queue.processRunnable;
    }

    public static long getLastInstallTime(InstallQueue queue) {
        return queue.lastInstallTime;
    }

    public static long setLastInstallTime(InstallQueue queue, long lastInstallTime) {
        queue.lastInstallTime = lastInstallTime;
        return lastInstallTime;
    }

    public static Queue<Integer> getPendingQueue(InstallQueue queue) {
        return queue.pendingQueue;
    }

    public static Handler getHandler(InstallQueue queue) {
        return queue.handler;
    }

    public static int runInstall(InstallQueue queue, Context context, int downloadId, boolean skipInstallJump) {
        return queue.doInstall(context, downloadId, skipInstallJump);
    }
}
