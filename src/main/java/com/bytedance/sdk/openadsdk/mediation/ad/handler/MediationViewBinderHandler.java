/*
 * Answers view binder queries sent as SparseArray requests: the call id under key -99999987 picks
 * one IMediationViewBinder getter, whose int result is returned boxed, or the extras map for
 * 271034. MediationViewBinderCaller sends the same ids. A null binder yields null, and ids not
 * listed go to LogDataEvent.FALLBACK_FUNCTION with the original args.
 */
package com.bytedance.sdk.openadsdk.mediation.ad.handler;

import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.mediation.ad.IMediationViewBinder;

import java.util.function.Function;

import common.LogDataEvent;

public class MediationViewBinderHandler implements Function {

    private final IMediationViewBinder binder;

    public MediationViewBinderHandler(IMediationViewBinder binder) {
        this.binder = binder;
    }

    @Override
    public Object apply(Object params) {
        return dispatch((SparseArray<Object>) params);
    }

    public Object dispatch(SparseArray<Object> args) {
        if (binder == null) {
            // The null check comes before the fallback, so with no binder even unknown ids return
            // null without reaching the fallback.
            return null;
        }
        int code = LogDataEvent.of(args).getValueSet().intValue(-99999987);
        switch (code) {
            case 271021:
                return Integer.class.cast(binder.getLayoutId());
            case 271022:
                return Integer.class.cast(binder.getTitleId());
            case 271033:
                return Integer.class.cast(binder.getShakeViewContainerId());
            case 271023:
                // Id 271023 is what MediationViewBinderCaller.getDescriptionTextId sends; the
                // binder method is spelled getDecriptionTextId.
                return Integer.class.cast(binder.getDecriptionTextId());
            case 271024:
                return Integer.class.cast(binder.getCallToActionId());
            case 271025:
                return Integer.class.cast(binder.getIconImageId());
            case 271026:
                return Integer.class.cast(binder.getMainImageId());
            case 271028:
                return Integer.class.cast(binder.getSourceId());
            case 271029:
                return Integer.class.cast(binder.getGroupImage1Id());
            case 271030:
                return Integer.class.cast(binder.getGroupImage2Id());
            case 271031:
                return Integer.class.cast(binder.getGroupImage3Id());
            case 271032:
                return Integer.class.cast(binder.getLogoLayoutId());
            case 271027:
                return Integer.class.cast(binder.getMediaViewId());
            case 271034:
                // Extras are returned as the binder gives them, with no boxing or copying.
                return binder.getExtras();
        }
        // Unknown call ids go to the shared fallback function.
        return LogDataEvent.FALLBACK_FUNCTION.apply(args);
    }
}
