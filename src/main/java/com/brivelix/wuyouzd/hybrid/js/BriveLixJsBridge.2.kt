package com.brivelix.wuyouzd.hybrid.js

import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.brivelix.wuyouzd.bean.event.WechatMpEvent
import com.brivelix.wuyouzd.bean.js.SaveImageParams
import com.meldatra.libbase.eventbus.EventBus
import com.meldatra.libbase.hybrid.jsbride.JsCallback
import com.meldatra.libbase.network.base.BaseResponse
import com.meldatra.libbase.view.base.BaseActivity
import util.JsonSerializers
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import logging.LogHelper
import com.brivelix.wuyouzd.bean.js.ImageType

class BriveLixJsBridge(
    private val activity: BaseActivity<*>
) {
    /**
     * Replies to the page exactly once on every path: an empty image, a save result for URL or
     * BASE64, or an unsupported type.
     */
    private suspend fun saveImage(arg: Any?, handler: JsCallback) {
        LogHelper.logDebug("BriveLixJsBridge", "saveImage: $arg")
        // A non-String argument or JSON that fails to decode leaves params null, which is then
        // reported as an empty image rather than a parse error.
        val params = if (arg is String) {
            try {
                JsonSerializers.json.decodeFromString(SaveImageParams.serializer(), arg)
            } catch (e: SerializationException) {
                LogHelper.logError(
                    "SerializationUtils",
                    "Failed to deserialize ${SaveImageParams::class.simpleName}; error: ${e.message}"
                )
                null
            }
        } else {
            null
        }
        val image = params?.image
        if (image.isNullOrEmpty()) {
            LogHelper.logError("BriveLixJsBridge", "saveImage: url is null or empty")
            handler.complete(BaseResponse.toJson(msg = "图片不能为空"))
            return
        }
        // params is non-null here because of the empty check above; any type other than URL or
        // BASE64, including null, takes the else branch.
        when (params?.type) {
            ImageType.URL -> {
                LogHelper.logDebug("BriveLixJsBridge", "saveImage: 图片类型为URL")
                showLoading()
                var uri: Uri? = null
                // The save runs on the IO dispatcher; the result is written to the outer var so it
                // can be checked after returning to the caller's context.
                withContext(Dispatchers.IO) { uri = com.brivelix.wuyouzd.hybrid.js.SaveImageUriCoroutine(activity) }
                dismissLoading()
                if (uri != null) {
                    LogHelper.logDebug("BriveLixJsBridge", "saveImage: 图片保存成功: $uri")
                    val response = BaseResponse<Boolean>()
                    response.data = true
                    response.code = 0
                    response.msg = "success"
                    // If encoding fails, "{}" is sent so the page still gets a completion.
                    handler.complete(
                        try {
                            JsonSerializers.json.encodeToString(BaseResponse.serializer(Boolean.serializer()), response)
                        } catch (e: SerializationException) {
                            LogHelper.logError(
                                "SerializationUtils",
                                "Failed to serialize ${BaseResponse::class.simpleName}; error: ${e.message}"
                            )
                            null
                        } ?: "{}"
                    )
                } else {
                    LogHelper.logError("BriveLixJsBridge", "saveImage: 图片保存失败")
                    handler.complete(BaseResponse.toJson(msg = "图片保存失败"))
                }
            }
            ImageType.BASE64 -> {
                LogHelper.logDebug("BriveLixJsBridge", "saveImage: 图片类型为BASE64")
                showLoading()
                var uri: Uri? = null
                // Same flow as the URL branch, differing only in which save routine runs.
                withContext(Dispatchers.IO) { uri = com.brivelix.wuyouzd.hybrid.js.SaveImageStreamCoroutine(activity) }
                dismissLoading()
                if (uri != null) {
                    LogHelper.logDebug("BriveLixJsBridge", "saveImage: 图片保存成功: $uri")
                    val response = BaseResponse<Boolean>()
                    response.data = true
                    response.code = 0
                    response.msg = "success"
                    handler.complete(
                        try {
                            JsonSerializers.json.encodeToString(BaseResponse.serializer(Boolean.serializer()), response)
                        } catch (e: SerializationException) {
                            LogHelper.logError(
                                "SerializationUtils",
                                "Failed to serialize ${BaseResponse::class.simpleName}; error: ${e.message}"
                            )
                            null
                        } ?: "{}"
                    )
                } else {
                    LogHelper.logError("BriveLixJsBridge", "saveImage: 图片保存失败")
                    handler.complete(BaseResponse.toJson(msg = "图片保存失败"))
                }
            }
            else -> {
                LogHelper.logError("BriveLixJsBridge", "saveImage: 不支持的图片类型: ${params?.type}")
                handler.complete(BaseResponse.toJson(msg = "不支持的图片类型: ${params?.type}"))
                return
            }
        }
    }

    private suspend fun StickyEventCollector(
        sticky: Boolean,
        key: String?,
        lifecycleOwner: LifecycleOwner,
        minState: Lifecycle.State,
        dispatcher: CoroutineDispatcher,
        handler: JsCallback
    ) {
        // key must be non-null; a null key throws before any subscription is made.
        val flow = if (sticky) {
            EventBus.getStickyFlow(key!!)
        } else {
            EventBus.getFlow(key!!)
        }
        // Only one collector per key
        if (flow.subscriptionCount.value > 0) return
        // Suspends for as long as the flow is collected, forwarding each event to the page.
        flow.collect(
            LifecycleEventCollector(lifecycleOwner, minState, dispatcher, handler)
        )
    }

    /**
     * Forwards bus events to the page as progress updates, gated by the owner's lifecycle state.
     */
    private class LifecycleEventCollector(
        private val lifecycleOwner: LifecycleOwner,
        private val minState: Lifecycle.State,
        private val dispatcher: CoroutineDispatcher,
        private val handler: JsCallback
    ) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            // Events that arrive while the owner is below minState are dropped by this collector,
            // not queued.
            if (lifecycleOwner.lifecycle.currentState.isAtLeast(minState)) {
                // Only WechatMpEvent is forwarded; other values are ignored.
                when (value) {
                    is WechatMpEvent -> {
                        withContext(dispatcher) {
                            val response = BaseResponse<WechatMpEvent>()
                            response.data = value
                            response.code = 0
                            response.msg = "success"
                            // sendProgress is used and complete is never called, so one callback
                            // can receive many events.
                            handler.sendProgress(
                                try {
                                    JsonSerializers.json.encodeToString(
                                        BaseResponse.serializer(WechatMpEvent.serializer()),
                                        response
                                    )
                                } catch (e: SerializationException) {
                                    LogHelper.logError(
                                        "SerializationUtils",
                                        "Failed to serialize ${BaseResponse::class.simpleName}; error: ${e.message}"
                                    )
                                    null
                                } ?: "{}"
                            )
                        }
                    }
                }
            }
        }
    }

    // Drops the key's flow once the owner is destroyed
    private class KeyLifecycleObserver(
        private val sticky: Boolean, private val key: String
    ) : LifecycleEventObserver {
        /**
         * Only ON_DESTROY acts. The sticky flag must match the one given to StickyEventCollector
         * so the same kind of flow is removed.
         */
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_DESTROY -> {
                    if (sticky) {
                        EventBus.removeStickyEvent(key)
                    } else {
                        EventBus.removeFlow(key)
                    }
                }

                else -> {
                    /* no-op */
                }
            }
        }

    }
}
