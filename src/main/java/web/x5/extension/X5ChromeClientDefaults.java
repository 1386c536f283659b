/*
 * Implements the X5 IX5WebChromeClientExtension callbacks with do-nothing defaults, so a subclass
 * overrides only the ones it handles. The boolean hooks return false, the View and Object getters
 * return null and the void callbacks do nothing. Only getApplicationContex returns a real value,
 * taken from AppContextHolder.
 */
package web.x5.extension;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebChromeClientExtension;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.IX5WebViewBase;
import com.tencent.smtt.export.external.interfaces.JsResult;

import java.util.HashMap;

import appcontext.AppContextHolder;

public abstract class X5ChromeClientDefaults implements IX5WebChromeClientExtension {
    public X5ChromeClientDefaults() {
    }

    /**
     * Returns false without running the given Runnable, so nothing here reacts to an unresponsive
     * page.
     */
    @Override
    public boolean onPageNotResponding(Runnable runnable) {
        return false;
    }

    @Override
    public boolean onAddFavorite(IX5WebViewExtension webView, String attribution, String src, JsResult jsResult) {
        return false;
    }

    @Override
    public boolean onSavePassword(String host, String username, String password, boolean autoLogin, Message jsFunction) {
        return false;
    }

    /**
     * This overload is separate from the five-argument one above and also returns false, so a
     * subclass must override each overload it needs.
     */
    @Override
    public boolean onSavePassword(ValueCallback createIntent, String fileName, String jsFunction, String options, String model, String categoryName, boolean isCloudCard) {
        return false;
    }

    @Override
    public void onColorModeChanged(long color) {
    }

    @Override
    public void jsRequestFullScreen() {
    }

    @Override
    public void jsExitFullScreen() {
    }

    @Override
    public View getVideoLoadingProgressView() {
        return null;
    }

    @Override
    public void openFileChooser(ValueCallback valueCallback, String acceptType, String capture) {
    }

    @Override
    public void acquireWakeLock() {
    }

    @Override
    public void releaseWakeLock() {
    }

    @Override
    public void addFlashView(View view, ViewGroup.LayoutParams params) {
    }

    @Override
    public void h5videoRequestFullScreen(String str) {
    }

    @Override
    public void h5videoExitFullScreen(String str) {
    }

    @Override
    public void requestFullScreenFlash() {
    }

    @Override
    public void exitFullScreenFlash() {
    }

    /**
     * Returns null for any funName and args, so no miscellaneous call is answered unless a
     * subclass overrides this.
     */
    @Override
    public Object onMiscCallBack(String funName, Bundle args) {
        return null;
    }

    @Override
    public Context getApplicationContex() {
        // Reads AppContextHolder.instance on every call, so instance must be set before the
        // context is asked for, or this throws NullPointerException.
        return AppContextHolder.instance.getContext();
    }

    @Override
    public Object getX5WebChromeClientInstance() {
        // Returns null, so only a subclass override can supply an instance here.
        return null;
    }

    @Override
    public void onX5ReadModeAvailableChecked(HashMap retMap) {
    }

    @Override
    public void onHitTestResultForPluginFinished(IX5WebViewExtension webView, IX5WebViewBase.HitTestResult hitTestResult, Bundle bundle) {
    }

    @Override
    public void onHitTestResultFinished(IX5WebViewExtension webView, IX5WebViewBase.HitTestResult hitTestResult) {
    }

    @Override
    public void onAllMetaDataFinished(IX5WebViewExtension webView, HashMap metaData) {
    }

    @Override
    public void onPrepareX5ReadPageDataFinished(IX5WebViewExtension webView, HashMap data) {
    }

    @Override
    public void onPrintPage() {
    }

    /**
     * The step count is ignored.
     */
    @Override
    public void onBackforwardFinished(int step) {
    }

    @Override
    public void onPromptNotScalable(IX5WebViewExtension webView) {
    }

    @Override
    public void onPromptScaleSaved(IX5WebViewExtension webView) {
    }
}
