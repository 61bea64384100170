/*
 * Builds account requests for login, logout, push switch and feedback. Each one is a parameter map
 * posted with OkHttpManager.postAsyn to a URL the caller supplies. Each method wraps the caller's
 * MDBaseResponseCallBack in an OkHttpManager.ResultCallback that forwards onError and onResponse
 * unchanged, so parsing and threading stay with OkHttpManager. Callers share one instance,
 * returned by getIntance.
 */
package sdk.md.com.mdlibrary.sdkrequest;

import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import sdk.md.com.mdlibrary.network.OkHttpManager;
import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.network.requestMap.MDBasicRequestMap;
import sdk.md.com.mdlibrary.network.response.BaseResponse;
import sdk.md.com.mdlibrary.network.response.LoginResponse;
import sdk.md.com.mdlibrary.tools.MD5;

public class MDRequest {

    private static MDRequest checkUpdateRequest;

    private MDRequest() {
    }

    /**
     * Returns the shared instance, creating it on the first call while holding the class lock.
     */
    public static MDRequest getIntance() {
        if (checkUpdateRequest == null) {
            synchronized (MDRequest.class) {
                checkUpdateRequest = new MDRequest();
            }
        }
        return checkUpdateRequest;
    }

    /**
     * The password is sent as its MD5 digest, not as typed. The model is the URL-encoded device
     * model from getModel, and deviceToken is passed through as given.
     */
    public void login(String url, String username, String pwd, String deviceToken, final MDBaseResponseCallBack<LoginResponse> callback) {
        MDBasicRequestMap map = new MDBasicRequestMap();
        map.put("phoneNo", username);
        map.put("password", MD5.md5(pwd));
        map.put("phoneType", "android");
        map.put("deviceToken", deviceToken);
        map.put("model", getModel());
        // The callback parameter is final so that the anonymous ResultCallback can capture it and
        // relay both outcomes to it.
        OkHttpManager.postAsyn(url, new OkHttpManager.ResultCallback<LoginResponse>() {

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(LoginResponse response) {
                callback.onResponse(response);
            }

        }, map);
    }

    /**
     * Sends userId and UserToken under these exact key spellings. The result type is BaseResponse,
     * whose only content is its ErrorModel.
     */
    public void logout(String url, String userId, String UserToken, final MDBaseResponseCallBack<BaseResponse> callBack) {
        MDBasicRequestMap map = new MDBasicRequestMap();
        map.put("userId", userId);
        map.put("UserToken", UserToken);
        OkHttpManager.postAsyn(url, new OkHttpManager.ResultCallback<BaseResponse>() {

            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(BaseResponse response) {
                callBack.onResponse(response);
            }

        }, map);
    }

    public void pushSwitch(String url, boolean open, String userId, String UserToken, final MDBaseResponseCallBack<BaseResponse> callBack) {
        MDBasicRequestMap map = new MDBasicRequestMap();
        map.put("userId", userId);
        map.put("UserToken", UserToken);
        // isOn holds a Boolean, unlike the String values in the other entries. The raw HashMap
        // type accepts any value.
        map.put("isOn", open);
        OkHttpManager.postAsyn(url, new OkHttpManager.ResultCallback<BaseResponse>() {

            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(BaseResponse response) {
                callBack.onResponse(response);
            }

        }, map);
    }

    public void feedback(String url, String userId, String UserToken, String feedback, final MDBaseResponseCallBack<BaseResponse> callBack) {
        MDBasicRequestMap map = new MDBasicRequestMap();
        map.put("userId", userId);
        map.put("UserToken", UserToken);
        map.put("advice", feedback);
        OkHttpManager.postAsyn(url, new OkHttpManager.ResultCallback<BaseResponse>() {

            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(BaseResponse response) {
                callBack.onResponse(response);
            }

        }, map);
    }

    /**
     * Returns Build.MODEL URL-encoded as UTF-8, so a model "A B" becomes "A+B". If the checked
     * encoding exception is thrown, the unencoded model is returned.
     */
    public String getModel() {
        String model = Build.MODEL;
        try {
            model = URLEncoder.encode(model, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return model;
    }
}
