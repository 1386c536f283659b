/*
 * Base paging request whose refresh flag is derived from, and drives, the page number.
 */
package com.brivelix.wuyouzd.bean.request

import java.io.Serializable
import kotlinx.serialization.Serializable as KSerializable

@KSerializable
open class PagerReq(
    var pageNo: Int = 1,
    var pageSize: Int = PAGE_SIZE
) : Serializable {
    companion object {
        const val PAGE_SIZE_MAX = 500

        const val PAGE_SIZE = 20
    }

    /**
     * True only on page 1; setting true resets to 1, setting false advances one page, so 3 becomes
     * 4.
     */
    var refresh: Boolean
        get() = pageNo == 1
        set(isRefresh) {
            pageNo = if (isRefresh) {
                1
            } else {
                pageNo + 1
            }
        }
}
