/*
 * Crops each image to its centred square on one background thread. The result goes back by calling
 * the fragment's onActivityResult on the main thread, with the library's crop extras. A single
 * source reports its width, height and aspect ratio. Several sources report a JSON array with the
 * path, size, offsets and ratio of each. Without registerLauncher, only fragment.isAdded() decides
 * whether the result is delivered.
 */
package app.picker.engine;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.luck.picture.lib.config.Crop;
import com.luck.picture.lib.config.PictureMimeType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Crops each picked picture to its centred square and hands the result back to the selector page
 * as its crop result. Results are delivered only while the registered activity is alive.
 */
public class ImageFileCropEngine implements CropEngine {
    /**
     * One thread is shared by every instance, so crops run one after another.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Images are sampled down while decoding until their long side is at most this value.
     */
    private static final int MAX_SIDE = 2048;
    /**
     * Stays null until registerLauncher is called; it is read on the main thread when a result is
     * delivered.
     */
    private FragmentActivity host;

    public ImageFileCropEngine registerLauncher(FragmentActivity activity) {
        this.host = activity;
        return this;
    }

    @Override
    public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
        Context context = fragment.requireContext().getApplicationContext();
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            Intent data = new Intent();
            // Stays OK unless a crop throws; any exception turns the whole batch into one error
            // result.
            int resultCode = Activity.RESULT_OK;
            try {
                // A missing list, or a list with at most one entry, is handled as a single crop
                // into destinationUri.
                if (dataSource == null || dataSource.size() <= 1) {
                    int[] size = crop(context, srcUri, destinationUri);
                    data.putExtra(MediaStore.EXTRA_OUTPUT, destinationUri);
                    data.putExtra(Crop.EXTRA_OUTPUT_IMAGE_WIDTH, size[0]);
                    data.putExtra(Crop.EXTRA_OUTPUT_IMAGE_HEIGHT, size[1]);
                    data.putExtra(Crop.EXTRA_OUTPUT_CROP_ASPECT_RATIO, 1f);
                } else {
                    JSONArray outputs = new JSONArray();
                    for (int i = 0; i < dataSource.size(); i++) {
                        String path = dataSource.get(i);
                        // Content and file URIs are parsed as they stand; any other string is
                        // treated as a plain file path.
                        Uri src = PictureMimeType.isContent(path) || path.startsWith("file:") ? Uri.parse(path) : Uri.fromFile(new File(path));
                        // The first image reuses destinationUri; each later one gets a new cache
                        // file named by time and index, such as CROP_<time>_1.jpg.
                        Uri dest = i == 0 ? destinationUri
                                : Uri.fromFile(new File(context.getCacheDir(), "CROP_" + System.currentTimeMillis() + "_" + i + ".jpg"));
                        int[] size = crop(context, src, dest);
                        JSONObject item = new JSONObject();
                        item.put("outPutPath", dest.getPath());
                        item.put("imageWidth", size[0]);
                        item.put("imageHeight", size[1]);
                        item.put("offsetX", size[2]);
                        item.put("offsetY", size[3]);
                        item.put("aspectRatio", 1.0);
                        outputs.put(item);
                    }
                    data.putExtra(MediaStore.EXTRA_OUTPUT, outputs.toString());
                }
            } catch (Exception e) {
                resultCode = Crop.RESULT_CROP_ERROR;
                data.putExtra(Crop.EXTRA_ERROR, e);
            }
            // A final copy is needed because a Java lambda can't capture resultCode, which is
            // reassigned above.
            int code = resultCode;
            main.post(() -> {
                // Delivery is skipped when the registered activity has dropped below CREATED, as
                // after destruction, or when the fragment is detached.
                boolean hostAlive = host == null || host.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED);
                if (hostAlive && fragment.isAdded()) {
                    fragment.onActivityResult(requestCode, code, data);
                }
            });
        });
    }

    /** Writes the centred square of src to dest as JPEG; returns {width, height, offsetX, offsetY}. */
    private static int[] crop(Context context, Uri src, Uri dest) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = resolver.openInputStream(src)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("cannot read image " + src);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size until the long side fits: a 5000 px side goes to 2 (2500 px),
        // then to 4 (1250 px).
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap;
        try (InputStream in = resolver.openInputStream(src)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("cannot decode image " + src);
        }
        // The square's side is the shorter edge, and the offset centres it on the longer one: a
        // 1200×800 bitmap gives side 800, x 200, y 0.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int x = (bitmap.getWidth() - side) / 2;
        int y = (bitmap.getHeight() - side) / 2;
        Bitmap square = Bitmap.createBitmap(bitmap, x, y, side, side);
        try (OutputStream out = resolver.openOutputStream(dest)) {
            // openOutputStream may return null; turning that into an IOException makes the batch
            // report an error.
            if (out == null) {
                throw new IOException("cannot write " + dest);
            }
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return new int[]{side, side, x, y};
    }
}
