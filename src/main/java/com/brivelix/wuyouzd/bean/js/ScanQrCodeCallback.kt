package com.brivelix.wuyouzd.bean.js

import kotlinx.serialization.Serializable

/**
 * 扫描二维码
 */
@Serializable
data class ScanQrCodeCallback(

    /**
     * 二维码信息
     */
    val qrCodeText: String? = null
)
