/*
 * Builds and sends the app's sign-in, registration, verification-code, profile and home-screen
 * requests through one shared object obtained from getInstance. Most methods fill a string map of
 * parameters, often adding the userId kept in MySharedpreferences or UserHelper, wrap it in an
 * MDBaseRequestMap held in the shared map field, and then either post it with
 * OkHttpClientManager.postAsyn or turn it into a full URL with GetUrl.getAllUrl for a GET through
 * OkHttp3Util.getAsyn. Results reach the caller only through its MDBaseResponseCallBack, to which
 * each anonymous callback forwards onError and onResponse unchanged. Six methods (getIsBinding,
 * login, updateBindingForPhoneNo, registThirdParty, switchToCLogin, switchToBLogin) first clear
 * any token held by UserHelper. Password fields are run through MD5.md5 before sending, except in
 * createNewIMUserSingle.
 */
package com.ixnelin.ixinghui.request.request;

import android.text.TextUtils;
import android.util.Log;

import com.hyphenate.easeui.controller.UserHelper;
import com.umeng.message.UmengRegistrar;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.Protocol;
import com.ixnelin.ixinghui.modle.UrlKey;
import com.ixnelin.ixinghui.request.MDBaseRequestMap;
import com.ixnelin.ixinghui.request.OkHttp3Util;
import com.ixnelin.ixinghui.request.OkHttpClientManager;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.enterprise_response.QYloginReseponse;
import com.ixnelin.ixinghui.response.login_response.BusinessResponse;
import com.ixnelin.ixinghui.response.login_response.CodeResponse;
import com.ixnelin.ixinghui.response.login_response.FieldResponse;
import com.ixnelin.ixinghui.response.login_response.HeadQNResponse;
import com.ixnelin.ixinghui.response.login_response.HomeAdResponse;
import com.ixnelin.ixinghui.response.login_response.IconResponse;
import com.ixnelin.ixinghui.response.login_response.IndexResponse;
import com.ixnelin.ixinghui.response.login_response.IsBindResponse;
import com.ixnelin.ixinghui.response.login_response.JobResponse;
import com.ixnelin.ixinghui.response.login_response.LauchadsResponse;
import com.ixnelin.ixinghui.response.login_response.LoginResponse;
import com.ixnelin.ixinghui.response.login_response.NewGiftResponse;
import com.ixnelin.ixinghui.response.login_response.PhoneNoIsRegistResponse;
import com.ixnelin.ixinghui.response.login_response.QYBindPhoneNumResponse;
import com.ixnelin.ixinghui.response.login_response.RegistNewResponse;
import com.ixnelin.ixinghui.response.login_response.RegistResponse;
import com.ixnelin.ixinghui.response.login_response.RegistThirdPartyResponse;
import com.ixnelin.ixinghui.response.login_response.UpdateAppResponse;
import com.ixnelin.ixinghui.response.login_response.UpdateBindingForPhoneNoResponse;
import com.ixnelin.ixinghui.response.login_response.WenDaResponse;
import com.ixnelin.ixinghui.response.login_response.YoukeResponse;
import com.ixnelin.ixinghui.response.mine_response.FocusResponse;
import com.ixnelin.ixinghui.response.topic_response.GetTopicListResponse;
import com.ixnelin.ixinghui.utils.GetUrl;
import com.ixnelin.ixinghui.utils.MySharedpreferences;

import java.util.HashMap;
import java.util.Map;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.tools.MD5;

/**
 * Keeps no per-user data of its own; user identity is read from MySharedpreferences or UserHelper
 * each time a method runs, so a request carries whatever those hold at that moment.
 */
public class LoginRequest {
    /**
     * The one shared instance, created lazily by getInstance; nothing here resets it.
     */
    private static LoginRequest request;
    /**
     * Request map built by the most recent call. Each method assigns it and then reads it for its
     * own request, so its value between calls has no meaning.
     */
    private MDBaseRequestMap map;

    /**
     * Private so that instances come only from getInstance.
     */
    private LoginRequest() {
    }

    /**
     * The outer null check skips locking once the instance exists. The inner check, made while
     * holding the class lock, makes sure two threads that both pass the outer check end up
     * creating one instance between them.
     */
    public static LoginRequest getInstance() {
        if (request == null) {
            synchronized (LoginRequest.class) {
                if (request == null) {
                    request = new LoginRequest();
                }
            }
        }
        return request;
    }

    /**
     * Asks whether a third-party account (openId plus type) is bound. It posts openId, type,
     * deviceToken and a fixed phoneType of "android", and adds Unionid only when it is given.
     */
    public void getIsBinding(String openId, String Unionid, String type, String deviceToken, final MDBaseResponseCallBack<IsBindResponse> callBack) {
        String url = Protocol.getIsBinding;
        // Clears any token held by UserHelper before the request is built. An empty or null token
        // is left as it is.
        if (!TextUtils.isEmpty(UserHelper.getHelper().getToken())) {
            UserHelper.getHelper().setToken(null);
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("openId", openId);
        // A null or empty Unionid leaves the key out entirely. updateBindingForPhoneNo and
        // registThirdParty, by contrast, always put it, even when it is null.
        if (!TextUtils.isEmpty(Unionid))
            paramsMap.put("Unionid", Unionid);
        paramsMap.put("type", type);
        paramsMap.put("deviceToken", deviceToken);
        paramsMap.put("phoneType", "android");
        map = new MDBaseRequestMap(paramsMap);
        // The full URL built here is only logged; the request itself is posted with the map, not
        // with this string.
        Log.e("TAG", "getIsBinding: " + GetUrl.getAllUrl(url, map));
        // The adapter passes the error or the parsed IsBindResponse straight to the caller's
        // callback, with no checks or changes of its own.
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<IsBindResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(IsBindResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    /**
     * Signs in with a phone number and password. It clears the UserHelper token first, then posts
     * phoneNo, the hashed password, deviceToken and phoneType "android".
     */
    public void login(String username, String pwd, String deviceToken, final MDBaseResponseCallBack<LoginResponse> callBack) {
        String url = Protocol.LOGIN;
        if (!TextUtils.isEmpty(UserHelper.getHelper().getToken())) {
            UserHelper.getHelper().setToken(null);
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("phoneNo", username);
        // Only the MD5 digest of pwd is sent; the plain password never goes into the map.
        paramsMap.put("password", MD5.md5(pwd));
        paramsMap.put("deviceToken", deviceToken);
        paramsMap.put("phoneType", "android");
        map = new MDBaseRequestMap(paramsMap);
        // Logs the bare endpoint only, so the phone number and digest do not appear in this log
        // line.
        Log.e("TAG", "loginusername: " + url);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<LoginResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(LoginResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    /**
     * Binds a third-party account to a phone number. It clears the UserHelper token and then posts
     * every argument under its own key; the device value goes under "device", not "deviceToken".
     */
    public void updateBindingForPhoneNo(String openId, String type, String nickname, String Unionid, String device,
                                        String phoneNo, String sex, String HeadURL, final MDBaseResponseCallBack<UpdateBindingForPhoneNoResponse> callBack) {
        String url = Protocol.updateBindingForPhoneNo;
        if (!TextUtils.isEmpty(UserHelper.getHelper().getToken())) {
            UserHelper.getHelper().setToken(null);
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("openId", openId);
        paramsMap.put("type", type);
        paramsMap.put("nickname", nickname);
        paramsMap.put("phoneNo", phoneNo);
        // Put even when Unionid is null. A HashMap accepts null values, so the key is then present
        // with a null value.
        paramsMap.put("Unionid", Unionid);
        paramsMap.put("device", device);
        // The same key and value are put again. HashMap keeps one entry per key, so the map still
        // holds a single phoneNo.
        paramsMap.put("phoneNo", phoneNo);
        paramsMap.put("sex", sex);
        paramsMap.put("HeadURL", HeadURL);
        map = new MDBaseRequestMap(paramsMap);
        Log.e("TAG", "updateBindingForPhoneNo: " + GetUrl.getAllUrl(url, map));
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<UpdateBindingForPhoneNoResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(UpdateBindingForPhoneNoResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    /**
     * Registers through a third-party account. It sends the same fields as updateBindingForPhoneNo
     * plus an MD5-hashed password, and logs nothing.
     */
    public void registThirdParty(String openId, String type, String nickname, String Unionid, String device, String phoneNo
            , String sex, String HeadURL, String password, final MDBaseResponseCallBack<RegistThirdPartyResponse> callBack) {
        String url = Protocol.registThirdParty;
        if (!TextUtils.isEmpty(UserHelper.getHelper().getToken())) {
            UserHelper.getHelper().setToken(null);
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("openId", openId);
        paramsMap.put("type", type);
        paramsMap.put("nickname", nickname);
        paramsMap.put("phoneNo", phoneNo);
        paramsMap.put("Unionid", Unionid);
        paramsMap.put("device", device);
        paramsMap.put("phoneNo", phoneNo);
        paramsMap.put("sex", sex);
        paramsMap.put("HeadURL", HeadURL);
        // Hashed the same way as in login and regist, so the server receives the digest in every
        // flow that sets a password.
        paramsMap.put("password", MD5.md5(password));
        map = new MDBaseRequestMap(paramsMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<RegistThirdPartyResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(RegistThirdPartyResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    /**
     * Posts a phone number together with a code and its codeId for checking. The codeId is
     * expected to come from an earlier code request, and the result is reported through
     * CodeResponse.
     */
    public void validationCode(String phone, String code, String codeId, final MDBaseResponseCallBack<CodeResponse> callBack) {
        String url = Protocol.validationCode;
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("phoneNo", phone);
        paramsMap.put("code", code);
        paramsMap.put("codeId", codeId);
        map = new MDBaseRequestMap(paramsMap);
        Log.e("TAG", "validationCode: " + GetUrl.getAllUrl(url, map));
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<CodeResponse>() {

            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(CodeResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    /**
     * Binds a phone number to the signed-in company account. It combines the caller's phone, code
     * and codeId with a stored userId and the device's push registration id.
     */
    public void bindingCompanyPhone(String phone, String code, String codeId, final MDBaseResponseCallBack<QYBindPhoneNumResponse> callBack) {
        String url = Protocol.bindingCompanyPhone;
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("phoneNo", phone);
        // Read from MySharedpreferences at call time, so it is whatever userId was last saved
        // there.
        paramsMap.put("userId", MySharedpreferences.getString("userId"));
        paramsMap.put("code", code);
        // The device token comes from UmengRegistrar using the application context, rather than
        // from the caller as it does in login.
        paramsMap.put("deviceToken", UmengRegistrar.getRegistrationId(MyApp.getContext()));
        paramsMap.put("codeId", codeId);
        map = new MDBaseRequestMap(paramsMap);
        Log.e("TAG", "bindingCompanyPhone: " + GetUrl.getAllUrl(url, map));
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<QYBindPhoneNumResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(QYBindPhoneNumResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    /**
     * Requests a verification code for the phone number. The CodeResponse this returns is the type
     * validationCode also uses, and its codeId is what later calls pass back.
     */
    public void code(String phone, final MDBaseResponseCallBack<CodeResponse> callBack) {
        String url = Protocol.CODE;
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("phoneNo", phone);
        Log.e("YCS", "phoneNo:" + phone);
        map = new MDBaseRequestMap(paramsMap);
        Log.e("TAG", "codephoneNo: " + GetUrl.getAllUrl(url, map));
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<CodeResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(CodeResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    /**
     * Posts only the phone number and reports through PhoneNoIsRegistResponse whether it is
     * already registered.
     */
    public void getPhoneNoIsRegist(String phone, MDBaseResponseCallBack<PhoneNoIsRegistResponse> callBack) {
        String url = Protocol.getPhoneNoIsRegist;
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("phoneNo", phone);
        map = new MDBaseRequestMap(paramsMap);
        Log.e("TAG", "getPhoneNoIsRegist: " + GetUrl.getAllUrl(url, map));
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<PhoneNoIsRegistResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(PhoneNoIsRegistResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    /**
     * Creates a guest entry keyed by the device's imei string; no userId or token is involved.
     */
    public void insertTourists(String imei, final MDBaseResponseCallBack<YoukeResponse> callBack) {
        String url = Protocol.insertTourists;
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("imei", imei);
        map = new MDBaseRequestMap(paramsMap);
        Log.e("TAG", "insertTourists: " + GetUrl.getAllUrl(url, map));
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<YoukeResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(YoukeResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    /**
     * Uses the same endpoint and the same single imei parameter as insertTourists, so the request
     * it sends is identical to the one insertTourists sends.
     */
    public void insertCompanyTourists(String imei, final MDBaseResponseCallBack<YoukeResponse> callBack) {
        String url = Protocol.insertTourists;
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("imei", imei);
        map = new MDBaseRequestMap(paramsMap);
        Log.e("TAG", "insertTourists: " + GetUrl.getAllUrl(url, map));
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<YoukeResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(YoukeResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    /**
     * Signs in with a phone number and verification code instead of a password. It posts phoneNo,
     * code and codeId and parses the reply as RegistNewResponse.
     */
    public void loginCode(String phone, String code, String codeId, final MDBaseResponseCallBack<RegistNewResponse> callBack) {
        String url = Protocol.loginCode;
        Map<String, String> hasMap = new HashMap<>();
        hasMap.put("phoneNo", phone);
        hasMap.put("code", code);
        hasMap.put("codeId", codeId);
        map = new MDBaseRequestMap(hasMap);

        Log.e("TAG", "loginCode: " + GetUrl.getAllUrl(url, map));

        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<RegistNewResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(RegistNewResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    /**
     * Sends the same three fields as loginCode and parses the reply into the same
     * RegistNewResponse type, but to the registNew endpoint.
     */
    public void registNew(String phone, String code, String codeId, final MDBaseResponseCallBack<RegistNewResponse> callBack) {
        String url = Protocol.registNew;
        Map<String, String> hasMap = new HashMap<>();
        hasMap.put("phoneNo", phone);
        hasMap.put("code", code);
        hasMap.put("codeId", codeId);
        map = new MDBaseRequestMap(hasMap);


        Log.e("TAG", "registNew: " + GetUrl.getAllUrl(url, map));


        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<RegistNewResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(RegistNewResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    /**
     * Registers with a phone number, verification code, codeId and MD5-hashed password, and
     * reports through RegistResponse.
     */
    public void regist(String phone, String code, String codeId, String password, final MDBaseResponseCallBack<RegistResponse> callBack) {
        String url = Protocol.REGISTER;
        Map<String, String> hasMap = new HashMap<>();
        hasMap.put("phoneNo", phone);
        hasMap.put("code", code);
        hasMap.put("password", MD5.md5(password));
        hasMap.put("codeId", codeId);
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<RegistResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(RegistResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    /**
     * Posts only the stored userId and returns the business list as BusinessResponse.
     */
    public void business(final MDBaseResponseCallBack<BusinessResponse> callBack) {
        String url = Protocol.BUSINESS;
        Map<String, String> hasMap = new HashMap<>();
        hasMap.put("userId", MySharedpreferences.getString("userId"));
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<BusinessResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(BusinessResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    /**
     * Sends name and password as given, without the MD5 step the other password-carrying methods
     * apply, along with the stored userId.
     */
    public void createNewIMUserSingle(String name, String password, final MDBaseResponseCallBack<BaseResponse> callBack) {
        String url = Protocol.createNewIMUserSingle;
        Map<String, String> hasMap = new HashMap<>();
        hasMap.put("userId", MySharedpreferences.getString("userId"));
        hasMap.put("name", name);
        hasMap.put("password", password);
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<BaseResponse>() {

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
     * Posts the stored userId and reports update information through UpdateAppResponse.
     */
    public void getAppUpdate(final MDBaseResponseCallBack<UpdateAppResponse> callBack) {
        String url = Protocol.getAppUpdate;
        Map<String, String> hasMap = new HashMap<>();
        hasMap.put("userId", MySharedpreferences.getString("userId"));
        map = new MDBaseRequestMap(hasMap);

        Log.e("TAG", "getAppUpdate: " + GetUrl.getAllUrl(url, map));

        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<UpdateAppResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(UpdateAppResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    /**
     * Fetches the new-user package for the stored userId.
     */
    public void getAppNewPackage(final MDBaseResponseCallBack<NewGiftResponse> callBack) {
        String url = Protocol.getAppNewPackage;
        Map<String, String> hasMap = new HashMap<>();
        hasMap.put("userId", MySharedpreferences.getString("userId"));
        map = new MDBaseRequestMap(hasMap);

        Log.e("TAG", "getAppNewPackage: " + GetUrl.getAllUrl(url, map));

        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<NewGiftResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(NewGiftResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    /**
     * Posts money and discountCouponIds as plain strings together with the stored userId. Any
     * formatting of a list of ids is left to the caller.
     */
    public void insertAppNewPackage(String money, String discountCouponIds, final MDBaseResponseCallBack<NewGiftResponse> callBack) {
        String url = Protocol.insertAppNewPackage;
        Map<String, String> hasMap = new HashMap<>();
        hasMap.put("userId", MySharedpreferences.getString("userId"));
        hasMap.put("money", money);
        hasMap.put("discountCouponIds", discountCouponIds);
        map = new MDBaseRequestMap(hasMap);

        Log.e("TAG", "insertAppNewPackage: " + GetUrl.getAllUrl(url, map));

        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<NewGiftResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(NewGiftResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    /**
     * Posts the stored userId and returns JobResponse.
     */
    public void job(final MDBaseResponseCallBack<JobResponse> callBack) {
        String url = Protocol.JOB;
        Map<String, String> hasMap = new HashMap<>();
        hasMap.put("userId", MySharedpreferences.getString("userId"));
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<JobResponse>() {

            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(JobResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    /**
     * Posts a field query for the current user with the given type. The type is converted to text,
     * so type 2 is sent as "2".
     */
    public void field(final int type, final MDBaseResponseCallBack<FieldResponse> callBack) {
        String url = Protocol.FIELD;
        Map<String, String> hasMap = new HashMap<>();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        // This second put under "userId" replaces the UserHelper value from the line before, so
        // the stored MySharedpreferences id is the one sent.
        hasMap.put("userId", MySharedpreferences.getString("userId"));
        hasMap.put("type", "" + type);

        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<FieldResponse>() {

            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(FieldResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    /**
     * Uses the same FIELD endpoint as field, but with an explicit userId and a fixed type of "3"
     * instead of the current user and a caller-chosen type.
     */
    public void fieldPersonal(String userId, final MDBaseResponseCallBack<FieldResponse> callBack) {
        String url = Protocol.FIELD;
        Map<String, String> hasMap = new HashMap<>();
        hasMap.put("userId", userId);
        hasMap.put("type", "3");

        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<FieldResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(FieldResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    /**
     * Sent as a GET rather than a POST: the parameters are folded into the URL by
     * GetUrl.getAllUrl, and UrlKey.CHATMEN_KEY is passed as OkHttp3Util's third argument.
     */
    public void wenda(final MDBaseResponseCallBack<WenDaResponse> callBack) {
        String url = Protocol.WENDA;
        Map<String, String> hasMap = new HashMap<>();
        hasMap.put("userId", MySharedpreferences.getString("userId"));
        map = new MDBaseRequestMap(hasMap);
        OkHttp3Util.getAsyn(GetUrl.getAllUrl(url, map), new OkHttp3Util.ResultCallback<WenDaResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(WenDaResponse response) {
                callBack.onResponse(response);
            }
        }, UrlKey.CHATMEN_KEY);
    }

    /**
     * Built exactly like wenda, including the same UrlKey.CHATMEN_KEY argument, but it goes to the
     * REGISTERWENDA endpoint.
     */
    public void registerWenda(final MDBaseResponseCallBack<WenDaResponse> callBack) {
        String url = Protocol.REGISTERWENDA;
        Map<String, String> hasMap = new HashMap<>();
        hasMap.put("userId", MySharedpreferences.getString("userId"));
        map = new MDBaseRequestMap(hasMap);
        OkHttp3Util.getAsyn(GetUrl.getAllUrl(url, map), new OkHttp3Util.ResultCallback<WenDaResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(WenDaResponse response) {
                callBack.onResponse(response);
            }
        }, UrlKey.CHATMEN_KEY);
    }

    //重置密码
    public void resetPSW(String phone, String code, String codeId, String password, final MDBaseResponseCallBack<BaseResponse> callBack) {
        // Posts phoneNo, the verification code, its codeId and the MD5 digest of the new password.
        String url = Protocol.RESETPSW;
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("phoneNo", phone);
        paramsMap.put("code", code);
        paramsMap.put("password", MD5.md5(password));
        paramsMap.put("codeId", codeId);
        map = new MDBaseRequestMap(paramsMap);
        Log.e("TAG", "resetPSW: " + url);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<BaseResponse>() {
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
     * Resets the password with only the phone number and the MD5 digest of the new password;
     * unlike resetPSW, no code or codeId is sent.
     */
    public void resetpwdNew(String phone, String password, final MDBaseResponseCallBack<BaseResponse> callBack) {
        String url = Protocol.resetpwdNew;
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("phoneNo", phone);
        paramsMap.put("password", MD5.md5(password));
        map = new MDBaseRequestMap(paramsMap);
        // The log label reads "resetPSW:" here as well, so log lines from the two reset methods
        // look the same.
        Log.e("TAG", "resetPSW: " + url);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<BaseResponse>() {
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
     * Posts the stored userId as the follower and favoriteUserId as the user being followed.
     */
    public void focusWenDa(String favoriteUserId, final MDBaseResponseCallBack<FocusResponse> callBack) {
        String url = Protocol.FOCUSWENDA;
        Map<String, String> hasMap = new HashMap<>();
        hasMap.put("userId", MySharedpreferences.getString("userId"));
        hasMap.put("favoriteUserId", favoriteUserId);
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<FocusResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(FocusResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    /**
     * Sends profile fields from helper. Core fields are always present, and a null value becomes
     * "" (for example, a null company name is sent as companyName=""). imeetId, introduce and area
     * are added only when they are non-null.
     */
    public void updateUserInfo(UserHelper helper, final MDBaseResponseCallBack<BaseResponse> callBack) {
        String url = Protocol.UPDATEUSERINFO;
        Map<String, String> hasMap = new HashMap<>();
        hasMap.put("userId", helper.getUserId());
        hasMap.put("industyId", helper.getIndustyId() == null ? "" : helper.getIndustyId());
        hasMap.put("positionId", helper.getJobPositionId() == null ? "" : helper.getJobPositionId());
        hasMap.put("positionName", helper.getPositionName() == null ? "" : helper.getPositionName());
        hasMap.put("companyName", helper.getCompanyName() == null ? "" : helper.getCompanyName());
        hasMap.put("realName", helper.getRealName() == null ? "" : helper.getRealName());
        // Replaces the helper's userId put above, so the id sent is always the one stored in
        // MySharedpreferences.
        hasMap.put("userId", MySharedpreferences.getString("userId"));
        if (helper.getImeetId() != null) {
            hasMap.put("imeetId", helper.getImeetId());
        }
        if (helper.getIntroduce() != null)
            hasMap.put("introduce", helper.getIntroduce());

        if (helper.getAreaId() != null)
            hasMap.put("area", helper.getAreaId());
        // Puts the same value the earlier put already stored; when positionName is null or empty,
        // the "" fallback stays.
        if (!TextUtils.isEmpty(helper.getPositionName()))
            hasMap.put("positionName", helper.getPositionName());
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<BaseResponse>() {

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

    /****
     * 用本地保存的资料覆盖 helper 中的值后提交
     ***/
    public void updateLogineUserInfo(UserHelper helper, final MDBaseResponseCallBack<BaseResponse> callBack) {
        // Starts from the helper's values, with "" standing in for null, and then lets each stored
        // value replace the matching key. Where helper and storage disagree, the later put wins.
        String url = Protocol.UPDATEUSERINFO;
        Map<String, String> hasMap = new HashMap<>();
        hasMap.put("userId", helper.getUserId());
        hasMap.put("industyId", helper.getIndustyId() == null ? "" : helper.getIndustyId());
        hasMap.put("positionId", helper.getJobPositionId() == null ? "" : helper.getJobPositionId());
        hasMap.put("positionName", helper.getPositionName() == null ? "" : helper.getPositionName());
        hasMap.put("companyName", helper.getCompanyName() == null ? "" : helper.getCompanyName());
        hasMap.put("realName", helper.getRealName() == null ? "" : helper.getRealName());
        // TextUtils.isEmpty already rejects both null and "", so a stored value takes over only
        // when it has at least one character; otherwise the helper value stays.
        if (!TextUtils.isEmpty(MySharedpreferences.getString("userId")))
            if (!MySharedpreferences.getString("userId").equals(""))
                hasMap.put("userId", MySharedpreferences.getString("userId"));
        if (!TextUtils.isEmpty(MySharedpreferences.getString("industyId")))
            if (!MySharedpreferences.getString("industyId").equals(""))
                hasMap.put("industyId", MySharedpreferences.getString("industyId"));
        // The stored positionName is only provisional: the check at the end puts the helper's
        // positionName back whenever it is non-empty. For example, helper "A" with stored "B"
        // sends "A", while helper null with stored "B" sends "B".
        if (!TextUtils.isEmpty(MySharedpreferences.getString("positionName")))
            if (!MySharedpreferences.getString("positionName").equals(""))
                hasMap.put("positionName", MySharedpreferences.getString("positionName"));
        if (!TextUtils.isEmpty(MySharedpreferences.getString("positionId")))
            if (!MySharedpreferences.getString("positionId").equals(""))
                hasMap.put("positionId", MySharedpreferences.getString("positionId"));
        if (!TextUtils.isEmpty(MySharedpreferences.getString("companyName")))
            if (!MySharedpreferences.getString("companyName").equals(""))
                hasMap.put("companyName", MySharedpreferences.getString("companyName"));
        if (!TextUtils.isEmpty(MySharedpreferences.getString("realName")))
            if (!MySharedpreferences.getString("realName").equals(""))
                hasMap.put("realName", MySharedpreferences.getString("realName"));


        // These optional fields come only from helper, never from storage, and are added only when
        // non-null.
        if (helper.getImeetId() != null) {
            hasMap.put("imeetId", helper.getImeetId());
        }
        if (helper.getIntroduce() != null) {
            hasMap.put("introduce", helper.getIntroduce());
        }
        if (helper.getAreaId() != null) {
            hasMap.put("area", helper.getAreaId());
        }
        // Being the last put, this makes a non-empty helper positionName override both the ""
        // fallback and any stored value.
        if (!TextUtils.isEmpty(helper.getPositionName())) {
            hasMap.put("positionName", helper.getPositionName());
        }
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<BaseResponse>() {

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
     * isRegist:是否注册
     */
    public void insertRealm(String isRegist, String realmIds, String type, final MDBaseResponseCallBack<BaseResponse> callBack) {
        // Posts the stored userId together with realmIds, isRegist and type exactly as the caller
        // passes them.
        String url = Protocol.INSERTUSERREALM;
        Map<String, String> hasMap = new HashMap<>();
        hasMap.put("userId", MySharedpreferences.getString("userId"));
        hasMap.put("realmIds", realmIds);
        hasMap.put("isRegist", isRegist);
        hasMap.put("type", type);

        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<BaseResponse>() {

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
     * Posts the stored userId and returns HeadQNResponse for the avatar upload step.
     */
    public void head(final MDBaseResponseCallBack<HeadQNResponse> callBack) {
        String url = Protocol.HEADQN;
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", MySharedpreferences.getString("userId"));
        map = new MDBaseRequestMap(hashMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<HeadQNResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(HeadQNResponse response) {
                callBack.onResponse(response);
            }
        }, map);

    }

    /**
     * The only GET here with no parameters: the endpoint constant is used as the URL directly,
     * without GetUrl.getAllUrl.
     */
    public void getLauchAds(final MDBaseResponseCallBack<LauchadsResponse> callBack) {
        String url = Protocol.INDEXADVERTISING;

        // The fixed string "a" is passed as OkHttp3Util's third argument, the same as in index.
        OkHttp3Util.getAsyn(url, new OkHttp3Util.ResultCallback<LauchadsResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(LauchadsResponse response) {
                callBack.onResponse(response);
            }
        }, "a");
    }

    /**
     * A GET whose URL carries the userId taken from UserHelper, not from MySharedpreferences as
     * the POST methods use.
     */
    public void index(final MDBaseResponseCallBack<IndexResponse> callBack) {
        String url = Protocol.INDEX;
        Map<String, String> hasMap = new HashMap<>();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        map = new MDBaseRequestMap(hasMap);
        OkHttp3Util.getAsyn(GetUrl.getAllUrl(url, map), new OkHttp3Util.ResultCallback<IndexResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(IndexResponse response) {
                callBack.onResponse(response);
            }
        }, "a");
    }

    /**
     * Built the same way as index, with the UserHelper userId in the URL, but with "ONE_HOT" as
     * the third getAsyn argument.
     */
    public void getSingleTopic(final MDBaseResponseCallBack<GetTopicListResponse> callBack) {
        String url = Protocol.SINGHOT;
        Map<String, String> hasMap = new HashMap<>();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        map = new MDBaseRequestMap(hasMap);
        OkHttp3Util.getAsyn(GetUrl.getAllUrl(url, map), new OkHttp3Util.ResultCallback<GetTopicListResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(GetTopicListResponse response) {
                callBack.onResponse(response);
            }
        }, "ONE_HOT");
    }

    /**
     * The same pattern as getSingleTopic, using the "ONE_HOT_Icon" string as the third argument.
     */
    public void getIcon(final MDBaseResponseCallBack<IconResponse> callBack) {
        String url = Protocol.getIcon;
        Map<String, String> hasMap = new HashMap<>();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        map = new MDBaseRequestMap(hasMap);
        OkHttp3Util.getAsyn(GetUrl.getAllUrl(url, map), new OkHttp3Util.ResultCallback<IconResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(IconResponse response) {
                callBack.onResponse(response);
            }
        }, "ONE_HOT_Icon");
    }

    /**
     * Builds the full URL once and uses that same string both for the log line and for the GET,
     * with UrlKey.BANNAR_KEY as the third argument.
     */
    public void homeAd(final MDBaseResponseCallBack<HomeAdResponse> callBack) {
        String url = Protocol.HOME_AD;
        Map<String, String> hasMap = new HashMap<>();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        map = new MDBaseRequestMap(hasMap);
        String lasturl = GetUrl.getAllUrl(url, map);
        Log.e("TAG", "homeAd: " + lasturl);
        OkHttp3Util.getAsyn(lasturl, new OkHttp3Util.ResultCallback<HomeAdResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(HomeAdResponse response) {
                callBack.onResponse(response);
            }
        }, UrlKey.BANNAR_KEY);
    }

    /**
     * Switches the stored user to the personal side. It clears the UserHelper token and then posts
     * the stored userId, and the reply is parsed as a LoginResponse, the same type login uses.
     */
    public void switchToCLogin(String deviceToken, final MDBaseResponseCallBack<LoginResponse> callBack) {
        String url = Protocol.GET_LOGIN_SWITCH_TO_C;
        if (!TextUtils.isEmpty(UserHelper.getHelper().getToken())) {
            UserHelper.getHelper().setToken(null);
        }
        Map<String, String> paramsMap = new HashMap<>();
        // The token goes under the key "device" here, while login and getIsBinding send it as
        // "deviceToken".
        paramsMap.put("device", deviceToken);
        paramsMap.put("userId", MySharedpreferences.getString("userId"));

        map = new MDBaseRequestMap(paramsMap);
        Log.e("TAG", "loginusername: " + GetUrl.getAllUrl(url, map));
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<LoginResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(LoginResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    /**
     * The mirror of switchToCLogin for the company side. It sends the same device and userId
     * fields to GET_LOGIN_SWITCH_TO_B and parses the reply as QYloginReseponse.
     */
    public void switchToBLogin(String deviceToken, final MDBaseResponseCallBack<QYloginReseponse> callBack) {
        String url = Protocol.GET_LOGIN_SWITCH_TO_B;
        if (!TextUtils.isEmpty(UserHelper.getHelper().getToken())) {
            UserHelper.getHelper().setToken(null);
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("device", deviceToken);
        paramsMap.put("userId", MySharedpreferences.getString("userId"));

        map = new MDBaseRequestMap(paramsMap);
        Log.e("TAG", "loginusername: " + GetUrl.getAllUrl(url, map));
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<QYloginReseponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(QYloginReseponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }
}
