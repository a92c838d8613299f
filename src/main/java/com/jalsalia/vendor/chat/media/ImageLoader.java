/*
 * Loads a bitmap for a URL through three tiers. The first is a per-instance map of soft
 * references, the second a file in the images directory named by PathUtils.getFileNameForUrl, and
 * the third a background thread that downloads it. A hit in either of the first two tiers returns
 * the bitmap at once. A miss returns null and later hands the downloaded bitmap, possibly null, to
 * the listener through a Handler. The download is also kept in memory and written to the directory
 * as PNG.
 */
package com.jalsalia.vendor.chat.media;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.jalsalia.vendor.utils.BitmapUtil;
import com.jalsalia.vendor.utils.PathUtils;
import com.jalsalia.vendor.utils.VendorLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class ImageLoader {
    /**
     * Soft references let the garbage collector drop bitmaps under memory pressure. A cleared
     * entry keeps its key and reads as a miss. Access is synchronized because the download thread
     * writes here.
     */
    private HashMap<String, SoftReference<Bitmap>> memoryCache = null;
    private String cacheDir;

    public ImageLoader() {
        memoryCache = new HashMap<String, SoftReference<Bitmap>>();
        cacheDir = PathUtils.getImagesDir();
    }

    public Bitmap loadImage(final ImageView view, final String url,
                            final OnImageLoadedListener listener) {
        Bitmap bitmap = null;
        // first try load from memory
        synchronized (memoryCache) {
            if (memoryCache.containsKey(url)) {
                // A cleared reference gives null here and falls through to the disk check.
                bitmap = memoryCache.get(url).get();
                if (bitmap != null) {
                    return bitmap;
                }
            }
        }

        // second try load from file
        String fileName = PathUtils.getFileNameForUrl(url);
        // listFiles returns null while the directory does not exist yet, which skips the disk
        // tier.
        File[] cachedFiles = new File(cacheDir).listFiles();
        boolean exisited = false;
        if (cachedFiles != null) {
            for (int i = 0; i < cachedFiles.length; i++) {
                if (fileName.equals(cachedFiles[i].getName())) {
                    exisited = true;
                    break;
                }
            }
            if (exisited) {
                // Disk hits are not put into memoryCache, so every call for such a URL reads the
                // file again.
                bitmap = BitmapUtil.getCompressedBitmapIfExists(cacheDir + fileName);
                if (bitmap != null) {
                    return bitmap;
                }
            }

        }

        // third try load from url, and save to images cache dir
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                listener.onImageLoaded(view, (Bitmap) msg.obj);
            }
        };
        new Thread() {
            @Override
            public void run() {
                Bitmap retBmp = BitmapUtil.getCompressedBitmapFromUrl(url);
                synchronized (memoryCache) {
                    // A failed download caches a reference to null, which later lookups treat as a
                    // miss and retry.
                    memoryCache.put(url, new SoftReference<Bitmap>(retBmp));
                }
                Message message = handler.obtainMessage(0, retBmp);
                // The listener is notified before the file is written, so the disk copy may not
                // exist yet when it runs.
                handler.sendMessage(message);
                if (retBmp != null) {
                    File dir = new File(cacheDir);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File f = new File(cacheDir + PathUtils.getFileNameForUrl(url));
                    if (!f.exists()) {
                        try {
                            f.createNewFile();
                        } catch (IOException e) {
                            VendorLog.logException("vendor", e);
                        }
                    }
                    try {
                        FileOutputStream stream = new FileOutputStream(f);
                        try {
                            // PNG is lossless, so the quality value 100 has no effect.
                            retBmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        } finally {
                            stream.close();
                        }
                    } catch (Exception e) {
                        VendorLog.logException("vendor", e);
                    }
                }
            }
        }.start();
        // Null tells the caller that the bitmap will arrive later through the listener.
        return null;
    }

    /**
     * The bitmap argument is null when the download failed.
     */
    public interface OnImageLoadedListener {
        public void onImageLoaded(ImageView view, Bitmap bitmap);
    }
}
