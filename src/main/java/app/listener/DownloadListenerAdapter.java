/*
 * Implements DialogOptions with bodies that do nothing. A subclass overrides only the callbacks it
 * needs, and any callback it leaves alone is silently dropped. The covered calls are start, pause
 * with flags, failure, progress, finish, install and idle; none of them returns a value or keeps
 * state.
 */
package app.listener;

import app.download.model.DownloadTaskSnapshot;

import app.download.core.DialogCallback;
import app.download.core.DialogDismissListener;
import app.download.core.DialogOptions;

/**
 * 适配器实现，外部只需重写关心的方法即可
 */
public class DownloadListenerAdapter implements DialogOptions {

    @Override
    public void onDownloadStart(DialogCallback context, DialogDismissListener link) {
    }

    @Override
    public void onDownloadPaused(DownloadTaskSnapshot model, int flags) {
    }

    @Override
    public void onDownloadFailed(DownloadTaskSnapshot model) {
    }

    @Override
    public void onDownloadActive(DownloadTaskSnapshot model, int progress) {
    }

    @Override
    public void onDownloadFinished(DownloadTaskSnapshot model) {
    }

    @Override
    public void onInstalled(DownloadTaskSnapshot model) {
    }

    @Override
    public void onIdle() {
    }
}
