/*
 * Builds the scheduled tasks for one handler and starts them. The constructor adds a DeviceIdTask
 * (delay 0, interval 15000 ms) only when ContextFlagChecker.isEnabled(context) is true, so with
 * the flag off executeAll() schedules nothing.
 */
package app.device.task;

import utils.NpthLogger;
import utils.ContextFlagChecker;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public final class ScheduleTaskManager {
    public List<ScheduledTask> tasks;

    public ScheduleTaskManager(Handler handler, Context context) {
        tasks = new ArrayList<>(3);
        boolean enabled = ContextFlagChecker.isEnabled(context);
        if (enabled) {
            tasks.add(new DeviceIdTask(handler, 0, 15000));
        }
    }

    public void executeAll() {
        NpthLogger.logInfo("[ScheduleTaskManager] execute, task size=" + tasks.size());
        for (ScheduledTask task : tasks) {
            try {
                // A task that throws is skipped, so the tasks after it are still scheduled.
                task.schedule();
            } catch (Throwable ignored) {
            }
        }
    }

    public static ScheduleTaskManager create(Handler handler, Context context) {
        return new ScheduleTaskManager(handler, context);
    }
}
