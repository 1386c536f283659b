/*
 * Callback for the app info page, reporting either an error message or completion.
 */
package app.download.appinfo;

/**
 * 应用信息页回调
 */
public interface AppInfoListener {

    void onError(String text);

    void onFinish();
}
