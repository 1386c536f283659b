/*
 * One screen shows either the event rules or the points rules, depending on the intent extras.
 */
package com.brivelix.wuyouzd.ui.activity.point

import android.os.Bundle
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.databinding.ActEventRulesBinding
import com.meldatra.libbase.extensions.setVisibleOrGone
import com.meldatra.libbase.view.base.BaseActivity

/**
 * 活动规则、积分规则
 */
class EventRuleActivity : BaseActivity<ActEventRulesBinding>(ActEventRulesBinding::inflate) {
    override fun getStatusBarColor() = R.color.white

    override fun initView() {
    }

    override fun initListener() {
    }

    override fun initData(savedInstanceState: Bundle?) {
        // With no extras, the title falls back to the event-rules text but isEvent defaults to
        // false, so the points rules appear under that title.
        val title = intent.getStringExtra("key_title") ?: "活动规则"
        val isEvent = intent.getBooleanExtra("key_is_event", false)
        binding.toolbar.setTitleAndBack(title) { onBackPressedDispatcher.onBackPressed() }
        // The two views are set together so that exactly one of them is visible.
        binding.eventRules.setVisibleOrGone(isEvent)
        binding.pointRules.setVisibleOrGone(!isEvent)
    }
}
