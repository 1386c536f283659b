/*
 * Exposes native actions to H5 pages: each @JavascriptInterface method reads the page's argument,
 * usually a JSON string, and runs its work through launchInLifecycleScope, which starts a
 * coroutine in the host activity's lifecycleScope only while the activity is neither finishing nor
 * destroyed. Many entry points hand off to suspend function classes that receive the activity when
 * run and hold the argument and callback they were built with. Successes are wrapped in a
 * BaseResponse with code 0 and msg success, encoded with JsonSerializers.json and passed to the
 * page's callback, with {} sent if encoding throws; failures go out through BaseResponse.toJson.
 * Image saving below Android 10 and QR scanning first request runtime permissions.
 */
package com.brivelix.wuyouzd.hybrid.js

import appcontext.AppContextHolder
import app.h5.AppH5Info
import com.brivelix.wuyouzd.bean.js.EventReport
import com.brivelix.wuyouzd.bean.js.SystemConfigReq
import com.brivelix.wuyouzd.bean.response.CenterPubSystemConfig
import com.brivelix.wuyouzd.bean.response.UserInfoBean
import com.brivelix.wuyouzd.comm.AnalyticsManager
import com.brivelix.wuyouzd.comm.ConfigManager
import com.brivelix.wuyouzd.comm.OneClickLogin
import com.brivelix.wuyouzd.comm.UserManager
import com.meldatra.libbase.hybrid.jsbride.JsReplyHandler
import com.meldatra.libbase.network.base.BaseResponse
import com.meldatra.libbase.view.base.BaseActivity
import app.resource.ConfirmDialogConfig
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.serializer
import logging.LogHelper
import util.JsonSerializers
import util.NetworkUtils2
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Base64
import android.webkit.JavascriptInterface
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import com.brivelix.wuyouzd.comm.WechatManager
import com.brivelix.wuyouzd.ui.activity.home.QRCodeScanActivity
import com.meldatra.libbase.R
import com.meldatra.libbase.eventbus.EventBus
import com.meldatra.libbase.extensions.bindLauncher
import com.meldatra.libbase.extensions.launcherOf
import com.meldatra.libbase.extensions.launchCounter
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.hybrid.jsbride.JsCallback
import analytics.event.AuthScene
import analytics.event.WechatAuthEvent
import app.delegate.DelegateFactory
import app.picker.PictureChooser
import requester.PermissionRequester
import media.picker.PictureSelectorHelper
import permission.PermissionGroups
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.brivelix.wuyouzd.bean.event.WechatMpEvent
import com.brivelix.wuyouzd.bean.js.SaveImageParams
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import com.brivelix.wuyouzd.bean.js.ImageType


/**
 * BriveLix H5 JS桥接
 *
 * 处理H5向Android发起的调用，结果序列化为JSON后通过回调返回给H5。
 */
class BriveLixJsBridge(val activity: BaseActivity<*>) {

    /**
     * Safely launch a coroutine in the activity's lifecycle scope.
     */
    private fun launchInLifecycleScope(
        operation: String,
        context: CoroutineContext = Dispatchers.Main,
        block: suspend (BaseActivity<*>) -> Unit
    ) {
        LogHelper.logInfo("BriveLixJsBridge","launchInLifecycleScope: Executing function:"+operation)
        // Each call starts a fresh coroutine on the given context, Main by default, with
        // launchExceptionHandler added, and LifecycleLaunchBlock.runWithActivity runs block with
        // this bridge. When getSafeActivity returns null the elvis branch only logs, so this code
        // never invokes the page's callback for that call.
        getSafeActivity()?.lifecycleScope?.launch(context + launchExceptionHandler) { LifecycleLaunchBlock.runWithActivity(this@BriveLixJsBridge, block) } ?: run {
            LogHelper.logError("BriveLixJsBridge","launchInLifecycleScope: Activity is not safe to use.")
        }
    }

    companion object {
        /**
         * Used by most log calls; several others pass the same text as a literal.
         */
        private const val TAG = "BriveLixJsBridge"
    }

    /**
     * Converts a content URI to base64 string.
     */
    fun uriToBase64(context: Context, uri: Uri): String? {
        // Reads the whole stream into memory before encoding, so the result is the entire content
        // as a single Base64 line with no line breaks; for example 3 bytes become 4 characters and
        // 10 bytes become 16.
        return try {
            // openInputStream may return null, in which case use is skipped and null is returned;
            // any exception, such as a missing file or a permission denial, is logged and also
            // yields null.
            context.contentResolver.openInputStream(uri)?.use { inputStream ->
                val bytes = inputStream.readBytes()
                Base64.encodeToString(bytes, Base64.NO_WRAP)
            }
        } catch (e: Exception) {
            LogHelper.logError(TAG, "Failed to convert content URI to base64: ${e.message}")
            null
        }
    }

    /**
     * launchInLifecycleScope, showLoading and finishActivity all check this first, so none of them
     * touches an activity whose isFinishing or isDestroyed is true.
     */
    fun getSafeActivity(): BaseActivity<*>? {
        return if (activity.isFinishing || activity.isDestroyed) {
            LogHelper.logError(TAG, "getSafeActivity: Activity is not safe to use.")
            null
        } else {
            activity
        }
    }

    /**
     * Shows the activity's progress dialog with R.string.waiting unless another resource is given,
     * cancelable by default; does nothing when the activity is not safe.
     */
    fun showLoading(text: Int = R.string.waiting, isCancelable: Boolean = true) {
        getSafeActivity()?.showPbDialog(text, isCancelable)
    }

    var pictureChooser: PictureChooser = PictureSelectorHelper.createSelector(activity)

    /**
     * Dismisses the progress dialog opened by showLoading and does not call finish on the
     * activity; saveImage calls it once its IO step has returned.
     */
    fun finishActivity() {
        getSafeActivity()?.dismissPbDialog()
    }

    @JavascriptInterface
    fun selectMedia(arg: Any, handler: JsCallback) {
        // arg and handler are passed unchanged to SelectMediaCoroutine, which receives the
        // activity only when the coroutine actually runs.
        launchInLifecycleScope("selectMedia", block = SelectMediaCoroutine(arg,this,handler))
    }

    @JavascriptInterface
    fun pay(arg: Any, handler: JsCallback) {
        // Inside this block this is the bridge, not the activity, because block is a plain
        // function of BaseActivity rather than an extension, so handlePay gets the bridge as its
        // second argument.
        launchInLifecycleScope ( "pay", block = { handlePay(arg, this, handler) })
    }

    @JavascriptInterface
    fun bindPhone(arg: Any, handler: JsCallback) {
        // arg is ignored; the reply is produced later by PushPermissionCoroutine, not when this
        // method returns.
        launchInLifecycleScope( "bindPhone", block = PushPermissionCoroutine(handler) )
    }
    @JavascriptInterface
    fun getCenterPubSystemConfigs(arg: Any, handler: JsCallback) {
        // Both the key parsing and the reply happen inside GetSystemConfigCoroutine; the reply can
        // arrive after the coroutine has finished, from ConfigManager's callbacks.
        launchInLifecycleScope("getCenterPubSystemConfigs", block = GetSystemConfigCoroutine(arg,this,handler))
    }

    @JavascriptInterface
    fun refreshToken() {
        // Takes neither an argument nor a callback, so the page cannot learn whether the action
        // succeeded.
        launchInLifecycleScope ( "refreshToken", block = ActivityActionLambda() )
    }

    @JavascriptInterface
    fun shareLinkToWechat(arg: Any) {
       // No callback is taken, so the outcome of sharing is not reported back to the page.
       launchInLifecycleScope( "shareLinkToWechat", block = ShareLinkCoroutine(arg,this)  )
    }

    @JavascriptInterface
    fun saveFile(arg: Any, handler: JsCallback) {
        launchInLifecycleScope("saveFile", block = SaveFileLambda(arg, this, handler))
    }

    @JavascriptInterface
    fun eventReport(arg: Any) {
        // Fire-and-forget: a report that fails to decode or has no eventId is dropped with at most
        // a log line.
        launchInLifecycleScope("eventReport", block = ReportEventCoroutine(arg))
    }

    @JavascriptInterface
    fun jumpToLogin(arg: Any) {
        // arg is ignored; any exception from checkLogin is caught and logged here, so it never
        // reaches launchExceptionHandler.
        launchInLifecycleScope(operation = "jumpToLogin") {  
            try {
                UserManager.checkLogin(activity)
            } catch (e: Exception) {
                LogHelper.logError(TAG,"jumpToLogin: ${e.message}")
            }
        }
    }

    @JavascriptInterface
    fun jumpToMain(arg: Any) {
        launchInLifecycleScope("jumpToMain", block = { JumpToMainTab.jumpToMain(this, arg) })
    }

    @JavascriptInterface
    fun closeWebContainer(arg: Any) {
        launchInLifecycleScope(operation = "closeWebContainer") {
            // After this, isFinishing is true and getSafeActivity refuses every later call from
            // the page.
            activity.finish()
        }
    }


    @JavascriptInterface
    fun getAppContext(arg: Any, handler: JsCallback) {
        launchInLifecycleScope("getAppContext", block = GetAppInfoCoroutine(handler))
    }

    @JavascriptInterface
    fun refreshUserInfo(arg: Any, handler: JsCallback) {
        // Registers the WechatAuthEvent observer in its own coroutine in the activity's
        // lifecycleScope and then sends the auth request. This method never replies itself; the
        // handler is handed to WechatAuthEventObserver, which is only fed events while the
        // activity is at least CREATED.
        launchInLifecycleScope(operation = "refreshUserInfo") {
            activity.lifecycleScope.launch {
                 EventBus.observe<WechatAuthEvent> (lifecycleOwner = activity,
                     minState = androidx.lifecycle.Lifecycle.State.CREATED,
                     onReceived = WechatAuthEventObserver(this@BriveLixJsBridge,handler)
                 )
            }
            // 发起授权请求
            WechatManager.sendAuthRequest(AuthScene.PROFILE_H5)
        }
    }

    @JavascriptInterface
    fun getCenterUserInfo(arg: Any, handler: JsCallback) {
        launchInLifecycleScope("getCenterUserInfo", block = GetUserInfoCoroutine(handler))
    }
    
    @JavascriptInterface
    fun getLocationInfo(arg: Any, handler: JsCallback) {
        // it is the safe activity supplied when the coroutine runs, not the activity field read
        // directly.
        launchInLifecycleScope("getLocationInfo", block = { LocationInfoRequest.request(it, handler) })
        }
    @JavascriptInterface
    fun saveImage(args: Any, cb: JsCallback) {
            // The named arguments arg and handler select the private suspend saveImage rather than
            // this entry point, whose parameters are named args and cb; renaming either set
            // changes which overload is called.
            fun saveImageInternal(arg: Any, handler: JsCallback) {
                launchInLifecycleScope("saveImage", block = { saveImage(arg = arg, handler = handler) })
            }
            // Below Android 10 (API 29, Q) storage and media permissions are requested before
            // saving, while from Q on the save starts at once. The request is made directly here,
            // outside launchInLifecycleScope, so only the save itself passes the safe-activity
            // check.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                PermissionRequester.requestPermissions(
                    activity = activity,
                    permissions = listOf(
                        PermissionGroups.readMediaImages(),
                        PermissionGroups.writeStorage(),
                        PermissionGroups.readStorage(),
                        PermissionGroups.readMediaVideo(),
                    ),
                    rationale = "为了更好的为您提供服务，请先同意储存权限以便保存图片。",
                    onGranted = { saveImageInternal(args, cb) },
                    onDenied = { showMessage("请先同意储存权限") }
                )
            } else {
                saveImageInternal(args, cb)
            }
    }

    @JavascriptInterface
    fun scanQrCode(arg: Any, handler: JsCallback) {
        launchInLifecycleScope(operation="scanQrCode"){
            // Returns from the whole block when the activity is unsafe, so the nullable var and
            // the !! uses below only ever see a non-null value.
            var activity: BaseActivity<*>? = getSafeActivity() ?: return@launchInLifecycleScope
            // The scanner starts only from onGranted; on denial a message is shown and the page's
            // callback is never completed by this code.
            PermissionRequester.requestPermissions(
                activity = activity!!,
                permissions = listOf(
                    PermissionGroups.camera()
                ),
                rationale = "为了更好的为您提供服务，请先同意相机权限以便使用扫码功能。",
                onGranted = { launchQrScanner(activity!!, handler) },
                onDenied = { showMessage("请先同意相机权限") }
            )
        }
    }

    private fun launchQrScanner(activity: BaseActivity<*>, callback: JsCallback) {
        val intent = Intent(activity, QRCodeScanActivity::class.java)
        // Each launch takes the next counter value, so the key is distinct per launch and per
        // activity instance; counter 5 on an activity whose hash is 1234 gives
        // activity_rq#17_1234_5, and two launches never share a registry key.
        val requestCode = launchCounter.getAndIncrement()
        val uniqueKey = "activity_rq#17_${activity.hashCode()}_${requestCode}"
        val launcher = DelegateFactory.instance.createDelegate()

        // The observer is filled in after registration; the result callback reads it later
        val lifecycleObserver = Ref.ObjectRef<LifecycleEventObserver>()
         
        val activityResultCallback = ScanResultCallback(activity,lifecycleObserver,launcher,callback)

        // Registering on activityResultRegistry without a LifecycleOwner is allowed after the
        // activity has started, unlike registerForActivityResult, but the registration stays until
        // unregister is called on the returned launcher; ScanResultCallback receives the delegate
        // and the observer holder for that purpose.
        val activityResultLauncher = activity.activityResultRegistry.register(
            uniqueKey,
            ActivityResultContracts.StartActivityForResult(),
            activityResultCallback
        )

        // The registry launcher is bound into the delegate before launcherOf(launcher) is used
        // below to start the intent.
        launcher.bindLauncher(activityResultLauncher)

        // Filled in before the launch, so the holder is set by the time a result or lifecycle
        // event can arrive; ScanResultObserver is given the same delegate.
        lifecycleObserver.element = ScanResultObserver(activity,launcher)
        activity.lifecycle.addObserver(lifecycleObserver.element)

        launcherOf(launcher).launch(intent)
    }

    /**
     * Runs on the Main dispatcher through saveImageInternal; only the actual save is moved to
     * Dispatchers.IO.
     */
    private suspend fun saveImage(arg: Any?, handler: JsCallback) {
        LogHelper.logDebug("BriveLixJsBridge", "saveImage: $arg")
        // Only a String argument is parsed; any other type, or JSON that fails to decode, leaves
        // params null and ends in the empty-image reply below.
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
        // The image is checked before the type, so a missing image gets the empty-image message
        // whatever the type, and an unsupported type is reported only when image is non-empty.
        if (image.isNullOrEmpty()) {
            LogHelper.logError("BriveLixJsBridge", "saveImage: url is null or empty")
            handler.complete(BaseResponse.toJson(msg = "图片不能为空"))
            return
        }
        // URL and BASE64 follow the same steps and differ only in the helper that writes the
        // image; any other value, a null type included, takes the else branch.
        when (params?.type) {
            ImageType.URL -> {
                LogHelper.logDebug("BriveLixJsBridge", "saveImage: 图片类型为URL")
                // The dialog is shown on Main before switching to IO and dismissed by
                // finishActivity after withContext has returned.
                showLoading()
                var uri: Uri? = null
                // SaveImageUriCoroutine gets the image string and stores the resulting Uri in the
                // Ref; the element is copied out as the last step, and null stands for a failed
                // save.
                withContext(Dispatchers.IO) { uri = Ref.ObjectRef<Uri?>().also { SaveImageUriCoroutine(it, image, this@BriveLixJsBridge)() }.element }
                finishActivity()
                // Success is reported as data true, code 0, msg success, and the reply falls back
                // to {} only when encoding throws.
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
            ImageType.BASE64 -> {
                LogHelper.logDebug("BriveLixJsBridge", "saveImage: 图片类型为BASE64")
                showLoading()
                var uri: Uri? = null
                // Same steps as the URL branch, but SaveImageStreamCoroutine receives the image
                // string instead.
                withContext(Dispatchers.IO) { uri = Ref.ObjectRef<Uri?>().also { SaveImageStreamCoroutine(it, image, this@BriveLixJsBridge)() }.element }
                finishActivity()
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
                // A missing type field appears as null in both the log and the message sent to the
                // page.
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
        val flow = if (sticky) {
            // key must be non-null: the !! in either branch throws a NullPointerException before
            // any flow is looked up.
            EventBus.getStickyFlow(key!!)
        } else {
            EventBus.getFlow(key!!)
        }
        // Only one collector per key
        if (flow.subscriptionCount.value > 0) return
        // collect suspends for as long as the flow is collected, so this function returns only
        // when the flow completes or the calling coroutine is cancelled.
        flow.collect(
            LifecycleEventCollector(lifecycleOwner, minState, dispatcher, handler)
        )
    }

    private class LifecycleEventCollector(
        private val lifecycleOwner: LifecycleOwner,
        private val minState: Lifecycle.State,
        private val dispatcher: CoroutineDispatcher,
        private val handler: JsCallback
    ) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            // Events arriving while the owner is below minState are dropped, not queued; with
            // minState STARTED, an event received while the activity is only CREATED is lost.
            if (lifecycleOwner.lifecycle.currentState.isAtLeast(minState)) {
                // Only WechatMpEvent values are forwarded; every other value is ignored without a
                // log.
                when (value) {
                    is WechatMpEvent -> {
                        // The response is built, encoded and sent on the dispatcher given to the
                        // collector.
                        withContext(dispatcher) {
                            val response = BaseResponse<WechatMpEvent>()
                            response.data = value
                            response.code = 0
                            response.msg = "success"
                            // Delivered through sendProgress, unlike the other replies in this
                            // class, which use complete or reply.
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
         * Sticky keys clear their stored event through removeStickyEvent, other keys through
         * removeFlow; every other lifecycle event is ignored.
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


    /**
     * Only starts the login flow and returns; the reply to the page is sent later from the
     * callback stored in JsCallbackHolder.
     */
    class PushPermissionCoroutine(private val handler: JsReplyHandler) : suspend (BaseActivity<*>) -> Unit {
        override suspend fun invoke(activity: BaseActivity<*>) {
            // Stored before login starts; whatever later invokes it must pass a Boolean, because
            // the cast throws for any other value, null included.
            JsCallbackHolder.setCallback { replyBoolean(handler, it as Boolean) }
            // The dialog has no cancel button, and confirming does not close it.
            OneClickLogin.startOneClickLogin(
                ConfirmDialogConfig(
                    showCancel = false,
                    dismissOnConfirm = false,
                )
            )
        }

        private companion object {
            /**
             * Always replies with code 0 and the given Boolean as data, so a false result still
             * arrives as a success response; {} is sent only if encoding throws.
             */
            fun replyBoolean(handler: JsReplyHandler, data: Boolean) {
                val response = BaseResponse<Boolean>()
                response.data = data
                response.code = 0
                response.msg = "success"
                val json = JsonSerializers.json
                val serializer = BaseResponse.serializer(Boolean.serializer())
                val result = try {
                    json.encodeToString(serializer, response)
                } catch (e: SerializationException) {
                    LogHelper.logError(
                        "SerializationUtils",
                        "Failed to serialize ${BaseResponse::class.simpleName}; error: ${e.message}"
                    )
                    null
                }
                handler.reply(result ?: "{}")
            }
        }
    }

    class GetSystemConfigCoroutine(private val arg: Any?, private val bridge: BriveLixJsBridge, private val handler: JsReplyHandler) : suspend (BaseActivity<*>) -> Unit {
        override suspend fun invoke(activity: BaseActivity<*>) {
            // Both replies happen inside ConfigManager's callbacks: an error message becomes a
            // failure reply, a loaded config a success reply.
            val getCenterPubSystemConfigs = GetSystemConfigCoroutine@{ configKeyStr: String ->
                ConfigManager.loadConfig(
                    configKey = configKeyStr,
                    error = { msg -> replyConfigString(handler, msg) },
                    success = { data -> replyConfigObject(handler, data) }
                )
            }
            val arg1 = arg
            // A non-String arg, invalid JSON or a request without configKey all end in the
            // parse-failure reply below.
            val configKeyStr = arg1 as? String
            val parsed = configKeyStr?.let {
                val json = JsonSerializers.json
                val serializer = SystemConfigReq.serializer()
                try {
                    json.decodeFromString(serializer, it)
                } catch (e: SerializationException) {
                    LogHelper.logError(
                        "SerializationUtils",
                        "Failed to deserialize ${SystemConfigReq::class.simpleName}; error: ${e.message}"
                    )
                    null
                }
            }
            val configKey = parsed?.configKey
            if (configKey != null) {
                getCenterPubSystemConfigs(configKey)
            } else {
                LogHelper.logError("BriveLixJsBridge", "getCenterPubSystemConfigs: 参数解析失败")
                handler.reply(BaseResponse.toJson(msg = "参数解析失败"))
            }
        }

        private companion object {
            fun replyConfigString(handler: JsReplyHandler, data: String) {
                // The error text is logged and also sent to the page as the message.
                LogHelper.logError("BriveLixJsBridge", "getCenterPubSystemConfigs: $data")
                handler.reply(BaseResponse.toJson(msg = data))
            }

            fun replyConfigObject(handler: JsReplyHandler, data: CenterPubSystemConfig) {
                val json = JsonSerializers.json
                val configSerializer = CenterPubSystemConfig.serializer()
                // This encoding feeds only the log line; the reply encodes the config again inside
                // the BaseResponse.
                val configJson = try {
                    json.encodeToString(configSerializer, data)
                } catch (e: SerializationException) {
                    LogHelper.logError(
                        "SerializationUtils",
                        "Failed to serialize ${data::class.simpleName}; error: ${e.message}"
                    )
                    null
                }
                LogHelper.logInfo(
                    "BriveLixJsBridge",
                    "getCenterPubSystemConfigs: $configJson"
                )
                val response = BaseResponse<CenterPubSystemConfig>()
                response.data = data
                response.code = 0
                response.msg = "success"
                val responseJson = JsonSerializers.json
                val serializer = BaseResponse.serializer(CenterPubSystemConfig.serializer())
                val result = try {
                    responseJson.encodeToString(serializer, response)
                } catch (e: SerializationException) {
                    LogHelper.logError(
                        "SerializationUtils",
                        "Failed to serialize ${BaseResponse::class.simpleName}; error: ${e.message}"
                    )
                    null
                }
                handler.reply(result ?: "{}")
            }
        }
    }

    class GetUserInfoCoroutine(private val handler: JsReplyHandler) : suspend (BaseActivity<*>) -> Unit {
        /**
         * Reads UserManager.userBean.userInfo as it is at call time; a null value gets the
         * user-info-empty reply instead.
         */
        override suspend fun invoke(activity: BaseActivity<*>) {
            UserManager.userBean.userInfo?.let {
                val userJson = JsonSerializers.json
                val userSerializer = UserInfoBean.serializer()
                val obj = try {
                    // The user info is first encoded to a JSON string, and that string becomes
                    // data, so the page receives data as a string whose content is itself JSON and
                    // must parse it again; if this step throws, data is null while code stays 0.
                    userJson.encodeToString(userSerializer, it)
                } catch (e: SerializationException) {
                    LogHelper.logError(
                        "SerializationUtils",
                        "Failed to serialize ${UserInfoBean::class.simpleName}; error: ${e.message}"
                    )
                    null
                }
                val response = BaseResponse<String>()
                response.data = obj
                response.code = 0
                response.msg = "success"
                val responseJson = JsonSerializers.json
                val serializer = BaseResponse.serializer(String.serializer())
                val json = try {
                    responseJson.encodeToString(serializer, response)
                } catch (e: SerializationException) {
                    LogHelper.logError(
                        "SerializationUtils",
                        "Failed to serialize ${BaseResponse::class.simpleName}; error: ${e.message}"
                    )
                    null
                }
                handler.reply(json ?: "{}")
            } ?: handler.reply(BaseResponse.toJson(msg = "用户信息为空"))
        }
    }

    class ReportEventCoroutine(private val arg: Any?) : suspend (BaseActivity<*>) -> Unit {
        override suspend fun invoke(activity: BaseActivity<*>) {
            val arg1 = arg
            val data = arg1 as? String
            val eventData = data?.let {
                val json = JsonSerializers.json
                val serializer = EventReport.serializer()
                try {
                    json.decodeFromString(serializer, it)
                } catch (e: SerializationException) {
                    LogHelper.logError(
                        "SerializationUtils",
                        "Failed to deserialize ${EventReport::class.simpleName}; error: ${e.message}"
                    )
                    null
                }
            }
            // Reporting needs an eventId; empty params are passed to trackEvent as null rather
            // than empty.
            eventData?.eventId?.let { AnalyticsManager.trackEvent(it, eventData.params?.ifEmpty { null }) }
        }
    }

    class GetAppInfoCoroutine(private val handler: JsReplyHandler) : suspend (BaseActivity<*>) -> Unit {
        override suspend fun invoke(activity: BaseActivity<*>) {
            // OS and network type are read from the application context on every call, so each
            // reply reflects the network at that moment.
            val os = NetworkUtils2.getOs(
                AppContextHolder.context.applicationContext
            )
            val response = BaseResponse<AppH5Info>()
            response.data = AppH5Info(
                networkType = NetworkUtils2.getNetworkType(AppContextHolder.context.applicationContext),
                os = os
            )
            response.code = 0
            response.msg = "success"
            val json = JsonSerializers.json
            val serializer = BaseResponse.serializer(serializer<AppH5Info>())
            val result = try {
                json.encodeToString(serializer, response)
            } catch (e: SerializationException) {
                LogHelper.logError(
                    "SerializationUtils",
                    "Failed to serialize ${BaseResponse::class.simpleName}; error: ${e.message}"
                )
                null
            }
            // {} is sent only if encoding the response throws.
            handler.reply(result ?: "{}")
        }
    }

}
