/*
 * Runs a bottom-sheet cashier where the user spends coupon assets to unlock a course episode or
 * the whole course under a pricing rule. onViewCreated draws the course header, binds an empty
 * asset list and starts fetchRuleDetail, which fills the shared fields pricingModel, assets,
 * selectedOptionId and exchangeNum. updateEmptyState then hands off to updateSummary, which
 * redraws the summary and the confirm button. Picking an option in the adapter routes through
 * onOptionSelected back to updateSummary. Confirming checks buildPaymentState, sends the exchange
 * request while setLoading shows progress, and on success calls onRedeemSuccess and dismisses.
 */
package com.brivelix.wuyouzd.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiServiceProvider
import app.mine.RedeemAssetOption
import app.mine.RedeemButtonState
import app.resource.AnimationType
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.adapter.RedeemAssetOptionAdapter
import com.brivelix.wuyouzd.bean.response.CourseResp
import com.brivelix.wuyouzd.bean.response.PricingAssetRuleVO
import com.brivelix.wuyouzd.bean.request.PricingExchangeReq
import com.brivelix.wuyouzd.databinding.DialogRedeemCashierBinding
import com.meldatra.libbase.extensions.loadImage
import com.meldatra.libbase.extensions.setScaleClickListener
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.network.base.BaseResponse
import com.meldatra.libbase.view.base.BaseFgDialog
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import network.ApiErrorMapper
import redeem.buildExchangeResult
import redeem.buildExchangeState
import redeem.confirmPaymentMessage
import redeem.insufficientCouponBalanceMessage
import redeem.toCouponItems
import util.DensityUtils

/**
 * 课程兑换收银台弹窗
 */
class RedeemCashierDialog(
    private val courseInfo: CourseResp = CourseResp(),
    private val ruleId: Long? = null,
    private val currentPosition: Int = 0,
    private val onRedeemSuccess: () -> Unit = {},
    private val onDialogShown: (() -> Unit)? = null,
    private val onDialogDismissed: (() -> Unit)? = null
) : BaseFgDialog<DialogRedeemCashierBinding>(DialogRedeemCashierBinding::inflate) {

    // A value of 2 selects whole-course wording in buildNeededCountText and buildUnlockTipText;
    // any other value, null included, gives single-episode wording.
    private var pricingModel: Int? = null
    private var assets: List<RedeemAssetOption> = emptyList()
    // -1 means nothing is selected; updateEmptyState replaces any id of zero or below with the
    // first asset's id once assets exist.
    private var selectedOptionId: Long = -1L
    // Coupons the rule requires; it stays 0 until the rule loads and is fed to the adapter as its
    // balance and to buildExchangeState as quantityLimit.
    private var exchangeNum: Int = 0

    // Created with the dialog rather than the view, so selection clicks always come back through
    // onOptionSelected.
    private val adapter = RedeemAssetOptionAdapter { option ->
        onOptionSelected(option)
    }

    override fun getDialogWidth() = WindowManager.LayoutParams.MATCH_PARENT
    // A fixed 596dp height, converted to pixels, anchored to the bottom by the gravity below.
    override fun getDialogHeight() = DensityUtils.dp(596)
    override fun getDialogGravity() = Gravity.BOTTOM
    override fun getDialogStyleConfig() = AnimationType.BottomIn

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.imgCover.loadImage(
            courseInfo.cover,
            placeholder = R.drawable.ic_avatar_default,
            radius = 4
        )
        binding.tvCourseName.text = courseInfo.name.orEmpty()
        // With currentPosition 3 and ten videos this reads "第3集/全10集"; a null videoList shows 1 as
        // the total.
        binding.tvCourseSubtitle.text = "第${currentPosition}集/全${courseInfo.videoList?.size ?: 1}集"

        binding.rvAssets.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL,
            false
        )
        // Adding the decoration only when none exists keeps a rebuilt view from stacking
        // duplicates.
        if (binding.rvAssets.itemDecorationCount == 0) {
            binding.rvAssets.addItemDecoration(object : RecyclerView.ItemDecoration() {})
        }
        binding.rvAssets.adapter = adapter
        // At first show assets is empty, so this and updateEmptyState render the empty state until
        // fetchRuleDetail returns.
        adapter.balance = exchangeNum
        adapter.submitOptions(assets, selectedOptionId)

        updateEmptyState()
        fetchRuleDetail()

        binding.ivClose.setScaleClickListener { dismissAllowingStateLoss() }
        binding.btnConfirm.setScaleClickListener { onConfirmClick(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, 0)
        // Recreated by the system (no-argument constructor): the course and callbacks are gone.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so it can fire again when the host returns to the foreground, not
        // only on first show.
        onDialogShown?.invoke()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDialogDismissed?.invoke()
    }

    private fun fetchRuleDetail() {
        // A null or non-positive rule id skips the request and leaves the empty state in place.
        val activeRuleId = ruleId ?: return
        if (activeRuleId <= 0) return
        lifecycleScope.launch {
            // A request slower than 10 seconds yields null, and runCatching turns a thrown error
            // into null; both fall to the else branch.
            val resp: BaseResponse<PricingAssetRuleVO>? = withTimeoutOrNull(10_000L) {
                runCatching { ApiServiceProvider.getInstance().getPricingAssetRule(activeRuleId) }.getOrNull()
            }
            if (resp?.success == true && resp.data != null) {
                pricingModel = resp.data?.pricingModel
                exchangeNum = resp.data?.exchangeNum ?: 0
                assets = resp.data?.assetList.toCouponItems()
                // Each successful load resets the selection to the first asset, or -1 when the
                // list is empty.
                selectedOptionId = assets.firstOrNull()?.id ?: -1L
                adapter.balance = exchangeNum
                adapter.submitOptions(assets, selectedOptionId)
                updateEmptyState()
            } else {
                // On failure the list view is hidden by updateEmptyState, so the adapter is not
                // resubmitted.
                assets = emptyList()
                selectedOptionId = -1L
                updateEmptyState()
            }
        }
    }

    // updateSummary and updateEmptyState call each other without looping: findSelectedOption
    // returns null only when assets is empty, and updateEmptyState calls back only when it is not.
    private fun updateSummary() {
        val selectedOption = findSelectedOption()
        if (selectedOption == null) {
            updateEmptyState()
            return
        }

        binding.imgCover.loadImage(
            courseInfo.cover,
            placeholder = R.drawable.ic_avatar_default,
            radius = 4
        )
        binding.tvCourseName.text = courseInfo.name.orEmpty()
        binding.tvCourseSubtitle.text = "第${currentPosition}集/全${courseInfo.videoList?.size ?: 1}集"
        binding.tvNeedDeduction.text = buildNeededCountText(exchangeNum)
        binding.tvDeductionCount.text = exchangeNum.toString()
        binding.tvDeductionAssetType.text = "${selectedOption.name} 福利券"
        adapter.balance = exchangeNum
        adapter.submitOptions(assets, selectedOptionId)
        // buildExchangeState decides enablement from the option's availableCount against
        // exchangeNum; the pricing request has finished by now, so loading is passed as false.
        updateConfirmButton(
            buildExchangeState(
                quantity = selectedOption.availableCount,
                quantityLimit = exchangeNum,
                isPricingLoading = false
            ),
            selectedOption
        )
    }

    private fun updateConfirmButton(
        state: RedeemButtonState,
        selectedOption: RedeemAssetOption
    ) {
        binding.pbLoading.visibility = if (state.loading) View.VISIBLE else View.GONE
        // Alpha follows only enabled, so a loading but otherwise valid button stays fully opaque
        // while it cannot be tapped.
        binding.btnConfirm.isEnabled = state.enabled && !state.loading
        binding.btnConfirm.alpha = if (state.enabled) 1f else 0.5f
        binding.btnConfirm.text = if (state.enabled) {
            confirmPaymentMessage(exchangeNum, selectedOption)
        } else {
            insufficientCouponBalanceMessage()
        }
    }

    private fun updateEmptyState() {
        val hasAssets = assets.isNotEmpty()
        binding.rvAssets.visibility = if (hasAssets) View.VISIBLE else View.GONE
        binding.tvAssetsEmpty.visibility = if (hasAssets) View.GONE else View.VISIBLE
        binding.tvDeductionTitle.visibility = if (hasAssets) View.VISIBLE else View.GONE
        binding.clDeductionSummary.visibility = if (hasAssets) View.VISIBLE else View.GONE
        if (!hasAssets) {
            binding.tvNeedDeduction.text = buildNeededCountText(null)
            binding.tvDeductionCount.text = "--"
            binding.tvDeductionAssetType.text = "--"
            binding.btnConfirm.isEnabled = false
            binding.btnConfirm.alpha = 0.5f
            binding.btnConfirm.text = "暂无可用支付资产"
        } else {
            // Keeps a valid selection before the summary is drawn, e.g. after the -1 set in the
            // failure branch.
            if (selectedOptionId <= 0L) {
                selectedOptionId = assets.first().id
            }
            updateSummary()
        }
    }

    // Turning loading off re-enables the button whatever the balance; onConfirmClick repeats the
    // balance check and shows the insufficient message instead.
    private fun setLoading(loading: Boolean) {
        binding.pbLoading.visibility = if (loading) View.VISIBLE else View.GONE
        binding.btnConfirm.isEnabled = !loading
        binding.btnConfirm.alpha = if (loading) 0.5f else 1f
        binding.btnConfirm.text = if (loading) {
            "确认支付中..."
        } else {
            val selectedOption = findSelectedOption()
            when {
                selectedOption == null -> "暂无可用支付资产"
                buildExchangeState(
                    quantity = selectedOption.availableCount,
                    quantityLimit = exchangeNum,
                    isPricingLoading = false
                ).enabled -> confirmPaymentMessage(exchangeNum, selectedOption)
                else -> insufficientCouponBalanceMessage()
            }
        }
    }

    private fun onOptionSelected(option: RedeemAssetOption) {
        selectedOptionId = option.id
        updateSummary()
    }

    // Guards run in order: balance, in-flight request, selected option, rule id. Any failure
    // returns before a request is built.
    private fun onConfirmClick(view: View) {
        val buttonState = buildPaymentState()
        if (!buttonState.enabled) {
            showMessage(insufficientCouponBalanceMessage())
            return
        }
        if (buttonState.loading) return
        val selectedOption = findSelectedOption() ?: return
        val activeRuleId = ruleId ?: return
        // currentPosition is 1-based, so episode 3 is videoList[2].
        val video = courseInfo.videoList?.getOrNull(currentPosition - 1)
        // Ids go out as strings; a missing envTenantId becomes an empty string, while missing
        // course or video fields stay null.
        val req = PricingExchangeReq(
            ruleId = activeRuleId.toString(),
            envTenantId = selectedOption.envTenantId.orEmpty(),
            spuId = courseInfo.id?.toString(),
            spuName = courseInfo.name,
            skuId = video?.id?.toString(),
            skuName = video?.videoName,
            envTenantName = selectedOption.name
        )
        setLoading(true)
        lifecycleScope.launch {
            // runCatching keeps a thrown error from ending the coroutine; the message prefers the
            // server msg and otherwise uses the error mapped by ApiErrorMapper.
            val outcome = runCatching { ApiServiceProvider.getInstance().exchangePricingContent(req) }
            // Loading is cleared before the outcome is inspected, so both the success and failure
            // paths restore the button.
            setLoading(false)
            val resp = outcome.getOrNull()
            val result = buildExchangeResult(
                resp?.success == true,
                resp?.data?.status,
                resp?.msg ?: outcome.exceptionOrNull()?.let { ApiErrorMapper.toApiException(it).msg },
                resp?.data?.result
            )
            // On success the callback runs before the dismiss, and the tip text depends on
            // pricingModel.
            if (result.success) {
                showMessage(buildUnlockTipText())
                onRedeemSuccess()
                dismissAllowingStateLoss()
            } else {
                showMessage(result.message)
            }
        }
    }

    // With no selectable option the result is neither enabled nor loading, which onConfirmClick
    // reports as insufficient balance.
    private fun buildPaymentState(): RedeemButtonState {
        val selectedOption = findSelectedOption() ?: return RedeemButtonState(false, false)
        return buildExchangeState(
            quantity = selectedOption.availableCount,
            quantityLimit = exchangeNum,
            isPricingLoading = binding.pbLoading.visibility == View.VISIBLE
        )
    }

    private fun findSelectedOption(): RedeemAssetOption? {
        // Falls back to the first asset when the stored id matches none, so the result is null
        // only when assets is empty.
        return assets.firstOrNull { it.id == selectedOptionId } ?: assets.firstOrNull()
    }

    private fun buildNeededCountText(neededCount: Int?): String {
        // pricingModel 2 with a count of 5 gives "全集所需：5张"; any other model with a null count
        // gives "单节所需：--张".
        val modeText = if (pricingModel == 2) "全集所需：" else "单节所需："
        val value = neededCount?.toString() ?: "--"
        return "$modeText${value}张"
    }

    private fun buildUnlockTipText(): String {
        // Whole-course wording for model 2; otherwise the tip names the current episode, e.g.
        // "您已成功解锁第3集".
        return if (pricingModel == 2) {
            "您已解锁全课程"
        } else {
            "您已成功解锁第${currentPosition}集"
        }
    }

}
