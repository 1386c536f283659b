/*
 * Holds the video play queue and the two paged sources that feed it: related videos and a
 * collection list tied to the current video. loadVideoAndRelated seeds playList with the fetched
 * video followed by a first related page, and loadPagerList extends or refreshes it.
 * selectFromCollection switches to collection mode and rebuilds the queue from collectionVideos,
 * which refreshVideoList fills and then appends to. moveToNeighbor picks which loader to call when
 * stepping past the end, and loadPreviewList publishes up to two recommendations. currentVideo,
 * isCollectionMode and the two totals are shared state that these calls read and write.
 */
package com.brivelix.wuyouzd.vm

import androidx.lifecycle.viewModelScope
import app.api.ApiServiceProvider
import app.resource.UiState
import com.brivelix.wuyouzd.bean.request.CourseRecommendReq
import com.brivelix.wuyouzd.bean.response.PagerResp
import com.brivelix.wuyouzd.bean.response.VideoResp
import com.meldatra.libbase.extensions.className
import com.meldatra.libbase.extensions.request
import com.meldatra.libbase.extensions.requestList
import com.meldatra.libbase.extensions.toFieldMap
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.viewmodel.BaseViewModel
import flow.Flows
import kotlinx.coroutines.async
import logging.LogHelper
import request.VideoPagerReq

class VideoPlayVM : BaseViewModel() {

    companion object {

    }

    /**
     * Set by loadVideoAndRelated, selectPosition and selectFromCollection. Lookups such as
     * playList.indexOf and contains compare it with VideoResp equality, not by id.
     */
    var currentVideo: VideoResp? = null
        private set
    /**
     * Only selectFromCollection sets this, and nothing here sets it back to false. While it is
     * true, selectPosition keeps the collection cache and load-more pages from refreshVideoList
     * are appended to playList.
     */
    private var isCollectionMode = false

    //播放列表, 含当前播放内容
    private val playList = mutableListOf<VideoResp>()
    //收藏夹列表, 分页加载
    private val collectionVideos = mutableListOf<VideoResp>()

    val playListState = Flows.createReplayFlow<UiState<List<VideoResp>?>>()
    val recommendState = Flows.createLatestFlow<List<VideoResp>>()

    private val listRequest = VideoPagerReq()
    //加载收藏列表
    private val recommendReq = CourseRecommendReq(-1L)

    /**
     * -1 means no page has been loaded yet. A response with a null total stores 0, which
     * moveToNeighbor treats as "no more related pages".
     */
    private var collectionTotal = -1
    private var pagerTotal = -1


    fun getPlayListSize() = playList.size

    /**
     * Returns -1 when no item in the queue has this id.
     */
    fun indexOfVideo(id: Long): Int {
        return playList.indexOfFirst { it.id == id }
    }

    /**
     * An out-of-range position yields null instead of throwing.
     */
    fun getVideoAt(pos: Int): VideoResp? {
        return try {
            playList[pos]
        } catch (ignore: Exception) {
            null
        }
    }

    /**
     * The Boolean is true for a refresh, so the UI can replace the list rather than append. The
     * list holds only the new items, except on the cached path.
     */
    val resultState = Flows.createReplayFlow<UiState<Pair<Boolean, List<VideoResp>>>>()


    /**
     * 加载收藏列表
     */
    fun refreshVideoList(isRefresh: Boolean) {
        //刷新时, 若收藏列表已按当前视频加载过, 直接复用
        if (isRefresh && (currentVideo?.id != null) && (recommendReq.id == currentVideo?.id) && collectionVideos.isNotEmpty()) {
            // Reuses the collection already loaded for this video, because recommendReq.id still
            // holds that video's id. This passes collectionVideos itself rather than a toList
            // copy.
            resultState.tryEmit(UiState.Success(Pair(true, collectionVideos)))
            return
        }
        request(
            {
                if (isRefresh) {
                    collectionVideos.clear()
                }
                // Records which video this collection belongs to, which is the value the cache
                // check above compares.
                recommendReq.id = currentVideo?.id ?: -1L
                recommendReq.pageSize = 40
                recommendReq.refresh = isRefresh
                ApiServiceProvider.getInstance().videoCollections(recommendReq.toFieldMap())
            },
            start = { resultState.tryEmit(UiState.Loading) },
            error = { e ->
                LogHelper.logError(className, "loadArticleCollectionList#exception: ${e.msg}")
                resultState.tryEmit(UiState.Failure(e.msg))
            },
            success = {
            if (it != null) {
                // A null total is stored as 0.
                collectionTotal = it.total?.toInt() ?: 0
                val collection = it.list?.map { video ->
                    if (currentVideo != null) {
                        // Every fetched item takes the current video's collection id, title and
                        // status, so items on the page carry the same collection metadata.
                        video.copy(collectionId = currentVideo?.collectionId, collectionTitle = currentVideo?.collectionTitle, collectionStatus = currentVideo?.collectionStatus)
                    } else {
                        video
                    }
                } ?: emptyList()
                if (collection.isNotEmpty()) {
                    //组成收藏列表, 确保含当前播放内容
                    currentVideo?.let { video ->
                        if (!collectionVideos.contains(video)) {
                            if (!collection.contains(video)) {
                                // For example, an empty cache, current video A and a page [B, C]
                                // give [A, B, C], so the collection shown starts with what is
                                // playing.
                                collectionVideos.add(0, video)
                            } else {
                                collectionVideos.remove(video)
                            }
                        }
                    }
                    collectionVideos.addAll(collection)
                    // Applies only to load-more in collection mode. A refresh leaves the queue
                    // alone, because selectFromCollection rebuilds it later.
                    if (isCollectionMode && !isRefresh) { //将本次获取的数据扩充至播放列表
                        playList.addAll(collection)
                        playListState.tryEmit(UiState.Success(playList.toList()))
                    }
                    // Emits only this page, not the accumulated collectionVideos.
                    resultState.tryEmit(UiState.Success(Pair(isRefresh, collection)))
                } else {
                    // An empty page is reported as the end of the list.
                    resultState.tryEmit(UiState.Failure("没有更多了"))
                }
            } else {
                resultState.tryEmit(UiState.Failure("数据加载错误，请稍后重试"))
            }
        }
        )
    }

    fun loadVideoAndRelated(id: Long) {
        requestList(
            {
                // Both requests run at the same time in viewModelScope. The related request
                // excludes the video being opened.
                val deferredDetail = viewModelScope.async {
                    ApiServiceProvider.getInstance().getVideo(id)
                }
                val deferredRelated = viewModelScope.async {
                    listRequest.excludeId = id.toString()
                    listRequest.refresh = true
                    ApiServiceProvider.getInstance().videoPage(listRequest.toFieldMap())
                }
                // The order is fixed: index 0 is the detail and index 1 is the related page. The
                // success block depends on this when it casts.
                listOf(deferredDetail.await(), deferredRelated.await()) // 等待两个请求完成
            },
            start = { playListState.tryEmit(UiState.Loading) },
            error = { e ->
                LogHelper.logError(className, "loadData#exception: ${e.msg}")
                playListState.tryEmit(UiState.Failure(e.msg))
            },
        ) {
            // If the detail is missing or has another type, the queue is still cleared but
            // currentVideo keeps its old value.
            val videoResp = it[0] as? VideoResp
            if (videoResp != null) {
                currentVideo = videoResp
                playList.clear()
                playList.add(videoResp)
            } else {
                playList.clear()
            }

            val pagerResp = it[1] as? PagerResp<VideoResp>
            if (pagerResp != null) {
                pagerTotal = pagerResp.total?.toInt() ?: 0
                val related = pagerResp.list ?: emptyList()
                if (related.isNotEmpty()) {
                    playList.addAll(related)
                }
            }
            // Emits a toList snapshot, so later changes to playList do not reach collectors.
            playListState.tryEmit(UiState.Success(playList.toList()))
        }
    }

    fun loadPagerList(id: Long, isRefresh: Boolean) {
        request(
            {
                listRequest.excludeId = id.toString()
                listRequest.refresh = isRefresh
                ApiServiceProvider.getInstance().videoPage(listRequest.toFieldMap())
            },
            error = { e ->
                LogHelper.logError(className, "loadPagerList#exception: ${e.msg}")
                if (playList.isNotEmpty()) {
                    playListState.tryEmit(UiState.Success(playList.toList()))
                } else {
                    playListState.tryEmit(UiState.Failure(e.msg))
                }
            },
            success = {
            if (it != null) {
                pagerTotal = it.total?.toInt() ?: 0
                val related = it.list ?: emptyList()
                if (isRefresh) {
                    if (related.isNotEmpty()) { //保留当前播放内容
                        // Keeps the item with this id, if present, as the first entry and then
                        // clears the rest. An empty refresh page leaves the queue unchanged.
                        playList.firstOrNull { item -> item.id == id }.apply {
                            playList.clear()
                            if (this != null) {
                                playList.add(this)
                            }
                        }
                        playList.addAll(related)
                    }
                } else {
                    if (related.isNotEmpty()) {
                        playList.addAll(related)
                    }
                }
                playListState.tryEmit(UiState.Success(playList.toList()))
            } else {
                LogHelper.logDebug(className, "loadPagerList, pager data is null")
            }
        }
        )
    }

    /**
     * seek is -1 when currentVideo is not in the queue, so a checkCount of 1 gives pos 0. Only pos
     * == size triggers loading. For example, size 5 with current at index 4 and checkCount 1 gives
     * 5. Other positions change nothing here.
     */
    fun moveToNeighbor(checkCount: Int) { //切换到相邻视频, 到达末尾时加载更多
        val seek = playList.indexOf(currentVideo)
        val pos = seek + checkCount
        if (pos < 0) {
            showMessage("已经是第一个了")
        } else if (pos == playList.size) {
            if (isCollectionMode) {
                // The collection counts as fully loaded when the cached size equals the server
                // total. It then falls back to preview recommendations instead of fetching more.
                if (collectionVideos.isNotEmpty() && (collectionTotal == collectionVideos.size)) {
                    currentVideo?.id?.let { loadPreviewList(it) }
                } else {
                    refreshVideoList(false)
                }
            } else {
                // For example, total 20 with size 20 still requests the next page. A total of 0 or
                // -1 goes to previews instead.
                if (pagerTotal > 0 && pagerTotal >= playList.size) {
                    loadPagerList(currentVideo?.id ?: 0L, false)
                } else {
                    currentVideo?.id?.let { loadPreviewList(it) }
                }
            }
        }
    }

    /**
     * Only reports a view of the video and ignores the response. No detail is stored.
     */
    fun fetchVideoDetail(id: Long) {
        request(
            {
                ApiServiceProvider.getInstance().addVideoBrowseCount(id)
            },
            success = { }
        )
    }

    /**
     * The collection cache is cleared before indexing, so it is reset even when the position is
     * invalid and the exception leaves currentVideo unchanged.
     */
    fun selectPosition(position: Int) {
        try {
            if (!isCollectionMode) {
                collectionVideos.clear()
                collectionTotal = -1
            }
            currentVideo = playList[position]
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun selectFromCollection(id: Long) {
        isCollectionMode = true
        val articleSelected = collectionVideos.firstOrNull { it.id == id }
        // Becomes null when the id is not in the loaded collection.
        currentVideo = articleSelected
        playList.clear()
        if ((articleSelected != null) && !collectionVideos.contains(articleSelected)) {
            playList.add(articleSelected)
        }
        // The queue now mirrors collectionVideos in its cached order.
        playList.addAll(collectionVideos)
        playListState.tryEmit(UiState.Success(playList.toList()))
    }

    /**
     * Builds a new request each time rather than reusing recommendReq, so the collection cache
     * check is not affected. Only the first two results are emitted, and an empty list is emitted
     * when the response has none.
     */
    fun loadPreviewList(id: Long) {
        request(
            {
                val previewReq = CourseRecommendReq(id)
                previewReq.refresh = true
                ApiServiceProvider.getInstance().recommendVideos(previewReq.toFieldMap())
            },
            success = {
            val previewList = it?.list?.take(2) ?: emptyList()
            recommendState.tryEmit(previewList)
        }
        )
    }
}
