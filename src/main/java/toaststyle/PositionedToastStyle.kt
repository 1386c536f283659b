package toaststyle

/**
 * Keeps the look of [base] and puts the toast at the given gravity, offsets and margins.
 */
class PositionedToastStyle(
    val base: ToastStyle,
    override val gravity: Int,
    override val xOffset: Int,
    override val yOffset: Int,
    override val horizontalMargin: Float,
    override val verticalMargin: Float,
) : ToastStyle
