/*
 * Runs once a ForegroundListener fires and decides whether that late state change counts as an
 * invoke.
 */
package app.deeplink;

import report.EventReporter;
import app.download.util.JsonUtils;

public class DelayedCheckTask implements Runnable {
    private final ForegroundListener listener;

    public DelayedCheckTask(ForegroundListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        boolean isInstalled = JsonUtils.isInstalled(this.listener.model.getPackageName());
        long backLimit = DeeplinkHelper.getBackTimeLimit(this.listener.model);
        // An installed package seen more than the back limit after the start is dropped silently;
        // with the default 3000 ms and 5 s elapsed, nothing is reported.
        if (isInstalled && backLimit < System.currentTimeMillis() - this.listener.startTime) {
            return;
        }
        if (System.currentTimeMillis() - this.listener.startTime > DeeplinkHelper.getCheckTimeout(this.listener.model)) {
            EventReporter.getInstance().sendSimpleEvent("deeplink_delay_timeout", this.listener.model);
            return;
        }
        // Reaching here marks the model invoked, reports true a second time, and restarts install
        // polling with the full check count.
        this.listener.model.setAppInvoked(true);
        EventReporter.getInstance().sendSimpleEvent("deeplink_delay_invoke", this.listener.model);
        this.listener.callback.onResult(true);
        DeeplinkHelper.retryCheck(this.listener.model, DeeplinkHelper.getCheckCountOrDefault(this.listener.model));
    }
}
