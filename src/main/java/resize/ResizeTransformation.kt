/*
 * A Glide transformation that stretches every image to one fixed size.
 */
package resize

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Scales the image to exactly width x height px, ignoring its aspect ratio.
 */
class ResizeTransformation(private val width: Int, private val height: Int) : BitmapTransformation() {

    /**
     * The requested outWidth, outHeight and the pool are all ignored. The result is always width x
     * height, with filtering.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        Bitmap.createScaledBitmap(toTransform, width, height, true)

    /**
     * Width and height in the key keep different sizes apart in the disk cache. equals and
     * hashCode use the same two fields.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("ResizeTransformation($width,$height)".toByteArray(CHARSET))
    }

    override fun equals(other: Any?): Boolean =
        other is ResizeTransformation && other.width == width && other.height == height

    override fun hashCode(): Int = "ResizeTransformation($width,$height)".hashCode()
}
