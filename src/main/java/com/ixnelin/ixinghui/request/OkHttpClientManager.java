/*
 * One lazily made instance holds the OkHttpClient and Gson used by every call. postAsyn builds a
 * form body, adds the session token unless the caller gave one, and passes the request to
 * deliverResult, which OkHttp3Util.getAsyn also uses. deliverResult reads err from the JSON reply,
 * then parses the whole body into the type the callback captured when it was constructed. Each
 * outcome is posted to the main looper through sendSuccessCallback or sendFailedCallback.
 */
package com.ixnelin.ixinghui.request;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.controller.UserHelper;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.utils.MySharedpreferences;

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

/**
 * Posts form fields to the app's server and hands the JSON reply, parsed into the callback's
 * type, to the callback on the main thread. A reply whose err.code is not 0 goes to onError,
 * except -313 and -314, which reach onResponse.
 */
public class OkHttpClientManager {

    private static OkHttpClientManager mInstance;
    private OkHttpClient mOkHttpClient;
    private Gson mGson;

    private OkHttpClientManager() {
        mOkHttpClient = new OkHttpClient();
        mGson = new Gson();
    }

    public static OkHttpClientManager getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpClientManager.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpClientManager();
                }
            }
        }
        return mInstance;
    }

    public static <T> void postAsyn(String url, ResultCallback<T> callback, Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        Map<?, ?> map = params;
        boolean hasToken = false;
        if (map != null) {
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                // Entries with a null key or value are left out.
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                // A token from the caller is kept as the only token field.
                if ("token".equals(entry.getKey())) {
                    hasToken = true;
                }
                builder.add(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        // 登录后的请求带上会话的token
        String token = UserHelper.getHelper().getToken();
        // The session token comes first, then the one in shared preferences; when both are empty,
        // no token field is sent.
        if (TextUtils.isEmpty(token)) {
            token = MySharedpreferences.getString("token");
        }
        if (!hasToken && !TextUtils.isEmpty(token)) {
            builder.add("token", token);
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        getInstance().deliverResult(request, callback);
    }

    void deliverResult(Request request, final ResultCallback callback) {
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailedCallback(e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx reply closes the body and sends onError an IOException such as
                    // "HTTP 500".
                    if (!response.isSuccessful()) {
                        response.body().close();
                        sendFailedCallback(new IOException("HTTP " + response.code()), callback);
                        return;
                    }
                    String body = response.body().string();
                    // code starts at 0, so a reply with no err object, or one that is not a JSON
                    // object, counts as success.
                    int code = 0;
                    String msg = null;
                    JsonElement element = mGson.fromJson(body, JsonElement.class);
                    if (element != null && element.isJsonObject()) {
                        JsonElement err = ((JsonObject) element).get("err");
                        if (err != null && err.isJsonObject()) {
                            JsonObject errObject = (JsonObject) err;
                            if (errObject.has("code") && !errObject.get("code").isJsonNull()) {
                                code = errObject.get("code").getAsInt();
                            }
                            if (errObject.has("msg") && !errObject.get("msg").isJsonNull()) {
                                msg = errObject.get("msg").getAsString();
                            }
                        }
                    }
                    // Example: err {code: 101, msg: "x"} shows the toast "x" and sends onError
                    // "x"; code 101 with no msg shows nothing and sends "err 101". -313 and -314
                    // go on to parsing like 0.
                    if (code != 0 && code != -313 && code != -314) {
                        showMessage(msg);
                        sendFailedCallback(new Exception(TextUtils.isEmpty(msg) ? "err " + code : msg), callback);
                        return;
                    }
                    Object result;
                    // String callbacks get the raw body unparsed.
                    if (callback.mType == String.class) {
                        result = body;
                    } else {
                        // A body Gson cannot map throws, and the catch below turns that into
                        // onError.
                        result = mGson.fromJson(body, callback.mType);
                    }
                    sendSuccessCallback(result, callback);
                } catch (Exception e) {
                    sendFailedCallback(e, callback);
                }
            }
        });
    }

    /**
     * A new Handler on the main looper each time, so callbacks run on the UI thread whatever
     * thread OkHttp used.
     */
    private static Handler mainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    private void showMessage(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyApp.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void sendFailedCallback(final Exception e, final ResultCallback callback) {
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                // With a null callback the request still runs and its result is dropped.
                if (callback != null)
                    callback.onError(e);
            }
        });
    }

    private void sendSuccessCallback(final Object object, final ResultCallback callback) {
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null)
                    callback.onResponse(object);
            }
        });
    }

    public static abstract class ResultCallback<T> {

        Type mType;

        public ResultCallback() {
            // Runs in the subclass's constructor, so the type is taken from the anonymous class
            // created at the call site.
            mType = getSuperclassTypeParameter(getClass());
        }

        /**
         * Looks only at the direct superclass: new ResultCallback<Foo>() {} gives Foo, and so does
         * new OkHttp3Util.ResultCallback<Foo>() {}. But given class A extends ResultCallback<Foo>,
         * new A() {} has superclass A, a plain Class, and throws.
         */
        static Type getSuperclassTypeParameter(Class<?> subclass) {
            Type superclass = subclass.getGenericSuperclass();
            if (superclass instanceof Class) {
                throw new RuntimeException("Missing type parameter.");
            }
            ParameterizedType parameterized = (ParameterizedType) superclass;
            // The first type argument is the one used.
            return parameterized.getActualTypeArguments()[0];
        }

        public abstract void onError(Exception e);

        public abstract void onResponse(T response);
    }
}
