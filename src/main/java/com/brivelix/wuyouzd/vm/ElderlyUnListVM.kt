/*
 * Loads paged courses for one category. setCategory must be called before loadCourses, which
 * otherwise emits a Failure and sends no request. Results reach uiState paired with the refresh
 * flag.
 */
package com.brivelix.wuyouzd.vm

import app.api.ApiServiceProvider
import app.resource.UiState
import com.brivelix.wuyouzd.bean.response.CourseCategoryResp
import com.brivelix.wuyouzd.bean.response.CourseResp
import com.meldatra.libbase.extensions.request
import com.meldatra.libbase.extensions.toFieldMap
import com.meldatra.libbase.viewmodel.BaseViewModel
import flow.Flows
import logging.LogHelper
import request.CourseSearchReq

class ElderlyUnListVM : BaseViewModel() {

    companion object {
    }
    /**
     * Stays null until setCategory is called, and loadCourses checks it on every call.
     */
    private var category: CourseCategoryResp? = null
    val uiState = Flows.createReplayFlow<UiState<Pair<Boolean, List<CourseResp>>>>()
    private val listParams = CourseSearchReq()

    fun loadCourses(refresh:Boolean) {
        if (category==null){
            uiState.tryEmit(UiState.Failure("分类信息不能为空"))
            return
        }
        listParams.refresh = refresh
        // The category id is sent as text, and a category without an id leaves this field null.
        listParams.category =  category?.id?.toString()
        request(
            {
                val maps = listParams.toFieldMap()
                ApiServiceProvider.getInstance().coursePage(maps)
            },
            start = { uiState.tryEmit(UiState.Loading) },
            error = { e->
                LogHelper.logError("ElderlyUnListVM", "getCourseList error: " + e)
                uiState.tryEmit(UiState.Failure(e.message?:"加载失败"))
            },
            success = { resp->
                uiState.tryEmit(UiState.Success(Pair(refresh,resp?.list.orEmpty())))
            }
        )
    }

    // 设置要加载课程的分类
    fun setCategory(category: CourseCategoryResp?) {
        this.category = category
    }


}
