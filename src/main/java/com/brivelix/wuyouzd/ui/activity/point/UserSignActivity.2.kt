/*
 * Shows the daily sign-in screen: a horizontal strip of up to seven day records, a vertical task
 * list, and a sign button whose label and enabled state come from those records. initData sets up
 * both lists, and initView then collects four view-model flows, each in its own coroutine. The
 * page-load flow drives the LoadSir container, whose retry reloads the days. The report flow
 * drives a progress dialog and the button. A click on the button either opens the residue dialog,
 * when the view model has a remedy record, or reports the sign status directly, and posts an
 * analytics event in both cases.
 */
package com.brivelix.wuyouzd.ui.activity.point

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStateAtLeast
import androidx.recyclerview.widget.LinearLayoutManager
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.bean.response.SignDailyRecordInfo
import com.brivelix.wuyouzd.bean.response.SignInScoreInfo
import com.brivelix.wuyouzd.bean.response.SignTaskInfo
import com.brivelix.wuyouzd.comm.UserManager
import com.brivelix.wuyouzd.databinding.ActUserSignBinding
import com.brivelix.wuyouzd.ui.dialog.SignResidueDialog
import com.brivelix.wuyouzd.vm.UserSignVM
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.meldatra.libbase.extensions.setScaleClickListener
import com.meldatra.libbase.extensions.setVisibleOrGone
import com.meldatra.libbase.extensions.showError
import com.meldatra.libbase.extensions.showLoading
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.extensions.toBundle
import com.meldatra.libbase.view.base.BaseVMActivity
import analytics.event.AnalyticsEvent
import analytics.event.EventBusUtils
import app.resource.UiState
import kotlinx.coroutines.launch

class UserSignActivity :
    BaseVMActivity<UserSignVM, ActUserSignBinding>({ ActUserSignBinding.inflate(it) }) {

    companion object

    // Created on first access by registering pageContainer, so binding must already be inflated;
    // signDaysState emissions are the first to touch it.
    private val loadSir: LoadService<*> by lazy { createLoadService() }

    // Both adapters are created lazily, on first access in initData.
    private val daysAdapter: SignDaysAdapter by lazy { createDaysAdapter() }

    private val taskAdapter: SignTaskAdapter by lazy { createTaskAdapter() }

    override fun getStatusBarColor(): Int = R.color.sign_status_bar

    override fun initData(savedInstanceState: Bundle?) {
        with(binding) {
            toolbar.setBackgroundResource(android.R.color.transparent)
            // Routing the back arrow through onBackPressedDispatcher lets any registered back
            // callbacks run before the activity finishes.
            toolbar.setTitleAndBack("每日签到") {
                onBackPressedDispatcher.onBackPressed()
            }
            rvSignDays.adapter = daysAdapter
            rvSignDays.layoutManager = LinearLayoutManager(
                this@UserSignActivity, LinearLayoutManager.HORIZONTAL, false
            )
            rvSignDays.addItemDecoration(SignDaysDecoration())

            rvTask.adapter = taskAdapter
            rvTask.layoutManager = LinearLayoutManager(
                this@UserSignActivity, LinearLayoutManager.VERTICAL, false
            )
            rvTask.addItemDecoration(SignTaskDecoration())
        }
    }

    override fun initView() {
        // Each state is only collected while the screen is at least resumed
        lifecycleScope.launch {
            lifecycle.whenStateAtLeast(Lifecycle.State.RESUMED) {
                // Success data is cast to String and becomes null for any other type;
                // showSuccessState ignores it anyway.
                viewModel.signDaysState.collect { status ->
                    when (status) {
                        is UiState.Loading -> showLoadingState()
                        is UiState.Failure<*> -> showErrorState(status)
                        is UiState.Success<*> -> showSuccessState(status.data as? String)
                    }
                }
            }
        }
        lifecycleScope.launch {
            lifecycle.whenStateAtLeast(Lifecycle.State.RESUMED) {
                viewModel.signInRecordState.collect { bindDaysList(it) }
            }
        }
        lifecycleScope.launch {
            lifecycle.whenStateAtLeast(Lifecycle.State.RESUMED) {
                viewModel.dailyTasksState.collect { bindTaskList(it) }
            }
        }
        lifecycleScope.launch {
            lifecycle.whenStateAtLeast(Lifecycle.State.RESUMED) {
                // Loading, Failure and Success of the sign report map to the progress dialog and
                // button handlers below.
                viewModel.reportState.collect { status ->
                    when (status) {
                        is UiState.Loading -> onSigningStart()
                        is UiState.Failure<*> -> onSignFailed(status)
                        is UiState.Success<*> -> onSignSuccess(status.data as? SignDailyRecordInfo)
                    }
                }
            }
        }
    }

    override fun initListener() {
        with(binding) {
            dateCheck.setScaleClickListener {
                // bindDaysList sets the tag; when it is null or not a SignInScoreInfo, info is
                // null and the event carries a null id.
                val info = it.tag as? SignInScoreInfo
                if (viewModel.hasRemedyRecord()) {
                    // The dialog gets the remaining remedy count, and its callback reports the
                    // sign status through reloadSignState.
                    SignResidueDialog(viewModel.remedyCount) {
                        reloadSignState()
                    }.showResidueDialog(supportFragmentManager)
                } else {
                    viewModel.reportSignStatus()
                }
                // The event is posted after either branch, whatever the later outcome of the
                // report.
                EventBusUtils.post(
                    AnalyticsEvent.SignDoClick(
                        UserManager.userBean.getUserId()?.toString(),
                        info?.id?.toString()
                    )
                )
            }
            eventRules.setScaleClickListener {
                val intent = Intent(this@UserSignActivity, EventRuleActivity::class.java)
                intent.putExtras(
                    arrayOf<Pair<String, Any?>>(
                        "key_title" to "活动规则",
                        "key_is_event" to true
                    ).toBundle()!!
                )
                startActivity(intent)
            }
        }
    }

    private fun reloadSignState() {
        viewModel.reportSignStatus()
    }

    private fun createLoadService(): LoadService<*> = LoadSir.getDefault()
        .register(binding.pageContainer) { onRetryClick(it) }

    // The clicked view is ignored; a retry reloads only the days, not the tasks.
    private fun onRetryClick(view: View?) {
        viewModel.loadSignDays()
    }

    private fun showErrorState(it: UiState.Failure<*>) {
        loadSir.showError()
    }

    private fun showLoadingState() {
        loadSir.showLoading()
    }

    private fun showSuccessState(data: String?) {
        loadSir.showSuccess()
    }

    private fun bindDaysList(daysList: List<SignDailyRecordInfo>) {
        // Only the first seven records are shown; for example, ten records display entries 0 to 6.
        val displayList = daysList.take(7)
        daysAdapter.setList(displayList)

        // Without an entry for today, fall back to the last day when signing again is allowed
        val todayInfo = displayList.firstOrNull { it.today == true }
        // lastOrNull() uses the full list, so the entry can lie beyond the seven shown. It gives
        // null on an empty list when repeat signing is allowed and no entry is marked today.
        val info = todayInfo ?: if (viewModel.canRemedy) daysList.lastOrNull() else null
        val pointText = info?.getRewardText().orEmpty()
        binding.dateCheck.tag = info

        // The trailing space in "立即签到 " separates the reward text: an unsigned record with reward
        // "+5" gives "立即签到 +5".
        val buttonText = (if (info?.isSign() == true) {
            "已签到"
        } else {
            "立即签到 "
        }) + pointText
        // && binds tighter than ||, so this reads (info present and unsigned) or canRemedy; a
        // signed record with canRemedy true still leaves the button enabled.
        val enabled = info != null && !info.isSign() || viewModel.canRemedy
        setSignButtonState(buttonText, enabled)
    }

    // A null or blank text keeps the current label. The background is reset on every call, and a
    // disabled button is dimmed to 0.6 alpha.
    private fun setSignButtonState(text: String?, enabled: Boolean) {
        binding.dateCheck.apply {
            isEnabled = enabled
            if (!text.isNullOrBlank()) {
                this.text = text
            }
            setBackgroundResource(
                R.drawable.selector_btn_sign_check
            )
            alpha = if (enabled) 1f else 0.6f
        }
    }

    private fun onSigningStart() {
        // The dialog can't be dismissed and the button is disabled, so no second tap is possible
        // until a result arrives.
        showPbDialogWithText("签到中…", cancelable = false)
        setSignButtonState("签到中…", enabled = false)
    }

    // Only the dialog is closed; the button keeps "签到中…" and stays disabled until
    // signInRecordState emits again and bindDaysList resets it.
    private fun onSignSuccess(it: SignDailyRecordInfo?) {
        dismissPbDialog()
    }

    // Shows the failure message from the state and restores an enabled sign button, so the user
    // can try again.
    private fun onSignFailed(it: UiState.Failure<*>) {
        dismissPbDialog()
        showMessage("签到失败！${it.msg}")
        lifecycleScope.launch {
            setSignButtonState("立即签到 ", true)
        }
    }

    private fun bindTaskList(taskList: List<SignTaskInfo>) {
        taskAdapter.setList(taskList)
        // The task section is hidden whenever the list is empty and shown otherwise.
        binding.signTask.setVisibleOrGone(taskList.isNotEmpty())
    }

    private fun createDaysAdapter() = SignDaysAdapter(R.layout.item_sign_days)

    // The task adapter gets the activity as its first argument, unlike the days adapter.
    private fun createTaskAdapter() = SignTaskAdapter(this, R.layout.item_sign_task)

}
