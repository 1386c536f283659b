/*
 * Each getter asks the invoker for one string by call id, 267001 to 267004, and casts the answer
 * to String; MediationSplashInfoHandler answers these ids and substitutes an empty string when the
 * info object or the field is null.
 */
package com.bytedance.sdk.openadsdk.mediation.ad.caller;

import android.util.SparseArray;

import java.util.function.Function;

import common.AnrListener;

/**
 * Forwards splash request info queries as SparseArray requests: key -99999987 holds the call id,
 * key -99999985 the expected result type.
 */
public class MediationStringCaller {

    private final Function<SparseArray<Object>, Object> invoker;

    public MediationStringCaller(Function<SparseArray<Object>, Object> invoker) {
        // A null invoker is replaced by AnrListener.DEFAULT_FUNCTION.
        this.invoker = (invoker != null) ? invoker : AnrListener.DEFAULT_FUNCTION;
    }

    public String getAppkey() {
        SparseArray<Object> keys = new SparseArray<>(2);
        keys.put(-99999987, 267004);
        keys.put(-99999985, String.class);
        // The cast throws ClassCastException if the invoker answers with a non-String; a null
        // answer passes through as null.
        return (String) invoker.apply(keys);
    }

    public String getAppId() {
        SparseArray<Object> keys = new SparseArray<>(2);
        keys.put(-99999987, 267003);
        keys.put(-99999985, String.class);
        return (String) invoker.apply(keys);
    }

    public String getAdnSlotId() {
        SparseArray<Object> keys = new SparseArray<>(2);
        keys.put(-99999987, 267002);
        keys.put(-99999985, String.class);
        return (String) invoker.apply(keys);
    }

    public String getAdnName() {
        SparseArray<Object> keys = new SparseArray<>(2);
        keys.put(-99999987, 267001);
        keys.put(-99999985, String.class);
        return (String) invoker.apply(keys);
    }
}
