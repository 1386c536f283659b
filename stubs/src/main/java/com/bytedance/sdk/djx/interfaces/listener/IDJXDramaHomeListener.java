// Stand-in for the DJX short-drama SDK's drama-home listener com.bytedance.sdk.djx.interfaces.listener.IDJXDramaHomeListener.
package com.bytedance.sdk.djx.interfaces.listener;

import com.bytedance.sdk.djx.model.DJXDrama;

import java.util.Map;

@SuppressWarnings("rawtypes")
public abstract class IDJXDramaHomeListener {
    public void onItemClick(DJXDrama drama, Map<? extends Object, ? extends Object> map) {}
}
