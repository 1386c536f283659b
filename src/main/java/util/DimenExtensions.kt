package util

/** dp → px. */
val Int.dp: Int get() = DensityUtils.dp(this)

val Float.dp: Int get() = DensityUtils.dp(this)
