// Stand-in for ShapeView (com.hjq.shape): the shape drawable builder each Shape* view carries.
package com.hjq.shape.builder;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Holds the solid colour, stroke and corner radius of a view's shape and builds a
 * GradientDrawable from them. Settings persist between builds.
 */
public class ShapeDrawableBuilder {

    private int solidColor;
    private int strokeColor;
    private int strokeSize;
    private float radius;

    public ShapeDrawableBuilder setSolidColor(int color) {
        solidColor = color;
        return this;
    }

    public ShapeDrawableBuilder setStrokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public ShapeDrawableBuilder setStrokeSize(int size) {
        strokeSize = size;
        return this;
    }

    public ShapeDrawableBuilder setRadius(float radius) {
        this.radius = radius;
        return this;
    }

    public Drawable buildBackgroundDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        // Always a rectangle with one solid colour, unlike ShapeView's builder, which also
        // supports other shapes and gradients.
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(solidColor);
        drawable.setCornerRadius(radius);
        if (strokeSize > 0) {
            drawable.setStroke(strokeSize, strokeColor);
        }
        return drawable;
    }
}
