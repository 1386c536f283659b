/*
 * Waits delayMs on DelayedTaskRunner, then answers through the callback. It gives false when the
 * background gate passes or the master switch is off. Otherwise it forwards each result of
 * checkDeeplinkInvoke, which can arrive more than once.
 */
package app.deeplink;

import app.download.init.DelayedTaskRunner;
import app.download.model2.NativeDownloadModel;

public class DeeplinkScheduler {
    public void checkAfterDelay(NativeDownloadModel nativeDownloadModel, final BoolCallback callback, int delayMs) {
        final NativeDownloadModel model = nativeDownloadModel;
        DelayedTaskRunner.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (BackgroundInvokeGate.canInvokeInBackground(model)) {
                    callback.onResult(false);
                } else if (!DeeplinkHelper.isSwitchOn(model)) {
                    callback.onResult(false);
                } else {
                    DeeplinkHelper.checkDeeplinkInvoke(model, new ResultCallback() {
                        @Override
                        public void onResult(boolean ok) {
                            callback.onResult(ok);
                        }
                    });
                }
            }
        }, (long) delayMs);
    }
}
