/*
 * Shrinks images before sending. A lazily created singleton picks pixel limits from the device's
 * large memory class. needsCompression checks a {width, height} pair, as produced by
 * readImageSize, against the landscape or portrait limits. compressImage re-encodes the source as
 * JPEG through compressToFile at falling quality until the output is small enough. compressToFile
 * downsamples while decoding by a power-of-two factor derived from computeSampleSize and writes
 * into one fixed directory on external storage.
 */
package com.jalsalia.vendor.chat.media;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.utils.VendorLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressor {

    /**
     * Pixel limits, set once by the constructor. A pair counts as landscape only when width
     * exceeds height, so a square image is checked against the portrait limits.
     */
    private double maxLandscapeWidth;
    private double maxLandscapeHeight;
    private double maxPortraitWidth;
    private double maxPortraitHeight;

    private File cacheDir;

    /**
     * Output directory on external storage; compressToFile creates it when it is missing.
     */
    public final static String COMPRESSED_DIR = Environment
            .getExternalStorageDirectory() + "//com.vip.vendor//compressed";

    /**
     * Created on the first getInstance call and then kept for the life of the process.
     */
    private static ImageCompressor instance;

    private ImageCompressor() {
        ActivityManager activityManager = (ActivityManager)AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // getLargeMemoryClass gives the heap limit in megabytes for large-heap apps. A value up to
        // 256 selects 1280x720 limits; anything above selects 1600x900.
        int memoryClass = activityManager.getLargeMemoryClass();
        if(memoryClass <= 256) {
            maxLandscapeWidth = 1280;
            maxLandscapeHeight = 720;
            maxPortraitWidth = 720;
            maxPortraitHeight = 1280;
        } else {
            maxLandscapeWidth = 1600;
            maxLandscapeHeight = 900;
            maxPortraitWidth = 900;
            maxPortraitHeight = 1600;
        }
        cacheDir = new File(COMPRESSED_DIR);
    }

    /**
     * Returns the larger of the two ceiled ratios against the matching limits. For example,
     * 4000x3000 with 1280x720 limits gives ceil(3.125)=4 and ceil(4.17)=5, so the result is 5. An
     * image already within the limits gives 1.
     */
    private int computeSampleSize(int width, int height) {
        int sampleSize;
        if(width > height) {
            double widthRatio = width / maxLandscapeWidth;
            double heightRatio = height / maxLandscapeHeight;
            double ceiledWidthRatio = Math.ceil(widthRatio);
            double ceiledHeightRatio = Math.ceil(heightRatio);
            sampleSize = (int) (ceiledWidthRatio >= ceiledHeightRatio ? ceiledWidthRatio : ceiledHeightRatio);
        } else {
            double widthRatio = width / maxPortraitWidth;
            double heightRatio = height / maxPortraitHeight;
            double ceiledWidthRatio = Math.ceil(widthRatio);
            double ceiledHeightRatio = Math.ceil(heightRatio);
            sampleSize = (int) (ceiledWidthRatio >= ceiledHeightRatio ? ceiledWidthRatio : ceiledHeightRatio);
        }
        return sampleSize;
    }


    public static ImageCompressor getInstance() {
        if (instance == null){
            instance = new ImageCompressor();
        }
        return instance;
    }

    private String compressToFile(String srcPath, int quality, int[] size) {
        FileOutputStream out = null;
        FileInputStream in = null;
        Bitmap imgBmp = null;
        File srcFile = new File(srcPath);
        if(!cacheDir.exists()){
            cacheDir.mkdirs();
        }
        // The output is named after the source file alone, so sources with the same name in
        // different directories share one output path. Any earlier file there is deleted first.
        File outputFile = new File(cacheDir,srcFile.getName());
        if(outputFile.exists()){
            outputFile.delete();
        }
        try {
            int sampleSize = computeSampleSize(size[0], size[1]);
            BitmapFactory.Options lopts = new BitmapFactory.Options();
            // RGB_565 uses two bytes per pixel and drops alpha, which JPEG output cannot keep
            // anyway.
            lopts.inPreferredConfig = Bitmap.Config.RGB_565;
            lopts.inPurgeable = true;
            lopts.inInputShareable = true;
            // Rounds up to the next power of two, so 5 becomes 8 and 4 stays 4. The decoder rounds
            // other values down, which could leave the image above the limits; 4000x3000 at 8
            // decodes to 500x375.
            lopts.inSampleSize = Integer.highestOneBit(sampleSize) < sampleSize ? Integer.highestOneBit(sampleSize) << 1 : sampleSize;
            lopts.inJustDecodeBounds = false;
            VendorLog.warn("GP.scale", "scale:" + sampleSize);
            in = new FileInputStream(srcPath);
            imgBmp = BitmapFactory.decodeStream(in, null, lopts);
            // A stream the decoder cannot read yields null, which compressImage takes as the
            // signal to stop.
            if (imgBmp == null) {
                return null;
            }
            out = new FileOutputStream(outputFile);
            imgBmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (FileNotFoundException e) {
            VendorLog.logException("vendor", e);
            return null;
        } finally {
            // The finally block runs on every exit, including the early returns. It closes both
            // streams and frees the bitmap's pixels once the JPEG has been written.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    VendorLog.logException("vendor", e);
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    VendorLog.logException("vendor", e);
                }
            }
            if(imgBmp != null && !imgBmp.isRecycled()) {
                imgBmp.recycle();
            }
        }
        return outputFile.getAbsolutePath();
    }

    /**
     * Returns null when no pass runs, that is when the file is at most 2 MB and within the size
     * limits, or when a pass cannot decode or write the image, so callers keep the original path.
     * Quality steps are 75, 50, 25 and so on, always
     * re-encoding from originSrcPath rather than from the last output.
     */
    public String compressImage(File compressedFile, String originSrcPath, int[] size) {
        String outputFileName = null;
        boolean needsCompress = needsCompression(size);
        // Starting at 100 makes the first pass use quality 75.
        int qulityCount = 100;
        // lower the quality while the file is over 2 MB; a needed resize forces one pass
        while (compressedFile.length()/1024 > 2048 || needsCompress) {
            qulityCount -= 25;
            outputFileName = compressToFile(originSrcPath, qulityCount, size);
            if (outputFileName == null) {
                break;
            }
            // The next loop test measures the newest output, not the original file.
            compressedFile = new File(outputFileName);
            // Every pass decodes with the same sample size, so the resize is done after the first
            // pass and only the 2 MB test keeps the loop going. For example, a 3 MB image within
            // the limits gets one pass at 75 and stops if that output is 2 MB or less.
            needsCompress = false;
        }
        return outputFileName;
    }


    /**
     * With 1280x720 limits, a 1280x720 image needs nothing, while a 1281x720 landscape or a
     * 720x1281 portrait does.
     */
    public boolean needsCompression(int[] size) {
        boolean needsCompress = false;
        int width = size[0];
        int height = size[1];
        if (width > height) {
            if (width > maxLandscapeWidth || height > maxLandscapeHeight) {
                needsCompress = true;
            }
        } else {
            if (width > maxPortraitWidth || height > maxPortraitHeight) {
                needsCompress = true;
            }
        }
        return needsCompress;
    }

    public int[] readImageSize(String imagePath) {
        // Bounds-only decoding reads the header without allocating pixels. When the file cannot be
        // decoded, BitmapFactory leaves -1 in both fields, which needsCompression reports as
        // within limits.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        int[] ret = new int[2];
        BitmapFactory.decodeFile(imagePath, options);
        ret[0] = options.outWidth;
        ret[1] = options.outHeight;
        return ret;
    }
}
