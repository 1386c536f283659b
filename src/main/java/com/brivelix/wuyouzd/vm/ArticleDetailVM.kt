/*
 * Drives an article detail screen: it fetches one article, optionally the first page of its
 * collection, and a recommendation list, then builds a full HTML page into htmlContent and reports
 * progress through detailEvents, listEvents, moreArticles and trackEvents. loadArticleDetail runs
 * the three requests one after another and tags each result with a label, and handleDetailResults
 * sorts the results by that label. A sequence counter drops the results of any load that a newer
 * load has overtaken. The collection lives in articles and in the shared request object;
 * loadArticles pages that collection forward, and switchArticle walks it by index, fetching the
 * next page as the user nears the end of what is loaded. Browse counts and browsing history are
 * sent in the background, and their results are discarded.
 */
package com.brivelix.wuyouzd.vm

import androidx.lifecycle.viewModelScope
import app.api.ApiServiceProvider
import app.resource.UiState
import com.brivelix.wuyouzd.bean.request.CourseRecommendReq
import com.brivelix.wuyouzd.bean.request.CreateBrowsingReq
import com.brivelix.wuyouzd.bean.response.ArticleResp
import com.brivelix.wuyouzd.bean.response.PagerResp
import com.brivelix.wuyouzd.comm.UserManager
import com.meldatra.libbase.extensions.formatTimestamp
import com.meldatra.libbase.extensions.request
import com.meldatra.libbase.extensions.requestList
import com.meldatra.libbase.extensions.toFieldMap
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.network.base.ApiException
import com.meldatra.libbase.network.base.BaseResponse
import com.meldatra.libbase.viewmodel.BaseViewModel
import flow.Flows
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.LogHelper
import request.ArticleCollReq

/**
 * All work is launched in viewModelScope, so pending requests and the background browse-count
 * calls stop when the ViewModel is cleared.
 */
class ArticleDetailVM : BaseViewModel() {
    /**
     * Replays Loading, then either Failure or Success, for the detail request; only the newest
     * loadArticleDetail call reaches Failure or Success.
     */
    val detailEvents = Flows.createReplayFlow<UiState<ArticleResp>>()
    /**
     * Receives the collection title, the position text such as 3/10 and the position type, both
     * from a full detail load and from switchArticle; an empty title and position are sent when
     * the collection result is missing.
     */
    val listEvents = Flows.createLatestFlow<CollectionInfo>()
    /**
     * The first value is true once articles holds totalCount items; the second is only the page
     * just appended, not the whole list.
     */
    val moreArticles = Flows.createLatestFlow<Pair<Boolean, List<ArticleResp>>>()
    /**
     * Gets the previous id, the new id and the direction whenever switchArticle moves to a loaded
     * article.
     */
    val trackEvents = Flows.createLatestFlow<ArticleTrackInfo>()
    /**
     * The whole page, rebuilt by renderHtml on each successful detail load; it keeps its last
     * value when a load fails.
     */
    var htmlContent: String = ""
    /**
     * The paging job from loadArticles; it is cancelled before a new page request starts and reset
     * to null by the completion handler that setLoadJob attaches.
     */
    private var loadJob: Job? = null
    /**
     * Bumped by each loadArticleDetail call; a callback whose captured number no longer matches
     * belongs to an overtaken load.
     */
    private var detailSeq: Int = 0

    /**
     * The collection size reported by the server. It stays -1 until a collection page arrives, or
     * when that page carries no total, and switchArticle does nothing while it is -1.
     */
    private var totalCount: Int = -1

    /**
     * 从0开始
     */
    private var currentIndex: Int = -1

    /**
     * One request object is shared by both collection calls: loadArticleDetail sets its id and
     * refresh = true, and loadArticles only flips refresh to false, so later pages follow the id
     * of the last full load.
     */
    private val request = ArticleCollReq()

    /**
     * Collection articles in server order, filled by the first page and extended by
     * appendArticles; switchArticle indexes into this list, so its order must match the position
     * numbers.
     */
    val articles = ArrayList<ArticleResp>()
    /**
     * Holds at most two recommendations per load and is cleared at the start of each
     * loadArticleDetail call.
     */
    private val recommendItems = ArrayList<ArticleResp>()
    /**
     * Hands out a copy, so callers do not get the list that renderHtml reads.
     */
    val recommendList: List<ArticleResp>
        get() = recommendItems.toList()

    /**
     * 用于追踪埋点数据， [articleId, articleName]
     */
    var currentArticleInfo : Array<String> = arrayOf()

    /** The article of the last load, also one that failed, so a retry asks for it again. */
    var requestedArticleId: Long? = null
        private set

    /**
     * Completion handler for the paging job; the Throwable, which is set when the job failed or
     * was cancelled, is not looked at.
     */
    private fun clearLoadJob(it: Throwable?) {
        loadJob = null
    }

    /**
     * Logs the error and emits Failure with the server message, or with a fixed fallback text when
     * the exception has no message.
     */
    private fun onLoadError(it: ApiException) {
        LogHelper.logError(TAG, "articleDetail error: $it")
        detailEvents.tryEmit(UiState.Failure(it.msg ?: "加载失败"))
    }

    private fun showLoading() {
        detailEvents.tryEmit(UiState.Loading)
    }

    /**
     * Starts a detail load for id. With isLoadCollection false it skips the collection request,
     * leaves articles and currentIndex as they are and emits no listEvents; switchArticle relies
     * on this and emits the position itself. The detail, collection and recommendation calls are
     * each awaited before the next one starts, so they run in sequence. Each result is wrapped in
     * a BaseResponse whose data is a Pair of a label and the payload, with the original code
     * copied over.
     */
    fun loadArticleDetail(id: Long, isLoadCollection: Boolean = true) {
        // Captured for this call; the error and success callbacks compare it with detailSeq to
        // tell whether a newer call has started since.
        val seq = ++detailSeq
        // Cleared before the requests so that the previous article's recommendations do not mix
        // into this one; handleDetailResults refills the list.
        recommendItems.clear()
        requestedArticleId = id
        requestList(
            block = {
                // 开始加载
                val deferredDetail = viewModelScope.async(Dispatchers.IO) {
                    ApiServiceProvider.getInstance().getArticle(id)
                }

                val deferredRequests = ArrayList<BaseResponse<Pair<String, Any?>>>()
                deferredRequests += deferredDetail.await()
                    .let { BaseResponse<Pair<String, Any?>>().apply {
                        code = it.code
                        // Label 1 marks the article itself, and the response code is carried over
                        // unchanged.
                        data = Pair("1", it.data)
                    } }

                // 等待详情请求完成，再准备列表请求的参数
                if (isLoadCollection) {
                    val deferredArticles = viewModelScope.async(Dispatchers.IO) {
                        val apiService = ApiServiceProvider.getInstance()
                        // This mutates the shared request object rather than a copy, so the id and
                        // refresh flag stay set for later loadArticles calls.
                        val articleCollReq = request.apply {
                            this.id = id
                            this.refresh = true
                        }.toFieldMap()
                        apiService.articleCollections(articleCollReq)
                    }
                    deferredArticles.await().let {
                        deferredRequests.add(BaseResponse<Pair<String, Any?>>().apply {
                            code = it.code
                            // Label 2 marks the first collection page.
                            data = Pair("2", it.data)
                        })
                    }
                }

                val deferredRecommendList = viewModelScope.async(Dispatchers.IO) {
                    val apiService = ApiServiceProvider.getInstance()
                    // Recommendations are requested by the article id, whether or not the
                    // collection is loaded.
                    val recommendReq = CourseRecommendReq(id).toFieldMap()
                    apiService.recommendArticles(recommendReq)
                }
                deferredRecommendList.await().let {
                    deferredRequests.add(BaseResponse<Pair<String, Any?>>().apply {
                        code = it.code
                        // Label 3 marks the recommendation page.
                        data = Pair("3", it.data)
                    })
                }
                deferredRequests
            },
            start = {
                showLoading()
            },
            error = {
                if (seq == detailSeq) onLoadError(it)
            },
            success = {
                if (seq == detailSeq) {
                    // The id passed here equals requestedArticleId, because the sequence check
                    // shows that no newer call has started.
                    handleDetailResults(isLoadCollection, id, it)
                } else {
                    // An overtaken load shows nothing but still counts its browse.
                    addBrowseCount(id)
                }
            },
        )
    }

    /**
     * Sorts the labelled results, then renders the page and emits events. The collection and the
     * recommendations are stored during the loop, before renderHtml runs, because the page reads
     * isRecommendMode and articles. A result that is not a labelled Pair, or whose payload has the
     * wrong type, is skipped. A browse is counted for id even when no article came back.
     */
    private fun handleDetailResults(
        isLoadCollection: Boolean,
        id: Long,
        resultList: List<Any?>
    ) {
        var article: ArticleResp? = null
        var collectionName : String? = null
        var type: Int
        resultList.forEach {
            // 手动处理三个Result
            val data = it as? Pair<String, Any> ?: return@forEach
            val label = data.first as? String ?: return@forEach
            // Labels other than 1, 2 and 3 match no branch and are ignored.
            when (label) {
                "1" -> {
                    val articleResp = data.second as? ArticleResp ?: return@forEach
                    article = articleResp
                    // Tracking pair of id and title, each empty when missing; for example, id 42
                    // with a null title gives ["42", ""].
                    currentArticleInfo = arrayOf(articleResp.id?.toString() ?: "", articleResp.title ?: "")
                }

                "2" -> {
                    val data = data.second as? PagerResp<ArticleResp>
                    // With no usable collection page, the screen is told there is no collection
                    // title or position, and totalCount keeps its old value.
                    if (data == null) {
                        listEvents.tryEmit(CollectionInfo("", ""))
                        return@forEach
                    }
                    // A missing total becomes -1, which makes switchArticle return early.
                    totalCount = data.total?.toInt() ?: -1
                    val firstList = data.list
                    // The first page replaces articles only when fewer than totalCount are held
                    // and the page has items. For example, with totalCount 30 and 30 already held,
                    // the list is kept; with 0 held and a page of 10, it becomes those 10.
                    if (articles.size < totalCount &&
                        !firstList.isNullOrEmpty()
                    ) {
                        articles.clear()
                        articles.addAll(firstList)
                    }
                    // The collection title is taken from the first item of this page, or left
                    // empty when the page has no items.
                    collectionName = firstList?.firstOrNull()?.collectionTitle ?: ""
                }

                "3" -> {
                    val data = data.second as? PagerResp<ArticleResp> ?: return@forEach
                    // Only the first two recommendations are kept; they are appended to the list
                    // that loadArticleDetail cleared.
                    val validList = data.list?.take(2)
                    if (!validList.isNullOrEmpty()) {
                        recommendItems.addAll(validList)
                    }
                }
            }
        }

        // Without an article nothing is rendered and no Success is sent, so detailEvents stays at
        // Loading for this load.
        article?.let { articleData ->
            renderHtml(articleData)
            if (isLoadCollection) {
                // Position of the opened article among the loaded pages; it is -1 when the article
                // is not among them, for instance when it sits on a page not fetched yet.
                val index = articles.indexOfFirst { it.id == id }
                currentIndex = index
                // With index 2 and totalCount 10 the text is 3/10; an article that is not found
                // gives 0/10.
                val countNotice = "${index + 1}/$totalCount"
                // -1：未找到，2：第一篇，1：最后一篇，0：中间
                type = when {
                    // With totalCount 10, index 0 gives 2, index 9 gives 1 and index 4 gives 0; a
                    // one-item collection at index 0 gives 2, since the first-item case is tested
                    // before the last.
                    index == -1 -> -1
                    index == 0 -> 2
                    index == totalCount - 1 -> 1
                    else -> 0
                }
                listEvents.tryEmit(CollectionInfo(collectionName ?: "", countNotice, type))
            }
            detailEvents.tryEmit(UiState.Success(articleData))
        }

        addBrowseCount(id)
    }

    /**
     * Runs fire-and-forget on the IO dispatcher; runCatching catches and drops any exception from
     * the call, so a failed count is silent.
     */
    private fun addBrowseCount(id: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            runCatching { ApiServiceProvider.getInstance().addArticleBrowseCount(id) }
        }
    }

    /**
     * Trims one topic, escapes it and wraps it in a topic-tag span; for example, " a&b " becomes
     * <span class='topic-tag'>a&amp;b</span>.
     */
    private fun wrapTopic(it: String): CharSequence {
        return "<span class='topic-tag'>${escapeHtml(it.trim())}</span>"
    }

    /**
     * Replaces the five characters that carry meaning in HTML text and quoted attributes with
     * entities and copies every other character. For example, Tom's <b> becomes Tom&#39;s
     * &lt;b&gt;, and an empty input gives an empty string.
     */
    private fun escapeHtml(text: String): String {
        val sb = StringBuilder(text.length)
        for (c in text) {
            when (c) {
                '&' -> sb.append("&amp;")
                '<' -> sb.append("&lt;")
                '>' -> sb.append("&gt;")
                '"' -> sb.append("&quot;")
                '\'' -> sb.append("&#39;")
                else -> sb.append(c)
            }
        }
        return sb.toString()
    }

    /**
     * Fetches the next collection page for the id left in the shared request. A call made while an
     * earlier one is still running cancels that one, so only the latest page request appends;
     * isDelay adds a one-second wait before the call.
     */
    fun loadArticles(isDelay : Boolean = true) {
        loadJob?.let {
            if (it.isActive) {
                it.cancel()
            }
        }
        // The Job returned by request is stored through setLoadJob, which also arranges for it to
        // be cleared on completion.
        setLoadJob(request(
            block = {
                if (isDelay) {
                    // 🤐添加一个延时，请忽略
                    delay(1000)
                }
                ApiServiceProvider.getInstance().articleCollections(
                    request.apply {
                        this.refresh = false
                    }.toFieldMap()
                )
            },
            success = {
                appendArticles(it)
            }
        ))
    }

    /**
     * Empty or missing pages are dropped without an emission. For example, with totalCount 25 and
     * 20 held, a page of 5 grows articles to 25, and the flow gets true with those 5 items.
     */
    private fun appendArticles(it: PagerResp<ArticleResp>?) {
        if (it?.list.isNullOrEmpty()) return
        val listData = it?.list ?: emptyList()
        articles.addAll(listData)
        moreArticles.tryEmit(
            Pair(articles.size == totalCount, listData)
        )
    }

    /**
     * Receives the browsing-history response only to discard it.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun ignoreResult(obj: Any?) {
    }

    /**
     * Records the article in the user's browsing history. When no user is logged in it returns
     * before any request is made, and the response is discarded.
     */
    fun recordBrowsing(id: Long) {
        if (UserManager.isLogin().not()) {
            return
        }
        request(
            block = {
                ApiServiceProvider.getInstance()
                    .createBrowsingHistory(CreateBrowsingReq(2, id.toString()))
            },
            success = {
                ignoreResult(it)
            }
        )
    }

    /**
     * Moves action places through the loaded articles: -1 means previous and 1 means next, and any
     * negative action is tracked as previous. It loads the target without refetching the
     * collection and emits the position itself, because that load does not. The body sits in
     * runCatching, so an exception inside it is swallowed; because runCatching is inline, the
     * early return leaves the whole function.
     */
    fun switchArticle(action : Int) {
        runCatching {
            // There is nothing to move from until a full load has found the current article in a
            // collection with a known total.
            if (currentIndex == -1 || totalCount == -1) {
                LogHelper.logError(TAG, "current index is -1, return")
                return
            }
            // 用于做埋点
            val prevArticleId : Long = articles[currentIndex].id ?: -1
            // For example, currentIndex 4 with action 1 gives 5, and with action -1 gives 3.
            val targetIndex = currentIndex + action
            // The target must already be loaded; an index at or past articles.size but below
            // totalCount falls to the else branch and shows no message.
            if (targetIndex >= 0 && targetIndex < articles.size) {
                val articleToLoad = articles[targetIndex]
                // An article whose id is null is requested as -1.
                loadArticleDetail(articleToLoad.id ?: -1, false)
                val countNotice = "${targetIndex + 1}/$totalCount"
                // 计算类型
                val type = when {
                    // There is no -1 case here, because the target is always in articles.
                    targetIndex == 0 -> 2
                    targetIndex == totalCount - 1 -> 1
                    else -> 0
                }
                trackEvents.tryEmit(ArticleTrackInfo(
                    prevArticleId.toString(),
                    articleToLoad.id?.toString(),
                    if (action < 0) "previous" else "next"
                ))
                listEvents.tryEmit(CollectionInfo(articleToLoad.collectionTitle ?: "",
                    countNotice,
                    type))
                // Updated here because loadArticleDetail with false leaves currentIndex alone.
                currentIndex = targetIndex
                // Pages are fetched only while fewer than totalCount articles are held. For
                // example, with 20 of 50 held, moving to index 18 calls loadArticles and moving to
                // 19 does not.
                if (!(articles.size >= totalCount)) {
                    // 切换到倒数第二个时加载下一页
                    if (targetIndex == articles.size - 2) {
                        loadArticles()
                    }
                }
            } else {
                // 提示下一个，前一个没有了
                if (targetIndex < 0) {
                    // Shown when moving back from the first article.
                    showMessage("已经是第一个了")
                } else if (targetIndex >= totalCount) {
                    // Shown only when the target lies past the whole collection, not merely past
                    // the loaded part.
                    showMessage("没有更多了")
                }
            }
        }
    }

    /**
     * The completion handler is attached before the job is stored, and it clears loadJob when this
     * job ends, whether it finished, failed or was cancelled.
     */
    private fun setLoadJob(value: Job?) {
        if (value != null) {
            value.invokeOnCompletion { clearLoadJob(it) }
        }
        loadJob = value
    }

    /**
     * True only for an article outside any loaded collection that did get recommendations;
     * renderHtml uses it to add the recommendation block.
     */
    fun isRecommendMode() = articles.isEmpty() && recommendItems.isNotEmpty()

    /**
     * 构建单个推荐项的HTML
     * @param article 推荐文章数据
     * @return 推荐项HTML字符串
     */
    private fun buildRecommendItemHtml(article: ArticleResp): String {
        // The article id goes into data-id as it is, while the picture URL and title are escaped;
        // a missing picture URL or title is written as the text null.
        return """
        <div class='recommend-item', data-id='${article.id}'>
            <img src='${escapeHtml(article.picUrl?.toString() ?: "null")}' alt='推荐文章封面' class='recommend-item-img'>
            <div class='recommend-text-info'>
                <div class='recommend-item-title'>${escapeHtml(article.title?.toString() ?: "null")}</div>
                <div class='recommend-item-time'>${article.createTime?.let { formatTimestamp(it) }}</div>
            </div>
        </div>
    """.trimIndent()
    }

    /**
     * 渲染HTML
     * @param articleResp 文章数据
     */
    private fun renderHtml(articleResp: ArticleResp) {
        // Every text field is escaped before it goes into the page. A missing title, summary or
        // avatar becomes empty, and a missing author gets a fixed default name.
        val title: String = escapeHtml(articleResp.title ?: "")
        val author: String = escapeHtml(articleResp.author ?: "佚名")
        val publishTime: String =
            articleResp.createTime?.let { formatTimestamp(it) } ?: ""
        // An empty avatar URL makes the page show the built-in default avatar instead of an img
        // tag.
        val authorHeader: String = escapeHtml(articleResp.authorHeaderImg ?: "")
        val summary: String = escapeHtml(articleResp.introduction ?: "")
        // The article body is inserted without escaping, so its own HTML markup is rendered as
        // such.
        val content: String = articleResp.content ?: ""
        val topics: String = articleResp.topics?.let { topics ->
            if (topics.isEmpty()) {
                ""
            } else {
                // Topics are split on commas and blank ones are dropped; for example, "a,,b "
                // gives two tags, a and b.
                topics.split(",")
                    .filter { it.isNotBlank() }
                    .joinToString("") { wrapTopic(it) }
            }
        } ?: ""

        // Assembled from a fixed stylesheet and the pieces above. The summary, topics,
        // recommendation title and items appear only when their condition holds, and the bottom
        // 68px spacer appears whenever articles is not empty. trimIndent strips the template's
        // common indentation.
        htmlContent = """
            <!DOCTYPE html>
            <html>
            <head>
                <meta charset="utf-8">
                <meta name="viewport" content="width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no">
                <style>
                    * {
                        margin: 0;
                        padding: 0;
                        box-sizing: border-box;
                        max-width: 100%;
                    }

                    html, body {
                        width: 100%;
                        overflow-x: hidden;
                    }

                    body {
                        font-family: -apple-system, BlinkMacSystemFont, 'Segoe UI', Roboto, 'Helvetica Neue', Arial, sans-serif;
                        line-height: 1.6;
                        color: #333;
                        background-color: #fff;
                        padding: 16px;
                    }
                    
                    .article-title {
                        font-size: 20px;
                        font-weight: bold;
                        color: #1a1a1a;
                        line-height: 1.4;
                        margin-bottom: 16px;
                        word-wrap: break-word;
                        word-break: break-all;
                        overflow-wrap: break-word;
                    }
                    
                    .author-info {
                        display: flex;
                        align-items: center;
                        margin-bottom: 20px;
                        padding-bottom: 12px;
                        border-bottom: 1px solid #f0f0f0;
                    }
                    
                    .author-avatar {
                        width: 40px;
                        height: 40px;
                        border-radius: 50%;
                        background-color: #f5f5f5;
                        margin-right: 12px;
                        flex-shrink: 0;
                        object-fit: cover;
                        overflow: hidden;
                    }

                    .author-avatar img {
                        width: 100%;
                        height: 100%;
                        object-fit: cover;
                        border-radius: 50%;
                    }

                    .default-avatar {
                        width: 100%;
                        height: 100%;
                        background-image: url('data:image/svg+xml;base64,PHN2ZyB3aWR0aD0iNDAiIGhlaWdodD0iNDAiIHZpZXdCb3g9IjAgMCA0MCA0MCIgZmlsbD0ibm9uZSIgeG1sbnM9Imh0dHA6Ly93d3cudzMub3JnLzIwMDAvc3ZnIj4KPGNpcmNsZSBjeD0iMjAiIGN5PSIyMCIgcj0iMjAiIGZpbGw9IiNmNWY1ZjUiLz4KPGNpcmNsZSBjeD0iMjAiIGN5PSIxNCIgcj0iNSIgZmlsbD0iI2NjYyIvPgo8cGF0aCBkPSJNMzAgMjhWMzBDMzAgMzEuNjU2OSAyOC42NTY5IDMzIDI3IDMzSDEzQzExLjM0MzEgMzMgMTAgMzEuNjU2OSAxMCAzMFYyOEMxMCAyNS43OTA5IDExLjc5MDkgMjQgMTQgMjRIMjZDMjguMjA5MSAyNCAzMCAyNS43OTA5IDMwIDI4WiIgZmlsbD0iI2NjYyIvPgo8L3N2Zz4K');
                        background-size: 40px 40px;
                        background-repeat: no-repeat;
                        background-position: center;
                    }
                    
                    .author-details {
                        flex: 1;
                    }
                    
                    .author-name {
                        font-size: 15px;
                        font-weight: 500;
                        color: #1a1a1a;
                        margin-bottom: 2px;
                    }
                    
                    .publish-time {
                        font-size: 13px;
                        color: #999;
                    }
                    
                    .article-summary {
                        font-size: 14px;
                        line-height: 1.6;
                        color: #666;
                        margin-bottom: 16px;
                        padding: 12px 16px;
                        background-color: #f8f9fa;
                        border-radius: 8px;
                        border-left: 3px solid #DD3315;
                        word-wrap: break-word;
                        word-break: break-all;
                        overflow-wrap: break-word;
                        white-space: pre-wrap;
                    }
                    
                    .article-content {
                        margin-bottom: 24px;
                        word-wrap: break-word;
                        overflow-x: hidden;
                        width: 100%;
                    }

                    .article-content * {
                        max-width: 100% !important;
                    }
                    
                    .cover-image {
                        width: 100%;
                        height: auto;
                        border-radius: 8px;
                        margin-bottom: 16px;
                        display: block;
                    }
                    
                    .article-content p {
                        margin-bottom: 12px;
                        font-size: 16px;
                        line-height: 1.7;
                        color: #333;
                    }
                    
                    .article-content img {
                        width: 100% !important;
                        max-width: 100% !important;
                        height: auto !important;
                        border-radius: 8px;
                        margin: 12px 0;
                        display: block;
                    }

                    .article-content video,
                    .article-content iframe {
                        width: 100% !important;
                        max-width: 100% !important;
                        height: auto !important;
                        border-radius: 8px;
                        margin: 12px 0;
                        display: block;
                    }

                    .article-content video {
                        aspect-ratio: 16 / 9;
                    }
                    
                    .topics-container {
                        margin-top: 20px;
                        padding-top: 16px;
                        border-top: 1px solid #f0f0f0;
                    }
                    
                    .topic-tag {
                        display: inline-block;
                        background-color: #fbebe7;
                        color: #DD3315;
                        font-size: 12px;
                        padding: 4px 8px;
                        border-radius: 12px;
                        margin-right: 8px;
                        margin-bottom: 8px;
                        border: 1px solid #DD3315;
                    }
                    
                    .recommend-container {
                        width: 100%;
                        height: auto;
                    }
                    
                    .recommend-container-title {
                        font-size: 12px;
                        color: #797979;
                        margin-bottom: 14px;
                    }
            
                    .recommend-item {
                        display: flex;
                        margin-bottom: 16px;
                        border-radius: 5px;
                    }
            
                    .recommend-item-img {
                        width: 101px;
                        height: 74px;
                        margin-right: 12px;
                        object-fit: cover;
                        border-radius: 4px;
                        flex-shrink: 0;
                    }
                    
                    .recommend-text-info {
                        flex: 1;
                        display: flex;
                        flex-direction: column;
                        justify-content: space-between;
                        height: 74px;
                        margin: 0;
                        padding: 0;
                    }
            
                    .recommend-item-title {
                        font-size: 14px;
                        color: #333;
                        font-weight: 500;
                        line-height: 1.4;
                        margin: 0;
                        padding: 0;
                    }
                    
                    .recommend-item-time {
                        font-size: 11px;
                        color: #999;
                        margin: 0;
                        padding: 0;
                    }
                    
                    .collection-holder {
                        width: 100%;
                        height: 68px;
                    }
                </style>
            </head>
            <body>
                <div class="article-title">$title</div>

                <div class="author-info">
                    <div class="author-avatar">
                        ${if (authorHeader.isNotEmpty()) {
            """<img src='$authorHeader' alt='作者头像'/>"""
        } else {
            """<div class='default-avatar'></div>"""
        }}
                    </div>
                    <div class="author-details">
                        <div class="author-name">$author</div>
                        <div class="publish-time">${publishTime}</div>
                    </div>
                </div>

                ${if (summary.isNotEmpty()) {
            """<div class='article-summary'>摘要：$summary</div>"""
        } else ""}

                <div class="article-content">$content</div>

                ${if (topics.isNotEmpty()) {
            """<div class='topics-container'>$topics</div>"""
        } else ""}
                
                ${if (isRecommendMode()) {
            """<div class='recommend-container-title'>推荐内容</div>"""
        } else ""}

                ${if (isRecommendMode()) {
            recommendItems.map { item ->
                buildRecommendItemHtml(item)
            }.joinToString(separator = "")
        } else ""}
                
                ${if (articles.isNotEmpty()) "<div class='collection-holder'></div>" else ""}
            </body>
            </html>
        """.trimIndent()

    }

    /**
     * Log tag used by onLoadError and switchArticle.
     */
    private companion object {
        const val TAG = "ArticleDetailVM"
    }
}
