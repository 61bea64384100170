/*
 * Screen, time, network and storage helpers: the conversions are plain arithmetic, and the rest
 * read system services or the app context held by MyApp.
 */
package com.ixnelin.ixinghui.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;

import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.datasqlite.uitl.DataBaseUtil;

public class SizeUtil {

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus
        // 0.5 gives 5 px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * Screen width in pixels.
     */
    public static int getWindowWidth() {
        return MyApp.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Seconds as "mm:ss", e.g. 125 gives "02:05".
     */
    public static String dealTime(long seconds) {
        // Minutes are not wrapped into hours, so 3725 seconds gives "62:05".
        long minute = seconds / 60;
        long second = seconds % 60;
        return (minute < 10 ? "0" + minute : "" + minute) + ":" + (second < 10 ? "0" + second : "" + second);
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both give false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Free bytes on the external storage.
     */
    public static long getFree2() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // getAvailableBytes counts only the space available to applications and needs API 18.
        return stat.getAvailableBytes();
    }

    /**
     * Free space on the external storage as text, e.g. "1.5G".
     */
    public static String getFree() {
        return DataBaseUtil.FormetFileSize(getFree2());
    }
}
