// Stand-in helper for the AMPS ads SDK: the plain box drawn where the SDK would draw its ad creative.
package xyz.adscope.amps.ad;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AMPSPlaceholderView extends FrameLayout {
    public final TextView label;
    public final TextView corner;

    public AMPSPlaceholderView(Context context, String text, String cornerText) {
        super(context);
        setBackgroundColor(Color.rgb(0x4A, 0x6F, 0xA5));
        label = new TextView(context);
        label.setText(text);
        label.setTextColor(Color.WHITE);
        label.setTextSize(24);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        corner = new TextView(context);
        corner.setText(cornerText);
        corner.setTextColor(Color.WHITE);
        corner.setBackgroundColor(Color.argb(0x80, 0, 0, 0));
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        corner.setPadding(pad, pad / 2, pad, pad / 2);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        lp.setMargins(pad, pad * 3, pad, pad);
        addView(corner, lp);
    }
}
