package com.ixnelin.ixinghui.datasqlite.uitl;

import android.content.Context;

import com.ixnelin.ixinghui.MyApp;

import java.io.File;

public class FileUtil {

    /**
     * The folder downloaded lessons are kept in: the app's cache folder on external storage, or
     * the internal one when there is no external storage.
     */
    public static String getExternalCacheDir() {
        Context context = MyApp.getContext();
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }
}
