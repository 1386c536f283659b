/*
 * Holds the only share-link source known here.
 */
package com.brivelix.wuyouzd.bean.js

/**
 * 分享链接的来源：LOAD_URL 直接分享 [ShareLink.link]
 */
enum class ShareLinkType {
    LOAD_URL
}
