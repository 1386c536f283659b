// Stand-in for the TTVideoEngine (TTSDK) player com.ss.ttvideoengine.TTVideoEngine. It fetches and decodes nothing:
// a source "plays" as a placeholder clip of PLACEHOLDER_DURATION_MS at 1280x720 on a clock, and the surface shows a
// plain box labelled "视频". Sequence: prepare -> load state 1, onVideoSizeChanged, onPrepared; play -> playback
// state 1 (+ onReadyForDisplay the first time with a surface); pause -> 2; the end -> state 0 then onCompletion (or
// from 0 again when looping); prepare without a URL -> onError and load state 3. Callbacks come on the main thread.
package com.ss.ttvideoengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.View;

import com.ss.ttvideoengine.source.DirectUrlSource;
import com.ss.ttvideoengine.utils.Error;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class TTVideoEngine {
    static final int PLACEHOLDER_DURATION_MS = 15_000;
    private static final int WIDTH = 1280;
    private static final int HEIGHT = 720;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<VideoEngineCallback> callbacks = new ArrayList<>();
    private String url;
    private Surface surface;
    private View displayView;
    private boolean looping;
    private boolean prepared;
    private boolean released;
    private boolean displayed;
    private int playbackState;
    private long position;
    private long playStartedAt;
    private long watched;

    public TTVideoEngine(Context context, int type) {
    }

    public static String computeMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public void addVideoEngineCallback(VideoEngineCallback callback) {
        if (callback != null && !callbacks.contains(callback)) callbacks.add(callback);
    }

    public void removeVideoEngineCallback(VideoEngineCallback callback) {
        callbacks.remove(callback);
    }

    private void each(java.util.function.Consumer<VideoEngineCallback> action) {
        for (VideoEngineCallback c : new ArrayList<>(callbacks)) action.accept(c);
    }

    public void setDisplayMode(View view, int mode) {
        displayView = view;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        if (surface != null && prepared) drawFrame();
    }

    /**
     * The cache key of each item, which the library's player uses for its media cache, is ignored
     * here, and nothing is cached.
     */
    public void setStrategySource(DirectUrlSource source) {
        String next = null;
        if (source != null) {
            for (DirectUrlSource.UrlItem item : source.getItems()) {
                if (item.getUrl() != null && !item.getUrl().isEmpty()) {
                    next = item.getUrl();
                    break;
                }
            }
        }
        handler.removeCallbacks(end);
        url = next;
        prepared = false;
        displayed = false;
        position = 0;
        if (playbackState == 1) watched += SystemClock.uptimeMillis() - playStartedAt;
        playbackState = 0;
    }

    public void prepare() {
        if (released || prepared) return;
        handler.post(() -> {
            if (released || prepared) return;
            if (url == null) {
                Error error = new Error("kTTVideoErrorDomainVideoOwnPlayer", -1, "no playable source");
                each(c -> c.onError(error));
                each(c -> c.onLoadStateChanged(this, 3));
                return;
            }
            prepared = true;
            each(c -> c.onLoadStateChanged(this, 1));
            each(c -> c.onVideoSizeChanged(this, WIDTH, HEIGHT));
            each(c -> c.onPrepared(this));
        });
    }

    public void play() {
        if (released) return;
        if (!prepared) {
            prepare();
            handler.post(this::play);
            return;
        }
        if (playbackState == 1) return;
        if (position >= PLACEHOLDER_DURATION_MS) position = 0;
        playbackState = 1;
        playStartedAt = SystemClock.uptimeMillis();
        handler.postDelayed(end, PLACEHOLDER_DURATION_MS - position);
        handler.post(() -> {
            if (released || playbackState != 1) return;
            each(c -> c.onPlaybackStateChanged(this, 1));
            if (!displayed && surface != null) {
                displayed = true;
                drawFrame();
                each(c -> c.onReadyForDisplay(this));
            }
        });
    }

    public void pause() {
        if (released || playbackState != 1) return;
        position = currentPosition();
        watched += SystemClock.uptimeMillis() - playStartedAt;
        handler.removeCallbacks(end);
        playbackState = 2;
        handler.post(() -> {
            if (!released) each(c -> c.onPlaybackStateChanged(this, 2));
        });
    }

    /**
     * The listener always gets true on the next main-loop turn, even for a target outside 0..15000
     * that has been clamped, whereas the library reports once its seek has finished.
     */
    public void seekTo(int msec, SeekCompletionListener listener) {
        if (released) return;
        long target = Math.max(0, Math.min(msec, PLACEHOLDER_DURATION_MS));
        if (playbackState == 1) {
            watched += SystemClock.uptimeMillis() - playStartedAt;
            playStartedAt = SystemClock.uptimeMillis();
            handler.removeCallbacks(end);
            handler.postDelayed(end, PLACEHOLDER_DURATION_MS - target);
        }
        position = target;
        if (listener != null) handler.post(() -> listener.onCompletion(true));
    }

    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            if (released || playbackState != 1) return;
            watched += SystemClock.uptimeMillis() - playStartedAt;
            if (looping) {
                position = 0;
                playStartedAt = SystemClock.uptimeMillis();
                handler.postDelayed(this, PLACEHOLDER_DURATION_MS);
                return;
            }
            position = PLACEHOLDER_DURATION_MS;
            playbackState = 0;
            each(c -> c.onPlaybackStateChanged(TTVideoEngine.this, 0));
            each(c -> c.onCompletion(TTVideoEngine.this));
        }
    };

    private long currentPosition() {
        if (playbackState != 1) return position;
        return Math.min(PLACEHOLDER_DURATION_MS, position + SystemClock.uptimeMillis() - playStartedAt);
    }

    private void drawFrame() {
        Surface s = surface;
        if (s == null || !s.isValid()) return;
        try {
            Canvas canvas = s.lockCanvas(null);
            canvas.drawColor(Color.rgb(0x2E, 0x4A, 0x6B));
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setTextSize(canvas.getHeight() / 8f);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("视频", canvas.getWidth() / 2f, canvas.getHeight() / 2f, paint);
            s.unlockCanvasAndPost(canvas);
        } catch (RuntimeException ignored) {
            // The surface can go away between the check and the lock.
        }
    }

    public void release() {
        released = true;
        handler.removeCallbacksAndMessages(null);
        callbacks.clear();
        surface = null;
    }

    public boolean isReleased() {
        return released;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public int getDuration() {
        return prepared ? PLACEHOLDER_DURATION_MS : 0;
    }

    public int getCurrentPlaybackTime() {
        return (int) currentPosition();
    }

    /**
     * Jumps straight from 0 to 100 once prepared, where the library reports how much of the media
     * is buffered.
     */
    public int getLoadedProgress() {
        return prepared ? 100 : 0;
    }

    public int getWatchedDuration() {
        return (int) (watched + (playbackState == 1 ? SystemClock.uptimeMillis() - playStartedAt : 0));
    }
}
