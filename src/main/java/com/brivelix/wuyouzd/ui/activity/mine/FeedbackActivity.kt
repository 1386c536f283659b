/*
 * Lets the user send feedback text, a phone number, a checkbox choice and chosen pictures, then
 * reports the outcome. initData sets up the toolbar, the picture grid and text watchers that turn
 * the submit button on or off. initListener checks the inputs and passes them to viewModel.submit.
 * initView collects viewModel.resultFlow: it shows a progress dialog, then either a message or a
 * thank-you dialog whose countdown closes the dialog and the page. All three steps share the
 * binding, the view model and pictureAdapter.
 */
package com.brivelix.wuyouzd.ui.activity.mine

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStateAtLeast
import androidx.recyclerview.widget.GridLayoutManager
import app.resource.UiState
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.adapter.SelectPictureAdapter
import com.brivelix.wuyouzd.databinding.ActFeedbackBinding
import com.brivelix.wuyouzd.databinding.DialogTipBinding
import com.brivelix.wuyouzd.ui.dialog.TipDialog
import com.brivelix.wuyouzd.vm.FeedbackVM
import com.meldatra.libbase.extensions.setMaxLength
import com.meldatra.libbase.extensions.setScaleClickListener
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.view.base.BaseVMActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import rule.build
import validation.NonEmptyRule
import validation.PhoneRule

class FeedbackActivity : BaseVMActivity<FeedbackVM, ActFeedbackBinding>(ActFeedbackBinding::inflate) {
    /**
     * Built on first access. Its data also holds "ITEM_ADD" entries, which submit removes before
     * sending.
     */
    val pictureAdapter: SelectPictureAdapter by lazy { SelectPictureAdapter(this) }

    override fun initView() {
        val resultFlow = viewModel.resultFlow
        // Observe the submit status while the activity is at least CREATED
        lifecycleScope.launch {
            lifecycle.whenStateAtLeast(Lifecycle.State.CREATED) {
                resultFlow.collect { status ->
                    when (status) {
                        is UiState.Loading -> showPbDialog("正在提交...")
                        is UiState.Failure<*> -> {
                            dismissPbDialog()
                            showMessage(status.message)
                        }
                        is UiState.Success<*> -> {
                            dismissPbDialog()
                            val dialog = TipDialog()
                            dialog.setTitle("您的宝贵意见是对我们最大的支持！\n谢谢您的反馈！")
                            dialog.setMessage("关闭")
                            dialog.setOnReady {
                                // The cast needs TipDialog's binding to be a DialogTipBinding, or
                                // it throws ClassCastException. Running the countdown in the
                                // dialog's own scope stops it when the dialog is destroyed.
                                startCountdown((dialog.binding as DialogTipBinding).btn, dialog, dialog.lifecycleScope)
                            }
                            dialog.showDialog(supportFragmentManager)
                        }
                    }
                }
            }
        }
    }

    override fun initListener() {
        binding.submit.setScaleClickListener {
            // NonEmptyRule checks the content field and PhoneRule the mobile text, each with its
            // own error message. Only the validate block sends data.
            build {
                addRule(NonEmptyRule(binding.content).setMessage("请输入反馈内容"))
                addRule(PhoneRule(binding.mobile.text.toString()).setMessage("请输入正确的手机号"))
            }
                .validate {
                    // Content and phone are trimmed before sending, and the picture list is copied
                    // without the "ITEM_ADD" entries.
                    viewModel.submit(
                        binding.content.text.toString().trim(),
                        binding.mobile.text.toString().trim(),
                        binding.accept.isChecked, pictureAdapter.data.filter { it != "ITEM_ADD" }.toMutableList()
                    )
                }
        }
    }

    override fun initData(bundle: Bundle?) {
        binding.toolbar.setTitleAndBack("意见反馈") { finish() }
        binding.toolbar.setRightText("历史反馈") {
            startActivity(Intent(this, FeedbackListActivity::class.java).apply {
                if (this@FeedbackActivity == null) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            })
        }
        binding.content.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Shows the raw length against 200, for example "57/200". The trimmed content
                    // is what gets submitted.
                    binding.contentCount.text = "${s?.length}/200"
                    // The button is on only when the content is non-empty and the trimmed phone is
                    // non-empty.
                    binding.submit.isEnabled = (s?.length ?: 0) > 0 && binding.mobile.text.toString().trim().isNotEmpty()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            }
        )
        binding.mobile.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // This is the mirror check for phone edits. It uses the trimmed content and
                    // the untrimmed phone length.
                    binding.submit.isEnabled =
                        binding.content.text.toString().trim().isNotEmpty() && (s?.length ?: 0) > 0
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            }
        )
        // Caps the phone input at 11 characters, so anything longer never reaches PhoneRule.
        binding.mobile.setMaxLength(11)
        // Three pictures per row. Vertical scrolling is turned off in the grid itself.
        binding.rvList.layoutManager = object : GridLayoutManager(this@FeedbackActivity, 3) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        binding.rvList.adapter = pictureAdapter
    }

    override fun getStatusBarColor(): Int = R.color.white

    override fun getNavigationBarColor(): Int = R.color.white

    // Counts 3..0 on the dialog button, then closes the dialog and the page
    fun startCountdown(btn: TextView, dialog: DialogFragment, lifecycleScope: LifecycleCoroutineScope) {
        // Emits 3, 2, 1, 0 and waits one second after each value, including 0. Closing therefore
        // happens about four seconds after the start.
        flow {
            (3 downTo 0).forEach {
                emit(it)
                delay(1000)
            }
        }
            .flowOn(Dispatchers.Main)
            .onCompletion {
                dialog.dismissAllowingStateLoss()
                finish()
            }
            .onEach { btn.text = "关闭（${it}s）" }
            .launchIn(lifecycleScope)
    }
}
