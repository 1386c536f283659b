/*
 * Backs an article search screen. It keeps keyword history in MmkvStore under one key and mirrors
 * it into a replaying flow. It also runs article page queries and emits each outcome on the result
 * flow as a UiState. saveKeyword builds on whatever historyState.firstValue() returns, or on an
 * empty list when that is null, and then writes the whole list back over the stored set.
 */
package com.brivelix.wuyouzd.vm

import android.view.View
import com.brivelix.wuyouzd.bean.request.ArticleSearchReq
import com.brivelix.wuyouzd.bean.response.ArticleResp
import com.brivelix.wuyouzd.bean.response.PagerResp
import com.chad.library.adapter.base.BaseQuickAdapter
import com.meldatra.libbase.extensions.MmkvStore
import com.meldatra.libbase.extensions.hideKeyboard
import com.meldatra.libbase.extensions.request
import com.meldatra.libbase.extensions.toFieldMap
import com.meldatra.libbase.network.base.ApiException
import com.meldatra.libbase.viewmodel.BaseViewModel
import app.api.ApiServiceProvider
import app.mine.TypedPayload
import app.resource.UiState
import flow.createEventFlow as eventFlow
import flow.firstValue
import flow.createReplayFlow as stickyFlow
import kotlinx.coroutines.flow.MutableSharedFlow
import logging.LogHelper

class ArticleSearchVM : BaseViewModel() {

    /**
     * One request object is reused; each search overwrites its refresh and title before converting
     * it to a field map.
     */
    private val searchReq = ArticleSearchReq()
    private val loadingState = stickyFlow<Boolean>()
    private val historyState = stickyFlow<MutableList<String>>()
    /**
     * Each result carries the refresh flag alongside the mapped list.
     */
    private val resultState = eventFlow<UiState<Pair<Boolean, List<TypedPayload>?>>>()

    val loading: MutableSharedFlow<Boolean> get() = loadingState
    val history: MutableSharedFlow<MutableList<String>> get() = historyState
    val result: MutableSharedFlow<UiState<Pair<Boolean, List<TypedPayload>?>>> get() = resultState

    /**
     * 加载搜索历史记录
     */
    fun loadHistory() {
        loadingState.tryEmit(false)
        val stringSet = MmkvStore.getStringSet2(CACHE_ARTICLE_SEARCH_HISTORY, mutableSetOf()) ?: emptySet()
        historyState.tryEmit(stringSet.toMutableList())
    }

    /**
     * 清除搜索历史记录
     */
    fun clearHistory() {
        MmkvStore.removeKey(CACHE_ARTICLE_SEARCH_HISTORY)
        historyState.tryEmit(mutableListOf())
    }

    /**
     * 保存搜索记录
     */
    fun saveKeyword(keyword: String) {
        // 如果关键词为空，直接返回
        if (keyword.isBlank()) return
        val value = historyState.firstValue() ?: mutableListOf()
        // Removing before inserting keeps keywords unique and moves a repeated one to the front
        // without changing the size.
        value.remove(keyword)
        value.add(0, keyword)
        // 历史记录最多保留10个
        if (value.size > 10) {
            value.removeAt(value.size - 1)
        }
        MmkvStore.saveStringSet(CACHE_ARTICLE_SEARCH_HISTORY, value.toMutableSet())
        historyState.tryEmit(value)
    }

    fun search(adapter: BaseQuickAdapter<*, *>, view: View, keyword: String, refresh: Boolean) {
        if (refresh) {
            // A refresh clears the adapter before the request starts.
            adapter.setList(null)
        }
        // 收起键盘
        view.hideKeyboard()
        loadingState.tryEmit(true)
        // A blank keyword is still searched but is not saved.
        saveKeyword(keyword)
        searchReq.refresh = refresh
        searchReq.title = keyword
        request(
            { ApiServiceProvider.getInstance().articlePage(searchReq.toFieldMap()) },
            { postEmptyResult() },
            { postSearchError(it) },
            { postSearchResult(refresh, it) }
        )
    }

    private fun postEmptyResult() {
        resultState.tryEmit(UiState.Loading)
    }

    private fun postSearchResult(refresh: Boolean, it: PagerResp<ArticleResp>?) {
        val list: List<TypedPayload>? = it?.list?.map {
            // Every article is wrapped with type 0.
            TypedPayload(0, it)
        }
        resultState.tryEmit(UiState.Success(refresh to list))
    }

    private fun postSearchError(it: ApiException) {
        LogHelper.logInfo("LifeListVM", "article search error: $it")
        // A fixed fallback text is used when the exception has no message.
        resultState.tryEmit(UiState.Failure(it.message ?: "搜索出错"))
    }

    companion object {
        private const val CACHE_ARTICLE_SEARCH_HISTORY = "search_history"
    }
}
