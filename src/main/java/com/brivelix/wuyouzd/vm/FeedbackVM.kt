/*
 * Collects a feedback form, optionally uploads its images first, then sends a FeedBackReq through
 * the app API and reports progress on resultFlow. submit picks the path: with images it runs the
 * upload on the IO dispatcher and hands the uploaded list to doSubmit, and without images it calls
 * doSubmit directly with null.
 */
package com.brivelix.wuyouzd.vm

import androidx.lifecycle.viewModelScope
import app.api.AppApiProvider
import app.resource.UiState
import com.brivelix.wuyouzd.bean.request.FeedBackReq
import com.brivelix.wuyouzd.comm.OssUploader
import com.meldatra.libbase.extensions.request
import com.meldatra.libbase.viewmodel.BaseViewModel
import flow.Flows
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import appcontext.AppContextHolder

class FeedbackVM : BaseViewModel() {
    /**
     * The upload callbacks and doSubmit all push their states here with tryEmit, so the page
     * observes one stream for the whole submission.
     */
    val resultFlow: MutableSharedFlow<UiState<*>> = Flows.createLatestFlow()

    /**
     * 对外统一提交入口。
     * 当存在待上传图片时，先上传图片，上传成功后用返回的列表调用 [doSubmit]。
     * 当没有图片时，直接调用 [doSubmit]。
     *
     * @param content 反馈内容。
     * @param mobile 联系电话。
     * @param acceptContact 是否接受联系。
     * @param images 待上传图片列表。
     */
    fun submit(content: String, mobile: String, acceptContact: Boolean, images: List<String>) {
        /**
         * 图片上传回调：
         * - 开始上传：更新 UI 结果为加载态。
         * - 上传成功：拿到返回的列表后调用 [doSubmit] 提交表单。
         * - 上传失败：更新 UI 结果为失败态，方便页面展示错误信息。
         */
        if (images.isNotEmpty()) {
            viewModelScope.launch(Dispatchers.IO) {
                OssUploader.uploadFilesSuspend(
                    context = AppContextHolder.getContext(),
                    files = images,
                    onStart = { resultFlow.tryEmit(UiState.Loading) },
                    onResult = { uploadedUrls -> doSubmit(content, mobile, acceptContact, uploadedUrls) },
                    onFail = { resultFlow.tryEmit(UiState.Failure<Nothing>(it ?: "上传失败")) }
                )
            }
        } else {
            // Only the upload's onStart emits Loading, and doSubmit passes no loading callback, so
            // this path goes from idle straight to Success or Failure.
            doSubmit(content, mobile, acceptContact, null)
        }
    }

    /**
     * 真正执行反馈提交的核心逻辑。
     * 图片地址以逗号拼接后提交，并将成功/失败结果发射到 [resultFlow]。
     *
     * @param content 反馈内容。
     * @param mobile 联系电话。
     * @param acceptContact 是否接受联系。
     * @param key 上传后的图片列表，没有图片时为 null。
     */
    fun doSubmit(content: String, mobile: String?, acceptContact: Boolean, key: List<String>?) {
        // request runs the block and routes its outcome: an error emits Failure carrying the
        // error's msg, and a result emits Success wrapping the API response.
        request(
            {
                // An uploaded list of a and b becomes image "a,b", while a null key leaves image
                // null.
                val req = FeedBackReq(
                    description = content,
                    image = key?.joinToString(separator = ","),
                    phone = mobile,
                    acceptContact = acceptContact
                )
                AppApiProvider.getInstance().createFeedback(req)
            },
            error = { error -> resultFlow.tryEmit(UiState.Failure<Nothing>(error.msg)) },
            success = { resultFlow.tryEmit(UiState.Success(it)) }
        )
    }
}
