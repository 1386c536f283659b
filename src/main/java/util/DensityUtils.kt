package util

import android.content.res.Resources

/** dp/px conversions with the system display density, rounded to the nearest pixel. */
object DensityUtils {

    private val density: Float
        get() = Resources.getSystem().displayMetrics.density

    @JvmStatic
    fun dp(value: Int): Int = dp(value.toFloat())

    @JvmStatic
    fun dp(value: Float): Int = (value * density + 0.5f).toInt()

    @JvmStatic
    fun dp2px(value: Int): Int = dp(value)

    @JvmStatic
    fun dp2px(value: Float): Int = dp(value)

    @JvmStatic
    fun dpToPx(value: Int): Int = dp(value)

    @JvmStatic
    fun dpToPx(value: Float): Int = dp(value)

    @JvmStatic
    fun px2dp(px: Int): Int = (px / density + 0.5f).toInt()
}
