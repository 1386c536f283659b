// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): the horizontal tab strip.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.pager.ContentBounds;
import app.pager.PageAdapter;
import app.pager.PageChangeListener;
import app.pager.SlideListener;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

/**
 * One title view per adapter item in a row (scrolling, or sharing the width equally in adjust
 * mode) plus the adapter's indicator in a layer below or above the titles. Pager events come
 * in through the MagicIndicator it is attached to.
 */
public class CommonNavigator extends FrameLayout {

    private final HorizontalScrollView scrollView;
    private final FrameLayout strip;
    private final LinearLayout titleContainer;
    private final FrameLayout indicatorContainer;
    private final List<SlideListener> titles = new ArrayList<>();
    private final List<PositionData> positions = new ArrayList<>();
    private PageAdapter adapter;
    private PageChangeListener indicator;
    private boolean adjustMode;
    private boolean indicatorOnTop;
    private boolean attached;
    private int selectedIndex;
    private int lastScrollPosition;
    private float lastScrollOffset;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (attached) {
                populate();
            }
        }
    };

    public CommonNavigator(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        strip = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        indicatorContainer = new FrameLayout(context);
        scrollView.addView(strip, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public PageAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(PageAdapter adapter) {
        if (this.adapter == adapter) {
            return;
        }
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        if (attached) {
            populate();
        }
    }

    public boolean isAdjustMode() {
        return adjustMode;
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public boolean isIndicatorOnTop() {
        return indicatorOnTop;
    }

    public void setIndicatorOnTop(boolean indicatorOnTop) {
        this.indicatorOnTop = indicatorOnTop;
    }

    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    /** Called by MagicIndicator when this navigator is set on it. */
    public void onAttachToMagicIndicator() {
        attached = true;
        populate();
    }

    /** Called by MagicIndicator when another navigator replaces this one. */
    public void onDetachFromMagicIndicator() {
        attached = false;
    }

    private void populate() {
        titleContainer.removeAllViews();
        indicatorContainer.removeAllViews();
        strip.removeAllViews();
        titles.clear();
        positions.clear();
        indicator = null;

        scrollView.setFillViewport(adjustMode);
        FrameLayout.LayoutParams fill = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (indicatorOnTop) {
            strip.addView(titleContainer, fill);
            strip.addView(indicatorContainer, new FrameLayout.LayoutParams(fill));
        } else {
            strip.addView(indicatorContainer, fill);
            strip.addView(titleContainer, new FrameLayout.LayoutParams(fill));
        }
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        if (selectedIndex >= count) {
            selectedIndex = Math.max(0, count - 1);
        }
        for (int i = 0; i < count; i++) {
            SlideListener title = adapter.createPage(getContext(), i);
            titles.add(title);
            if (title instanceof View) {
                // In adjust mode every title gets weight 1, while the library takes each title's
                // weight from the adapter's getTitleWeight.
                LinearLayout.LayoutParams params = adjustMode
                        ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                        : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                titleContainer.addView((View) title, params);
            }
        }
        indicator = adapter.createIndicator(getContext());
        if (indicator instanceof View) {
            indicatorContainer.addView((View) indicator, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        for (int i = 0; i < count; i++) {
            if (i == selectedIndex) {
                titles.get(i).onSlideStart(i, count);
            } else {
                titles.get(i).onSlideEnd(i, count);
            }
        }
        lastScrollPosition = selectedIndex;
        lastScrollOffset = 0f;
        settleTitles(selectedIndex);
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        positions.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View child = titleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.left = child.getLeft();
            data.top = child.getTop();
            data.right = child.getRight();
            data.bottom = child.getBottom();
            if (child instanceof ContentBounds) {
                ContentBounds bounds = (ContentBounds) child;
                data.contentLeft = bounds.getContentLeft();
                data.contentTop = bounds.getContentTop();
                data.contentRight = bounds.getContentRight();
                data.contentBottom = bounds.getContentBottom();
            } else {
                data.contentLeft = data.left;
                data.contentTop = data.top;
                data.contentRight = data.right;
                data.contentBottom = data.bottom;
            }
            positions.add(data);
        }
        if (indicator != null) {
            indicator.setItems(positions);
            indicator.onPageScrolled(lastScrollPosition, lastScrollOffset, 0);
        }
        scrollFollow(lastScrollPosition, lastScrollOffset);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (adapter == null) {
            return;
        }
        lastScrollPosition = position;
        lastScrollOffset = positionOffset;
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        int count = titles.size();
        if (positionOffset == 0f) {
            settleTitles(position);
        } else {
            if (position >= 0 && position < count) {
                // The leftToRight flag is always true here and below, while the library passes the
                // direction the pager is actually scrolling.
                titles.get(position).onSlideUpdate(position, count, positionOffset, true);
            }
            if (position + 1 < count) {
                titles.get(position + 1).onSlideSettle(position + 1, count, positionOffset, true);
            }
        }
        scrollFollow(position, positionOffset);
    }

    public void onPageSelected(int position) {
        if (adapter == null) {
            return;
        }
        int count = titles.size();
        int previous = selectedIndex;
        selectedIndex = position;
        if (previous != position && previous >= 0 && previous < count) {
            titles.get(previous).onSlideEnd(previous, count);
        }
        if (position >= 0 && position < count) {
            titles.get(position).onSlideStart(position, count);
        }
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }

    /** With the pager at rest on one page: that title fully entered, every other one left. */
    private void settleTitles(int position) {
        int count = titles.size();
        for (int i = 0; i < count; i++) {
            if (i == position) {
                titles.get(i).onSlideSettle(i, count, 1f, true);
            } else {
                titles.get(i).onSlideUpdate(i, count, 1f, true);
            }
        }
    }

    /** Keeps the title under the pager's position centred in the strip when it scrolls. */
    private void scrollFollow(int position, float positionOffset) {
        if (adjustMode || positions.isEmpty()) {
            return;
        }
        int current = Math.max(0, Math.min(position, positions.size() - 1));
        int next = Math.min(current + 1, positions.size() - 1);
        float center = positions.get(current).horizontalCenter()
                + (positions.get(next).horizontalCenter() - positions.get(current).horizontalCenter()) * positionOffset;
        scrollView.scrollTo((int) (center - scrollView.getWidth() / 2f), 0);
    }
}
