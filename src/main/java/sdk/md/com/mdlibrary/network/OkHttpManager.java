/*
 * Sends form-encoded POST requests with OkHttp and parses the reply body with Gson into the type
 * argument of the caller's ResultCallback subclass. postAsyn builds the body from the request map
 * and enqueues the call. Success and every kind of failure (network error, non-2xx status, read or
 * parse error) are posted to the main looper, so callbacks can touch views.
 */
package sdk.md.com.mdlibrary.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import sdk.md.com.mdlibrary.network.requestMap.MDBasicRequestMap;

/**
 * Form POST for the library's requests; the reply is parsed with Gson into the callback's type
 * and delivered on the main thread.
 */
public class OkHttpManager {

    /**
     * Shared by all requests, so one client's connection pool and one Gson instance serve every
     * call.
     */
    private static OkHttpClient client = new OkHttpClient();
    private static Gson gson = new Gson();

    public static <T> void postAsyn(String url, final ResultCallback<T> callback, MDBasicRequestMap map) {
        FormBody.Builder builder = new FormBody.Builder();
        if (map != null) {
            // The map is iterated raw; entries with a null key or value are skipped, and the rest
            // are sent as String.valueOf text.
            for (Object o : map.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.add(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx reply is closed without being read and reported as an IOException
                    // carrying the status code.
                    if (!response.isSuccessful()) {
                        response.close();
                        sendError(new IOException("HTTP " + response.code()), callback);
                        return;
                    }
                    // Reading and parsing happen on OkHttp's thread; any exception here goes to
                    // onError, while exceptions thrown inside onResponse later on the main thread
                    // are not caught.
                    final T result = gson.fromJson(response.body().string(), callback.mType);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result);
                        }
                    });
                } catch (Exception e) {
                    sendError(e, callback);
                }
            }
        });
    }

    /**
     * Takes the raw callback type so every ResultCallback can share it.
     */
    private static void sendError(final Exception e, final ResultCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(e);
            }
        });
    }

    public static abstract class ResultCallback<T> {

        Type mType;

        public ResultCallback() {
            // Only the direct superclass is inspected: new ResultCallback<Foo>() {} yields mType
            // Foo, while a subclass that passes no type argument sees a plain Class and throws.
            Type superclass = getClass().getGenericSuperclass();
            if (superclass instanceof Class) {
                throw new RuntimeException("Missing type parameter.");
            }
            mType = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }

        public abstract void onError(Exception e);

        public abstract void onResponse(T response);
    }
}
