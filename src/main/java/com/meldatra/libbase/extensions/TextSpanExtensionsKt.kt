/*
 * Wraps text in a SpannableString copy carrying one color, style or click span and appends it to a
 * TextView, returning the view so calls can chain. The span helpers use range.first as the start
 * and range.last as the exclusive end, so the append helpers pass IntRange(0, text.length) to
 * cover the whole text. Clickable text reacts only after appendClickable sets a link movement
 * method.
 */
package com.meldatra.libbase.extensions

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.annotation.ColorInt

fun CharSequence.foregroundSpan(range: IntRange, color: Int): CharSequence =
    SpannableString(this).also {
        it.setSpan(
            ForegroundColorSpan(color),
            range.first, range.last,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }

fun CharSequence.styleSpan(style: Int, range: IntRange): CharSequence =
    SpannableString(this).also {
        it.setSpan(
            StyleSpan(style),
            range.first, range.last,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }

fun CharSequence.clickableSpan(
    range: IntRange,
    color: Int,
    underline: Boolean,
    toggleCheckBox: Boolean,
    clickAction: () -> Unit
): CharSequence = SpannableString(this).also {
    it.setSpan(
        object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The check box flips only when the clicked widget is itself a CheckBox;
                // clickAction runs either way.
                if (toggleCheckBox && widget is CheckBox) widget.isChecked = !widget.isChecked
                clickAction()
            }

            // Draws the link with the given color and underline setting instead of the theme's
            // link style.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = color
                ds.isUnderlineText = underline
            }
        },
        range.first, range.last,
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
    )
}

/**
 * Returns the TextView through apply, so several appends can chain.
 */
fun TextView.appendColored(
    text: String = "",
    @ColorInt color: Int = Color.RED
) = apply {
    append(
        text.foregroundSpan(
            IntRange(0, text.length),
            color
        )
    )
}

fun TextView.appendStyled(
    text: String = "",
    style: Int = Typeface.BOLD
) = apply {
    append(
        text.styleSpan(
            style,
            IntRange(0, text.length)
        )
    )
}

fun TextView.appendText(text: String) = apply { append(text) }

fun TextView.appendClickable(
    text: String = "",
    @ColorInt color: Int = Color.RED,
    underline: Boolean = false,
    toggleCheckBox: Boolean = false,
    clickAction: () -> Unit
) = apply {
    // LinkMovementMethod routes touches to the ClickableSpan; the transparent highlight hides the
    // press background.
    movementMethod = LinkMovementMethod.getInstance()
    highlightColor = Color.TRANSPARENT
    append(
        text.clickableSpan(
            IntRange(0, text.length),
            color,
            underline,
            toggleCheckBox,
            clickAction
        )
    )
}
