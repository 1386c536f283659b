package com.brivelix.wuyouzd.bean.request

import kotlinx.serialization.Serializable

/**
 * Description:专辑
 *
 */
@Serializable
data class CollectionPageReq(
    var collectionId:Long,
): PagerReq() {
}
