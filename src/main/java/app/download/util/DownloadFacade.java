/*
 * Static pass-through to TaskFactory. Each method forwards its arguments unchanged and returns
 * TaskFactory's TypedPayload or boolean, so lookups by url, Uri, path, listener or model all
 * resolve there and no state is kept here.
 */
package app.download.util;

import android.content.Context;
import android.net.Uri;

import app.download.DownloadGlobals;

import app.download.model2.DownloadModel;
import app.download.model2.NativeDownloadModel;

import ad.download.DownloadWrapper;
import ad.download.TypedPayload;

/**
 * Entry point for creating/fetching {@link TypedPayload} instances.
 */
public abstract class DownloadFacade {

    /**
     * backupUrl is handed on next to url; how either is used is decided by TaskFactory.
     */
    public static TypedPayload createTask(NativeDownloadModel model, String url, String backupUrl) {
        return TaskFactory.createTask(model, url, backupUrl);
    }

    /**
     * Returns TaskFactory's answer for url directly, with no caching in between.
     */
    public static boolean canResume(Context context, String url) {
        return TaskFactory.canResume(context, url);
    }

    public static TypedPayload getTask(Context context, String url) {
        return TaskFactory.getTask(context, url);
    }

    public static TypedPayload getTaskByUri(Context context, Uri uri) {
        return TaskFactory.getTaskByUri(context, uri);
    }

    public static TypedPayload getTaskByPath(Context context, String path) {
        return TaskFactory.getTaskByPath(context, path);
    }

    public static TypedPayload getTaskWithListener(Context context, DownloadWrapper wrapper,
                                                    String url) {
        return TaskFactory.getTaskWithListener(context, wrapper, url);
    }

    public static TypedPayload getTaskWithInfo(Context context, String url, DownloadModel info) {
        return TaskFactory.getTaskWithInfo(context, url, info);
    }

    /**
     * Same lookup as getTask, but the Context comes from DownloadGlobals instead of the caller.
     */
    public static TypedPayload getTaskDefault(String url) {
        return getTask(DownloadGlobals.getContext(), url);
    }

    public static TypedPayload getTaskByNameAndInfo(String url, DownloadModel info) {
        return TaskFactory.getTaskByNameAndInfo(url, info);
    }
}
