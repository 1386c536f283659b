/*
 * Tells whether image data from the web page is a URL or an encoded string.
 */
package com.brivelix.wuyouzd.bean.js

/**
 * H5 保存图片时图片数据的形式（SaveImageParams.type）
 */
enum class ImageType {
    URL,
    BASE64
}
