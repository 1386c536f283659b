/*
 * Handles JPush SDK callbacks: the extras of an opened notification are passed to
 * PushMessageParser, and a new registration id is stored on PushManager before PushManager.setup()
 * runs.
 */
package com.brivelix.wuyouzd.jpush

import android.content.Context
import app.push.PushMessageParser
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.brivelix.wuyouzd.comm.PushManager
import logging.LogHelper

internal class BriveLixJPushMessageReceiver : JPushMessageReceiver() {
    companion object {
        private const val TAG = "BriveLixJPushMessageReceiver"
    }

    override fun onNotifyMessageOpened(context: Context, notificationMessage: NotificationMessage) {
        super.onNotifyMessageOpened(context, notificationMessage)
        LogHelper.logError(TAG, "onNotifyMessageOpened: ${notificationMessage.notificationExtras}")
        val notificationExtras = notificationMessage.notificationExtras
        // The extras string goes to the parser exactly as the SDK delivered it, with no parsing or
        // null check here.
        PushMessageParser.handlePushMessage(notificationExtras, context)
    }

    override fun onRegister(context: Context?, registrationId: String?) {
        super.onRegister(context, registrationId)
        // The id is stored first so it is already set when setup() runs; a null id is stored as
        // is.
        PushManager.registrationId = registrationId
        LogHelper.logDebug(TAG, "onRegister->registrationId: $registrationId")
        PushManager.setup()
    }

    override fun onTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        super.onTagOperatorResult(context, jPushMessage)
        // Only logs the result; if jPushMessage is null, null is printed.
        LogHelper.logDebug(TAG, "onTagOperatorResult: ${jPushMessage?.tags}")
    }
}
