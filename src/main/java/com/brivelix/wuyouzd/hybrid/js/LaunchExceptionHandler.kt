/*
 * Defines one shared CoroutineExceptionHandler that logs the message of an uncaught coroutine
 * exception under the bridge log tag instead of passing it to the thread's default handler.
 */
package com.brivelix.wuyouzd.hybrid.js

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import logging.LogHelper

internal val launchExceptionHandler: CoroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        LogHelper.logError("BriveLixJsBridge", "launchInLifecycleScope#exception: ${exception.message}")

    }

}
