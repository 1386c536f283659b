/*
 * Hosts the action bar layout, which it inflates into itself at construction, and offers setters
 * that show, label, colour and wire the back, close, title, right-image and right-text views held
 * in binding. Callers configure it after construction. Each setter changes only its own child
 * view, and the getters hand out the title, right image and right text views for changes these
 * setters do not cover.
 */
package com.meldatra.libbase.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.meldatra.libbase.R
import com.meldatra.libbase.databinding.ViewActionbarBinding
import com.meldatra.libbase.extensions.setScaleClickListener
import com.meldatra.libbase.extensions.setGone
import com.meldatra.libbase.extensions.setVisibleOrGone

class ToolBar : ConstraintLayout {

    /**
     * Runs after the superclass constructor and before either secondary constructor body, so the
     * layout is already attached as a child by the time the background is set.
     */
    val binding: ViewActionbarBinding = ActionbarBindingInflater(LayoutInflater.from(context), this, true)

    /**
     * Delegates with a null attribute set, so toolbars created in code follow the same inflation
     * and background path.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        setBackgroundResource(R.color.toolbarBarColor)
    }

    /**
     * 返回按钮
     */
    fun setTitleAndBack(
        titleStr: String?,
        click: (() -> Unit)?
    ) {
        with(binding) {
            back.visibility = View.VISIBLE
            // A null click keeps whatever listener back already had; the button is shown either
            // way.
            if (click != null) {
                back.setScaleClickListener {
                    click.invoke()
                }
            }
            // A null titleStr leaves the title empty.
            title.text = titleStr
        }
    }

    fun hideBackButton() {
        binding.back.setGone()
    }

    /**
     * 返回按钮
     */
    fun setActionBarBackColor(@ColorInt color: Int) {
        binding.back.setColorFilter(color)
    }

    fun getTitleView(): TextView = binding.title

    /**
     * 关闭按钮
     */
    fun setCloseButton(@DrawableRes resId: Int, click: (() -> Unit)?) {
        with(binding) {
            close.visibility = View.VISIBLE
            // A resId of 0 keeps the close icon already in the layout, so only the visibility and
            // the listener change.
            if (resId != 0) {
                close.setImageResource(resId)
            }
            if (click != null) {
                close.setScaleClickListener {
                    click.invoke()
                }
            }
        }
    }

    fun setActionBarDividerVisible(isVisible: Boolean) {
        with(binding) {
            divider.setVisibleOrGone(isVisible)
        }
    }

    // region 中间部分
    fun setActionBarTitle(title: String?) {
        binding.title.text = title
    }

    fun setActionBarTitleColor(@ColorInt color: Int) {
        binding.title.setTextColor(color)
    }

    // endregion

    // region 右边部分
    fun setActionBarRightBtnVisible(visible: Boolean) {
        binding.btn.setVisibleOrGone(visible)
    }

    fun getRightBtnView(): ImageView = binding.btn

    fun setRightText(title: String, click: (() -> Unit)?) {
        with(binding) {
            // Unlike the title setters, this always makes text visible, even when click is null.
            text.visibility = View.VISIBLE
            text.text = title
            if (click != null) {
                text.setScaleClickListener {
                    click.invoke()
                }
            }
        }
    }

    fun setActionBarRightTextColor(@ColorInt color: Int) {
        binding.text.setTextColor(color)
    }

    fun getRightTextView(): TextView = binding.text

    // endregion
}
