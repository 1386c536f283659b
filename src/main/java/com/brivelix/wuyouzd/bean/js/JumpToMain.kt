package com.brivelix.wuyouzd.bean.js

import kotlinx.serialization.Serializable
import app.mine.HomeTab

/**
 * 跳转主页面
 * @param tab 底部页面的 tab
 */
@Serializable
data class JumpToMain(
    val tab: HomeTab? = HomeTab.HOME
)
