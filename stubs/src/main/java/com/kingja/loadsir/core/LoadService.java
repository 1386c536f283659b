// Stand-in for LoadSir (com.kingja.loadsir): the load-state switcher around one registered target.
package com.kingja.loadsir.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Puts a FrameLayout where the target was, with the target inside it, and shows either the
 * target or one callback's view in its place.
 */
public class LoadService<T> {

    private final FrameLayout loadLayout;
    private final View content;
    private final Callback.OnReloadListener onReloadListener;
    private final Map<Class<? extends Callback>, Callback> callbacks = new LinkedHashMap<>();
    private final Map<Class<? extends Callback>, View> stateViews = new HashMap<>();
    private Class<? extends Callback> currentCallback;

    LoadService(Object target, List<Callback> callbacks, Callback.OnReloadListener onReloadListener) {
        this.onReloadListener = onReloadListener;
        for (Callback callback : callbacks) {
            this.callbacks.put(callback.getClass(), callback);
        }
        if (target instanceof Activity) {
            ViewGroup contentParent = ((Activity) target).findViewById(android.R.id.content);
            content = contentParent.getChildAt(0);
        } else if (target instanceof View) {
            content = (View) target;
        } else {
            throw new IllegalArgumentException("LoadSir target must be an Activity or a View: " + target);
        }
        loadLayout = new FrameLayout(content.getContext());
        ViewGroup parent = (ViewGroup) content.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(content);
            ViewGroup.LayoutParams params = content.getLayoutParams();
            parent.removeViewAt(index);
            parent.addView(loadLayout, index, params);
        }
        loadLayout.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Shows the state view of the given callback class over (instead of) the content. */
    public void showCallback(Class<? extends Callback> callbackClass) {
        if (callbackClass.equals(currentCallback)) {
            return;
        }
        Callback callback = obtainCallback(callbackClass);
        View stateView = stateViews.get(callbackClass);
        if (stateView == null) {
            stateView = callback.createStateView(loadLayout, onReloadListener);
            stateViews.put(callbackClass, stateView);
        }
        detachCurrent();
        for (View view : stateViews.values()) {
            if (view != stateView && view.getParent() == loadLayout) {
                loadLayout.removeView(view);
            }
        }
        if (stateView.getParent() != loadLayout) {
            loadLayout.addView(stateView);
        }
        content.setVisibility(View.INVISIBLE);
        currentCallback = callbackClass;
    }

    /** Shows the original content again. */
    public void showSuccess() {
        detachCurrent();
        for (View view : stateViews.values()) {
            if (view.getParent() == loadLayout) {
                loadLayout.removeView(view);
            }
        }
        content.setVisibility(View.VISIBLE);
        currentCallback = null;
    }

    /** The class of the state shown now, or null while the content is shown. */
    public Class<? extends Callback> getCurrentCallback() {
        return currentCallback;
    }

    private void detachCurrent() {
        if (currentCallback != null) {
            callbacks.get(currentCallback).onDetach();
        }
    }

    private Callback obtainCallback(Class<? extends Callback> callbackClass) {
        Callback callback = callbacks.get(callbackClass);
        // An unregistered callback class is created here by reflection, unlike LoadSir, which
        // rejects a callback it was not given.
        if (callback == null) {
            try {
                callback = callbackClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot create callback " + callbackClass.getName(), e);
            }
            callbacks.put(callbackClass, callback);
        }
        return callback;
    }
}
