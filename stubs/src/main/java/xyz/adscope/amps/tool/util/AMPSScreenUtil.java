// Stand-in for the AMPS ads SDK's screen helper xyz.adscope.amps.tool.util.AMPSScreenUtil.
package xyz.adscope.amps.tool.util;

import android.content.Context;

public class AMPSScreenUtil {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
