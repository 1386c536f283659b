/*
 * Three live states, declared in time order from before to after.
 */
package com.brivelix.wuyouzd.bean.enums

/**
 * 商户直播状态（Merchant.liveStatus）
 */
enum class LiveStatus {
    NOT_STARTED,
    LIVING,
    ENDED
}
