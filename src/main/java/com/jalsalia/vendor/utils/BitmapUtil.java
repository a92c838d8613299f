/*
 * Loads images as bitmaps in RGB_565, either from a URL with a downsample based on size or from a
 * file at full size, with errors logged and giving null. The URL path opens the connection twice,
 * once to read only the dimensions and once to decode. compressPicture recompresses a picture file
 * to JPEG under the app's upload folder on external storage and returns a new PictureItem
 * describing the result.
 */
package com.jalsalia.vendor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.net.HttpRequestHelper;
import com.jalsalia.vendor.workorder.model.PictureItem;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtil {
    /**
     * Reference size used to work out the URL downsample factor.
     */
    private static final int AVERAGE_MAX_WIDTH = 1280;
    private static final int AVERAGE_MAX_HEIGHT = 1080;

    public static Bitmap getCompressedBitmapFromUrl(String url) {
        Bitmap bm = null;
        InputStream is = null;
        HttpURLConnection conn = null;
        try{
            BitmapFactory.Options options = new BitmapFactory.Options();
            // 100 KB scratch buffer for the decoder.
            options.inTempStorage = new byte[100 * 1024];
            // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;

            URL imgUrl = new URL(url);
            // Called before the connection is opened so the HTTPS setup applies to this url.
            HttpRequestHelper.ensureHttpsTrusted(url);
            conn = (HttpURLConnection)imgUrl.openConnection();
            // 第一次只读取图片尺寸
            options.inJustDecodeBounds = true;
            is = conn.getInputStream();
            // With inJustDecodeBounds set this returns null and only fills outWidth and outHeight.
            bm = BitmapFactory.decodeStream(is, null, options);
            is.close();
            conn.disconnect();
            options.inJustDecodeBounds = false;
            VendorLog.info("temp",options.outWidth + "..." + options.outHeight);

            // Averages two integer quotients with a shift. Example: 4000x3000 gives 4000/1280 = 3
            // and 3000/1080 = 2, (3 + 2) >> 1 = 2, so the image decodes at half size.
            int be =(int)((options.outWidth / AVERAGE_MAX_WIDTH + options.outHeight / AVERAGE_MAX_HEIGHT) >> 1);
            // The factor is at least 1, so images at or below the reference size decode at full
            // size.
            be = be > 1 ? be : 1;
            if(be < 1){
                be = 1;
            }
            options.inSampleSize = be ;
            VendorLog.info("temp","be..." + be);

            // A fresh connection is needed because the first stream has been read and closed.
            conn = (HttpURLConnection)imgUrl.openConnection();
            is = conn.getInputStream();
            bm = BitmapFactory.decodeStream(is, null, options);
            VendorLog.info("temp","bitmap..." + bm);
            conn.disconnect();
        }catch (Exception e) {
            VendorLog.error("sunny","[BitmapUtil] getImgWithUrlAfterCompress Exception = "+e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                VendorLog.logException("vendor", e);
            }
        }
        return bm;
    }

    /**
     * Synchronized on the class, so only one compression runs at a time.
     */
    public static synchronized PictureItem compressPicture(PictureItem pictureItem) {
        File imageFile = new File(pictureItem.getPath());
        String fileName = Environment.getExternalStorageDirectory() + File.separator + AppContext.getContext().getPackageName() + File.separator + "upload";
        File uploadDir = new File(fileName);
        File compressed = new Compressor.Builder(AppContext.getContext()).setCompressFormat(Bitmap.CompressFormat.JPEG)
                .setDestinationDirectoryPath(uploadDir.getAbsolutePath()).build().compressToFile(imageFile);
        String fileN = compressed.getName();
        // Keeps the extension with its dot, such as ".jpg"; a name without a dot makes substring
        // throw.
        String newFileName = fileN.substring(fileN.lastIndexOf("."));
        // The new name is the current time in milliseconds plus that extension.
        File file = new File(uploadDir, String.valueOf(System.currentTimeMillis()) + newFileName);
        compressed.renameTo(file);

        PictureItem pictureItem1 = new PictureItem();
        pictureItem1.setPath(file.getAbsolutePath());
        pictureItem1.setName(file.getName());
        pictureItem1.setSize(file.length());
        return pictureItem1;
    }

    public static Bitmap getCompressedBitmapFromPath(String path) {
        Bitmap bm = null;
        try{
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inTempStorage = new byte[100 * 1024];
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;
            // A sample size of 1 decodes at full resolution; only the colour format is reduced.
            options.inSampleSize = 1;
            bm = BitmapFactory.decodeFile(path, options);
        }catch (Exception e) {
            VendorLog.error("sunny","[BitmapUtil] getImgWithPathAfterCompress Exception = "+e.toString());
        }
        return bm;
    }

    public static Bitmap getCompressedBitmapIfExists(String path) {
        if (path != null) {
            File file = new File(path);
            // A null path or a missing file gives null without attempting a decode.
            if (file.exists())
                return getCompressedBitmapFromPath(path);
        }
        return null;
    }
}
