/*
 * Backs a course detail screen. It loads one course by courseId, caches it in course and publishes
 * loading, failure and success states on detailState. exchangeCourse reads that cached course, so
 * it does nothing until a detail load has succeeded. Progress reports go through the single
 * progressJob so that rapid calls collapse into one request. Browsing, view-count and
 * recommendation calls are independent requests whose results only log or feed recommendList.
 */
package com.brivelix.wuyouzd.vm

import app.api.ApiServiceProvider
import app.resource.UiState
import com.brivelix.wuyouzd.bean.request.CourseRecommendReq
import com.brivelix.wuyouzd.bean.request.CourseVideoProgressReq
import com.brivelix.wuyouzd.bean.request.CreateBrowsingReq
import com.brivelix.wuyouzd.bean.response.CourseResp
import com.brivelix.wuyouzd.comm.UserManager
import com.meldatra.libbase.extensions.request
import com.meldatra.libbase.extensions.toFieldMap
import com.meldatra.libbase.viewmodel.BaseViewModel
import flow.Flows
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import logging.LogHelper

class CourseDetailVM : BaseViewModel() {
    companion object {
        const val TAG = "CourseDetailVM"
    }

    var courseId: Long? = null
    var course: CourseResp? = null
        private set
    val detailState = Flows.createReplayFlow<UiState<CourseResp?>>()
    val exchangeState = Flows.createReplayFlow<UiState<Int>>()
    val recommendList = Flows.createLatestFlow<List<CourseResp>>()

    var progressJob: Job? = null
        set(value) {
            // The completion handler is attached before storing, so a job that finishes or is
            // cancelled resets the field to null.
            value?.invokeOnCompletion { progressJob = null }
            field = value
        }

    fun loadCourseDetail() {
        if (courseId == null) return
        request(
            { ApiServiceProvider.getInstance().getCourse(courseId ?: 0L) },
            start = { detailState.tryEmit(UiState.Loading) },
            error = {
                LogHelper.logError(TAG, "获取课程详情失败: ${it.msg}")
                detailState.tryEmit(UiState.Failure(it.msg))
            },
            success = {
                if (it != null) {
                    // Null points or price count as 0. With userPoint 500 and pointPrice 300 the
                    // flag is true. With userPoint 0 it is false, even when the price is 0.
                    val tmp = it.copy(
                        courseExchangeFlag = (it.userPoint ?: 0) != 0 && (it.userPoint ?: 0) >= (it.pointPrice ?: 0)
                    )
                    course = tmp
                    detailState.tryEmit(UiState.Success(tmp))
                } else LogHelper.logError(TAG, "获取课程详情失败: 当前课程为空。")
            }
        )
    }

    fun reportVideoProgress(videoId: Long, progress: Long) {
        if (videoId <= 0) {
            LogHelper.logError(TAG, "video id < 0,skip record process")
            return
        }
        // Cancelling a pending job together with the one-second delay below debounces reports.
        // Calls at 10.0s and 10.5s send only the second progress value.
        if (progressJob?.isActive == true) {
            progressJob?.cancel()
        }
        progressJob = request(
            {
                delay(1000)
                ApiServiceProvider.getInstance().updateCourseVideoProgress(CourseVideoProgressReq(videoId, progress))
            },
            error = { LogHelper.logError(TAG, "记录播放进度失败: ${it.msg}") },
            success = { }
        )
    }

    fun recordBrowsing(id: Long) {
        // Guests are skipped, and the result is ignored.
        if (!UserManager.isLogin()) return

        request(
            { ApiServiceProvider.getInstance().createBrowsingHistory(CreateBrowsingReq(1, id.toString())) },
            success = {
            }
        )
    }

    fun exchangeCourse() {
        // Without a loaded course there is no id, so no request or state is emitted.
        val id = course?.id ?: return

        // On success the cached course is marked enableRedeem and re-emitted on detailState before
        // exchangeState receives 1.
        request(
            { ApiServiceProvider.getInstance().userPointExchange(id) },
            start = { exchangeState.tryEmit(UiState.Loading) },
            error = {
                LogHelper.logError(TAG, "do exchange exception: ${it.msg}")
                exchangeState.tryEmit(UiState.Failure(it.msg))
            },
            success = {
                course = course?.copy(enableRedeem = true).also { r -> detailState.tryEmit(UiState.Success(r)) }
                exchangeState.tryEmit(UiState.Success(1))
            }
        )
    }

    /*
    * 上报课程播放次数
    * */
    fun reportCourseView(courseId: Long) {
        // Uses the courseId parameter, not the field.
        request(
            { ApiServiceProvider.getInstance().getCourseCount(courseId) },
            error = { LogHelper.logError(TAG, "上报课程观看次数失败: ${it.msg}") },
            success = { }
        )
    }

    fun loadRecommendList() {
        // Keeps at most the first two courses. An empty or null list emits nothing, so
        // recommendList is left unchanged.
        request(
            { ApiServiceProvider.getInstance().recommendCourses(CourseRecommendReq(courseId ?: 0).toFieldMap()) },
            error = { LogHelper.logError(TAG, "loadRecommendList exception, msg: ${it.msg}") },
            success = {
                val data = it?.list?.take(2) ?: emptyList()
                if (data.isNotEmpty()) {
                    recommendList.tryEmit(data)
                } else {
                    LogHelper.logInfo(TAG, "loadRecommendList data is empty or null.")
                }
            }
        )
    }
}
