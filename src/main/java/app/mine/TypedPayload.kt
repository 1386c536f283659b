/*
 * Pairs an untyped data object with the integer type that ExposureItem requires.
 */
package app.mine

import app.exposure.ExposureItem

class TypedPayload(
    override val type: Int,
    val data: Any
) : ExposureItem {
    companion object
}
