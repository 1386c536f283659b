/*
 * Sets item gaps for a RecyclerView that must use a StaggeredGridLayoutManager, since both casts
 * depend on it. Outer lanes get edgeSpacing on their outer side and half of spacing inside, every
 * item gets spacing below, and adapter positions 0 and 1 get extra top space.
 */
package com.brivelix.wuyouzd.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import util.DensityUtils;

public class StaggeredItemDecoration extends RecyclerView.ItemDecoration {

    public final int spacing;
    public final int edgeSpacing;

    public StaggeredItemDecoration(int spacing, int edgeSpacing) {
        this.spacing = spacing;
        this.edgeSpacing = edgeSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager)parent.getLayoutManager();
        int column = layoutManager.getSpanCount();
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams)view.getLayoutParams();
        int lane = layoutParams.getSpanIndex(); // 获得布局参数,前0后1
        int position = parent.getChildAdapterPosition(view);// 获得Item顺序,0,1,2...

        // 前两个条目的顶部距离
        if (position == 0 || position == 1) {
            outRect.top = DensityUtils.dpToPx(14.0F);
        }

        // With 2 lanes, spacing 10 and edgeSpacing 16, lane 0 gets left 16 and right 5, lane 1
        // gets left 5 and right 16, so neighbours sit 10 apart. With only 1 lane this first branch
        // wins.
        if (lane == 0) {
            outRect.right = spacing / 2;
            outRect.left = edgeSpacing;
        } else if (lane == column - 1) {
            outRect.left = spacing / 2;
            outRect.right = edgeSpacing;
        } else {
            outRect.right = spacing / 2;
            outRect.left = spacing / 2;
        }
        outRect.bottom = spacing; // 底部间距
    }
}
