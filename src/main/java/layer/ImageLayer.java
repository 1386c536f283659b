/*
 * Draws a layer's image. Each time the bitmap is needed, it is looked up on the drawable by the
 * layer model's reference id and then sized by the screen scale factor. Bounds cover the scaled
 * bitmap mapped through the bounds matrix. Drawing concatenates the given matrix and then
 * stretches the full bitmap into the scaled destination rectangle. A color-filter value callback,
 * once set, supplies the paint's color filter on every draw.
 */
package layer;

import graphics.XfermodePaint;

import animation.CallbackValueHolder;
import animation.ColorFilterHolder;

import utils.ScreenUtils;

import value.ValueCallback;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieProperty;

public class ImageLayer extends BaseLayer
{
    public final Paint paint = new XfermodePaint(3);
    public final Rect srcRect = new Rect();
    public final Rect dstRect = new Rect();

    public ColorFilterHolder colorFilterWrapper;

    public ImageLayer(final LottieDrawable lottieDrawable, final LayerModel layerModel) {
        super(lottieDrawable, layerModel);
    }

    @Override
    public void getBounds(final RectF rectF, final Matrix matrix, final boolean b) {
        super.getBounds(rectF, matrix, b);
        final Bitmap cachedBitmap = this.getCachedBitmap();
        // Without a bitmap the bounds stay as the base class set them.
        if (cachedBitmap != null) {
            rectF.set(0.0f, 0.0f, cachedBitmap.getWidth() * ScreenUtils.getScale(), cachedBitmap.getHeight() * ScreenUtils.getScale());
            this.boundsMatrix.mapRect(rectF);
        }
    }

    @Override
    public void addValueCallback(final Object property, final ValueCallback callback) {
        super.addValueCallback(property, callback);
        if (property == LottieProperty.COLOR_FILTER) {
            if (callback == null) {
                // Dropping the holder only stops draw from updating the paint's filter; the filter
                // the paint last received stays on it.
                this.colorFilterWrapper = null;
            }
            else {
                this.colorFilterWrapper = new CallbackValueHolder(callback);
            }
        }
    }

    @Override
    public void draw(final Canvas canvas, final Matrix matrix, final int alpha) {
        final Bitmap cachedBitmap = this.getCachedBitmap();
        // Recycled bitmaps cannot be drawn, so they are skipped.
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            final float scale = ScreenUtils.getScale();
            this.paint.setAlpha(alpha);
            final ColorFilterHolder colorFilterWrapper = this.colorFilterWrapper;
            if (colorFilterWrapper != null) {
                this.paint.setColorFilter((ColorFilter)colorFilterWrapper.getValue());
            }
            // Save and restore keep the concatenated matrix from leaking past this bitmap.
            canvas.save();
            canvas.concat(matrix);
            this.srcRect.set(0, 0, cachedBitmap.getWidth(), cachedBitmap.getHeight());
            // The scaled size is truncated to int: a 100x50 bitmap at scale 1.5 fills 150x75, and
            // a width of 33 becomes 49.
            this.dstRect.set(0, 0, (int)(cachedBitmap.getWidth() * scale), (int)(cachedBitmap.getHeight() * scale));
            canvas.drawBitmap(cachedBitmap, this.srcRect, this.dstRect, this.paint);
            canvas.restore();
        }
    }

    public final Bitmap getCachedBitmap() {
        final String refId = this.layerModel.getRefId();
        return this.lottieDrawable.OooOOOo(refId);
    }
}
