/*
 * Loads one article by id, publishes its load state, then pages through the collection that
 * article belongs to, keeping the loaded items and the server's total. loadArticle emits to
 * stateFlow and then calls loadArticleList, which emits to listFlow and titleFlow. navigateSibling
 * uses the current article's position and the loaded items to open a neighbour in a new
 * ArticleSecondActivity. When the target is not loaded yet, it fetches the next page and leaves
 * the move in pendingAction. Call loadArticle first, because it sets the id on the shared
 * collection request.
 */
package com.brivelix.wuyouzd.vm

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.viewModelScope
import app.api.ApiServiceProvider
import appcontext.AppContextHolder
import app.resource.UiState
import com.brivelix.wuyouzd.bean.request.CourseRecommendReq
import com.brivelix.wuyouzd.bean.request.CreateBrowsingReq
import com.brivelix.wuyouzd.bean.response.ArticleResp
import com.brivelix.wuyouzd.comm.UserManager
import com.brivelix.wuyouzd.ui.activity.life.ArticleSecondActivity
import com.meldatra.libbase.extensions.request
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.extensions.toBundle
import com.meldatra.libbase.extensions.toFieldMap
import com.meldatra.libbase.viewmodel.BaseViewModel
import flow.Flows
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.LogHelper
import request.ArticleCollReq

class ArticleSecondVM : BaseViewModel() {

    companion object {
    }

    val stateFlow = Flows.createReplayFlow<UiState<ArticleResp>>()
    val collectionFlow = Flows.createLatestFlow<List<ArticleResp>>()

    val listFlow = Flows.createLatestFlow<Pair<Boolean, List<ArticleResp>>>()

    /**
     * Shared collection query: loadArticle sets id and pageSize, and each loadArticleList call
     * sets refresh, so pages always follow the most recently loaded article.
     */
    private val request = ArticleCollReq()

    private val articles = mutableListOf<ArticleResp>()

    private var article: ArticleResp? = null

    /**
     * Stays -1 until the first non-empty page arrives, then holds the server total, or 0 when the
     * response has none.
     */
    private var total = -1

    val titleFlow = Flows.createLatestFlow<CollectionInfo>()

    /**
     * Deferred navigation set by navigateSibling; it is run once and cleared after the next
     * non-empty page is appended, in place of the title update.
     */
    private var pendingAction: (() -> Unit)? = null

    fun getArticles(): List<ArticleResp> {
        return articles.toList()
    }

    fun getCurrentPicUrl() = article?.picUrl

    fun loadRecommendList(id: Long) {
        request(block = {
            CourseRecommendReq(id).apply {
                refresh = true
            }.let { ApiServiceProvider.getInstance().recommendArticles(it.toFieldMap()) }
        }, success = { resp ->
            resp?.list?.take(2)?.takeIf { it.isNotEmpty() }?.let {
                collectionFlow.tryEmit(it)
            }
        })
    }

    fun getVideoCount() = article?.videos?.size ?: 0

    fun getVideoAt(pos: Int) = article?.videos?.get(pos)

    /**
     * 获取文章内容
     */
    fun loadArticle(id: Long, isLoadCollection: Boolean = true) {
        request.apply {
            this.id = id
            // Collection pages are requested 60 items at a time.
            this.pageSize = 60
        }
        request(block = {
            ApiServiceProvider.getInstance().getArticle(id)
        }, start = {
            stateFlow.tryEmit(UiState.Loading)
        }, error = {
            LogHelper.logError("VideoPlayVM", "loadData#exception: ${it.msg}")
            stateFlow.tryEmit(UiState.Failure(it.msg))
        }, success = {
            if (null != it) {
                article = it
                stateFlow.tryEmit(UiState.Success(it))
                if (isLoadCollection) {
                    loadArticleList(true)
                }

                // The browse count is bumped on the IO dispatcher, and runCatching drops any
                // failure, so it cannot change the state already emitted.
                viewModelScope.launch(Dispatchers.IO) {
                    runCatching { ApiServiceProvider.getInstance().addArticleBrowseCount(id) }
                }
            } else {
                LogHelper.logError("VideoPlayVM", "loadData#exception: Data is null.")
                stateFlow.tryEmit(UiState.Failure("Data is null"))
            }
        })
    }

    fun loadArticleList(isRefresh: Boolean) {
        request(block = {
            request.refresh = isRefresh
            ApiServiceProvider.getInstance().articleCollections(request.toFieldMap())
        }, error = {
            LogHelper.logError("VideoPlayVM", "loadArticleCollectionList#exception: ${it.msg}")
        }, success = { resp ->
            val list = resp?.list
            if (null != resp && null != list) {
                // An empty page clears the title but leaves articles, total and pendingAction
                // untouched.
                if (list.isEmpty()) {
                    titleFlow.tryEmit(CollectionInfo("", ""))
                    return@request
                }
                if (isRefresh) {
                    articles.clear()
                }
                articles.addAll(list)
                total = resp.total?.toInt() ?: 0
                // The flag is true once every item is loaded. With a total of 75, the first page
                // gives 60 == 75 (false) and the second page of 15 gives 75 == 75 (true). The list
                // carries only this page.
                listFlow.tryEmit(Pair(articles.size == total, list))

                // When an action is pending, it replaces the title update for this page.
                pendingAction?.run {
                    this.invoke()
                    pendingAction = null
                } ?: kotlin.run {
                    // Position 3 in a total of 75 gives "3/75".
                    val s = "${article?.position ?: 0}/$total"
                    val collectionTitle = list.firstOrNull()?.collectionTitle ?: ""
                    titleFlow.tryEmit(CollectionInfo(collectionTitle, s))
                }
            } else {
                titleFlow.tryEmit(CollectionInfo("", ""))
            }
        })
    }

    /**
     * 是否自动播放
     */
    fun isAutoPlay(): Boolean {
        // Null article or null isAutoPlay both count as false.
        return null != article && true == article?.isAutoPlay
    }

    fun recordBrowsing(id: Long) {
        // Browsing history is recorded only for logged-in users.
        if (!UserManager.isLogin()) return
        request(block = {
            CreateBrowsingReq(2, id.toString()).run {
                ApiServiceProvider.getInstance().createBrowsingHistory(this)
            }
        }, success = {
        })
    }

    fun navigateSibling(act: AppCompatActivity, checkCount: Int) {
        // With nothing loaded, it asks for recommendations for the current article instead of
        // navigating.
        val list = articles.toList().takeIf { it.isNotEmpty() } ?: kotlin.run {
            article?.id?.run { loadRecommendList(this.toLong()) }
            return
        }

        // Position is treated as 1-based. Position 5 with checkCount 1 gives index 4 and nextIndex
        // 5. A missing position gives index -1.
        val index = (article?.position ?: 0) - 1
        val nextIndex = index + checkCount

        when {
            nextIndex < 0 -> {
                showMessage("已经是第一个了")
                return
            }
            // At or past the end of the loaded items: if the server reports more, fetch the next page
            // and defer the move until that page is appended.
            nextIndex >= list.size -> {
                if (total > list.size) {
                    loadArticleList(false)
                    // The action looks up nextIndex again in articles when it runs. If the
                    // appended page still does not reach it, the action does nothing.
                    pendingAction = action@{
                        val context = AppContextHolder.context
                        // The item only exists once the next page has been appended to the articles.
                        val item = articles.getOrNull(nextIndex) ?: return@action
                        this@ArticleSecondVM.article = item
                        // The app-wide context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is
                        // added to start the activity from it.
                        val intent = Intent(context, ArticleSecondActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.putExtras(arrayOf("videoId" to item.id).toBundle()!!)
                        context.startActivity(intent)
                        // The current screen is finished, so the sibling replaces it instead of
                        // stacking on top.
                        act.finish()
                    }
                } else {
                    showMessage("已经是最后了")
                }
            }
            else -> {
                val context = AppContextHolder.context
                val item = list[nextIndex]
                // article is updated before the new screen opens; the new activity receives only
                // the id under "videoId".
                this@ArticleSecondVM.article = item
                val intent = Intent(context, ArticleSecondActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtras(arrayOf("videoId" to item.id).toBundle()!!)
                context.startActivity(intent)
                act.finish()
            }
        }
    }
}
