/*
 * Draws a layer by handing its shapes to one content container, built from the layer model's
 * shapes as a group named "__container". Bounds, drawing and key-path resolution all delegate to
 * that container. Bounds are measured against this layer's bounds matrix after the base class has
 * filled them in.
 */
package layer;

import content.CompositionContents;

import model.KeyPath;

import shape.ShapeGroup;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.airbnb.lottie.LottieDrawable;

import java.util.Collections;
import java.util.List;

public class CompositionLayer extends BaseLayer
{
    public final CompositionContents container;
    
    public CompositionLayer(final LottieDrawable lottieDrawable, final LayerModel layerModel) {
        super(lottieDrawable, layerModel);
        final ShapeGroup contentGroup = new ShapeGroup("__container", layerModel.getShapes(), false);
        this.container = new CompositionContents(lottieDrawable, this, contentGroup);
        // The container starts with no preceding contents or content paths.
        this.container.setContents(Collections.emptyList(), Collections.emptyList());
    }
    
    @Override
    public void getBounds(final RectF rectF, final Matrix matrix, final boolean b) {
        super.getBounds(rectF, matrix, b);
        this.container.getBounds(rectF, this.boundsMatrix, b);
    }
    
    @Override
    public void draw(final Canvas canvas, final Matrix matrix, final int n) {
        // The incoming matrix and alpha pass straight through to the container.
        this.container.draw(canvas, matrix, n);
    }
    
    @Override
    public void resolveKeyPath(final KeyPath keyPath, final int n, final List list, final KeyPath currentPartialKeyPath) {
        this.container.resolveKeyPath(keyPath, n, list, currentPartialKeyPath);
    }
}
