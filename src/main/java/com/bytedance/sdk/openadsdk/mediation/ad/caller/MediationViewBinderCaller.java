/*
 * Each getter asks the invoker for one view binder value by call id in the 271021 to 271034 range
 * and casts the answer, so the binder's layout and view ids can be read through the SparseArray
 * bridge. MediationViewBinderHandler answers the same ids from an IMediationViewBinder.
 */
package com.bytedance.sdk.openadsdk.mediation.ad.caller;

import android.util.SparseArray;

import java.util.Map;
import java.util.function.Function;

import common.AnrListener;

/**
 * Forwards view binder queries as SparseArray requests: key -99999987 holds the call id,
 * key -99999985 the expected result type.
 */
public class MediationViewBinderCaller {

    private final Function<SparseArray<Object>, Object> invoker;

    public MediationViewBinderCaller(Function<SparseArray<Object>, Object> invoker) {
        // A null invoker is replaced by AnrListener.DEFAULT_FUNCTION.
        this.invoker = (invoker != null) ? invoker : AnrListener.DEFAULT_FUNCTION;
    }

    /**
     * Every getter repeats the same three steps with its own id; a new getter needs an id the
     * handler's switch also lists, otherwise the handler passes the request to
     * LogDataEvent.FALLBACK_FUNCTION.
     */
    public int getCallToActionId() {
        SparseArray<Object> keys = new SparseArray<>(2);
        keys.put(-99999987, 271024);
        // The int.class tag asks for an int, but the answer arrives boxed and the (int) cast
        // unboxes it, so the invoker must return a non-null Integer; null throws
        // NullPointerException and another type ClassCastException.
        keys.put(-99999985, int.class);
        return (int) invoker.apply(keys);
    }

    public int getDescriptionTextId() {
        SparseArray<Object> keys = new SparseArray<>(2);
        // Id 271023 is the one MediationViewBinderHandler answers with
        // binder.getDecriptionTextId().
        keys.put(-99999987, 271023);
        keys.put(-99999985, int.class);
        return (int) invoker.apply(keys);
    }

    public int getMediaViewId() {
        SparseArray<Object> keys = new SparseArray<>(2);
        keys.put(-99999987, 271027);
        keys.put(-99999985, int.class);
        return (int) invoker.apply(keys);
    }

    public int getGroupImage1Id() {
        SparseArray<Object> keys = new SparseArray<>(2);
        keys.put(-99999987, 271029);
        keys.put(-99999985, int.class);
        return (int) invoker.apply(keys);
    }

    public int getTitleId() {
        SparseArray<Object> keys = new SparseArray<>(2);
        keys.put(-99999987, 271022);
        keys.put(-99999985, int.class);
        return (int) invoker.apply(keys);
    }

    public int getIconImageId() {
        SparseArray<Object> keys = new SparseArray<>(2);
        keys.put(-99999987, 271025);
        keys.put(-99999985, int.class);
        return (int) invoker.apply(keys);
    }

    public int getSourceId() {
        SparseArray<Object> keys = new SparseArray<>(2);
        keys.put(-99999987, 271028);
        keys.put(-99999985, int.class);
        return (int) invoker.apply(keys);
    }

    public Map<String, Integer> getExtras() {
        SparseArray<Object> keys = new SparseArray<>(2);
        keys.put(-99999987, 271034);
        // Map.class is the only non-int type tag here; the handler returns binder.getExtras() for
        // 271034, and the cast below does not check the types of the map's entries.
        keys.put(-99999985, Map.class);
        return (Map<String, Integer>) invoker.apply(keys);
    }

    public int getGroupImage3Id() {
        SparseArray<Object> keys = new SparseArray<>(2);
        keys.put(-99999987, 271031);
        keys.put(-99999985, int.class);
        return (int) invoker.apply(keys);
    }

    public int getMainImageId() {
        SparseArray<Object> keys = new SparseArray<>(2);
        keys.put(-99999987, 271026);
        keys.put(-99999985, int.class);
        return (int) invoker.apply(keys);
    }

    public int getGroupImage2Id() {
        SparseArray<Object> keys = new SparseArray<>(2);
        keys.put(-99999987, 271030);
        keys.put(-99999985, int.class);
        return (int) invoker.apply(keys);
    }

    public int getLogoLayoutId() {
        SparseArray<Object> keys = new SparseArray<>(2);
        keys.put(-99999987, 271032);
        keys.put(-99999985, int.class);
        return (int) invoker.apply(keys);
    }

    public int getLayoutId() {
        SparseArray<Object> keys = new SparseArray<>(2);
        keys.put(-99999987, 271021);
        keys.put(-99999985, int.class);
        return (int) invoker.apply(keys);
    }
}
