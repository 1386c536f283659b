/*
 * Caches a few app icon bitmaps in memory, keyed by an int id, through one lazily created shared
 * instance. A load request returns at once when the URL is empty or the id is already cached.
 * Otherwise a task submitted through dl.wp() fetches the URL, copies the body into memory, reads
 * only the image bounds, picks a sample size for a 44dp square and decodes the scaled bitmap into
 * the cache.
 */
package com.ss.android.socialbase.appdownloader.gc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.wp;
import com.ss.android.socialbase.downloader.downloader.dl;
import com.ss.android.socialbase.downloader.fo.fo;
import com.ss.android.socialbase.downloader.pf.m;

import app.download.install.AppDownloadUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

public class OooO0O0_2 {
    /**
     * Volatile so the double-checked lock in OooO0o0 publishes a fully constructed instance.
     */
    public static volatile OooO0O0_2 OooO0OO;
    public OooO0O0_3 OooO00o = null;
    /**
     * Cache limit: the map keeps at most this many icons and starts with capacity for half as
     * many.
     */
    public static int OooO0O0 = 8;

    public OooO0O0_2() {
        this.OooO00o = new OooO0O0_3(OooO0O0, OooO0O0 / 2);
    }

    /**
     * Needs bounds already read into options; returns 1 when the image fits both dimensions, else
     * the smaller rounded ratio. Example: 400x300 against a 100x100 target gives ratios 4 and 3,
     * so 3.
     */
    public static int OooO0O0(int reqWidth, int reqHeight, BitmapFactory.Options options) {
        // 获得图片的原始宽高
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;

        // 计算缩放比例（缩放比例扩大一倍，分配的内存就会降为原来的1/4）
        if (width > reqWidth || height > reqHeight) {
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            inSampleSize = Math.min(widthRatio, heightRatio);
        }
        return inSampleSize;
    }

    public static OooO0O0_2 OooO0o0() {
        if (OooO0OO == null) {
            synchronized (OooO0O0_2.class) {
                if (OooO0OO == null) {
                    OooO0OO = new OooO0O0_2();
                }
            }
        }
        return OooO0OO;
    }

    public Bitmap OooO0OO(int appIcon) {
        // Reads lock too, because get on the access-ordered map reorders its entries.
        synchronized (OooO00o) {
            return (Bitmap) OooO00o.get(appIcon);
        }
    }

    public void OooO0oO(final int appIcon, final String iconUrl) {
        if (TextUtils.isEmpty(iconUrl)) return;
        if (OooO0OO(appIcon) != null) return;

        dl.wp().submit(new Runnable() {
            @Override
            public void run() {
                InputStream inputStream1 = null;
                ByteArrayOutputStream buffer1 = null;
                ByteArrayInputStream inputStream4 = null;
                ByteArrayInputStream inputStream3 = null;
                try {
                    fo response = dl.z(true, 0, iconUrl, null);
                    if (response == null) return;
                    inputStream1 = response.z();
                    buffer1 = OooO00o(inputStream1);

                    // Decoding only the bounds consumes this stream, so a second stream over the
                    // same bytes is built for the real decode.
                    inputStream4 = new ByteArrayInputStream(buffer1.toByteArray());
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(inputStream4, null, options);

                    inputStream3 = new ByteArrayInputStream(buffer1.toByteArray());
                    int targetValue = AppDownloadUtils.dipToPx(dl.xl(), 44f);
                    options.inSampleSize = OooO0O0(targetValue, targetValue, options);
                    options.inJustDecodeBounds = false; // 这次一定要重置为 false
                    Bitmap bitmap2 = BitmapFactory.decodeStream(inputStream3, null, options);
                    synchronized (OooO00o) {
                        OooO00o.put(appIcon, bitmap2);
                    }
                } catch (Exception e) {
                    // A failure is only logged; the icon stays uncached, so a later call can try
                    // again.
                    wp.z(e);
                } finally {
                    // Any of these streams may still be null when an earlier step failed.
                    m.z(inputStream1, buffer1, inputStream4, inputStream3);
                }
            }
        });
    }

    /**
     * Reads the whole stream in 1 KB chunks; the caller keeps ownership of both streams.
     */
    public static ByteArrayOutputStream OooO00o(InputStream inputStream) throws IOException {
        //输出流
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        //一定要写len=inputSteam.read(buffer)
        // 如果while((inputSteam.read(buffer)) != -1)这样的话
        //读取到的长度不准，有可能包含了上次的buffer中的数据
        int len;
        while ((len = inputStream.read(buffer)) >= 0) {
            outputStream.write(buffer, 0, len);
        }
        outputStream.flush();
        return outputStream;
    }

    /**
     * Access order is enabled in the constructor, so each put that pushes the size above z drops
     * the least recently used icon.
     */
    public static class OooO0O0_3 extends LinkedHashMap {

        final int z;

        public OooO0O0_3(int maxEntries, int initialCapacity) {
            super(initialCapacity, 0.75f, true);
            this.z = maxEntries;
        }

        @Override
        public boolean removeEldestEntry(Map.Entry eldest) {
            return size() > z;
        }
    }

}
