// Stand-in for the DJX short-drama SDK's drama home ("theatre") page: a title and back button as the params ask, a list
// of placeholder drama boxes; a tap reports onItemClick and opens the drama in a DramaPlayer (with 返回 to the list),
// reporting episode events to the detail config's drama listener.
package com.bytedance.sdk.djx;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.params.DJXWidgetDramaHomeParams;

import java.util.Map;

public class DramaHomeFragment extends Fragment {
    DJXWidgetDramaHomeParams params;
    private FrameLayout content;
    private DramaPlayer player;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        if (params == null || params.showBackBtn || params.showPageTitle) {
            LinearLayout bar = new LinearLayout(inflater.getContext());
            bar.setGravity(Gravity.CENTER_VERTICAL);
            if (params == null || params.showBackBtn) {
                Button back = new Button(inflater.getContext());
                back.setText("返回");
                back.setOnClickListener(v -> requireActivity().onBackPressed());
                bar.addView(back);
            }
            if (params == null || params.showPageTitle) {
                TextView title = new TextView(inflater.getContext());
                title.setText("短剧剧场");
                title.setTextSize(18);
                bar.addView(title);
            }
            root.addView(bar);
        }
        content = new FrameLayout(inflater.getContext());
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        showList();
        return root;
    }

    private void showList() {
        player = null;
        LinearLayout list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        int height = (int) (120 * getResources().getDisplayMetrics().density);
        int gap = (int) (8 * getResources().getDisplayMetrics().density);
        for (DJXDrama drama : DramaCatalog.dramas()) {
            TextView item = new TextView(requireContext());
            item.setText("短剧\n" + drama.title + "\n共 " + drama.total + " 集");
            item.setGravity(Gravity.CENTER);
            item.setTextColor(Color.WHITE);
            item.setBackgroundColor(Color.rgb(0x8A, 0x4B, 0x9C));
            item.setOnClickListener(v -> {
                if (params != null && params.listener != null) params.listener.onItemClick(drama, DramaCatalog.report(drama, 0));
                showDetail(drama);
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            lp.setMargins(gap, gap, gap, 0);
            list.addView(item, lp);
        }
        ScrollView scroll = new ScrollView(requireContext());
        scroll.addView(list);
        content.removeAllViews();
        content.addView(scroll);
    }

    private void showDetail(DJXDrama drama) {
        IDJXDramaListener l = params != null && params.detailConfig != null && params.detailConfig.listener != null
                ? params.detailConfig.listener : new IDJXDramaListener() {
        };
        LinearLayout detail = new LinearLayout(requireContext());
        detail.setOrientation(LinearLayout.VERTICAL);
        Button back = new Button(requireContext());
        back.setText("返回");
        detail.addView(back);
        player = new DramaPlayer(requireContext(), drama, params == null ? null : params.detailConfig, DramaPlayer.Events.of(
                l::onDJXVideoPlay, l::onDJXVideoPause, l::onDJXVideoContinue, l::onDJXVideoOver));
        back.setOnClickListener(v -> {
            player.pause();
            l.onDJXClose();
            showList();
        });
        detail.addView(player.view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        View custom = l.createCustomView(player.box, DramaCatalog.report(drama, 0));
        if (custom != null) player.box.addView(custom);
        content.removeAllViews();
        content.addView(detail);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) player.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) player.pause();
    }
}
