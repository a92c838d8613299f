/*
 * Empties cache folders once their contents reach 100 MB: work order attachments, whose database
 * records are cleared too, main images, and chat compressed images. clearUploadDir empties the
 * upload folder whatever its size. Sizes come from a recursive sum of file lengths, while deletion
 * removes only the direct entries of a folder.
 */
package com.jalsalia.vendor.utils;

import android.os.Environment;

import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.chat.media.ImageCompressor;
import com.jalsalia.vendor.workorder.db.AttachmentDao;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * @description 应用缓存清理工具
 */
public class CacheCleaner {
    /**
     * 获取文件大小
     * @param f 要计算大小的文件
     * @return 文件大小
     * @throws IOException
     */
    public static long getFileSize(File f) throws IOException {
        // A file that does not exist gives 0.
        long size = 0;
        if (f.exists()) {
            FileInputStream fis;
            fis = new FileInputStream(f);

            try {
                size = fis.available();
            } finally {
                fis.close();
            }
        }
        return size;
    }

    public static void clearWorkOrderCache() {
        File file = new File(PathUtils.getAttachmentsDir());
        long size = 0;
        try {
            // If measuring throws, size stays 0 and nothing is deleted.
            size = getDirSize(file);
        } catch (Exception e) {
            VendorLog.logException("vendor", e);
        }
        // 100 * 1024 * 1024 = 104857600 bytes; at or above this the whole folder is emptied.
        if (size >= 100 * 1024 * 1024) {
            deleteFiles(file);
            // Database records are cleared along with the files, so no entry is left pointing at a
            // deleted attachment.
            AttachmentDao.getInstance(AppContext.getContext()).clearAll();
        }
    }

    public static void clearMainCache() {
        File file = new File(PathUtils.getImagesDir());
        long size = 0;
        try {
            size = getDirSize(file);
        } catch (Exception e) {
            VendorLog.logException("vendor", e);
        }
        if (size >= 100 * 1024 * 1024) {
            deleteFiles(file);
        }
        // The chat cache is checked on every call, whatever happened to the images folder.
        clearChatCache();
    }

    private static void deleteFiles(File file) {
        if (file != null && file.exists() && file.isDirectory()) {
            // Covers direct children only; File.delete fails on a non-empty subfolder, so nested
            // folders and their contents remain.
            for (File item : file.listFiles()) {
                item.delete();
            }
        }
    }

    private static long getDirSize(File file) throws IOException {
        long size = 0;
        // listFiles returns null for a missing path or a non-directory, which yields a size of 0.
        File[] files = file.listFiles();
        if (files != null) {
            for (File item : files) {
                //如果下面还有文件
                if (item.isDirectory()) {
                    size += getDirSize(item);
                } else {
                    size += item.length();
                }
            }
        }

        return size;
    }

    public static void clearChatCache() {
        File file = new File(ImageCompressor.COMPRESSED_DIR);
        long size = 0;
        try {
            size = getDirSize(file);
        } catch (Exception e) {
            VendorLog.logException("vendor", e);
        }
        if (size >= 100 * 1024 * 1024) {
            deleteFiles(file);
        }
    }

    public static void clearUploadDir() {
        // The same upload path BitmapUtil.compressPicture writes to.
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + AppContext.getContext().getPackageName() + File.separator + "upload");
        if (file.exists()) {
            deleteFiles(file);
        }
    }
}
