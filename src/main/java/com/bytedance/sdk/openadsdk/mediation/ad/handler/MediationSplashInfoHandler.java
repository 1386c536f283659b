/*
 * Supplies the four splash request strings for call ids 267001 to 267004, the ones
 * MediationStringCaller sends, replacing a null info object or a null field with an empty string;
 * any other id gets null.
 */
package com.bytedance.sdk.openadsdk.mediation.ad.handler;

import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.mediation.ad.IMediationSplashRequestInfo;

import java.util.function.Function;

import common.LogDataEvent;

/**
 * Answers SparseArray requests (call id under key -99999987) from the wrapped splash request info.
 */
public class MediationSplashInfoHandler implements Function {

    private final IMediationSplashRequestInfo requestInfo;

    public MediationSplashInfoHandler(IMediationSplashRequestInfo info) {
        this.requestInfo = info;
    }

    @Override
    public Object apply(Object params) {
        return dispatch((SparseArray<Object>) params);
    }

    public Object dispatch(SparseArray<Object> args) {
        // There is no early return for a null info here: the id is read first and each case checks
        // for null itself.
        int code = LogDataEvent.of(args).getValueSet().intValue(-99999987);
        switch (code) {
            case 267004: {
                // The getter is called twice, once for the null check and once for the value, and
                // String.valueOf returns that non-null string unchanged; if getAppkey() returns
                // null, the result is "".
                return String.valueOf((requestInfo != null && requestInfo.getAppkey() != null) ? requestInfo.getAppkey() : "");
            }
            case 267003: {
                return String.valueOf((requestInfo != null && requestInfo.getAppId() != null) ? requestInfo.getAppId() : "");
            }
            case 267002: {
                return String.valueOf((requestInfo != null && requestInfo.getAdnSlotId() != null) ? requestInfo.getAdnSlotId() : "");
            }
            case 267001: {
                return String.valueOf((requestInfo != null && requestInfo.getAdnName() != null) ? requestInfo.getAdnName() : "");
            }
            default: return null;
        }
    }
}
