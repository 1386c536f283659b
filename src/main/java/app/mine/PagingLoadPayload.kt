/*
 * Bundles one paging load's items with its refresh flag and whether more pages remain.
 */
package app.mine

data class PagingLoadPayload(
    val refresh: Boolean,
    val page: List<*>,
    val hasMore: Boolean
)
