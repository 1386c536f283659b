// Stand-in for the DJX short-drama SDK's widget com.bytedance.sdk.djx.IDJXWidget: the fragment the app hosts.
package com.bytedance.sdk.djx;

import androidx.fragment.app.Fragment;

public interface IDJXWidget {
    Fragment getFragment();
}
