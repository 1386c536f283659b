package util

/** This many dp in pixels on the app's display, rounded. */
val Int.dp: Int
    get() = DensityUtils.dp(this)

val Float.dp: Int
    get() = DensityUtils.dp(this)
