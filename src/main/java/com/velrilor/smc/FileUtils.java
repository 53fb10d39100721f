package com.velrilor.smc;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files that the app writes.
 */
public class FileUtils {
    /** Writes the bitmap as a PNG at that quality to path, making its folder if needed. */
    public static void saveBitmapToSD(Bitmap bitmap, String path, int quality) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so compress ignores quality. An IOException is only printed and the
            // caller is not told.
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
