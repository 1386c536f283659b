/*
 * Maps store data and a tenant hotline into a contact UI model and turns phone text into tel:
 * URIs. Both URI helpers reject blank input, then trim the number and strip its spaces.
 */
package redeem

import app.mine.MineStoreCustomerUiModel
import com.brivelix.wuyouzd.bean.response.StoreInfoResp

fun StoreInfoResp?.toStoreInfo(customerTel: String?): MineStoreCustomerUiModel {
    val area = this?.areaName ?: ""
    val detail = this?.detailAddress ?: ""
    return MineStoreCustomerUiModel(
        storeName = this?.name,
        storeAddress = "$area $detail",
        storePhone = this?.customerServicePhone,
        tenantHotline = customerTel
    )
}

fun phoneDialUriOrNull(phone: String?): String? {
    if (!hasPhoneText(phone)) return null
    return toTelUri(phone ?: "")
}

fun phoneLinkOrNull(phone: String?): String? {
    if (!hasPhoneText(phone)) return null
    return toTelUri(phone ?: "")
}

fun toTelUri(phone: String): String {
    return "tel:${normalizePhone(phone)}"
}

fun normalizePhone(phone: String): String {
    // Only plain space characters are removed; other separators stay in the number.
    return phone.trim().replace(" ", "")
}

fun hasPhoneText(phone: String?): Boolean {
    return (phone?.trim() ?: "").isNotEmpty()
}
