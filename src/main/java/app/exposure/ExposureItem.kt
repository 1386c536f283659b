/*
 * Lets a list item state its view type once; the adapter's itemType just reads that value back.
 */
package app.exposure

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * An item of an exposure-tracked list; type is its view type in the multi-type adapters.
 */
interface ExposureItem : MultiItemEntity {
    val type: Int

    override val itemType: Int
        get() = type
}
