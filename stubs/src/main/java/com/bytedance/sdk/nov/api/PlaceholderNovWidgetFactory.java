// Stand-in for the Nov short-story SDK's widget factory implementation: the story home is a fragment with a
// placeholder box ("小说") where the SDK would list and open stories.
package com.bytedance.sdk.nov.api;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.djx.IDJXWidget;
import com.bytedance.sdk.nov.api.params.NovWidgetHomeParams;

class PlaceholderNovWidgetFactory implements INovWidgetFactory {
    @Override
    public IDJXWidget createStoryHome(NovWidgetHomeParams params) {
        StoryHomeFragment fragment = new StoryHomeFragment();
        fragment.topOffset = params == null ? 0 : params.getTopOffset();
        return () -> fragment;
    }

    public static class StoryHomeFragment extends Fragment {
        int topOffset;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView box = new TextView(inflater.getContext());
            box.setText("小说");
            box.setTextSize(22);
            box.setTextColor(Color.WHITE);
            box.setGravity(Gravity.CENTER);
            box.setBackgroundColor(Color.rgb(0xB0, 0x6A, 0x2E));
            box.setPadding(0, topOffset, 0, 0);
            return box;
        }
    }
}
