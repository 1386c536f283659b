/*
 * A custom View that draws a rounded rectangle wrapping the current tab title of a pager
 * indicator, sliding and resizing it as the pager scrolls. setItems supplies the titles'
 * PositionData; onPageScrolled takes the positions of the current and next page, interpolates the
 * left and right edges by the scroll offset, pads them horizontally and vertically, stores the
 * result in indicatorRect and invalidates. onDraw then fills that rectangle and, when enabled with
 * a positive width, outlines it. Unless setRoundRadius was called, the corner radius is recomputed
 * as half the rectangle height on each scroll.
 */
package com.brivelix.wuyouzd.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;

import util.DensityUtils;

import app.pager.PageChangeListener;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

/**
 * 包裹标题的圆角矩形指示器，宽度随标题位置在滚动中变化。
 */
public class BSWrapPagerIndicator extends View implements PageChangeListener {

    /**
     * Null until setItems is called; onPageScrolled does nothing while it is null or empty.
     */
    public List<PositionData> positionData;

    /**
     * Desired indicator height in px; at the default 0 the padding clamps to 0 and the rectangle
     * matches the title's own height.
     */
    public int indicatorHeight;
    public float roundRadius;
    public float strokeWidth;
    /**
     * Set only by setRoundRadius; once true, onPageScrolled stops overwriting roundRadius.
     */
    public boolean hasCustomRoundRadius;
    public RectF indicatorRect = new RectF();
    public Paint fillPaint;
    public Paint strokePaint;

    public Interpolator startInterpolator = new LinearInterpolator();
    public Interpolator endInterpolator = new LinearInterpolator();

    /**
     * Both colors stay 0, which is transparent, until their setters are called.
     */
    public int fillColor;
    public int strokeColor;

    public int horizontalPadding;//左右各扩展的宽度，默认 10dp

    /**
     * Off by default, so only the fill is drawn until setStrokeEnabled(true).
     */
    public boolean strokeEnabled = false;

    public BSWrapPagerIndicator(Context context) {
        super(context);
        initPaints(context);
    }

    public final void initPaints(Context context) {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Default stroke width is 1 dp in pixels; setStrokeWidth later keeps this field and the
        // paint in step.
        strokeWidth = DensityUtils.INSTANCE.dpToPx(1);
        strokePaint.setStrokeWidth(strokeWidth);

        horizontalPadding = DensityUtils.INSTANCE.dpToPx(10);
    }

    @Override
    public void setItems(List list) {
        // Stores the list as given and does not redraw; the rectangle updates on the next scroll
        // callback.
        positionData = list;
    }

    /**
     * 返回指示器左边缘的移动插值器
     */
    public Interpolator getEndInterpolator() {
        return endInterpolator;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getHorizontalPadding() {
        return horizontalPadding;
    }

    /**
     * 返回指示器的高度
     */
    public int getIndicatorHeight() {
        return indicatorHeight;
    }

    public Paint getPaint() {
        return fillPaint;
    }

    /**
     * 返回指示器矩形圆角半径；若未自定义，该值在滚动时跟随指示器高度取其一半。
     */
    public float getRoundRadius() {
        return roundRadius;
    }

    /**
     * 返回指示器右边缘的移动插值器
     */
    public Interpolator getStartInterpolator() {
        return startInterpolator;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public Paint getStrokePaint() {
        return strokePaint;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    @Override
    public void onDraw(Canvas canvas) {
        fillPaint.setColor(fillColor);
        // The fill is drawn first so the stroke, when drawn, sits on top of it.
        canvas.drawRoundRect(indicatorRect, roundRadius, roundRadius, fillPaint);

        // The stroke is skipped when disabled or when its width is 0 or negative.
        if (strokeEnabled && strokeWidth > 0) {
            strokePaint.setColor(strokeColor);
            canvas.drawRoundRect(indicatorRect, roundRadius, roundRadius, strokePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionData == null || positionData.isEmpty()) {
            return;
        }

        // On the last page position + 1 lies outside the list, so both lookups go through
        // FragmentContainerHelper rather than positionData.get.
        PositionData current = FragmentContainerHelper.getImitativePositionData(positionData, position);
        PositionData next = FragmentContainerHelper.getImitativePositionData(positionData, position + 1);

        // The left edge moves from current.left toward next.left by the interpolated offset, then
        // extends out by horizontalPadding; with current.left 100, next.left 300, offset 0.5,
        // linear interpolation and padding 30 it is 100 - 30 + 200 * 0.5 = 170.
        indicatorRect.left = current.left - horizontalPadding + (next.left - current.left) * endInterpolator.getInterpolation(positionOffset);
        // Half the extra height needed to reach indicatorHeight; indicatorHeight 60 with a title
        // 40 tall gives 10 above and 10 below, and integer division drops an odd remainder.
        int paddingHeight = (indicatorHeight - (current.bottom - current.top)) / 2;
        // A title taller than indicatorHeight gives a negative value, clamped so the rectangle is
        // never shorter than the title.
        if (paddingHeight < 0) {
            paddingHeight = 0;
        }
        // Top and bottom come from the current item only, so the height does not interpolate
        // toward the next item.
        indicatorRect.top = current.top - paddingHeight;
        indicatorRect.bottom = current.bottom + paddingHeight;
        // The right edge mirrors the left: it moves from current.right toward next.right by the
        // start interpolator and extends outward by horizontalPadding.
        indicatorRect.right = current.right + horizontalPadding + (next.right - current.right) * startInterpolator.getInterpolation(positionOffset);

        if (!hasCustomRoundRadius) {
            // Half the height gives pill-shaped ends; a rectangle 60 px tall gets radius 30.
            roundRadius = indicatorRect.height() / 2;
        }

        invalidate();

    }

    /**
     * Selection and scroll-state changes need no action; all movement comes from onPageScrolled.
     */
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator;
        // A null interpolator is replaced with a linear one so onPageScrolled never calls
        // getInterpolation on null.
        if (this.endInterpolator == null) {
            this.endInterpolator = new LinearInterpolator();
        }
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    /**
     * Takes effect on the next scroll; this setter does not redraw.
     */
    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
        // Marks the radius as fixed so onPageScrolled no longer derives it from the height.
        hasCustomRoundRadius = true;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator;
        if (this.startInterpolator == null) {
            this.startInterpolator = new LinearInterpolator();
        }
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    /**指示器是否绘制边框**/
    public void setStrokeEnabled(boolean strokeEnabled) {
        this.strokeEnabled = strokeEnabled;
        // Redraws at once, unlike the color and size setters, which wait for the next scroll or
        // draw.
        invalidate();
    }

    /**边框宽度**/
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        // Keeps the paint's width in step with the field that onDraw checks before stroking.
        if (strokePaint != null) {
            strokePaint.setStrokeWidth(strokeWidth);
        }
    }
}
