/*
 * Notification handler extending gc that passes each lifecycle callback on only for a non-null
 * model whose cb() is false. The completion callback differs: it updates the notification when k()
 * holds and cb() and o() are not both true, then separately starts an install whenever o() is
 * true. z() hands gc the notification, building an OooO0o_2 from the constructor's fields when
 * none was supplied.
 */
package com.ss.android.socialbase.appdownloader.gc;

import android.content.Context;

import com.ss.android.socialbase.downloader.a.gc;
import com.ss.android.socialbase.downloader.downloader.dl;
import com.ss.android.socialbase.downloader.notification.z;

import app.device.ApkInstallHelper;

public class OooO0OO_2 extends gc {
    public z OooO0oO;
    /**
     * Application context when one was given, else dl.xl(); when null, gc, z(model, status) and
     * z() do nothing.
     */
    public Context OooO00o;
    public int OooO0O0;
    public String OooO0OO;
    public String OooO0Oo;
    public String OooO0o0;
    public String OooO0o;

    /**
     * Id and text fields stay unset here, so z() returns this notification unless it is null.
     */
    public OooO0OO_2(z notification) {
        this.OooO00o = dl.xl();
        this.OooO0oO = notification;
    }

    public OooO0OO_2(Context context, int downloadId, String title, String message, String channelId, String url) {
        if (context != null) {
            this.OooO00o = context.getApplicationContext();
        } else {
            this.OooO00o = dl.xl();
        }

        this.OooO0O0 = downloadId;

        this.OooO0OO = title;
        this.OooO0Oo = message;
        this.OooO0o0 = channelId;
        this.OooO0o = url;
    }

    @Override
    public void a(com.ss.android.socialbase.downloader.e.dl downloadModel) {
        if (downloadModel == null || downloadModel.cb()) return;
        super.a(downloadModel);
    }

    @Override
    public void dl(com.ss.android.socialbase.downloader.e.dl downloadModel) {
        if (downloadModel == null || downloadModel.cb()) return;
        super.dl(downloadModel);
    }

    @Override
    public void g(com.ss.android.socialbase.downloader.e.dl downloadModel) {
        if (downloadModel == null || downloadModel.cb()) return;
        super.g(downloadModel);

    }

    @Override
    public void gc(com.ss.android.socialbase.downloader.e.dl downloadModel) {
        if (downloadModel == null || OooO00o == null) return;
        // Example: with k(), o() and cb() all true the notification is not updated, but the
        // install below still runs.
        if (downloadModel.k() && !(downloadModel.cb() && downloadModel.o())) {
            super.gc(downloadModel);
        }

        if (downloadModel.o()) {
            ApkInstallHelper.installApkNow(downloadModel);
        }

    }

    @Override
    public void z(com.ss.android.socialbase.downloader.e.dl downloadModel, com.ss.android.socialbase.downloader.gc.z status) {
        if (downloadModel == null || OooO00o == null) return;
        // Status changes reach gc only for a model where k() is true and cb() is false.
        if (downloadModel.k() && !downloadModel.cb()) {
            super.z(downloadModel, status);
        }

    }

    @Override
    public void z(com.ss.android.socialbase.downloader.e.dl downloadModel) {
        if (downloadModel == null || downloadModel.cb()) return;
        super.z(downloadModel);
    }

    /**
     * Returns the supplied notification, or a newly built one when none was supplied.
     */
    @Override
    public z z() {
        if (OooO0oO == null && OooO00o != null) {
            return new OooO0o_2(OooO00o, OooO0O0, OooO0OO, OooO0Oo, OooO0o0, OooO0o);
        }
        return OooO0oO;
    }


}
