/*
 * Shows text cut to fit one line of the view's inner width, ending in a "... 展开" suffix with an
 * optional icon, and passes taps to a listener. setFoldableText, setFoldIcon and onSizeChanged all
 * lead into updateText. updateText measures the whole string, builds the suffix with buildSuffix
 * and, if the text overflows, trims it with the binary search in measureFitLength. The folded
 * field records whether the last pass cut the text, and handleClick passes that value on
 * unchanged, so any toggling is up to the listener.
 */
package com.brivelix.wuyouzd.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import span.IconSpan;

public class FoldableTextView extends AppCompatTextView {
    /**
     * Untruncated source text; updateText always measures and cuts from this, not from what is
     * currently shown.
     */
    public CharSequence fullText;
    public boolean folded = false;
    public Drawable foldIcon;
    /**
     * Icon edge length in dp; zero or less leaves the icon out of the suffix.
     */
    public int iconSize = 0;
    public OnFoldClickListener foldClickListener;

    public interface OnFoldClickListener {
        void onFoldChanged(FoldableTextView view, boolean isFolded);
    }

    public FoldableTextView(Context context) {
        this(context, null);
    }

    public FoldableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoldableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupClickListener();
    }

    private void setupClickListener() {
        setOnClickListener(this::handleClick);
    }

    public final SpannableStringBuilder buildSuffix() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("...").append(" 展开");

        if (foldIcon != null && iconSize > 0) {
            // Converts dp to pixels, e.g. 16 dp at density 2.0 gives 32 px; the clamp keeps a tiny
            // size from rounding down to a 0 px box.
            int pxSize = (int) (iconSize * getResources().getDisplayMetrics().density);
            pxSize = pxSize < 1 ? 1 : pxSize;
            foldIcon.setBounds(0, 0, pxSize, pxSize);
            // Placeholder character that the IconSpan draws the icon over; the span covers only
            // this last character.
            builder.append("￼");
            int position = builder.length();
            builder.setSpan(new IconSpan(foldIcon), position - 1, position, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    // Binary search for the longest prefix that fits into maxWidth
    public final int measureFitLength(String text, TextPaint paint, float maxWidth) {
        int length = text.length();
        int left = 0, right = length;
        int result = 0;

        // Keeps result as the longest prefix found to fit, or 0 if none does; e.g. 4 characters of
        // which 2 fit: mid 2 fits (left 3), mid 3 does not (right 2), and the loop returns 2.
        while (left <= right) {
            int mid = (left + right) / 2;
            float width = paint.measureText(text.substring(0, mid));
            if (width <= maxWidth) {
                result = mid;
                left = mid + 1;
            } else {
                right = mid - 1;
            }
        }
        return result;
    }

    public final void handleClick(View view) {
        if (foldClickListener != null) {
            // Reports the current state only; folded and the shown text are not changed here.
            foldClickListener.onFoldChanged(this, folded);
        }
    }

    public void setFoldIcon(Drawable icon, int size) {
        this.foldIcon = icon;
        this.iconSize = size;
        updateText();
    }

    public final void updateText() {
        if (TextUtils.isEmpty(fullText)) {
            setText("");
            folded = false;
            return;
        }

        if (getWidth() == 0) {
            // Before layout the width is 0, so the whole pass is retried on a later message-loop
            // turn until a width exists.
            post(this::updateText);
            return;
        }

        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        if (availableWidth <= 0) {
            setText(fullText);
            folded = false;
            return;
        }

        TextPaint paint = getPaint();
        String fullTextStr = fullText.toString();
        float fullWidth = paint.measureText(fullTextStr);

        if (fullWidth <= availableWidth) {
            setText(fullText);
            folded = false;
            return;
        }

        SpannableStringBuilder suffix = buildSuffix();
        float maxWidth = availableWidth - paint.measureText(suffix.toString());
        
        // The suffix alone fills the line, so it is shown with no text before it.
        if (maxWidth <= 0) {
            setText(suffix);
            folded = true;
            return;
        }

        int foldIndex = measureFitLength(fullTextStr, paint, maxWidth);
        String foldedText = fullTextStr.substring(0, foldIndex);

        SpannableStringBuilder builder = new SpannableStringBuilder(foldedText);
        builder.append(suffix);

        setText(builder, TextView.BufferType.SPANNABLE);
        folded = true;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (fullText != null) {
            updateText();
        }
    }

    public void setFoldableText(CharSequence text) {
        this.fullText = text;
        updateText();
    }

    public void setOnFoldClickListener(OnFoldClickListener listener) {
        this.foldClickListener = listener;
    }
}
