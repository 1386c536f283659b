// Stand-in helper for the CSJ/Pangle ads SDK: the plain box drawn where the SDK would draw an ad creative.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

class PlaceholderBox extends FrameLayout {
    final TextView label;
    final TextView corner;

    PlaceholderBox(Context context, String text, String cornerText) {
        super(context);
        setBackgroundColor(Color.rgb(0x3B, 0x7D, 0x5A));
        label = new TextView(context);
        label.setText(text);
        label.setTextColor(Color.WHITE);
        label.setTextSize(22);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        corner = new TextView(context);
        corner.setText(cornerText);
        corner.setTextColor(Color.WHITE);
        corner.setBackgroundColor(Color.argb(0x80, 0, 0, 0));
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        corner.setPadding(pad, pad / 2, pad, pad / 2);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        lp.setMargins(pad, pad, pad, pad);
        addView(corner, lp);
    }
}
