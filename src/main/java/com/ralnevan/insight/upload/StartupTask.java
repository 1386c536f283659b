/*
 * Runs startup work once on the default background queue after an optional delay. run stops
 * block-monitor tracing. It then starts CrashWorker when the context flag is set and calls
 * NativeImpl.start otherwise. In both outcomes, including a thrown error, it refreshes
 * ContextStore with the common params and default config and runs the scheduled tasks.
 */
package com.ralnevan.insight.upload;

import app.device.task.ScheduleTaskManager;

import utils.ContextFlagChecker;
import utils.NpthLogger;

import app.crash.config.BackgroundExecutor;
import app.crash.config.ContextStore;

import model.ConfigCache;

import anr.BlockMonitorManager;

import android.content.Context;

import com.ralnevan.insight.ApmConfig;
import com.ralnevan.insight.ApmInsight;
import com.ralnevan.insight.nativecrash.NativeImpl;
import com.bytedance.apm.common.utility.NetworkUtils;

public final class StartupTask implements Runnable {

    public static void start(Context context) {
        StartupTask.startDelayed(context, 0);
    }

    public static void startDelayed(Context context, int delay) {
        BackgroundExecutor.getDefaultQueue().postDelayed(
                new StartupTask(context), delay);
    }

    /**
     * True while CrashWorker is working or when the context flag is not set.
     */
    public static boolean shouldSkipNative() {
        return CrashWorker.getInstance().isWorking() ||
                !ContextFlagChecker.isFlagSet(ApmInsight.getContext());
    }

    public Context context;

    public StartupTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            BlockMonitorManager.stopTracing();
        } catch (Throwable ignored) {
        }

        try {
            if (ContextFlagChecker.isFlagSet(context)) {
                CrashWorker worker = CrashWorker.getInstance();
                // The worker receives whether the network is available at this moment.
                worker.start(NetworkUtils.isNetworkAvailable(context));
            } else {
                NativeImpl.start();
            }
        } catch (final Throwable t) {
            // The finally repeats the tail below, so the context refresh and task run still happen
            // when starting the worker or NativeImpl fails; the early return keeps them from
            // running twice.
            try {
                NpthLogger.logWarnCatch(t);
            } finally {
                ContextStore.getInstance().update(ApmInsight.getCommonParams().getData(), ConfigCache.getDefaultConfig());
                if (BackgroundExecutor.getDefaultQueue().getHandler() != null &&
                        ApmConfig.getDefault() != null) {
                    ScheduleTaskManager.create(BackgroundExecutor.getDefaultQueue().getHandler(), context).executeAll();
                }
            }
            return;
        }

        ContextStore.getInstance().update(ApmInsight.getCommonParams().getData(), ConfigCache.getDefaultConfig());
        if (BackgroundExecutor.getDefaultQueue().getHandler() != null &&
                ApmConfig.getDefault() != null) {
            ScheduleTaskManager.create(BackgroundExecutor.getDefaultQueue().getHandler(), context).executeAll();
        }
    }
}
