/*
 * Polls OooOO0O_2.OooO00o().OooO0o() on the task's handler and reposts itself every interval while
 * the id is empty or "0". It hands the first usable id to OooOO0O_2.OooOOo().OooO0O0 and stops for
 * good once OooOO0O_2.OooOOo().OooO0OO() is true.
 */
package app.device.task;

import utils.NpthLogger;

import android.os.Handler;
import android.text.TextUtils;

import com.ralnevan.insight.OooOO0O_2;

public class DeviceIdTask extends ScheduledTask {
    public DeviceIdTask(Handler handler, long delay, long interval) {
        super(handler, delay, interval);
    }

    @Override
    public void run() {
        if (OooOO0O_2.OooOOo().OooO0OO()) {
            NpthLogger.logInfo("[DeviceIdTask] did is done, stop check.");
            return;
        }
        String deviceId = OooOO0O_2.OooO00o().OooO0o();
        String info = null;
        if (TextUtils.isEmpty(deviceId) || "0".equals(deviceId)) {
            // No device id yet: check again after the interval
            postWithDelay(getInterval());
            info = "[DeviceIdTask] did is null, continue check.";
        } else {
            // This branch does not repost, so the polling ends as soon as an id is stored.
            OooOO0O_2.OooOOo().OooO0O0(deviceId);
            info = "[DeviceIdTask] did is " + deviceId;
        }
        NpthLogger.logInfo(info);
    }
}
