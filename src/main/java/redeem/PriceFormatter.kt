/*
 * Turns integer fen prices into yuan text through the shared decimal format.
 */
package redeem

import com.meldatra.libbase.extensions.getDecimalFormat

object PriceFormatter {

    /**
     * Prices come in fen; shown in yuan with at most two decimals, e.g. 3990 becomes "39.9" and
     * 5900 becomes "59". A missing price reads as 0.
     */
    fun format(price: Int?): String = getDecimalFormat().format((price ?: 0) / 100.0)
}
