/*
 * Loads the user's sign-in data from the API and spreads it across flows: a status flow, the
 * month's records and the daily tasks. It also sends today's sign-in and completes tasks.
 * Construction runs loadSignDays once. A successful sign-in report reloads all the data, and a
 * completed task reloads only the task list. canRemedy and remedyCount change only in
 * loadSignDays' success path. signJob and setSignJob stop a second report from starting while one
 * is active.
 */
package com.brivelix.wuyouzd.vm

import app.api.ApiServiceProvider
import app.resource.UiState
import com.brivelix.wuyouzd.bean.request.BaseReq
import com.brivelix.wuyouzd.bean.request.UserDoTaskReq
import com.brivelix.wuyouzd.bean.response.SignDailyRecordInfo
import com.brivelix.wuyouzd.bean.response.SignTaskInfo
import com.meldatra.libbase.extensions.request
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.viewmodel.BaseViewModel
import flow.Flows
import kotlinx.coroutines.Job
import logging.LogHelper

class UserSignVM : BaseViewModel() {

    companion object{

    }
    //签到状态流
    val signDaysState = Flows.createReplayFlow<UiState<Any?>>()
    //当月签到记录
    val signInRecordState = Flows.createLatestFlow<List<SignDailyRecordInfo>>()
    //日常任务
    val dailyTasksState = Flows.createLatestFlow<List<SignTaskInfo>>()
    //上报状态
    val reportState = Flows.createReplayFlow<UiState<Any?>>()
    //可补签
    var canRemedy = false
        /**
         * Written only when signInRecordInfo is non-null, so a null record list keeps the previous
         * value.
         */
        private set
    //可补签份数
    var remedyCount = 0
        /**
         * Set from residueRemedyNumber, falling back to 0 when that is null.
         */
        private set
    //上报请求
    private var signJob : Job? = null

    /**
     * Loading starts here, so signDaysState gets Loading before any caller acts.
     */
    init{
        //初始化加载一次
        loadSignDays()
    }

    //是否有补签（状态 4），逐个记录组查找
    fun hasRemedyRecord()=
        signInRecordState.replayCache.any { days ->
            (days as List<*>).any {
                (it as SignDailyRecordInfo).signInStatus == 4
            }
        }

    /**
     * 完成用户任务
     */
    fun doUserTask(taskId:Long){
        // On failure a message is shown and the error is logged at debug level; nothing is
        // emitted.
        request({
            ApiServiceProvider.getInstance().doTask(UserDoTaskReq(taskId))
        }, success = {
            loadDailyTasks()
        },error = {
            showMessage("任务完成失败，请稍后再试！")
            LogHelper.logDebug("UserSignVM","completed task error: ${it.msg}")
        })
    }

    /**
     * 加载日常任务
     */
    fun loadDailyTasks(){
        // Fetches the same getUserSign data as loadSignDays but updates only dailyTasksState.
        request({
            ApiServiceProvider.getInstance().getUserSign()
        }, success = {
            it?.dailyTaskInfo?.let{
                // Unlike loadSignDays, a null task list emits nothing rather than an empty list.
                dailyTasksState.tryEmit(it)
            }
        })
    }

    /**
     * 加载签到数据
     */
    fun loadSignDays() {
        request({
            ApiServiceProvider.getInstance().getUserSign()
        }, start = {
            signDaysState.tryEmit(UiState.Loading)
        },error = {
            LogHelper.logError("UserSignVM", "loadSignDaysData#exceotion: ${it.javaClass.simpleName}-${it.msg}")
            signDaysState.tryEmit(UiState.Failure(it.msg))
        }, success = {
            if(null != it){
                // A null response emits nothing here, so signDaysState stays at Loading.
                remedyCount = it.residueRemedyNumber ?: 0
                it.signInRecordInfo?.let { records ->
                    canRemedy = checkRemedyAvailable(records)
                }
                // Null lists become empty lists, so collectors still receive a value.
                signInRecordState.tryEmit(it.signInRecordInfo ?: emptyList())
                dailyTasksState.tryEmit(it.dailyTaskInfo ?: emptyList())
                // Success comes last, after the records and tasks have been emitted.
                signDaysState.tryEmit(UiState.Success(""))
            }
        })
    }

    //除最后一天外都已签到，且最后一天状态为 4 时可补签
    fun checkRemedyAvailable(datas:List<SignDailyRecordInfo>): Boolean {
        // An empty list gives false; the last entry is the day checked for status 4. Example:
        // [signed, signed, 4] gives true, and [signed, unsigned, 4] gives false.
        if(datas.isEmpty()) return false
        // The sublist leaves out the last day; for a single entry it is empty, so [4] gives true.
        datas.subList(0,datas.size - 1).forEach { day ->
            if(!day.isSign()){
                return false
            }
        }
        return datas.last().signInStatus == 4
    }

    /**
     * 上报
     */
    fun reportSignStatus(){
        // A report still running blocks a new one, so repeated taps do not send duplicate
        // sign-ins.
        if(signJob?.isActive == true){
            //已经在请求中
            return
        }
        // On success the data is reloaded before Success is emitted on reportState.
        setSignJob(request({
            ApiServiceProvider.getInstance().signIn(BaseReq())
        }, start = {
            reportState.tryEmit(UiState.Loading)
        }, success = {
            loadSignDays()
            reportState.tryEmit(UiState.Success(null))
        }, error = {
            reportState.tryEmit(UiState.Failure(it.msg))
            LogHelper.logError("UserSignVM", "reportSignStatusWithToday#error:${it.msg}")
        }))
    }

    fun setSignJob(value: Job?) {
        // Clears the field when the job ends in any way (done, failed or cancelled), so a later
        // report is allowed again.
        value?.invokeOnCompletion {
            signJob = null
        }
        // Runs after the handler is registered; if the job is already finished, isActive is false
        // and the guard still lets a new report through.
        signJob = value
    }

}
