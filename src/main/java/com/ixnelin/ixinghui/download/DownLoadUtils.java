/*
 * Builds save paths inside the ixinghui folder on external storage, and creates that folder once
 * when the class loads.
 */
package com.ixnelin.ixinghui.download;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class DownLoadUtils {

    private static String root = Environment.getExternalStorageDirectory()+"/ixinghui/";

    static {
        File file = new File(root);
        if (!file.exists()){
            file.mkdirs();
        }
    }

    /**
     * Uses everything after the last dot as the extension and keeps any query text. For example,
     * ".../a.mp3" with id "7" gives root + "7.mp3". If building the name throws, it logs and
     * returns "".
     */
    public static String createPath(String url,String id) {
        String path = "";
        try {
            String[] names = url.split("\\.");
            String name = id + "." + names[names.length - 1];
            path = root + name;
        } catch (Exception e) {
            Log.i("YCS", "createPath: 音频文件生成路径异常啦");
        }
        return path;
    }

}
