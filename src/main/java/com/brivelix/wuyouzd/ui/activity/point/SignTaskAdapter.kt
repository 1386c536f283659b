package com.brivelix.wuyouzd.ui.activity.point

import android.widget.ImageView
import android.widget.TextView
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.bean.response.SignTaskInfo
import com.brivelix.wuyouzd.hybrid.view.BriveLixX5WebActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meldatra.libbase.extensions.loadImage
import com.meldatra.libbase.extensions.setScaleClickListener

/**
 * 日常任务：图标、名称、奖励；还有可用次数时“去完成”上报任务并打开任务页
 */
class SignTaskAdapter(private val activity: UserSignActivity, layoutResId: Int) :
    BaseQuickAdapter<SignTaskInfo, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: SignTaskInfo) {
        holder.getView<ImageView>(R.id.task_icon).loadImage(item.taskIcon)
        holder.setText(R.id.task_name, item.taskName ?: "")
        holder.setText(R.id.task_reward, item.textWithRewardType)
        val available = (item.residueCount ?: 0) > 0
        holder.getView<TextView>(R.id.task_action).apply {
            text = if (available) "去完成" else "已完成"
            isEnabled = available
            alpha = if (available) 1f else 0.6f
            setScaleClickListener {
                val id = item.id ?: return@setScaleClickListener
                activity.viewModel.doUserTask(id)
                item.pageUrl?.takeIf { it.isNotBlank() }?.let {
                    BriveLixX5WebActivity.openPageWithConfig(activity, it, item.taskName)
                }
            }
        }
    }
}
