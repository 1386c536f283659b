package com.brivelix.wuyouzd.hybrid.js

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
import com.brivelix.wuyouzd.comm.UserManager
import com.brivelix.wuyouzd.comm.WechatManager
import com.brivelix.wuyouzd.ui.activity.home.QRCodeScanActivity
import com.meldatra.libbase.R
import com.meldatra.libbase.view.base.BaseActivity
import com.meldatra.libbase.eventbus.EventBus
import com.meldatra.libbase.extensions.bindLauncher
import com.meldatra.libbase.extensions.launcherOf
import com.meldatra.libbase.extensions.launchCounter
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.hybrid.jsbride.JsCallback
import analytics.event.AuthScene
import analytics.event.WechatAuthEvent
import logging.LogHelper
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
        // When the activity is finishing or destroyed, nothing is launched and the call is only
        // logged, so that block never runs and its callback is not invoked from here.
        getSafeActivity()?.lifecycleScope?.launch(context + LaunchExceptionHandler(CoroutineExceptionHandler.Key), block = LifecycleLaunchBlock(block,this)) ?: run {
            LogHelper.logError("BriveLixJsBridge","launchInLifecycleScope: Activity is not safe to use.")
        }
    }

    companion object {
        private const val TAG = "BriveLixJsBridge"
    }

    /**
     * Converts a content URI to base64 string.
     */
    fun uriToBase64(context: Context, uri: Uri): String? {
        return try {
            // Returns null when the resolver gives no stream or reading fails. The whole content
            // is read into memory.
            context.contentResolver.openInputStream(uri)?.use { inputStream ->
                val bytes = inputStream.readBytes()
                // NO_WRAP keeps the encoded string on one line with no line breaks.
                Base64.encodeToString(bytes, Base64.NO_WRAP)
            }
        } catch (e: Exception) {
            LogHelper.logError(TAG, "Failed to convert content URI to base64: ${e.message}")
            null
        }
    }

    fun getSafeActivity(): BaseActivity<*>? {
        // Both checks are needed: isFinishing turns true as soon as finish() is called, and
        // isDestroyed only after onDestroy.
        return if (activity.isFinishing || activity.isDestroyed) {
            LogHelper.logError(TAG, "getSafeActivity: Activity is not safe to use.")
            null
        } else {
            activity
        }
    }

    /**
     * By default shows the waiting text and lets the user cancel the dialog.
     */
    fun showLoading(text: Int = R.string.waiting, isCancelable: Boolean = true) {
        getSafeActivity()?.showPbDialog(text, isCancelable)
    }

    var webView: PictureChooser = PictureSelectorHelper.createSelector(activity)

    fun finishActivity() {
        getSafeActivity()?.dismissPbDialog()
    }

    @JavascriptInterface
    fun selectMedia(arg: Any, handler: JsCallback) {
        launchInLifecycleScope("selectMedia", block = SelectMediaCoroutine(arg,this,handler))
    }

    @JavascriptInterface
    fun pay(arg: Any, handler: JsCallback) {
        launchInLifecycleScope ( "pay", block = PayCoroutine(arg, this, handler))
    }

    @JavascriptInterface
    fun bindPhone(arg: Any, handler: JsCallback) {
        launchInLifecycleScope( "bindPhone", block = PushPermissionCoroutine(handler) )
    }
    @JavascriptInterface
    fun getCenterPubSystemConfigs(arg: Any, handler: JsCallback) {
        launchInLifecycleScope("getCenterPubSystemConfigs", block = GetSystemConfigCoroutine(arg,this,handler))
    }

    @JavascriptInterface
    fun refreshToken() {
        launchInLifecycleScope ( "refreshToken", block = ActivityActionLambda() )
    }

    @JavascriptInterface
    fun shareLinkToWechat(arg: Any) {
       launchInLifecycleScope( "shareLinkToWechat", block = ShareLinkCoroutine(arg,this)  )
    }

    @JavascriptInterface
    fun saveFile(arg: Any, handler: JsCallback) {
        launchInLifecycleScope("saveFile", block = SaveFileLambda(arg,this))
    }

    @JavascriptInterface
    fun eventReport(arg: Any) {
        launchInLifecycleScope("eventReport", block = ReportEventCoroutine(arg))
    }

    @JavascriptInterface
    fun jumpToLogin(arg: Any) {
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
        launchInLifecycleScope("jumpToMain", block = JumpToMainTab(arg,this))
    }

    @JavascriptInterface
    fun closeWebContainer(arg: Any) {
        launchInLifecycleScope(operation = "closeWebContainer") {
            activity.finish()
        }
    }


    @JavascriptInterface
    fun getAppContext(arg: Any, handler: JsCallback) {
        launchInLifecycleScope("getAppContext", block = GetAppInfoCoroutine(handler))
    }

    @JavascriptInterface
    fun refreshUserInfo(arg: Any, handler: JsCallback) {
        launchInLifecycleScope(operation = "refreshUserInfo") {
            // Observing runs in its own coroutine so this block goes straight on to send the auth
            // request. Events are delivered while the activity is at least CREATED.
            activity.lifecycleScope.launch {
                 EventBus.observeEvents<WechatAuthEvent> (lifecycleOwner = activity,
                     minActiveState = androidx.lifecycle.Lifecycle.State.CREATED,
                     onEvent = WechatAuthEventObserver(this@BriveLixJsBridge,handler)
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
        launchInLifecycleScope("getLocationInfo", block = LocationInfoRequest(handler))
        }
    @JavascriptInterface
    fun saveImage(args: Any, cb: JsCallback) {
            fun saveImageInternal(arg: Any, handler: JsCallback) {
                launchInLifecycleScope("saveImage", block = SaveImageCoroutine(arg, handler, this@BriveLixJsBridge))
            }
            // Below Android Q (API 29), storage permissions are requested first and saving starts
            // only once all are granted. From Q onward, saving starts at once without a request.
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
            // Stops silently if the activity is no longer usable, and no permission prompt is
            // shown.
            var activity: BaseActivity<*>? = getSafeActivity() ?: return@launchInLifecycleScope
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
        val requestCode = launchCounter.getAndIncrement()
        // The key joins this activity's hash with a counter value that is never reused, so every
        // scan registers a separate registry entry. Reusing a key would replace an earlier
        // registration that may still be waiting for its result.
        val uniqueKey = "activity_rq#17_${activity.hashCode()}_${requestCode}"
        val launcher = DelegateFactory.createDelegate<ActivityResultLauncher<Intent>>()

        // The observer is filled in after registration; the result callback reads it later
        val lifecycleObserver = Ref.ObjectRef<LifecycleEventObserver>()
         
        val activityResultCallback = LauncherCallback(activity,lifecycleObserver,launcher,callback)

        val activityResultLauncher = activity.activityResultRegistry.register(
            uniqueKey,
            ActivityResultContracts.StartActivityForResult(),
            activityResultCallback
        )

        launcher.bindLauncher(activityResultLauncher)

        // This is assigned only after register() has returned, so the callback built above must
        // not read the holder before a result is delivered.
        lifecycleObserver.element = LauncherObserver(activity,launcher)
        activity.lifecycle.addObserver(lifecycleObserver.element)

        // Launching comes last, after the launcher is bound and the observer is attached.
        launcherOf(launcher).launch(intent)
    }
}
