/*
 * Fetches banner, channel and article-category lists through request calls and hands them to the
 * UI. Banners and channels are pushed into latest-value flows, trimmed to 10 and 8 items. Article
 * categories are kept in a field and also reported through a replay flow as Loading, Failure or
 * Success states. Loading channels also saves one matching channel's name to MmkvStore.
 */
package com.brivelix.wuyouzd.vm

import androidx.lifecycle.viewModelScope
import app.api.ApiServiceProvider
import app.resource.UiState
import com.brivelix.wuyouzd.bean.response.ArticleCategoryResp
import com.brivelix.wuyouzd.bean.response.BannerResp
import com.brivelix.wuyouzd.bean.response.LifeChannelResp
import com.meldatra.libbase.extensions.MmkvStore
import com.meldatra.libbase.extensions.request
import com.meldatra.libbase.viewmodel.BaseViewModel
import flow.Flows
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import logging.LogHelper

class LifeVM : BaseViewModel() {
    private val banners = Flows.createLatestFlow<List<BannerResp>>()

    fun getBanners(): SharedFlow<List<BannerResp>> = banners


    // 文章分类数据
    private var articleCategories = emptyList<ArticleCategoryResp>()

    /**
     * Returns an empty list until loadArticleCategories succeeds, because the field is only
     * assigned in its success callback.
     */
    fun getArticleCategories(): List<ArticleCategoryResp> = articleCategories


    // 通知UI的事件流
    private val uiEvents = Flows.createReplayFlow<UiState<List<ArticleCategoryResp>>>()

    fun getUiEvents(): SharedFlow<UiState<List<ArticleCategoryResp>>> = uiEvents

    // 获取生平banner
    fun loadBanners() {
        request(
            { ApiServiceProvider.getInstance().getBannerList(102) },
            { },
            { LogHelper.logError("LifeVM", "获取banner失败: ${it.msg}") },
            {
                // 更新 banner 数据，最多保留 10 条
                banners.tryEmit(it?.take(10) ?: emptyList())
            }
        )
    }

    private val channels = Flows.createLatestFlow<List<LifeChannelResp>>()

    fun getChannels(): SharedFlow<List<LifeChannelResp>> = channels

    // 获取生平频道
    fun loadChannels() {
        request(
            { ApiServiceProvider.getInstance().getLifeChannel() },
            { },
            { LogHelper.logError("LifeVM", "获取Channel失败: ${it.msg}") },
            {
                // A null result emits an empty list rather than nothing, so collectors replace any
                // earlier channels.
                channels.tryEmit(it?.take(8)?: emptyList())
                // 记录老年大学频道的名称
                viewModelScope.launch {
                    it?.firstOrNull {
                        it.url == "content://page.elderly_univerity"
                    }?.let {
                        // A null name is stored as an empty string; if no channel has this url,
                        // nothing is written and any earlier stored name stays.
                        MmkvStore.encodeString("key_page_remote_elderly_name",it.name?:"")
                    }
                }
            }
        )
    }

    // 获取文章分类
    fun loadArticleCategories() {
        request(
            { ApiServiceProvider.getInstance().getArticleCategories() },
            {
                uiEvents.tryEmit(UiState.Loading) // 发送加载中状态
            },
            {
                // 错误处理
                LogHelper.logError("LifeVM", "获取文章分类列表失败: ${it.msg}")
                uiEvents.tryEmit(UiState.Failure(it.msg))
            },
            { categories ->
                // 处理分类列表
                articleCategories = categories.orEmpty()
                uiEvents.tryEmit(UiState.Success(articleCategories))
            }
        )
    }

    companion object
}
