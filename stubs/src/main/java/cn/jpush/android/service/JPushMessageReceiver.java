// Stand-in for the JPush SDK's app-side receiver cn.jpush.android.service.JPushMessageReceiver. The app declares its
// subclass in the manifest with an intent filter for ACTION; onReceive turns the SDK's broadcasts into calls:
// EXTRA_CMD = CMD_REGISTER (EXTRA_REGISTRATION_ID) -> onRegister; CMD_NOTIFICATION_OPENED (EXTRA_MSG_ID, EXTRA_TITLE,
// EXTRA_CONTENT, EXTRA_EXTRAS: the push's extras JSON) -> onNotifyMessageOpened, i.e. the user tapped a push
// notification (whoever plays the JPush server sends this broadcast).
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "cn.jpush.android.intent.SERVICE_MESSAGE";
    public static final String EXTRA_CMD = "cmd";
    public static final String CMD_REGISTER = "register";
    public static final String CMD_NOTIFICATION_OPENED = "notification_opened";
    public static final String EXTRA_REGISTRATION_ID = "registration_id";
    public static final String EXTRA_MSG_ID = "msg_id";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_EXTRAS = "extras";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION.equals(intent.getAction())) return;
        // Only the register and notification-opened commands are turned into calls; any other
        // command is dropped, while the real receiver also reports custom messages, notification
        // arrival and connection changes.
        String cmd = intent.getStringExtra(EXTRA_CMD);
        if (CMD_REGISTER.equals(cmd)) {
            onRegister(context, intent.getStringExtra(EXTRA_REGISTRATION_ID));
        } else if (CMD_NOTIFICATION_OPENED.equals(cmd)) {
            NotificationMessage message = new NotificationMessage();
            message.msgId = intent.getStringExtra(EXTRA_MSG_ID);
            message.notificationTitle = intent.getStringExtra(EXTRA_TITLE);
            message.notificationContent = intent.getStringExtra(EXTRA_CONTENT);
            message.notificationExtras = intent.getStringExtra(EXTRA_EXTRAS);
            onNotifyMessageOpened(context, message);
        }
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
    }
}
