/*
 * Drives a course search screen that also keeps a stored list of recent keywords. search clears
 * the adapter on refresh, records the keyword, fills the shared listParams and starts the request,
 * whose handlers publish Loading, Failure or Success on uiState. addToSearchHistory edits the list
 * last emitted on searchHistory, so if loadSearchHistory has not run first, saving overwrites the
 * stored history.
 */
package com.brivelix.wuyouzd.vm

import android.view.View
import app.api.ApiServiceProvider
import app.resource.UiState
import com.brivelix.wuyouzd.bean.response.CourseResp
import com.chad.library.adapter.base.BaseQuickAdapter
import com.meldatra.libbase.extensions.MmkvStore
import com.meldatra.libbase.extensions.hideKeyboard
import com.meldatra.libbase.extensions.request
import com.meldatra.libbase.extensions.toFieldMap
import com.meldatra.libbase.viewmodel.BaseViewModel
import flow.Flows
import logging.LogHelper
import request.CourseSearchReq

class CourseSearchVM : BaseViewModel() {

    companion object {
        private const val SEARCH_HISTORY_KEY = "search_history_course"
    }

    private val listParams = CourseSearchReq()

    val loadingState = Flows.createLatestFlow<Boolean>()
    val searchHistory = Flows.createLatestFlow<MutableList<String>>()

    val uiState = Flows.createReplayFlow<UiState<Pair<Boolean, List<CourseResp>?>>>()


    fun loadSearchHistory() {
        loadingState.tryEmit(false)
        val history = MmkvStore.getStringSet2(SEARCH_HISTORY_KEY, mutableSetOf()).orEmpty()
        // 更新搜索历史
        searchHistory.tryEmit(history.toMutableList())
    }

    private fun addToSearchHistory( keyword: String) {
        if (keyword.isBlank()) return

        val currentHistory = Flows.firstValue(searchHistory) ?: mutableListOf()

        // 去重并添加到开头
        currentHistory.remove(keyword)
        // Removing the keyword before inserting it at 0 moves a repeated keyword to the front
        // instead of duplicating it: [a, b, c] searched with b becomes [a, c], then [b, a, c].
        currentHistory.add(0, keyword)

        // 限制历史记录数量
        if (currentHistory.size > 10) {
            // Only one entry is dropped because each call grows the list by at most one: 10
            // entries plus a new keyword give 11, and the oldest is removed.
            currentHistory.removeAt(currentHistory.size - 1)
        }

        // 保存到本地存储
        MmkvStore.saveStringSet(SEARCH_HISTORY_KEY, currentHistory.toMutableSet())

        // 更新搜索历史
        searchHistory.tryEmit(currentHistory)

    }

    fun clearSearchHistory() {
        MmkvStore.removeKey(SEARCH_HISTORY_KEY)
        searchHistory.tryEmit(mutableListOf())
    }

    fun search(adapter: BaseQuickAdapter<*, *>, view: View, keyword:String, refresh: Boolean) {
        if (refresh){
            adapter.setList(null)
        }
        view.hideKeyboard()
        loadingState.tryEmit(true)
        // 添加到搜索历史
        addToSearchHistory( keyword)

        // listParams is shared across calls and read when the request lambda runs, so these fields
        // must be set before request is called.
        listParams.refresh = refresh
        listParams.name = keyword
        request(
            {
                val maps=listParams.toFieldMap()
                ApiServiceProvider.getInstance().coursePage(maps)
            },
            start = {
                uiState.tryEmit(UiState.Loading)
            },
            error = {
                LogHelper.logError("LifeListVM", "course search error: " +it)
                uiState.tryEmit(UiState.Failure(it.message?:"搜索出错"))
            },
            success = { result ->
                uiState.tryEmit(UiState.Success(Pair(refresh, result?.list)))
            }
        )
    }


}
