package com.jalsalia.vendor.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.jalsalia.vendor.workorder.model.Attachment;

import java.io.File;
import java.util.Locale;

/**
 * Names, extensions and opening of attachment files.
 */
public class FileUtils {

    private static String lastSegment(String path) {
        if (path == null) {
            return "";
        }
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * The file name of the first non-empty path, else of the second.
     */
    public static String getDisplayName(String path, String fallbackPath) {
        String name = lastSegment(path);
        if (StringUtils.isEmpty(name)) {
            name = lastSegment(fallbackPath);
        }
        return name;
    }

    /**
     * The extension (without the dot, lower case) of fileName, else of filePath; "" if neither has one.
     */
    public static String getExtension(String filePath, String fileName) {
        String name = getDisplayName(fileName, filePath);
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot == name.length() - 1) {
            name = lastSegment(filePath);
            dot = name.lastIndexOf('.');
            if (dot < 0 || dot == name.length() - 1) {
                return "";
            }
        }
        return name.substring(dot + 1).toLowerCase(Locale.US);
    }

    /**
     * Whether extension is one of extensions (case-insensitive, a leading dot ignored).
     */
    public static boolean isTypeOf(String extension, String[] extensions) {
        if (extension == null || extensions == null) {
            return false;
        }
        String ext = extension.startsWith(".") ? extension.substring(1) : extension;
        for (String e : extensions) {
            if (e == null) {
                continue;
            }
            String candidate = e.startsWith(".") ? e.substring(1) : e;
            if (candidate.equalsIgnoreCase(ext)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the file name ends with one of extensions.
     */
    public static boolean hasExtension(String name, String[] extensions) {
        if (name == null) {
            return false;
        }
        int dot = name.lastIndexOf('.');
        return dot >= 0 && isTypeOf(name.substring(dot + 1), extensions);
    }

    /**
     * The name to save a download under: the attachment's own name, else the URL's last segment.
     */
    public static String buildFileName(String urlName, String fileName) {
        String name = lastSegment(fileName);
        if (StringUtils.isEmpty(name)) {
            name = lastSegment(urlName);
        }
        return name;
    }

    /**
     * Opens the downloaded attachment in an app for its type; false if the file is missing or no
     * app can open it.
     */
    public static boolean openAttachment(Context context, Attachment attachment) {
        if (attachment == null || StringUtils.isEmpty(attachment.getLocalPath())) {
            return false;
        }
        // localPath is the download URL; the file was saved under the attachments directory
        File file = new File(PathUtils.getAttachmentsDir() + buildFileName(attachment.getLocalPath(), attachment.getName()));
        if (!file.exists()) {
            return false;
        }
        String extension = getExtension(file.getName(), attachment.getName());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (mimeType == null) {
            mimeType = "*/*";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), mimeType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            VendorLog.logException("vendor", e);
            return false;
        } catch (RuntimeException e) {
            VendorLog.logException("vendor", e);
            return false;
        }
    }

    /**
     * The URI a camera app writes a photo to. From Android 7 on, a file URI handed to another app
     * throws, so the file goes through the manifest's FileProvider.
     */
    public static Uri getCaptureUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
