/*
 * A LoadSir state callback that shows the view_home_empty layout, sets up its toolbar and runs an
 * endlessly repeating scale pulse on the scan view. onViewCreate configures the toolbar and posts
 * startPulse on the scan view, so the pulse is built after layout. The single animator field is
 * shared: startPulse cancels any previous animator before replacing it, onPause and onResume pause
 * and resume it, and onDetach or animCancel cancel it. When ConfigManager reports isLeLing, no
 * animator is created and those calls do nothing.
 */
package com.brivelix.wuyouzd.ui.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.brivelix.wuyouzd.R;
import com.kingja.loadsir.callback.Callback;
import com.meldatra.libbase.extensions.ViewExtensionsKt;
import com.meldatra.libbase.view.widget.ToolBar;

import java.io.Serializable;

import com.brivelix.wuyouzd.comm.ConfigManager;

public final class HomeEmptyCallback extends Callback implements Serializable {

    /**
     * Null until startPulse runs, and again whenever createPulseAnimator returns null; every
     * method here checks it before use.
     */
    private ObjectAnimator animator;

    @Override
    public int onCreateView() {
        return R.layout.view_home_empty;
    }

    @Override
    public void onViewCreate(Context context, View view) {
        if (view != null) {
            ToolBar bar = view.findViewById(R.id.toolbar);
            if (bar != null) {
                // Only the top padding changes, to the status bar height.
                bar.setPadding(bar.getPaddingLeft(), ViewExtensionsKt.getStatusBarHeight(), bar.getPaddingRight(), bar.getPaddingBottom());
                bar.setActionBarTitle("首页");
                // Color 0 is fully transparent, so the layout behind shows through the toolbar.
                bar.setBackgroundColor(0);
                bar.hideBackButton();
                bar.setActionBarDividerVisible(true);
            }
        }
        if (view != null) {
            View scan = view.findViewById(R.id.scan);
            if (scan != null) {
                // Posting defers the start until after layout, so the width and height used for
                // the pivot are no longer zero.
                scan.post(() -> startPulse(this, scan));
            }
        }
    }

    @Override
    public boolean onReloadEvent(Context context, View view) {
        return true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels, but does not clear, the current pulse animator when the callback detaches.
        Animator current = animator;
        if (current != null) {
            current.cancel();
        }
    }

    /**
     * 启动扫一扫按钮脉冲动画
     */
    public static final void startPulse(HomeEmptyCallback self, View scan) {
        // Cancelling first keeps repeated calls from leaving an older infinite animator running on
        // the same view.
        if (self.animator != null) {
            self.animator.cancel();
        }
        self.animator = self.createPulseAnimator(scan);
        if (self.animator != null) {
            self.animator.start();
        }
    }

    public final void onPause() {
        if (animator != null) {
            animator.pause();
        }
    }

    public final void onResume() {
        if (animator != null) {
            animator.resume();
        }
    }

    public final void animCancel() {
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * 创建图标脉冲动画
     */
    public final ObjectAnimator createPulseAnimator(View view) {
        ConfigManager configManager = ConfigManager.INSTANCE;
        // With isLeLing true the pulse is skipped and null is returned, so callers must handle a
        // null animator.
        if (configManager != null && configManager.isLeLing()) return null;
        // Pivot at the center so the view grows evenly on all sides; a view 48 px wide gets pivotX
        // 24.
        view.setPivotX(view.getWidth() / 2f);
        view.setPivotY(view.getHeight() / 2f);

        // Each cycle scales 1.0 up to 1.2 and back to 1.0, so RESTART repeats join without a
        // visible jump.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(
            View.SCALE_X, 1.0f, 1.2f, 1.0f
        );
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(
            View.SCALE_Y, 1.0f, 1.2f, 1.0f
        );

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY);
        // Each full up-and-down pulse takes 1000 ms and repeats until cancelled.
        animator.setDuration(1000);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        return animator;
    }
}
