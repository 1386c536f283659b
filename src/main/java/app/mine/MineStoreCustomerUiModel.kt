/*
 * Holds a store's contact details for display; both phone properties are worked out once, at
 * construction, by the redeem helpers.
 */
package app.mine

import redeem.phoneDialUriOrNull
import redeem.phoneLinkOrNull

data class MineStoreCustomerUiModel(
    val storeName: String?,
    val storeAddress: String?,
    val storePhone: String?,
    val tenantHotline: String?
) {
    val maskedStorePhone = phoneDialUriOrNull(storePhone)
    val maskedTenantHotline = phoneLinkOrNull(tenantHotline)
}
