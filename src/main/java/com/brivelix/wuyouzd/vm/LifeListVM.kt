package com.brivelix.wuyouzd.vm

import app.api.ApiServiceProvider
import app.mine.TypedPayload
import app.resource.UiState
import com.brivelix.wuyouzd.bean.request.ArticleSearchReq
import com.brivelix.wuyouzd.bean.response.ArticleCategoryResp
import com.brivelix.wuyouzd.bean.response.ArticleResp
import com.brivelix.wuyouzd.bean.response.VideoResp
import com.meldatra.libbase.extensions.request
import com.meldatra.libbase.extensions.toFieldMap
import com.meldatra.libbase.viewmodel.BaseViewModel
import flow.Flows
import kotlinx.coroutines.flow.MutableSharedFlow
import logging.LogHelper

class LifeListVM : BaseViewModel() {
    companion object {
        private const val TAG = "LifeListVM"
    }

    var category: ArticleCategoryResp? = null
    val searchReq = ArticleSearchReq()
    val stateFlow: MutableSharedFlow<UiState<*>> = Flows.createLatestFlow()

    fun loadList(refresh: Boolean) {
        // A missing category ends the call with a failure state before any request is built.
        if (category == null) {
            stateFlow.tryEmit(UiState.Failure<Nothing>("分类信息不能为空"))
            return
        }
        // searchReq is one shared object changed in place, so each call overwrites the refresh and
        // categoryId of the previous one.
        searchReq.setRefresh(refresh)
        searchReq.categoryId = category?.id?.toString()

        request({
            ApiServiceProvider.getInstance().articlePage(searchReq.toFieldMap())
        }, { stateFlow.tryEmit(UiState.Loading) }, { it ->
            LogHelper.logError(TAG, "articleList error: $it")
            stateFlow.tryEmit(UiState.Failure<Nothing>(it.message ?: "加载失败"))
        }, {
            // 类型为 2 的文章按视频条目展示
            val list = it?.list?.map { resp ->
                if (resp.type == 2) {
                    // Type 2 articles get view type 4 as a VideoResp. All others keep view type 0
                    // with the article itself.
                    TypedPayload(4, resp.toVideo())
                } else {
                    TypedPayload(0, resp)
                }
            } ?: emptyList()

            // The list is paired with the refresh flag. A null response or null list gives an
            // empty list, not a failure.
            stateFlow.tryEmit(
                UiState.Success(
                    Pair(
                        refresh,
                        list
                    )
                )
            )
        })

    }

    fun ArticleResp.toVideo(): VideoResp {
        return VideoResp(
            id = id,
            title = title,
            authorAvatar = authorHeaderImg,
            authorName = author,
            browseCount = browseCount,
            coverUrl = picUrl,
            createTime = createTime,
            viewCount = browseCount,
        )
    }
}
