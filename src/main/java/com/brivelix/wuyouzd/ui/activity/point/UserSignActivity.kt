/*
 * Shows the daily sign-in screen and drives its button from two state flows held by the view
 * model. When lazy loading runs, the today-record flow is collected, and a successful non-null
 * record passes its signed flag to the button's forwardClick with a callback that emits Loading
 * into the sign-in flow. Each value from that second flow refreshes the button from the record
 * kept in its tag. Both collections run in the activity's lifecycle scope while it is at least
 * CREATED by default.
 */
package com.brivelix.wuyouzd.ui.activity.point

import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStateAtLeast
import com.brivelix.wuyouzd.bean.response.SignDailyRecordInfo
import com.brivelix.wuyouzd.databinding.ActUserSignBinding
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.resource.UiState

/**
 * 签到
 */
@AndroidEntryPoint
class UserSignActivity : BaseActivity<ActUserSignBinding>() {

    override fun initViewBinding(): ActUserSignBinding = ActUserSignBinding.inflate(
        layoutInflater
    )

    private val viewModel: UserSignViewModel by viewModels()


    /**
     * 观察流：生命周期至少处于 [minState] 时收集，每个值交给 [onCollect]
     * @param minState 最小状态
     */
    private fun <T> StateFlow<T>.observer(
        owner: LifecycleOwner = this@UserSignActivity,
        minState: Lifecycle.State = Lifecycle.State.CREATED,
        onCollect: (T) -> Unit
    ) {
        // Collection is cancelled with the owner's lifecycleScope, and whenStateAtLeast pauses the
        // block whenever the lifecycle drops below minState.
        owner.lifecycleScope.launch {
            owner.lifecycle.whenStateAtLeast(minState) {
                this@observer.collect {
                    onCollect(it)
                }
            }
        }
    }

    /**
     * 观察加载状态：按加载中、失败、成功分别回调，成功时把数据转为 [SignDailyRecordInfo]
     */
    private fun StateFlow<UiState<*>>.observerLoadStatus(
        owner: LifecycleOwner = this@UserSignActivity,
        minState: Lifecycle.State = Lifecycle.State.CREATED,
        onLoading: (() -> Unit)? = null,
        onError: ((UiState.Failure<*>) -> Unit)? = null,
        onSuccess: ((SignDailyRecordInfo?) -> Unit)? = null
    ) {
        owner.lifecycleScope.launch {
            owner.lifecycle.whenStateAtLeast(minState) {
                this@observerLoadStatus.collect {
                    when (it) {
                        is UiState.Loading -> onLoading?.invoke()
                        is UiState.Failure -> onError?.invoke(it)
                        is UiState.Success -> {
                            // The as? cast hands null to onSuccess when the data is not a
                            // SignDailyRecordInfo, instead of throwing.
                            onSuccess?.invoke((it.data as? SignDailyRecordInfo))
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据签到按钮上保存的记录刷新按钮文字
     */
    private fun refreshSignButton() {
        lifecycleScope.launch {
            // A missing tag or a tag of another type gives null, and the button is then left
            // unchanged.
            val info = (binding.signButton.tag as? SignDailyRecordInfo)
            if (info != null) {
                setSignButtonState("立即签到 " + info.getRewardText(), true)
            }
        }
    }

    /**
     * 设置签到按钮的文字和可点击状态
     */
    private fun setSignButtonState(text: String, enabled: Boolean) {
        binding.signButton.text = text
        binding.signButton.isEnabled = enabled
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {


    }

    override fun onLazyLoadData(savedInstanceState: Bundle?) {
        viewModel.todaySignInRequest.observerLoadStatus(onSuccess = { data ->
            data?.let {
                binding.signButton.forwardClick(it.isSigned){
                    // A StateFlow skips values equal to its current one, so this emission reaches
                    // the collector below only if the flow is not already Loading.
                    viewModel.vmSignInRequest.tryEmit(UiState.Loading)
                }
            }
        })

        // A StateFlow delivers its current value on collection, so the button is refreshed once as
        // soon as collection starts.
        viewModel.vmSignInRequest.observer {
            refreshSignButton()
        }
    }


}
