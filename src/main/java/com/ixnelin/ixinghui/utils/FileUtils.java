/*
 * Saves a bitmap as a full-quality JPEG in the public Pictures/ixinghui folder, named by the
 * current time in milliseconds. It then broadcasts a media-scan request so gallery apps pick the
 * file up, and returns false on any failure along the way.
 */
package com.ixnelin.ixinghui.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtils {

    /**
     * Saves the bitmap as a JPEG under Pictures/ixinghui and tells the media scanner, so it shows
     * in the gallery; false when it can't be written.
     */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ixinghui");
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // A false from compress still runs the finally block, which closes the stream.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return false;
            }
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The scan request is sent only after the stream is closed, so the scanner reads a
        // complete file.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return true;
    }
}
