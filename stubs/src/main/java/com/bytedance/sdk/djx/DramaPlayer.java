// Stand-in for the DJX short-drama SDK's episode player: a placeholder box ("短剧", title, episode) with 选集 / 下一集.
// Episodes after the detail config's free count are locked; reaching one runs the unlock flow of
// IDJXDramaUnlockListener (unlockFlowStart -> app confirms -> showCustomAd -> app's ad result -> unlockFlowEnd), and
// a verified reward opens as many episodes as the app's unlock info says.
package com.bytedance.sdk.djx;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode;
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo;
import com.bytedance.sdk.djx.model.DJXDramaUnlockMethod;

import java.util.Map;
import java.util.function.Consumer;

class DramaPlayer {
    interface Events {
        void play(Map<String, Object> report);

        void pause(Map<String, Object> report);

        void resume(Map<String, Object> report);

        void over(Map<String, Object> report);

        /** Events that go to the four report callbacks of an app listener. */
        static Events of(Consumer<Map<String, Object>> play, Consumer<Map<String, Object>> pause,
                         Consumer<Map<String, Object>> resume, Consumer<Map<String, Object>> over) {
            return new Events() {
                @Override public void play(Map<String, Object> report) { play.accept(report); }
                @Override public void pause(Map<String, Object> report) { pause.accept(report); }
                @Override public void resume(Map<String, Object> report) { resume.accept(report); }
                @Override public void over(Map<String, Object> report) { over.accept(report); }
            };
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final DJXDrama drama;
    private final DJXDramaDetailConfig config;
    private final Events events;
    final LinearLayout view;
    final FrameLayout box;
    private final TextView label;
    private int episode;
    private int unlockedUntil;
    private boolean playing;
    private boolean paused;
    private boolean unlocking;

    DramaPlayer(Context context, DJXDrama drama, DJXDramaDetailConfig config, Events events) {
        this.drama = drama;
        this.config = config;
        this.events = events;
        unlockedUntil = config == null ? drama.total : Math.max(0, config.freeSet);
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        box = new FrameLayout(context);
        box.setBackgroundColor(Color.rgb(0x8A, 0x4B, 0x9C));
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setTextSize(20);
        label.setGravity(Gravity.CENTER);
        box.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.addView(box, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(context);
        Button pick = new Button(context);
        pick.setText("选集");
        pick.setOnClickListener(v -> pickEpisode(context));
        Button next = new Button(context);
        next.setText("下一集");
        next.setOnClickListener(v -> {
            if (episode < drama.total) goTo(episode + 1);
        });
        buttons.addView(pick, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(next, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        view.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        goTo(1);
    }

    private void pickEpisode(Context context) {
        String[] items = new String[drama.total];
        for (int i = 0; i < items.length; i++) items[i] = "第 " + (i + 1) + " 集" + (i + 1 > unlockedUntil ? " (未解锁)" : "");
        new AlertDialog.Builder(context).setItems(items, (d, which) -> goTo(which + 1)).show();
    }

    void goTo(int target) {
        if (unlocking) return;
        if (playing) events.over(DramaCatalog.report(drama, episode));
        playing = false;
        paused = false;
        episode = target;
        if (episode <= unlockedUntil) {
            playing = true;
            render();
            events.play(DramaCatalog.report(drama, episode));
        } else {
            render();
            startUnlock();
        }
    }

    void pause() {
        if (!playing || paused) return;
        paused = true;
        events.pause(DramaCatalog.report(drama, episode));
    }

    void resume() {
        if (!playing || !paused) return;
        paused = false;
        events.resume(DramaCatalog.report(drama, episode));
    }

    private void render() {
        label.setText("短剧\n" + drama.title + "\n第 " + episode + " 集 / 共 " + drama.total + " 集"
                + (episode > unlockedUntil ? "\n未解锁" : ""));
        box.setOnClickListener(episode > unlockedUntil ? v -> startUnlock() : null);
    }

    private void startUnlock() {
        IDJXDramaUnlockListener listener = config == null ? null : config.unlockListener;
        if (listener == null || unlocking) return;
        unlocking = true;
        Map<String, Object> extra = DramaCatalog.report(drama, episode);
        final boolean[] ended = {false};
        Runnable[] end = new Runnable[1];
        IDJXDramaUnlockListener.UnlockErrorStatus[] status = new IDJXDramaUnlockListener.UnlockErrorStatus[1];
        end[0] = () -> {
            unlocking = false;
            listener.unlockFlowEnd(drama, status[0], extra);
            if (status[0] == null) goTo(episode);
            else render();
        };
        listener.unlockFlowStart(drama, info -> handler.post(() -> {
            if (ended[0]) return;
            // Unlike the SDK, which can also show its own ad in common mode or unlock by other
            // methods, this stub handles only the app's custom ad in specific mode. Any other
            // method or mode ends the flow as cancelled.
            if (info == null || info.cancelUnlock || info.method != DJXDramaUnlockMethod.METHOD_AD
                    || config.adMode != DJXDramaUnlockAdMode.MODE_SPECIFIC) {
                ended[0] = true;
                status[0] = IDJXDramaUnlockListener.UnlockErrorStatus.UNLOCK_CANCELLED;
                end[0].run();
                return;
            }
            listener.showCustomAd(drama, new IDJXDramaUnlockListener.CustomAdCallback() {
                @Override
                public void onShow(String ecpm) {
                }

                @Override
                public void onRewardVerify(DJXRewardAdResult result) {
                    handler.post(() -> {
                        if (ended[0]) return;
                        ended[0] = true;
                        if (result != null && result.isSuccess()) {
                            unlockedUntil = Math.min(drama.total, Math.max(unlockedUntil, episode - 1) + Math.max(1, info.lockSet));
                        } else {
                            status[0] = IDJXDramaUnlockListener.UnlockErrorStatus.REWARD_NOT_VERIFIED;
                        }
                        end[0].run();
                    });
                }

                @Override
                public void onError() {
                    handler.post(() -> {
                        if (ended[0]) return;
                        ended[0] = true;
                        status[0] = IDJXDramaUnlockListener.UnlockErrorStatus.AD_ERROR;
                        end[0].run();
                    });
                }
            });
        }), extra);
    }
}
