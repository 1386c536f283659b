// Stand-in for LoadSir (com.kingja.loadsir): a load state (loading, empty, error...) with its own layout.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A state view. Subclasses give the layout; the view is inflated once per registered target.
 */
public abstract class Callback {

    /** Called with the clicked state view when a reload is asked for. */
    public interface OnReloadListener {
        void onReload(View v);
    }

    /** The layout resource of this state. */
    protected abstract int onCreateView();

    /** Called once after the state view is inflated. */
    protected void onViewCreate(Context context, View view) {
    }

    /** Return true to consume a click on the state view, so no reload is started. */
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    /**
     * Inflates this state's view into the parent's layout params (not attached). A click on it
     * asks for a reload unless onReloadEvent consumes it.
     */
    public View createStateView(ViewGroup parent, OnReloadListener onReloadListener) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(onCreateView(), parent, false);
        view.setOnClickListener(v -> {
            if (!onReloadEvent(context, view) && onReloadListener != null) {
                onReloadListener.onReload(view);
            }
        });
        onViewCreate(context, view);
        return view;
    }

    /** Called when another state (or the content) replaces this one. */
    public void onDetach() {
    }
}
