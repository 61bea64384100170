/*
 * Tells whether external storage is currently mounted with read and write access.
 */
package com.ixnelin.ixinghui.utils;

import android.os.Environment;

public class CommonUtil {

    public static boolean haveSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
