/*
 * Compares a value stored per key in lastCallTimes with a threshold from NpthSettings to decide
 * whether an event may proceed.
 */
package com.ralnevan.insight.upload;

import utils.Md5Utils;

import app.crash.config.NpthSettings;

import com.ralnevan.insight.ApmConfig;

import android.text.TextUtils;

import java.util.HashMap;

public abstract class RateLimiter {
    public static final HashMap lastCallTimes = new HashMap();

    public static boolean isAllowedFor(Object obj, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return true;
        }
        // Messages are keyed by their MD5 hash, so equal messages share one entry; an empty
        // message always passes.
        return isWithinLimit(obj, Md5Utils.md5(msg), NpthSettings.initAndGetLevel(obj));
    }

    public static boolean isAllowed(Object target) {
        if (target == null) {
            target = ApmConfig.getDefaultTarget();
        }
        return isWithinLimit(target, "ensure_all", NpthSettings.initAndGetRate(target));
    }

    public static synchronized boolean isWithinLimit(Object obj, String str, long sampleRate) {
        if (str == null) {
            return false;
        }
        boolean allowed = false;
        Long orDefault = (Long) lastCallTimes.get(str);
        if (orDefault == null) {
            orDefault = 0L;
        }
        // A missing entry counts as 0 and passes only for a threshold of 0 or less; with threshold
        // 5, a stored 5 passes and 4 fails.
        if (orDefault >= sampleRate) {
            allowed = true;
        }
        return allowed;
    }
}
