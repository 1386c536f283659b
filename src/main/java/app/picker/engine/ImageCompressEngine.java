/*
 * Compresses picked images on one background thread. Each result is posted to the main thread
 * through the library's key-value callback, keyed by the source URI's string. For each URI,
 * compress reads only the bounds first, then decodes at a power-of-two sample size, scales to the
 * exact limit, and writes a JPEG under the cache directory.
 */
package app.picker.engine;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Compresses picked pictures: scales each down to at most 1280 px on its long side and re-encodes
 * it as JPEG. GIFs and pictures that can't be decoded are passed through (null result).
 */
public class ImageCompressEngine implements CompressEngine {
    /**
     * A single thread runs all requests in the order they arrive, so two batches never compress in
     * parallel.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    @Override
    public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
        // The background task captures only the application context, never the caller's context.
        Context app = context.getApplicationContext();
        Handler main = new Handler(Looper.getMainLooper());
        // The copy keeps later changes to the caller's list from affecting the batch in progress.
        ArrayList<Uri> uris = new ArrayList<>(source);
        EXECUTOR.execute(() -> {
            for (Uri uri : uris) {
                String key = uri.toString();
                String out = compress(app, uri);
                // Each URI gets exactly one callback, posted in order, even when its result is
                // null.
                main.post(() -> call.onCallback(key, out));
            }
        });
    }

    private static String compress(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        String type = resolver.getType(uri);
        // GIFs are found by MIME type or file name and skipped, because re-encoding them as JPEG
        // would drop the animation.
        if ((type != null && type.contains("gif")) || uri.toString().toLowerCase().endsWith(".gif")) {
            return null;
        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = resolver.openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            // Non-positive bounds mean the stream couldn't be read as an image.
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // Doubles the sample size while one more halving would still leave the long side at
            // 1280 or more. For a 4000 px side it stops at 2, so about 2000 px is decoded.
            while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap;
            try (InputStream in = resolver.openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                return null;
            }
            int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
            // Sampling only gets near the limit, and this exact scale finishes the job: a 2000 px
            // long side becomes 1280, and the short side is scaled by 0.64 too.
            if (longSide > MAX_SIDE) {
                float scale = (float) MAX_SIDE / longSide;
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                        Math.round(bitmap.getHeight() * scale), true);
            }
            File dir = new File(context.getCacheDir(), "compress");
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            // The time plus the absolute URI hash makes file names unlikely to collide within a
            // batch.
            File file = new File(dir, "CMP_" + System.currentTimeMillis() + "_" + Math.abs(uri.hashCode()) + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
