/*
 * Paged request for one display page, with an optional tenant ids string.
 */
package com.brivelix.wuyouzd.bean.request

data class DisplayPageReq(val displayPage: Int, var tenantIds: String? = null) : PagerReq() {

    companion object {
        /**
         * Named codes for displayPage.
         */
        const val DISPLAY_PAGE_HOME = 1
        const val DISPLAY_PAGE_LIFE = 2
    }
}
