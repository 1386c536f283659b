package app.exposure

/**
 * An item of an exposure-tracked list; type is its view type in the multi-type adapters.
 */
interface ExposureItem {
    val type: Int
}
