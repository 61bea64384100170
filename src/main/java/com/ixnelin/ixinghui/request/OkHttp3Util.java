package com.ixnelin.ixinghui.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import okhttp3.Request;

/**
 * GET requests whose URL already carries the query (GetUrl.getAllUrl). Replies are handled like
 * OkHttpClientManager's.
 */
public class OkHttp3Util {

    /**
     * key names the request (a UrlKey value or a short name) and becomes its tag.
     */
    public static <T> void getAsyn(String url, ResultCallback<T> callback, String key) {
        Request.Builder builder = new Request.Builder().url(url).get();
        if (key != null) {
            builder.tag(key);
        }
        OkHttpClientManager.getInstance().deliverResult(builder.build(), callback);
    }

    public static boolean isNetworkReachable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static abstract class ResultCallback<T> extends OkHttpClientManager.ResultCallback<T> {
    }
}
