/*
 * Builds and sends the app's enterprise-mode HTTP requests. Each public method fills a parameter
 * map, usually wraps it in MDBaseRequestMap, often logs the full URL, and posts it with
 * OkHttpClientManager.postAsyn, passing onError and onResponse unchanged to the caller's
 * MDBaseResponseCallBack. One lazily created instance holds shared state: the field map gets the
 * latest wrapped request, hasMap is a scratch map that most one-shot calls clear first, and
 * maplist and maplist1 hold page state for list screens. Paged lists come in First/Next pairs that
 * reset or advance the page on a shared map and then call a worker that adds the other keys. A few
 * order calls also post a string event on EventBus after a successful response.
 */
package com.ixnelin.ixinghui.request.request;

import android.text.TextUtils;
import android.util.Log;

import com.ixnelin.ixinghui.Protocol;
import com.ixnelin.ixinghui.enterprisemode.bean.GetConclusionResponse;
import com.ixnelin.ixinghui.enterprisemode.bean.GetNotesResponse;
import com.ixnelin.ixinghui.request.MDBaseRequestMap;
import com.ixnelin.ixinghui.request.MDListRequestMap;
import com.ixnelin.ixinghui.request.OkHttpClientManager;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.dayclassesresponse.GetCourseResponse;
import com.ixnelin.ixinghui.response.dayclassesresponse.GetLessonListResponse;
import com.ixnelin.ixinghui.response.dayclassesresponse.PPTResponse;
import com.ixnelin.ixinghui.response.enterprise_response.AlbumDetailsResponse;
import com.ixnelin.ixinghui.response.enterprise_response.CompanyOrderDetailsResponse;
import com.ixnelin.ixinghui.response.enterprise_response.EnterpriseMneResponse;
import com.ixnelin.ixinghui.response.enterprise_response.EnterpriseindexBannerResponse;
import com.ixnelin.ixinghui.response.enterprise_response.GetRandomProductResponse;
import com.ixnelin.ixinghui.response.enterprise_response.LearnSituationResponse;
import com.ixnelin.ixinghui.response.enterprise_response.LoginCodeCompanyResponse;
import com.ixnelin.ixinghui.response.enterprise_response.LoginWeixinCompanyResponse;
import com.ixnelin.ixinghui.response.enterprise_response.MessageResponse;
import com.ixnelin.ixinghui.response.enterprise_response.OrderAmountResponse;
import com.ixnelin.ixinghui.response.enterprise_response.QYloginReseponse;
import com.ixnelin.ixinghui.response.enterprise_response.SearchResultResponse;
import com.ixnelin.ixinghui.response.enterprise_response.UnReadMsgCountResponse;
import com.ixnelin.ixinghui.response.enterprise_response.YkAlbumListForAppResponse;
import com.ixnelin.ixinghui.response.enterprise_response.YkSpecialCourseListForAppResponse;
import com.ixnelin.ixinghui.utils.GetUrl;
import com.ixnelin.ixinghui.utils.MySharedpreferences;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.tools.MD5;

/**
 * Every request method is an instance method on the single object from getInstance, so all callers
 * share its maps and page counters. Two list screens that use the same paging map at once
 * therefore move one page between them.
 */
public class EnterpriseRequest {
    /**
     * Holds the one shared instance. It stays null until the first getInstance call creates it and
     * is never reset afterwards.
     */
    private static EnterpriseRequest request;

    /**
     * Private so that instances come only from getInstance, which keeps the paging maps and
     * counters below to one set per process.
     */
    private EnterpriseRequest() {
    }


    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists. The
     * inner test, run while holding the class lock, stops two threads that both saw null from each
     * building their own instance.
     */
    public static EnterpriseRequest getInstance() {
        if (request == null)
            synchronized (EnterpriseRequest.class) {
                if (request == null) {
                    request = new EnterpriseRequest();
                }
            }
        return request;
    }

    /**
     * Last request map built by any method. Each method that passes it to postAsyn assigns it
     * earlier in the same method, so no call relies on a value left by an earlier call.
     */
    private MDBaseRequestMap map;

    /**
     * Reusable scratch parameters for one-shot calls. Each method that uses it calls clear()
     * first, so keys such as userId or companyId from the previous call are not sent again.
     * Methods that take a parameter named hasMap, and updateUserForCompany's local, hide this
     * field and leave it alone.
     */
    private HashMap<String, String> hasMap = new HashMap<>();

    /**
     * Sends an empty parameter set to the banner endpoint: hasMap is cleared and nothing is added
     * before it is wrapped.
     */
    public void indexBanner(final MDBaseResponseCallBack<EnterpriseindexBannerResponse> callBack) {
        String url = Protocol.indexBanner;
        hasMap.clear();
        map = new MDBaseRequestMap(hasMap);
        // GetUrl.getAllUrl builds the full URL string only for this log line. The request itself
        // goes to url, with map passed to postAsyn as its parameters.
        Log.e("TAG", "getPptList: " + GetUrl.getAllUrl(url, hasMap));
        // Both outcomes are forwarded as they arrive, with nothing checked or cached, so handling
        // a failed status inside a successful response is up to the caller. The callback parameter
        // is final so this anonymous ResultCallback can capture it.
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<EnterpriseindexBannerResponse>() {
            @Override
            public void onError(Exception Request) {
                callBack.onError(Request);
            }

            @Override
            public void onResponse(EnterpriseindexBannerResponse response) {
                callBack.onResponse(response);
            }

        }, map);
    }


    /**
     * Shared paging map for the company-side lists: special courses, albums, lessons, PPT pages,
     * the all and bought lists, and learn situation. First methods call resetToFirstPage on it and
     * Next methods call nextPage. Keys they add are not removed by this class, so they travel with
     * later requests that use maplist.
     */
    MDListRequestMap maplist = new MDListRequestMap();

    //    推荐精品课
    public void getSpecialCourseListFirst(String size, final MDBaseResponseCallBack<YkSpecialCourseListForAppResponse> callBack) {
        // Starts the recommended special course list at its first page so that later
        // getSpecialCourseListNext calls continue from here. size is put again on every call, so
        // the most recent value wins.
        maplist.resetToFirstPage();
        maplist.put("size", size);
        getSpecialCourseList(maplist, callBack);
    }

    public void getSpecialCourseListNext(String size, final MDBaseResponseCallBack<YkSpecialCourseListForAppResponse> callBack) {
        // Advances the shared page. It only continues the special course list if no other First
        // call on maplist ran since getSpecialCourseListFirst, because all those methods move the
        // same counter.
        maplist.nextPage();
        maplist.put("size", size);
        getSpecialCourseList(maplist, callBack);
    }

    /**
     * The map argument is maplist itself, so it is wrapped along with every key earlier calls left
     * in it. A fresh MDBaseRequestMap is built for each request.
     */
    private void getSpecialCourseList(Map map, final MDBaseResponseCallBack<YkSpecialCourseListForAppResponse> callBack) {
        String url = Protocol.getSpecialCourseListForApp;
        // The parameter named map hides the field, so this.map is needed here to store the wrapped
        // request on the instance.
        this.map = new MDBaseRequestMap(map);
        String url1 = GetUrl.getAllUrl(url, this.map);
        Log.e("TAG", "getSpecialCourseList: " + url1);
        // postAsyn returns at once, and the callback runs when the request finishes. Calling this
        // method again before then replaces this.map, but that does not change the request already
        // handed to postAsyn.
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<YkSpecialCourseListForAppResponse>() {
            @Override
            public void onError(Exception Request) {
                callBack.onError(Request);
            }

            @Override
            public void onResponse(YkSpecialCourseListForAppResponse response) {
                callBack.onResponse(response);
            }

        }, this.map);
    }

    //    推荐课程
    public void getAlbumListForAppFirst(String size, final MDBaseResponseCallBack<YkAlbumListForAppResponse> callBack) {
        // Recommended album list, first page. It shares maplist's page counter with the special
        // course list above, so the two cannot be paged at the same time.
        maplist.resetToFirstPage();
        maplist.put("size", size);
        getAlbumListForApp(maplist, callBack);
    }

    public void getAlbumListForAppNext(String size, final MDBaseResponseCallBack<YkAlbumListForAppResponse> callBack) {
        // Moves maplist to its next page and re-puts size before delegating. It continues the
        // album list only if getAlbumListForAppFirst was the last First call made on maplist.
        maplist.nextPage();
        maplist.put("size", size);
        getAlbumListForApp(maplist, callBack);
    }

    /**
     * Wraps whatever maplist now holds and posts it to the album list endpoint. Apart from what
     * First and Next put, it adds no keys of its own.
     */
    private void getAlbumListForApp(Map map, final MDBaseResponseCallBack<YkAlbumListForAppResponse> callBack) {
        String url = Protocol.getAlbumListForApp;
        this.map = new MDBaseRequestMap(map);
        String url1 = GetUrl.getAllUrl(url, this.map);
        Log.e("TAG", "getAlbumListForApp: " + url1);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<YkAlbumListForAppResponse>() {
            @Override
            public void onError(Exception Request) {
                callBack.onError(Request);
            }

            @Override
            public void onResponse(YkAlbumListForAppResponse response) {
                callBack.onResponse(response);
            }

        }, this.map);
    }


    //    企业 精品课App详情
    public void getcourse(String productId, final MDBaseResponseCallBack<GetCourseResponse> callBack) {
        // Company-side course detail. It uses a fresh local map with only productId, so the shared
        // maps and page counters are not touched.
        String url = Protocol.companyGetCourse;
        Map map = new HashMap<>();
        map.put("productId", productId);
        this.map = new MDBaseRequestMap(map);
        String url1 = GetUrl.getAllUrl(url, this.map);
        Log.e("TAG", "getcourse: " + url1);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<GetCourseResponse>() {
            @Override
            public void onError(Exception Request) {
                callBack.onError(Request);
            }

            @Override
            public void onResponse(GetCourseResponse response) {
                callBack.onResponse(response);
            }

        }, this.map);
    }

    // 普通用户精品课App详情
    public void companyUserGetCourse(String productId, final MDBaseResponseCallBack<GetCourseResponse> callBack) {
        String url = Protocol.companyUserGetCourse;
        // Member-side detail. It adds userId, role and company id read from MySharedpreferences on
        // every call, so a change of login shows up on the next request without restarting
        // anything.
        Map map = new HashMap();
        map.put("userId", MySharedpreferences.getString("userId"));
        map.put("productId", productId);
        map.put("role", MySharedpreferences.getString("QYRole"));
        map.put("companyId", MySharedpreferences.getString("QYCompanyId"));

        this.map = new MDBaseRequestMap(map);
        String url1 = GetUrl.getAllUrl(url, this.map);
        Log.e("TAG", "Qy首页 5:--- " + url1);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<GetCourseResponse>() {
            @Override
            public void onError(Exception Request) {
                callBack.onError(Request);
            }

            @Override
            public void onResponse(GetCourseResponse response) {
                callBack.onResponse(response);
            }

        }, this.map);
    }

    /**
     * Page counter for the PPT list only. It is kept outside maplist's own paging, starts at 1,
     * and rises by one on each getPptListNext.
     */
    int PPTpage = 1;

    // 企业 获取课次列表
    public void getLessonListFirst(int orderType, String productId, String userId, final MDBaseResponseCallBack<GetLessonListResponse> callBack) {
        // Resets maplist's page and then sets productId and orderType. orderType is turned into a
        // string by concatenation, for example 1 becomes "1".
        maplist.resetToFirstPage();
        maplist.put("productId", productId);
        maplist.put("orderType", orderType + "");
        // Size is fixed at 200 per page, so a product with up to 200 lessons comes back in one
        // response, and a 450-lesson product needs First plus two Next calls.
        maplist.put("size", "200");
        getLessonList(maplist, userId, callBack);
    }

    public void getLessonListNext(int orderType, String productId, String userId, final MDBaseResponseCallBack<GetLessonListResponse> callBack) {
        // Same keys as First on the next maplist page. productId and orderType are put again so
        // that a Next call can name a different product or order than the First did.
        maplist.nextPage();
        maplist.put("orderType", orderType + "");
        maplist.put("productId", productId);
        maplist.put("size", "200");
        getLessonList(maplist, userId, callBack);
    }

    // 查询全部的课
    public void getLessonListAll(String size, String productId, String userId, final MDBaseResponseCallBack<GetLessonListResponse> callBack) {
        // Uses its own HashMap with page fixed at "1" and a caller-chosen size. It leaves
        // maplist's page alone and returns every lesson only when size is at least the lesson
        // count.
        Map map = new HashMap();
        map.put("page", "1");
        map.put("size", size);
        map.put("productId", productId);
        getLessonList(map, userId, callBack);

    }


    /**
     * Chooses the endpoint by userId. A null or empty userId (TextUtils.isEmpty) picks the company
     * endpoint and adds no userId. Any other value picks the member endpoint and puts userId into
     * the given map.
     */
    private void getLessonList(Map map, String userId, final MDBaseResponseCallBack<GetLessonListResponse> callBack) {
        String url;
        if (TextUtils.isEmpty(userId)) {
            url = Protocol.companyGetLessonList;
        } else {
            url = Protocol.companyUserGetLessonList;
            // This writes into the caller's map. When that map is maplist, the userId stays in it
            // after this call.
            map.put("userId", userId);
        }

        // Wrapping happens after the endpoint choice so that the userId added on the member path
        // is included in the request.
        this.map = new MDBaseRequestMap(map);
        String url1 = GetUrl.getAllUrl(url, this.map);
        Log.e("TAG", "getLessonList: " + url1);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<GetLessonListResponse>() {
            @Override
            public void onError(Exception Request) {
                callBack.onError(Request);
            }

            @Override
            public void onResponse(GetLessonListResponse response) {
                callBack.onResponse(response);
            }

        }, this.map);
    }


    // 企业 获取PPT一条数据
    public void getPptListFirst(String productId, String userId, final MDBaseResponseCallBack<PPTResponse> callBack) {
        // Resets PPTpage to 1 and writes page directly instead of calling resetToFirstPage. With
        // size "1", each response carries a single PPT entry: First asks for page "1", the first
        // Next asks for "2", the second asks for "3".
        PPTpage = 1;
        // productId and size are put into maplist, so they replace whatever an earlier list left
        // under the same keys.
        maplist.put("productId", productId);
        maplist.put("size", "1");
        maplist.put("page", String.valueOf(PPTpage));
        getPptList(maplist, userId, callBack);
    }

    public void getPptListNext(String productId, String userId, final MDBaseResponseCallBack<PPTResponse> callBack) {
        // The counter rises on every call, however the previous request ended. To ask for the same
        // page again, restart with getPptListFirst.
        PPTpage++;
        maplist.put("productId", productId);
        maplist.put("size", "1");
        maplist.put("page", String.valueOf(PPTpage));
        getPptList(maplist, userId, callBack);
    }

    /**
     * Endpoint choice follows the same rule as getLessonList. An empty or null userId uses the
     * company PPT endpoint, and anything else uses the member endpoint with userId added to the
     * map.
     */
    private void getPptList(Map map, String userId, final MDBaseResponseCallBack<PPTResponse> callBack) {
        String url;
        if (TextUtils.isEmpty(userId)) {
            url = Protocol.companyGetPptList;
        } else {
            url = Protocol.companyUserGetPptList;
            map.put("userId", userId);
        }
        this.map = new MDBaseRequestMap(map);
        String url1 = GetUrl.getAllUrl(url, this.map);
        Log.e("TAG", "getPptList: " + url1);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<PPTResponse>() {
            @Override
            public void onError(Exception Request) {
                callBack.onError(Request);
            }

            @Override
            public void onResponse(PPTResponse response) {
                callBack.onResponse(response);
            }

        }, this.map);
    }


    // 企业 专辑App详情
    public void getAlbumForApp(String albumId, String userId, final MDBaseResponseCallBack<AlbumDetailsResponse> callBack) {
        // Builds a fresh local map. On the member path it adds userId plus the stored role and
        // company id. albumId is added after the branch, so both paths send it.
        Map map = new HashMap();
        String url;
        if (TextUtils.isEmpty(userId)) {
            url = Protocol.companyGetAlbumForApp;
        } else {
            url = Protocol.companyUserGetAlbumForApp;
            map.put("userId", userId);
            map.put("role", MySharedpreferences.getString("QYRole"));
            map.put("companyId", MySharedpreferences.getString("QYCompanyId"));
        }
        map.put("albumId", albumId);
        this.map = new MDBaseRequestMap(map);
        String url1 = GetUrl.getAllUrl(url, this.map);
        // Only the log text is built from the wrapped map. The request goes through postAsyn below
        // with the same wrapped map.
        Log.e("TAG", "getcourse: " + url1);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<AlbumDetailsResponse>() {
            @Override
            public void onError(Exception Request) {
                callBack.onError(Request);
            }

            @Override
            public void onResponse(AlbumDetailsResponse response) {
                callBack.onResponse(response);

            }

        }, this.map);
    }


    // 企业 业务员添加页面
    public void insertOrderDetails(String type, String dataId, String presentId, final MDBaseResponseCallBack<AlbumDetailsResponse> callBack) {
        // Sends type, dataId and presentId exactly as given, in a fresh local map. The reply is
        // parsed as AlbumDetailsResponse, as for the other order-editing calls here.
        String url = Protocol.companyInsertOrderDetails;
        Map map = new HashMap();
        map.put("type", type);
        map.put("dataId", dataId);
        map.put("presentId", presentId);
        this.map = new MDBaseRequestMap(map);
        String url1 = GetUrl.getAllUrl(url, this.map);
        Log.e("TAG", "insertOrderDetails: " + url1);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<AlbumDetailsResponse>() {
            @Override
            public void onError(Exception Request) {
                callBack.onError(Request);
            }

            @Override
            public void onResponse(AlbumDetailsResponse response) {
                callBack.onResponse(response);
                // Posted only after a successful response and after callBack.onResponse returns,
                // so EventBus subscribers to this string run after the caller's own handling.
                // onError posts nothing.
                EventBus.getDefault().post("updataOrderButton");
            }

        }, this.map);
    }


    // 企业 业务员  查询当前客户的添加数量
    public void getOrderDetailsCount(String presentId, final MDBaseResponseCallBack<OrderAmountResponse> callBack) {
        // Asks for the item count for one presentId, using a fresh map with that single key.
        String url = Protocol.companygetOrderDetailsCount;
        Map map = new HashMap();
        map.put("presentId", presentId);
        this.map = new MDBaseRequestMap(map);
        String url1 = GetUrl.getAllUrl(url, this.map);
        Log.e("TAG", "getOrderDetailsCount: " + url1);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<OrderAmountResponse>() {
            @Override
            public void onError(Exception Request) {
                callBack.onError(Request);
            }

            @Override
            public void onResponse(OrderAmountResponse response) {
                callBack.onResponse(response);
            }

        }, this.map);
    }


    //企业 业务员  查询当前客户的已添加
    public void getCompanyOrderDetails(String presentId, final MDBaseResponseCallBack<CompanyOrderDetailsResponse> callBack) {
        // Lists the items already added for one presentId. The extra log line in onResponse marks
        // that a reply arrived before it is forwarded.
        String url = Protocol.companygetOrderDetails;
        Map map = new HashMap();
        map.put("presentId", presentId);
        this.map = new MDBaseRequestMap(map);
        String url1 = GetUrl.getAllUrl(url, this.map);
        Log.e("TAG", "getCompanyOrderDetails: " + url1);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<CompanyOrderDetailsResponse>() {
            @Override
            public void onError(Exception Request) {
                callBack.onError(Request);
            }

            @Override
            public void onResponse(CompanyOrderDetailsResponse response) {
                Log.e("TAG", "getCompanyOrderDetails:  cg");
                callBack.onResponse(response);
            }

        }, this.map);
    }


    // 企业 业务员  删除已添加精品课/专辑
    public void deleteOrderDetails(String orderDetailsIds, final MDBaseResponseCallBack<AlbumDetailsResponse> callBack) {
        // orderDetailsIds goes as one string. Any joining of several ids into that string is done
        // by the caller before this call.
        String url = Protocol.companydeleteOrderDetails;
        Map map = new HashMap();
        map.put("orderDetailsIds", orderDetailsIds);
        this.map = new MDBaseRequestMap(map);
        String url1 = GetUrl.getAllUrl(url, this.map);
        Log.e("TAG", "deleteOrderDetails: " + url1);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<AlbumDetailsResponse>() {
            @Override
            public void onError(Exception Request) {
                callBack.onError(Request);
            }

            @Override
            public void onResponse(AlbumDetailsResponse response) {
                callBack.onResponse(response);
                // Same event as after an insert. Screens subscribed to it refresh after both
                // adding and deleting, and only on the success path.
                EventBus.getDefault().post("updataOrderButton");


            }

        }, this.map);
    }


    //  企业 业务员添加到客户网站 -- 提交订单
    public void insertOrderCompany(String companyName, String contactName, String contactPhone, String presentId, String orderDetailsIds, String specialStr,
                                   String albumStr, final MDBaseResponseCallBack<AlbumDetailsResponse> callBack) {
        // Submits the order with every field passed through unchanged. specialStr, albumStr and
        // orderDetailsIds are strings built by the caller, and nothing here checks them for null
        // or empty.
        String url = Protocol.companyinsertOrder;
        Map map = new HashMap();
        map.put("companyName", companyName);
        map.put("contactName", contactName);
        map.put("contactPhone", contactPhone);

        map.put("presentId", presentId);
        map.put("orderDetailsIds", orderDetailsIds);
        map.put("specialStr", specialStr);
        map.put("albumStr", albumStr);

        this.map = new MDBaseRequestMap(map);
        String url1 = GetUrl.getAllUrl(url, this.map);
        Log.e("TAG", "insertOrderDetails: " + url1);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<AlbumDetailsResponse>() {
            @Override
            public void onError(Exception Request) {
                callBack.onError(Request);
            }

            @Override
            public void onResponse(AlbumDetailsResponse response) {
                callBack.onResponse(response);
                // Fires the same refresh event as insertOrderDetails and deleteOrderDetails once
                // the order is accepted, after the caller's callback has run.
                EventBus.getDefault().post("updataOrderButton");

            }

        }, this.map);
    }


    //    登录
    public void loginQY(String account, String passWord, String device, final MDBaseResponseCallBack<QYloginReseponse> callBack) {
        // Password login. The password is put into the map only as MD5.md5(passWord), never in
        // plain text, and phoneType is always "android". Unlike most calls here it logs no URL.
        String url = Protocol.loginCompany;
        Map hashMap = new HashMap<>();
        hashMap.put("account", account);
        // Because the hash is computed here, callers must pass the raw password. Passing one that
        // is already hashed would send a hash of a hash.
        hashMap.put("passWord", MD5.md5(passWord));
        hashMap.put("deviceToken", device);
        hashMap.put("phoneType", "android");
        map = new MDBaseRequestMap(hashMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<QYloginReseponse>() {

            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(QYloginReseponse data) {
                callBack.onResponse(data);
            }

        }, map);

    }

    //    验证码登陆
    public void loginCodeCompany(String code, String codeId, String phoneNo, String device, final MDBaseResponseCallBack<LoginCodeCompanyResponse> callBack) {
        // Code login sends code, codeId, phoneNo and deviceToken as given. No hashing is applied,
        // and no URL is logged.
        String url = Protocol.loginCodeCompany;
        Map hashMap = new HashMap<>();
        hashMap.put("code", code);
        hashMap.put("codeId", codeId);
        hashMap.put("phoneNo", phoneNo);
        hashMap.put("deviceToken", device);
        map = new MDBaseRequestMap(hashMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<LoginCodeCompanyResponse>() {

            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(LoginCodeCompanyResponse data) {
                callBack.onResponse(data);
            }

        }, map);

    }

    //  绑定手机
    public void bindingPhoneCompany(String account, String passWord, String status, String phoneNo, String device, final MDBaseResponseCallBack<LoginCodeCompanyResponse> callBack) {
        // Binds a phone number to an account. The password is hashed with MD5.md5 as in loginQY,
        // and status is sent unchanged.
        String url = Protocol.bindingPhoneCompany;
        Map hashMap = new HashMap<>();
        hashMap.put("account", account);
        hashMap.put("passWord", MD5.md5(passWord));
        hashMap.put("phoneNo", phoneNo);
        hashMap.put("status", status);
        hashMap.put("deviceToken", device);
        map = new MDBaseRequestMap(hashMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<LoginCodeCompanyResponse>() {

            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(LoginCodeCompanyResponse data) {
                callBack.onResponse(data);
            }

        }, map);

    }


    /**
     * Sends openId, unionid and the device token, and reads the reply as
     * LoginWeixinCompanyResponse. Unlike the other login calls in this group, it logs the full
     * URL.
     */
    public void getIsBindingCompany(String openId, String unionid, String device, final MDBaseResponseCallBack<LoginWeixinCompanyResponse> callBack) {
        String url = Protocol.getIsBindingCompany;
        Map hashMap = new HashMap<>();
        hashMap.put("openId", openId);
        hashMap.put("unionid", unionid);
        hashMap.put("deviceToken", device);
        map = new MDBaseRequestMap(hashMap);
        Log.e("TAG", "getIsBindingCompany: " + GetUrl.getAllUrl(url, map));
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<LoginWeixinCompanyResponse>() {

            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(LoginWeixinCompanyResponse data) {
                callBack.onResponse(data);
            }

        }, map);

    }

    //    绑定微信
    public void bindingWxCompany(String nickname, String Unionid, String passWord, String sex, String HeadURL, String account, String openId, String status,
                                 String device, final MDBaseResponseCallBack<LoginCodeCompanyResponse> callBack) {
        // Key spelling is kept exactly as written, including "Unionid" and "HeadURL" with
        // capitals. This differs from the lower-case "unionid" key used in getIsBindingCompany.
        String url = Protocol.bindingWxCompany;
        Map hashMap = new HashMap<>();
        hashMap.put("nickname", nickname);
        hashMap.put("Unionid", Unionid);
        hashMap.put("sex", sex);
        hashMap.put("account", account);
        hashMap.put("HeadURL", HeadURL);
        // Hashed the same way as in loginQY and bindingPhoneCompany, so all three calls send the
        // password in the same form.
        hashMap.put("passWord", MD5.md5(passWord));
        hashMap.put("openId", openId);
        hashMap.put("status", status);
        hashMap.put("deviceToken", device);
        map = new MDBaseRequestMap(hashMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<LoginCodeCompanyResponse>() {

            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(LoginCodeCompanyResponse data) {
                callBack.onResponse(data);
            }

        }, map);

    }


    //    精品课所有的
    public void getSpecialCourseListForAppAllFirst(String size, String companyId, final MDBaseResponseCallBack<YkSpecialCourseListForAppResponse> callBack) {
        // First page of the full special course list for one company. It uses maplist, so it
        // shares paging with the other company-side lists.
        maplist.resetToFirstPage();
        maplist.put("size", size);
        getSpecialCourseListForAppAll(maplist, companyId, callBack);
    }

    /**
     * Next page of the same list. It only stays on this list if no other maplist First call ran
     * since getSpecialCourseListForAppAllFirst.
     */
    public void getSpecialCourseListForAppAllNext(String size, String companyId, final MDBaseResponseCallBack<YkSpecialCourseListForAppResponse> callBack) {
        maplist.nextPage();
        maplist.put("size", size);
        getSpecialCourseListForAppAll(maplist, companyId, callBack);
    }

    /**
     * companyId is put on every call, so passing a different companyId to Next replaces the one
     * sent by First.
     */
    private void getSpecialCourseListForAppAll(Map map, String companyId, final MDBaseResponseCallBack<YkSpecialCourseListForAppResponse> callBack) {
        String url = Protocol.getSpecialCourseListForAppAll;
        map.put("companyId", companyId);
        this.map = new MDBaseRequestMap(map);
        String url1 = GetUrl.getAllUrl(url, this.map);
        Log.e("TAG", "Qy首页 1: " + url1);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<YkSpecialCourseListForAppResponse>() {
            @Override
            public void onError(Exception Request) {
                callBack.onError(Request);
            }

            @Override
            public void onResponse(YkSpecialCourseListForAppResponse response) {
                callBack.onResponse(response);
            }

        }, this.map);
    }


    //    课程所有的
    public void getAlbumListForAppAllFirst(String size, String companyId, final MDBaseResponseCallBack<YkAlbumListForAppResponse> callBack) {
        maplist.resetToFirstPage();
        maplist.put("size", size);
        getAlbumListForAppAll(maplist, companyId, callBack);
    }

    public void getAlbumListForAppAllNext(String size, String companyId, final MDBaseResponseCallBack<YkAlbumListForAppResponse> callBack) {
        maplist.nextPage();
        maplist.put("size", size);
        getAlbumListForAppAll(maplist, companyId, callBack);
    }

    /**
     * Adds the given companyId and the stored userId each time before wrapping. userId is read
     * from MySharedpreferences rather than taken as a parameter.
     */
    private void getAlbumListForAppAll(Map map, String companyId, final MDBaseResponseCallBack<YkAlbumListForAppResponse> callBack) {
        String url = Protocol.getAlbumListForAppAll;
        map.put("companyId", companyId);
        map.put("userId", MySharedpreferences.getString("userId"));
        this.map = new MDBaseRequestMap(map);
        String url1 = GetUrl.getAllUrl(url, this.map);
        Log.e("TAG", "Qy首页 2: " + url1);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<YkAlbumListForAppResponse>() {
            @Override
            public void onError(Exception Request) {
                callBack.onError(Request);
            }

            @Override
            public void onResponse(YkAlbumListForAppResponse response) {
                callBack.onResponse(response);
            }

        }, this.map);
    }


    //    精品课已购买的
    public void getSpecialCourseListForAppBoughtFirst(String size, String companyId, String userId, final MDBaseResponseCallBack<YkSpecialCourseListForAppResponse> callBack) {
        // First page of bought special courses. companyId and userId come from the caller, but
        // role is read from storage in the worker.
        maplist.resetToFirstPage();
        maplist.put("size", size);
        getSpecialCourseListForAppBought(maplist, companyId, userId, callBack);
    }

    public void getSpecialCourseListForAppBoughtNext(String size, String companyId, String userId, final MDBaseResponseCallBack<YkSpecialCourseListForAppResponse> callBack) {
        maplist.nextPage();
        maplist.put("size", size);
        getSpecialCourseListForAppBought(maplist, companyId, userId, callBack);
    }

    /**
     * Puts companyId, userId and the stored role into the shared map. These keys stay in maplist
     * after this call.
     */
    private void getSpecialCourseListForAppBought(Map map, String companyId, String userId, final MDBaseResponseCallBack<YkSpecialCourseListForAppResponse> callBack) {
        String url = Protocol.getSpecialCourseListForAppBought;
        map.put("companyId", companyId);
        map.put("userId", userId);
        map.put("role", MySharedpreferences.getString("QYRole"));
        this.map = new MDBaseRequestMap(map);
        String url1 = GetUrl.getAllUrl(url, this.map);
        Log.e("TAG", "Qy首页 3: " + url1);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<YkSpecialCourseListForAppResponse>() {
            @Override
            public void onError(Exception Request) {
                callBack.onError(Request);
            }

            @Override
            public void onResponse(YkSpecialCourseListForAppResponse response) {
                callBack.onResponse(response);
            }

        }, this.map);
    }

    //    课程已购买的
    public void getAlbumListForAppBoughtFirst(String size, String companyId, String userId, final MDBaseResponseCallBack<YkAlbumListForAppResponse> callBack) {
        // First page of bought albums, with the same parameter pattern as the bought special
        // course list.
        maplist.resetToFirstPage();
        maplist.put("size", size);
        getAlbumListForAppBought(maplist, companyId, userId, callBack);
    }

    public void getAlbumListForAppBoughtNext(String size, String companyId, String userId, final MDBaseResponseCallBack<YkAlbumListForAppResponse> callBack) {
        maplist.nextPage();
        maplist.put("size", size);
        getAlbumListForAppBought(maplist, companyId, userId, callBack);
    }

    /**
     * Like getSpecialCourseListForAppBought, but for albums: the caller's companyId and userId
     * plus the stored role, wrapped and posted.
     */
    private void getAlbumListForAppBought(Map map, String companyId, String userId, final MDBaseResponseCallBack<YkAlbumListForAppResponse> callBack) {
        String url = Protocol.getAlbumListForAppBought;
        map.put("companyId", companyId);
        map.put("userId", userId);
        map.put("role", MySharedpreferences.getString("QYRole"));
        this.map = new MDBaseRequestMap(map);
        String url1 = GetUrl.getAllUrl(url, this.map);
        Log.e("TAG", "Qy首页 4: " + url1);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<YkAlbumListForAppResponse>() {
            @Override
            public void onError(Exception Request) {
                callBack.onError(Request);
            }

            @Override
            public void onResponse(YkAlbumListForAppResponse response) {
                callBack.onResponse(response);
            }

        }, this.map);
    }


    // 获取Qy首页 5:
    public void getRandomProduct(String companyId, final MDBaseResponseCallBack<GetRandomProductResponse> callBack) {
        // Clears the scratch map and then sends only companyId and the stored userId. Nothing from
        // maplist or maplist1 is included.
        String url = Protocol.getRandomProduct;
        hasMap.clear();
        hasMap.put("companyId", companyId);
        hasMap.put("userId", MySharedpreferences.getString("userId"));
        map = new MDBaseRequestMap(hasMap);
        String allUrl = GetUrl.getAllUrl(url, map);
        Log.e("TAG", "Qy首页 5:--- " + allUrl);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<GetRandomProductResponse>() {
            @Override
            public void onError(Exception Request) {
                callBack.onError(Request);
            }

            @Override
            public void onResponse(GetRandomProductResponse response) {
                callBack.onResponse(response);
            }

        }, map);
    }

    // 企业 个人中心 - 数量
    public void getCompanyIndex(final MDBaseResponseCallBack<EnterpriseMneResponse> callBack) {
        // Sends just the stored userId. hasMap is cleared first, so keys from an earlier one-shot
        // call are not included.
        String url = Protocol.getcompanyIndex;
        hasMap.clear();
        hasMap.put("userId", MySharedpreferences.getString("userId"));
        map = new MDBaseRequestMap(hasMap);
        String allUrl = GetUrl.getAllUrl(url, map);
        Log.e("TAG", "Qy首页 5:--- " + allUrl);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<EnterpriseMneResponse>() {
            @Override
            public void onError(Exception Request) {
                callBack.onError(Request);
            }

            @Override
            public void onResponse(EnterpriseMneResponse response) {
                callBack.onResponse(response);
            }

        }, map);
    }


    // 企业 个人中心 - 修改用户信息
    public void updateUserForCompany(String name, String sex, final MDBaseResponseCallBack<EnterpriseMneResponse> callBack) {
        // The local map named hasMap hides the shared field. This call builds its own three-key
        // map and leaves the scratch map as it was.
        String url = Protocol.updateUserForCompany;
        Map hasMap = new HashMap();
        hasMap.put("name", name);
        hasMap.put("sex", sex);
        hasMap.put("userId", MySharedpreferences.getString("userId"));

        map = new MDBaseRequestMap(hasMap);
        String allUrl = GetUrl.getAllUrl(url, map);
        Log.e("TAG", "updateUserForCompany:--- " + allUrl);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<EnterpriseMneResponse>() {
            @Override
            public void onError(Exception Request) {
                callBack.onError(Request);
            }

            @Override
            public void onResponse(EnterpriseMneResponse response) {
                callBack.onResponse(response);
            }

        }, map);
    }


    // 获取Qy学习情况页面 3:
    public void getLearnUserSituationFirst(String size, String albumId, String lessonCount, String type, final MDBaseResponseCallBack<LearnSituationResponse> callBack) {
        // First page of the album learn-situation list, on maplist like the other company-side
        // lists.
        maplist.resetToFirstPage();
        maplist.put("size", size);
        getLearnUserSituation(maplist, albumId, lessonCount, type, callBack);
    }

    /**
     * Advances maplist and re-puts size. It continues only if getLearnUserSituationFirst was the
     * last First call on maplist.
     */
    public void getLearnUserSituationNext(String size, String albumId, String lessonCount, String type, final MDBaseResponseCallBack<LearnSituationResponse> callBack) {
        maplist.nextPage();
        maplist.put("size", size);
        getLearnUserSituation(maplist, albumId, lessonCount, type, callBack);
    }

    /**
     * Public, so it can be called with any map. The First/Next pair passes maplist. companyId
     * comes from stored QYCompanyId, while albumId, lessonCount and type are sent as given.
     */
    public void getLearnUserSituation(Map hasMap, String albumId, String lessonCount, String type, final MDBaseResponseCallBack<LearnSituationResponse> callBack) {
        String url = Protocol.studySituation;
        // The parameter hasMap hides the field here, so these puts change the caller's map, not
        // the shared scratch map.
        hasMap.put("companyId", MySharedpreferences.getString("QYCompanyId"));
        hasMap.put("albumId", albumId);
        hasMap.put("lessonCount", lessonCount);
        hasMap.put("type", type);
        map = new MDBaseRequestMap(hasMap);
        String allUrl = GetUrl.getAllUrl(url, map);
        Log.e("TAG", "Qy学习情况页面 3: " + allUrl);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<LearnSituationResponse>() {
            @Override
            public void onError(Exception Request) {
                callBack.onError(Request);
            }

            @Override
            public void onResponse(LearnSituationResponse response) {
                callBack.onResponse(response);
            }

        }, map);
    }

    // 精品课获取Qy学习情况页面 3:
    public void getLearnUserSituationFirstBySpecial(String size, String productId, String lessonCount, String type, final MDBaseResponseCallBack<LearnSituationResponse> callBack) {
        // Same paging pattern as the album learn-situation list, but keyed by productId for
        // special courses.
        maplist.resetToFirstPage();
        maplist.put("size", size);
        getLearnUserSituationBySpecial(maplist, productId, lessonCount, type, callBack);
    }

    public void getLearnUserSituationNextBySpecial(String size, String productId, String lessonCount, String type, final MDBaseResponseCallBack<LearnSituationResponse> callBack) {
        maplist.nextPage();
        maplist.put("size", size);
        getLearnUserSituationBySpecial(maplist, productId, lessonCount, type, callBack);
    }

    /**
     * Identical to getLearnUserSituation except for the endpoint and productId in place of
     * albumId. If a map already carries albumId, that key is left in place.
     */
    public void getLearnUserSituationBySpecial(Map hasMap, String productId, String lessonCount, String type, final MDBaseResponseCallBack<LearnSituationResponse> callBack) {
        String url = Protocol.studySituationSpecial;
        hasMap.put("companyId", MySharedpreferences.getString("QYCompanyId"));
        hasMap.put("productId", productId);
        hasMap.put("lessonCount", lessonCount);
        hasMap.put("type", type);
        map = new MDBaseRequestMap(hasMap);
        String allUrl = GetUrl.getAllUrl(url, map);
        Log.e("TAG", "Qy学习情况页面 3: " + allUrl);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<LearnSituationResponse>() {
            @Override
            public void onError(Exception Request) {
                callBack.onError(Request);
            }

            @Override
            public void onResponse(LearnSituationResponse response) {
                callBack.onResponse(response);
            }

        }, map);
    }

    // 获取消息列表
    MDListRequestMap maplist1 = new MDListRequestMap();

    /**
     * maplist1 is a second paging map, shared by the message list and every search and role-based
     * list below. Their pages move apart from maplist but not apart from each other.
     */
    public void getMsgListFirst(String size, int type, final MDBaseResponseCallBack<MessageResponse> callBack) {
        maplist1.resetToFirstPage();
        maplist1.put("size", size);
        getMsgList(maplist1, type, callBack);
    }

    public void getMsgListNext(String size, int type, final MDBaseResponseCallBack<MessageResponse> callBack) {
        // Next message page. It continues only if getMsgListFirst was the last First call on
        // maplist1.
        maplist1.nextPage();
        maplist1.put("size", size);
        getMsgList(maplist1, type, callBack);
    }

    // type 为 2 时附带企业id
    public void getMsgList(Map hasMap, int type, final MDBaseResponseCallBack<MessageResponse> callBack) {
        // type is sent as its decimal string, for example 2 becomes "2". Only type 2 also adds the
        // stored company id, and other values send userId and type alone.
        String url = Protocol.GET_MESSAGE_LIST;
        if (type == 2) {
            hasMap.put("companyId", MySharedpreferences.getString("QYCompanyId"));
        }
        hasMap.put("userId", MySharedpreferences.getString("userId"));
        hasMap.put("type", String.valueOf(type));
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<MessageResponse>() {
            @Override
            public void onError(Exception Request) {
                callBack.onError(Request);
            }

            @Override
            public void onResponse(MessageResponse response) {
                callBack.onResponse(response);
            }

        }, map);
    }

    // 添加已读消息
    public void insertReadMessage(int type, final MDBaseResponseCallBack<BaseResponse> callBack) {
        // Clears the scratch map, then applies the same type rule as getMsgList: companyId is
        // added only when type is 2.
        String url = Protocol.INSERT_READ_MESSAGE;
        hasMap.clear();
        hasMap.put("userId", MySharedpreferences.getString("userId"));
        if (type == 2) {
            hasMap.put("companyId", MySharedpreferences.getString("QYCompanyId"));
        }
        hasMap.put("type", String.valueOf(type));
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<BaseResponse>() {
            @Override
            public void onError(Exception Request) {
                callBack.onError(Request);
            }

            @Override
            public void onResponse(BaseResponse response) {
                callBack.onResponse(response);
            }

        }, map);
    }

    // 获取未读消息数量
    public void getUnReadMessageCount(int type, final MDBaseResponseCallBack<UnReadMsgCountResponse> callBack) {
        // Same parameters and type-2 rule as insertReadMessage, sent to the unread-count endpoint.
        String url = Protocol.GET_UNREAD_MESSAGECOUNT;
        hasMap.clear();
        hasMap.put("userId", MySharedpreferences.getString("userId"));
        if (type == 2) {
            hasMap.put("companyId", MySharedpreferences.getString("QYCompanyId"));
        }
        hasMap.put("type", String.valueOf(type));
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<UnReadMsgCountResponse>() {
            @Override
            public void onError(Exception Request) {
                callBack.onError(Request);
            }

            @Override
            public void onResponse(UnReadMsgCountResponse response) {
                callBack.onResponse(response);
            }

        }, map);
    }

    // 获取游客搜索信息
    public void getUnLoginSearchList(String searchStr, final MDBaseResponseCallBack<SearchResultResponse> callBack) {
        // Guest search sends hasMap directly, without wrapping it in MDBaseRequestMap and without
        // updating the map field. After the clear, searchStr is its only key.
        String url = Protocol.GET_SEARCH_UNLOGIN_LIST;
        hasMap.clear();
        hasMap.put("searchStr", searchStr);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<SearchResultResponse>() {
            @Override
            public void onError(Exception Request) {
                callBack.onError(Request);
            }

            @Override
            public void onResponse(SearchResultResponse response) {
                callBack.onResponse(response);
            }

        }, hasMap);
    }

    // 获取用户搜索信息
    public void getLoginSearchList(String searchStr, final MDBaseResponseCallBack<SearchResultResponse> callBack) {
        // Signed-in search adds the stored company id and user id to searchStr and wraps the map,
        // unlike the guest variant.
        String url = Protocol.GET_SEARCH_LOGIN_LIST;
        hasMap.clear();
        hasMap.put("searchStr", searchStr);
        hasMap.put("companyId", MySharedpreferences.getString("QYCompanyId"));
        hasMap.put("userId", MySharedpreferences.getString("userId"));
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<SearchResultResponse>() {
            @Override
            public void onError(Exception Request) {
                callBack.onError(Request);
            }

            @Override
            public void onResponse(SearchResultResponse response) {
                callBack.onResponse(response);
            }

        }, map);
    }

    //根据关键字找到相关课程(游客)
    public void getUnloginSearchAlbumListFirst(String size, String searchStr, final MDBaseResponseCallBack<YkAlbumListForAppResponse> callBack) {
        // First page of guest album search on maplist1. It resets the page shared with the message
        // and role lists.
        maplist1.resetToFirstPage();
        maplist1.put("size", size);
        getUnloginSearchAlbumList(maplist1, searchStr, callBack);
    }

    public void getUnloginSearchAlbumListNext(String size, String searchStr, final MDBaseResponseCallBack<YkAlbumListForAppResponse> callBack) {
        // Next page of guest album search. It relies on getUnloginSearchAlbumListFirst being the
        // last First call on maplist1.
        maplist1.nextPage();
        maplist1.put("size", size);
        getUnloginSearchAlbumList(maplist1, searchStr, callBack);
    }


    /**
     * Adds searchStr to the given map and sends that map as it is, unwrapped, in the same way as
     * getUnLoginSearchList.
     */
    public void getUnloginSearchAlbumList(Map hasMap, String searchStr, final MDBaseResponseCallBack<YkAlbumListForAppResponse> callBack) {
        String url = Protocol.GET_SEARCH_UNLOGIN_ALBUM_LIST;
        hasMap.put("searchStr", searchStr);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<YkAlbumListForAppResponse>() {
            @Override
            public void onError(Exception Request) {
                callBack.onError(Request);
            }

            @Override
            public void onResponse(YkAlbumListForAppResponse response) {
                callBack.onResponse(response);
            }

        }, hasMap);
    }

    //根据关键字找到相关课程(用户)
    public void getLoginSearchAlbumListFirst(String size, String searchStr, final MDBaseResponseCallBack<YkAlbumListForAppResponse> callBack) {
        // Signed-in album search, first page. It shares maplist1 with the guest search and role
        // lists.
        maplist1.resetToFirstPage();
        maplist1.put("size", size);
        getLoginSearchAlbumList(maplist1, searchStr, callBack);
    }

    public void getLoginSearchAlbumListNext(String size, String searchStr, final MDBaseResponseCallBack<YkAlbumListForAppResponse> callBack) {
        // Signed-in album search, next page. It relies on getLoginSearchAlbumListFirst being the
        // last First call on maplist1.
        maplist1.nextPage();
        maplist1.put("size", size);
        getLoginSearchAlbumList(maplist1, searchStr, callBack);
    }


    /**
     * Adds searchStr plus the stored company and user ids, then wraps the map before posting.
     */
    public void getLoginSearchAlbumList(Map hasMap, String searchStr, final MDBaseResponseCallBack<YkAlbumListForAppResponse> callBack) {
        String url = Protocol.GET_SEARCH_LOGIN_ALBUM_LIST;
        hasMap.put("searchStr", searchStr);
        hasMap.put("companyId", MySharedpreferences.getString("QYCompanyId"));
        hasMap.put("userId", MySharedpreferences.getString("userId"));
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<YkAlbumListForAppResponse>() {
            @Override
            public void onError(Exception Request) {
                callBack.onError(Request);
            }

            @Override
            public void onResponse(YkAlbumListForAppResponse response) {
                callBack.onResponse(response);
            }

        }, map);
    }

    //根据关键字找到相关精品课(游客)
    public void getUnloginSearchSpecialListFirst(String size, String searchStr, final MDBaseResponseCallBack<YkSpecialCourseListForAppResponse> callBack) {
        // Guest special course search, first page, on maplist1.
        maplist1.resetToFirstPage();
        maplist1.put("size", size);
        getUnloginSearchSpecialList(maplist1, searchStr, callBack);
    }

    public void getUnloginSearchSpecialListNext(String size, String searchStr, final MDBaseResponseCallBack<YkSpecialCourseListForAppResponse> callBack) {
        // Guest special course search, next page. It continues only if
        // getUnloginSearchSpecialListFirst was the last First call on maplist1.
        maplist1.nextPage();
        maplist1.put("size", size);
        getUnloginSearchSpecialList(maplist1, searchStr, callBack);
    }


    /**
     * Guest special course search worker. It puts searchStr into the given map and sends it
     * unwrapped.
     */
    public void getUnloginSearchSpecialList(Map hasMap, String searchStr, final MDBaseResponseCallBack<YkSpecialCourseListForAppResponse> callBack) {
        String url = Protocol.GET_SEARCH_UNLOGIN_SPECIAL_LIST;
        hasMap.put("searchStr", searchStr);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<YkSpecialCourseListForAppResponse>() {
            @Override
            public void onError(Exception Request) {
                callBack.onError(Request);
            }

            @Override
            public void onResponse(YkSpecialCourseListForAppResponse response) {
                callBack.onResponse(response);
            }

        }, hasMap);
    }

    //根据关键字找到相关精品课(用户)
    public void getLoginSearchSpecialListFirst(String size, String searchStr, final MDBaseResponseCallBack<YkSpecialCourseListForAppResponse> callBack) {
        // Signed-in special course search, first page.
        maplist1.resetToFirstPage();
        maplist1.put("size", size);
        getLoginSearchSpecialList(maplist1, searchStr, callBack);
    }

    public void getLoginSearchSpecialListNext(String size, String searchStr, final MDBaseResponseCallBack<YkSpecialCourseListForAppResponse> callBack) {
        // Signed-in special course search, next page, continuing from the last First call on
        // maplist1.
        maplist1.nextPage();
        maplist1.put("size", size);
        getLoginSearchSpecialList(maplist1, searchStr, callBack);
    }


    /**
     * Same keys as getLoginSearchAlbumList, wrapped in MDBaseRequestMap, but posted to the special
     * course search endpoint.
     */
    public void getLoginSearchSpecialList(Map hasMap, String searchStr, final MDBaseResponseCallBack<YkSpecialCourseListForAppResponse> callBack) {
        String url = Protocol.GET_SEARCH_LOGIN_SPECIAL_LIST;
        hasMap.put("searchStr", searchStr);
        hasMap.put("companyId", MySharedpreferences.getString("QYCompanyId"));
        hasMap.put("userId", MySharedpreferences.getString("userId"));
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<YkSpecialCourseListForAppResponse>() {
            @Override
            public void onError(Exception Request) {
                callBack.onError(Request);
            }

            @Override
            public void onResponse(YkSpecialCourseListForAppResponse response) {
                callBack.onResponse(response);
            }

        }, map);
    }

    // 游客首页根据角色和权力获取课程
    public void getIndexByRole(int role, int power, final MDBaseResponseCallBack<SearchResultResponse> callBack) {
        // role and power are ints converted with String.valueOf, for example role 3 and power 1
        // become "3" and "1". The cleared scratch map is sent unwrapped.
        String url = Protocol.GET_INDEX_BY_ROLE;
        hasMap.clear();
        hasMap.put("role", String.valueOf(role));
        hasMap.put("power", String.valueOf(power));
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<SearchResultResponse>() {
            @Override
            public void onError(Exception Request) {
                callBack.onError(Request);
            }

            @Override
            public void onResponse(SearchResultResponse response) {
                callBack.onResponse(response);
            }

        }, hasMap);
    }

    //游客状态下根据角色和权力获取相关课程
    public void getUnloginAlbumListFirst(String size, int role, int power, final MDBaseResponseCallBack<YkAlbumListForAppResponse> callBack) {
        // Guest album list filtered by role and power, first page, on maplist1.
        maplist1.resetToFirstPage();
        maplist1.put("size", size);
        getUnloginAlbumList(maplist1, role, power, callBack);
    }

    public void getUnloginAlbumListNext(String size, int role, int power, final MDBaseResponseCallBack<YkAlbumListForAppResponse> callBack) {
        // Guest album list, next page. It keeps going only if getUnloginAlbumListFirst was the
        // last First call on maplist1.
        maplist1.nextPage();
        maplist1.put("size", size);
        getUnloginAlbumList(maplist1, role, power, callBack);
    }


    /**
     * Adds role and power as strings to the given map and posts it without wrapping.
     */
    public void getUnloginAlbumList(Map hasMap, int role, int power, final MDBaseResponseCallBack<YkAlbumListForAppResponse> callBack) {
        String url = Protocol.GET_ALBUM_LIST_BY_ROLE;
        hasMap.put("role", String.valueOf(role));
        hasMap.put("power", String.valueOf(power));
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<YkAlbumListForAppResponse>() {
            @Override
            public void onError(Exception Request) {
                callBack.onError(Request);
            }

            @Override
            public void onResponse(YkAlbumListForAppResponse response) {
                callBack.onResponse(response);
            }

        }, hasMap);


    }

    //游客状态下根据角色和权力获取相关精品课
    public void getUnloginSpecialListFirst(String size, int role, int power, final MDBaseResponseCallBack<YkSpecialCourseListForAppResponse> callBack) {
        // Guest special course list by role and power, first page.
        maplist1.resetToFirstPage();
        maplist1.put("size", size);
        getUnloginSpecialList(maplist1, role, power, callBack);
    }

    public void getUnloginSpecialListNext(String size, int role, int power, final MDBaseResponseCallBack<YkSpecialCourseListForAppResponse> callBack) {
        // Guest special course list, next page on maplist1.
        maplist1.nextPage();
        maplist1.put("size", size);
        getUnloginSpecialList(maplist1, role, power, callBack);
    }


    /**
     * Guest special course list worker. It has the same keys and the same unwrapped sending as
     * getUnloginAlbumList, but a different endpoint.
     */
    public void getUnloginSpecialList(Map hasMap, int role, int power, final MDBaseResponseCallBack<YkSpecialCourseListForAppResponse> callBack) {
        String url = Protocol.GET_SPECIAL_LIST_BY_ROLE;
        hasMap.put("role", String.valueOf(role));
        hasMap.put("power", String.valueOf(power));
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<YkSpecialCourseListForAppResponse>() {
            @Override
            public void onError(Exception Request) {
                callBack.onError(Request);
            }

            @Override
            public void onResponse(YkSpecialCourseListForAppResponse response) {
                callBack.onResponse(response);
            }

        }, hasMap);


    }


    // 获取不登陆页面点击索引课程
    public void getUnloginLessonsByRoleAndPower(int role, int power, final MDBaseResponseCallBack<SearchResultResponse> callBack) {
        // Builds the same request as getIndexByRole: the same endpoint and the same two keys, sent
        // unwrapped from the cleared scratch map.
        String url = Protocol.GET_INDEX_BY_ROLE;
        hasMap.clear();
        hasMap.put("role", String.valueOf(role));
        hasMap.put("power", String.valueOf(power));

        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<SearchResultResponse>() {
            @Override
            public void onError(Exception Request) {
                callBack.onError(Request);
            }

            @Override
            public void onResponse(SearchResultResponse response) {
                callBack.onResponse(response);
            }

        }, hasMap);
    }


    // 获取登陆页面点击索引课程
    public void getLoginLessonsByRoleAndPower(int role, int power, final MDBaseResponseCallBack<SearchResultResponse> callBack) {
        // Signed-in counterpart of getIndexByRole. It adds the stored company and user ids and
        // wraps the map before posting.
        String url = Protocol.GET_LOGIN_INDEX_BY_ROLE;
        hasMap.clear();
        hasMap.put("role", String.valueOf(role));
        hasMap.put("power", String.valueOf(power));
        hasMap.put("companyId", MySharedpreferences.getString("QYCompanyId"));
        hasMap.put("userId", MySharedpreferences.getString("userId"));
        map = new MDBaseRequestMap(hasMap);

        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<SearchResultResponse>() {
            @Override
            public void onError(Exception Request) {
                callBack.onError(Request);
            }

            @Override
            public void onResponse(SearchResultResponse response) {
                callBack.onResponse(response);
            }

        }, map);
    }

    //用户状态下根据角色和权力获取相关课程
    public void getLoginAlbumListFirst(String size, int role, int power, final MDBaseResponseCallBack<YkAlbumListForAppResponse> callBack) {
        // Signed-in album list by role and power, first page, on maplist1.
        maplist1.resetToFirstPage();
        maplist1.put("size", size);
        getLoginAlbumList(maplist1, role, power, callBack);
    }

    public void getLoginAlbumListNext(String size, int role, int power, final MDBaseResponseCallBack<YkAlbumListForAppResponse> callBack) {
        // Signed-in album list, next page. It continues only from getLoginAlbumListFirst.
        maplist1.nextPage();
        maplist1.put("size", size);
        getLoginAlbumList(maplist1, role, power, callBack);
    }


    /**
     * Puts role and power as strings plus the stored company and user ids into the given map, then
     * wraps it.
     */
    public void getLoginAlbumList(Map hasMap, int role, int power, final MDBaseResponseCallBack<YkAlbumListForAppResponse> callBack) {
        String url = Protocol.GET_LOGIN_ALBUM_LIST_BY_ROLE;
        hasMap.put("role", String.valueOf(role));
        hasMap.put("power", String.valueOf(power));
        hasMap.put("companyId", MySharedpreferences.getString("QYCompanyId"));
        hasMap.put("userId", MySharedpreferences.getString("userId"));
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<YkAlbumListForAppResponse>() {
            @Override
            public void onError(Exception Request) {
                callBack.onError(Request);
            }

            @Override
            public void onResponse(YkAlbumListForAppResponse response) {
                callBack.onResponse(response);
            }

        }, map);


    }

    //用户状态下根据角色和权力获取相关精品课
    public void getLoginSpecialListFirst(String size, int role, int power, final MDBaseResponseCallBack<YkSpecialCourseListForAppResponse> callBack) {
        // Signed-in special course list by role and power, first page.
        maplist1.resetToFirstPage();
        maplist1.put("size", size);
        getLoginSpecialList(maplist1, role, power, callBack);
    }

    public void getLoginSpecialListNext(String size, int role, int power, final MDBaseResponseCallBack<YkSpecialCourseListForAppResponse> callBack) {
        // Signed-in special course list, next page on maplist1.
        maplist1.nextPage();
        maplist1.put("size", size);
        getLoginSpecialList(maplist1, role, power, callBack);
    }


    /**
     * Same keys as getLoginAlbumList, wrapped in MDBaseRequestMap and sent to the special course
     * endpoint.
     */
    public void getLoginSpecialList(Map hasMap, int role, int power, final MDBaseResponseCallBack<YkSpecialCourseListForAppResponse> callBack) {
        String url = Protocol.GET_LOGIN_SPECIAL_LIST_BY_ROLE;
        hasMap.put("role", String.valueOf(role));
        hasMap.put("power", String.valueOf(power));
        hasMap.put("companyId", MySharedpreferences.getString("QYCompanyId"));
        hasMap.put("userId", MySharedpreferences.getString("userId"));
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<YkSpecialCourseListForAppResponse>() {
            @Override
            public void onError(Exception Request) {
                callBack.onError(Request);
            }

            @Override
            public void onResponse(YkSpecialCourseListForAppResponse response) {
                callBack.onResponse(response);
            }

        }, map);


    }

    // 根据课次id、用户id获取笔记
    public void getNotes(String lessonId, final MDBaseResponseCallBack<GetNotesResponse> callBack) {
        // Fetches notes for one lesson and the stored user. The scratch map is cleared first, so
        // only lessonId and userId are sent.
        String url = Protocol.GET_NOTES;
        hasMap.clear();
        hasMap.put("lessonId", lessonId);
        hasMap.put("userId", MySharedpreferences.getString("userId"));
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<GetNotesResponse>() {
            @Override
            public void onError(Exception Request) {
                callBack.onError(Request);
            }

            @Override
            public void onResponse(GetNotesResponse response) {
                callBack.onResponse(response);
            }

        }, map);
    }

    // 根据课次id、用户id添加笔记
    public void insertNotes(String lessonId, String content, final MDBaseResponseCallBack<BaseResponse> callBack) {
        // content is sent exactly as given, with no trimming or empty check. An empty note is
        // posted like any other.
        String url = Protocol.INSERT_NOTES;
        hasMap.clear();
        hasMap.put("lessonId", lessonId);
        hasMap.put("userId", MySharedpreferences.getString("userId"));
        hasMap.put("content", content);
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<BaseResponse>() {
            @Override
            public void onError(Exception Request) {
                callBack.onError(Request);
            }

            @Override
            public void onResponse(BaseResponse response) {
                callBack.onResponse(response);
            }

        }, map);
    }

    // 根据专辑id、用户id获取课程心得列表
    public void getConclusion(String productId, final MDBaseResponseCallBack<GetConclusionResponse> callBack) {
        // Fetches course reflections for one productId and the stored userId, using the cleared
        // scratch map.
        String url = Protocol.GET_CONCLUSION;
        hasMap.clear();
        hasMap.put("productId", productId);
        hasMap.put("userId", MySharedpreferences.getString("userId"));
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<GetConclusionResponse>() {
            @Override
            public void onError(Exception Request) {
                callBack.onError(Request);
            }

            @Override
            public void onResponse(GetConclusionResponse response) {
                callBack.onResponse(response);
            }

        }, map);
    }

    // 新增心得
    public void insertConclusion(String productId, String content, final MDBaseResponseCallBack<BaseResponse> callBack) {
        // Posts a new reflection with productId, the stored userId and content as given. The reply
        // is read as BaseResponse.
        String url = Protocol.INSERT_CONCLUSION;
        hasMap.clear();
        hasMap.put("productId", productId);
        hasMap.put("userId", MySharedpreferences.getString("userId"));
        hasMap.put("content", content);
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<BaseResponse>() {
            @Override
            public void onError(Exception Request) {
                callBack.onError(Request);
            }

            @Override
            public void onResponse(BaseResponse response) {
                callBack.onResponse(response);
            }

        }, map);
    }


}
