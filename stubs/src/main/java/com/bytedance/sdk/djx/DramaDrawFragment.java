// Stand-in for the DJX short-drama SDK's drama feed ("draw") page: loads the placeholder catalogue (request start /
// success), shows one drama at a time in a DramaPlayer with 下一部 to page on (page change), and reports play, pause,
// continue and over of episodes to the draw listener.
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDrawListener;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.params.DJXWidgetDrawParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DramaDrawFragment extends Fragment {
    DJXWidgetDrawParams params;
    private final List<DJXDrama> dramas = DramaCatalog.dramas();
    private FrameLayout page;
    private DramaPlayer player;
    private int position = -1;

    private IDJXDrawListener listener() {
        return params != null && params.listener != null ? params.listener : new IDJXDrawListener() {
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        LinearLayout bar = new LinearLayout(inflater.getContext());
        bar.setGravity(Gravity.CENTER_VERTICAL);
        if (params != null && !params.hideChannelName) {
            TextView channel = new TextView(inflater.getContext());
            channel.setText("推荐");
            channel.setTextColor(Color.WHITE);
            bar.addView(channel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        } else {
            bar.addView(new View(inflater.getContext()), new LinearLayout.LayoutParams(0, 1, 1f));
        }
        Button next = new Button(inflater.getContext());
        next.setText("下一部");
        next.setOnClickListener(v -> showPage((position + 1) % dramas.size()));
        bar.addView(next);
        if (params != null && !params.hideClose) {
            Button close = new Button(inflater.getContext());
            close.setText("关闭");
            close.setOnClickListener(v -> {
                listener().onDJXClose();
                if (params.closeListener != null) params.closeListener.onClick(v);
            });
            bar.addView(close);
        }
        root.addView(bar);
        page = new FrameLayout(inflater.getContext());
        root.addView(page, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        IDJXDrawListener l = listener();
        l.onDJXRequestStart(new java.util.HashMap<>());
        List<Map<String, Object>> list = new ArrayList<>();
        for (DJXDrama drama : dramas) list.add(DramaCatalog.report(drama, 0));
        l.onDJXRequestSuccess(list);
        l.onDJXRefreshFinish();
        showPage(0);
    }

    private void showPage(int index) {
        if (player != null) player.pause();
        position = index;
        DJXDrama drama = dramas.get(index);
        IDJXDrawListener l = listener();
        l.onDJXPageChange(index, DramaCatalog.report(drama, 0));
        player = new DramaPlayer(requireContext(), drama, params == null ? null : params.detailConfig, DramaPlayer.Events.of(
                l::onDJXVideoPlay, l::onDJXVideoPause, l::onDJXVideoContinue, l::onDJXVideoOver));
        page.removeAllViews();
        page.addView(player.view);
        View custom = l.createCustomView(player.box, DramaCatalog.report(drama, 0));
        if (custom != null) player.box.addView(custom);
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
