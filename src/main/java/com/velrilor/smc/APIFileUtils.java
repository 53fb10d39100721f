package com.velrilor.smc;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * File types of ApiModule.getFileType: the extensions it compares with, the MIME type of each
 * type code, and the intent that opens a file of a type.
 */
public class APIFileUtils {
    // Extensions with their dot, as ApiModule.getFileType cuts them from a path.
    public static final String[] MIME_TYPE_PHOTO = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};
    public static final String[] MIME_TYPE_VIDEO_ALL = {".mp4", ".3gp", ".avi", ".mkv", ".mov",
            ".wmv", ".flv", ".rmvb", ".mpg", ".mpeg", ".m4v", ".webm"};
    public static final String[] MIME_TYPE_MUSIC = {".mp3", ".wav", ".amr", ".aac", ".m4a",
            ".ogg", ".flac", ".wma", ".mid"};

    /** The MIME type of a type code of ApiModule.getFileType; any type for 1 (other). */
    public static String getFileType(int fileType) {
        switch (fileType) {
            case 2:
                return "video/*";
            case 13:
                return "audio/*";
            case 14:
                return "image/*";
            case 21:
                return "application/msword";
            case 22:
                return "application/vnd.ms-excel";
            case 23:
                return "application/vnd.ms-powerpoint";
            case 24:
                return "application/pdf";
            case 25:
                return "text/plain";
            case 26:
                return "application/vnd.android.package-archive";
            default:
                return "*/*";
        }
    }

    /**
     * The intent that opens the file with an app for its type (for an APK, the package
     * installer's), the file given through the app's FileProvider.
     */
    public static Intent getIntentByFileType(Activity activity, int fileType, String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File file = new File(filePath);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".FileProvider", file);
            // Without this grant the receiving app cannot read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        // This is one call rather than setData and setType, because each of those clears the
        // other.
        intent.setDataAndType(uri, getFileType(fileType));
        return intent;
    }
}
