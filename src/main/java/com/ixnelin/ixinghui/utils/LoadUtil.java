package com.ixnelin.ixinghui.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.hyphenate.easeui.controller.UserHelper;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.datasqlite.uitl.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import sdk.md.com.mdlibrary.tools.MD5;

/**
 * Downloaded lessons (files in FileUtil.getExternalCacheDir() whose names start with the user's
 * id and the lesson's id) and the cached launch ad image.
 */
public class LoadUtil {

    /**
     * True when a file for id holds all size bytes.
     */
    public static boolean getLoadedStatue(String id, long size) {
        File file = findFile(id);
        return file != null && size > 0 && file.length() >= size;
    }

    /**
     * True when a file for id exists but holds fewer than size bytes.
     */
    public static boolean getLoadingStatue(String id, long size) {
        File file = findFile(id);
        return file != null && file.length() < size;
    }

    private static File findFile(String id) {
        if (id == null) {
            return null;
        }
        File[] files = new File(FileUtil.getExternalCacheDir()).listFiles();
        if (files == null) {
            return null;
        }
        for (File f : files) {
            if (f.isFile() && f.getName().startsWith(UserHelper.getHelper().getUserId() + "-" + id)) {
                return f;
            }
        }
        return null;
    }

    private static File adFile(String url) {
        return new File(MyApp.getContext().getCacheDir(), "ads_" + MD5.md5(url));
    }

    /**
     * Downloads the ad image in the background into the app's cache.
     */
    public static void loadAds(final String url) {
        if (url == null || url.length() == 0) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream in = null;
                FileOutputStream out = null;
                File temp = new File(adFile(url).getPath() + ".tmp");
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    if (connection.getResponseCode() != 200) {
                        return;
                    }
                    in = connection.getInputStream();
                    out = new FileOutputStream(temp);
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    out.close();
                    out = null;
                    temp.renameTo(adFile(url));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (in != null) in.close();
                        if (out != null) out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * The cached ad image of url, null when it has not been downloaded.
     */
    public static Bitmap get(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        File file = adFile(url);
        if (!file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getPath());
    }
}
