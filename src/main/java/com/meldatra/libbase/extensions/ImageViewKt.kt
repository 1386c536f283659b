/*
 * Extension functions that load images into an ImageView through Glide, each building one request
 * with a placeholder, an optional scale or transform step, and a final into(this). loadImage and
 * loadImageWithTransform show the placeholder resource directly when the source is null or empty,
 * while loadBlurImage returns and leaves the view as it was. Those two remote loaders pass the
 * path through toWebpUrl, which adds a WebP conversion query only to png, jpg or jpeg paths;
 * loadBlurImage loads the raw path.
 */
package com.meldatra.libbase.extensions

import android.text.TextUtils
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.meldatra.libbase.R
import resize.ResizeTransformation
import transformations.BlurTransform
import transformations.RoundedCornerTransform
import util.DensityUtils

enum class ImageScaleType {
    CenterCrop,
    CenterInside,
    FitCenter
}

fun ImageView.loadImage(
    src: String?,
    scaleType: ImageScaleType = ImageScaleType.CenterCrop,
    @DrawableRes placeholder: Int = R.drawable.bg_placeholder,
    radius: Int = 0,
    corners: RoundedCornerTransform.CornerType = RoundedCornerTransform.CornerType.ALL
) {
    if (TextUtils.isEmpty(src)) {//图片路径为null
        setImageResource(placeholder)
        return
    }

    val requestBuilder = Glide.with(context).load(src?.toWebpUrl())
        .placeholder(placeholder)
        .transition(DrawableTransitionOptions.withCrossFade())

    when (scaleType) {
        ImageScaleType.CenterCrop -> requestBuilder.centerCrop()
        ImageScaleType.CenterInside -> requestBuilder.centerInside()
        ImageScaleType.FitCenter -> requestBuilder.fitCenter()
    }

    if (radius > 0) {
        requestBuilder.thumbnail(
            Glide.with(context).load(placeholder)
                .apply(RequestOptions().dontTransform().transform(RoundedCornerTransform(DensityUtils.dp2px(radius.toFloat()), 0, corners)))
        ).transform(
            CenterCrop(),
            RoundedCornerTransform(DensityUtils.dp2px(radius.toFloat()), 0, corners)
        )
    }
    requestBuilder.into(this)

}


fun ImageView.loadBlurImage(
    src: String?,
    @DrawableRes placeholder: Int = R.drawable.bg_placeholder,
    degree: Int = 3
) {
    // Blur radius is fixed at 25 while degree comes from the caller, default 3.
    val radius = 25
    // Unlike the other loaders, an empty source sets no placeholder, so the view keeps whatever it
    // showed before.
    if (TextUtils.isEmpty(src)) return
    val bitmapTransform: BlurTransform = BlurTransform(radius, degree)
    val requestBuilder = Glide.with(context).load(src)
        .placeholder(placeholder)

    // CenterCrop runs before the blur, so the blur is applied to the already cropped bitmap.
    requestBuilder.transform(CenterCrop(), bitmapTransform)
        .transition(DrawableTransitionOptions.withCrossFade()).into(this)
}

fun ImageView.loadImageWithTransform(
    src: String?,
    width: Int? = null,
    height: Int? = null,
    @DrawableRes placeholder: Int = R.drawable.bg_placeholder
) {
    if (TextUtils.isEmpty(src)) {//图片路径为null
        setImageResource(placeholder)
        return
    }
    val requestBuilder = Glide.with(context)
        .load(src?.toWebpUrl()).centerCrop()
        .placeholder(placeholder)
        .dontAnimate()
        .transition(DrawableTransitionOptions.withCrossFade())
    // Resizing happens only when width is non-null and positive and height is non-null; otherwise
    // the request keeps just centerCrop.
    if (width != null && width > 0 && height != null)
        requestBuilder.transform(ResizeTransformation(width, height))
    requestBuilder.into(this)
}

/**
 * 加载本地资源图片
 */
fun ImageView.loadResourceImage(@DrawableRes res: Int) {
    // No empty check or placeholder here, since the resource id is loaded directly.
    Glide.with(context).load(res).centerCrop().dontAnimate().transition(DrawableTransitionOptions.withCrossFade()).into(this)
}

/**
 * 将图片链接转换为WebP格式的链接
 */
fun String.toWebpUrl(): String {
    // The match is on the end of the string, ignoring case: "a/b.JPG" becomes
    // "a/b.JPG?x-oss-process=image/format,webp", while "a/b.gif" or "a/b.png?v=1" is returned
    // unchanged.
    return if (endsWith("png", true) || endsWith("jpg", true) || endsWith("jpeg", true)) {
        "$this?x-oss-process=image/format,webp"
    } else {
        this
    }
}
