/*
 * Writes a bitmap to a file path as JPEG at the given quality, creating missing parent folders
 * first.
 */
package com.ixnelin.ixinghui.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * Writes the bitmap to path as JPEG at quality (0-100); false when it can't be written.
     */
    public static boolean compressBiamp(Bitmap bitmap, String path, int quality) {
        FileOutputStream out = null;
        try {
            File file = new File(path);
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                // If the folders still don't exist after mkdirs, opening the stream throws an
                // IOException and the method returns false.
                file.getParentFile().mkdirs();
            }
            out = new FileOutputStream(file);
            // The finally block closes the stream after this return value is computed.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
