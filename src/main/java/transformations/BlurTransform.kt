/*
 * A Glide blur. The source is drawn scaled down into a pooled bitmap, its pixels are blurred in
 * place by a horizontal and then a vertical box pass, and that small bitmap is returned.
 */
package transformations

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Blurs with a box blur of the given radius, run on a copy scaled down by sampling (so the blur
 * reaches radius * sampling px of the original). The result keeps the small size; the view scales
 * it up.
 */
class BlurTransform(private val radius: Int, private val sampling: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // A sampling value below 1 counts as 1. The sizes never drop below 1, so a 3 px image at
        // sampling 4 still gives 1 px.
        val step = sampling.coerceAtLeast(1)
        val width = (toTransform.width / step).coerceAtLeast(1)
        val height = (toTransform.height / step).coerceAtLeast(1)
        val small = pool.get(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(small)
        // Scaling the canvas by 1/step draws the whole source into the small bitmap, e.g. 1080x720
        // at sampling 4 fills 270x180.
        canvas.scale(1f / step, 1f / step)
        canvas.drawBitmap(toTransform, 0f, 0f, Paint(Paint.FILTER_BITMAP_FLAG))
        val pixels = IntArray(width * height)
        small.getPixels(pixels, 0, width, 0, 0, width, height)
        // Two one-dimensional passes give a square (2r+1) x (2r+1) box average at far less cost
        // than a 2D kernel.
        boxBlur(pixels, width, height, radius, true)
        boxBlur(pixels, width, height, radius, false)
        small.setPixels(pixels, 0, width, 0, 0, width, height)
        return small
    }

    // One pass along rows (horizontal) or columns, averaging 2 * r + 1 pixels clamped at the edges.
    private fun boxBlur(px: IntArray, w: Int, h: Int, r: Int, horizontal: Boolean) {
        // A radius below 1 leaves the pixels unchanged, so only the downscale applies.
        if (r < 1) return
        val lines = if (horizontal) h else w
        val len = if (horizontal) w else h
        val line = IntArray(len)
        for (l in 0 until lines) {
            // The line is copied first so that every average reads original values, not ones
            // already written in this pass.
            for (i in 0 until len) line[i] = px[if (horizontal) l * w + i else i * w + l]
            for (i in 0 until len) {
                var a = 0; var red = 0; var g = 0; var b = 0
                for (k in -r..r) {
                    // Clamping repeats the edge pixel: with r 2 at i 0, pixel 0 is counted three
                    // times.
                    val c = line[(i + k).coerceIn(0, len - 1)]
                    // ushr keeps alpha unsigned, where shr would sign-extend it.
                    a += c ushr 24; red += (c shr 16) and 0xFF; g += (c shr 8) and 0xFF; b += c and 0xFF
                }
                // Division truncates, e.g. r 1 over 10, 11, 11 gives 32 / 3 = 10.
                val n = 2 * r + 1
                px[if (horizontal) l * w + i else i * w + l] =
                    ((a / n) shl 24) or ((red / n) shl 16) or ((g / n) shl 8) or (b / n)
            }
        }
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Radius and sampling in the key keep different blurs apart in the cache. equals and
        // hashCode use the same two fields.
        messageDigest.update("BlurTransform($radius,$sampling)".toByteArray(CHARSET))
    }

    override fun equals(other: Any?): Boolean =
        other is BlurTransform && other.radius == radius && other.sampling == sampling

    override fun hashCode(): Int = "BlurTransform($radius,$sampling)".hashCode()
}
