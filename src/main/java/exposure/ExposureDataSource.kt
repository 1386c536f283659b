/*
 * Lets exposure tracking map adapter positions to data items without knowing the adapter's type.
 */
package exposure

/**
 * What an exposure-tracked adapter tells [com.brivelix.wuyouzd.adapter.ExposureDelegate]: its data
 * items and how many header rows come before them.
 */
interface ExposureDataSource {
    fun getItem(position: Int): Any?
    fun headerCount(): Int
    fun itemCount(): Int
}
