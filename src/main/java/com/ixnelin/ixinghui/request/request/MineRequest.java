/*
 * Sends the requests behind the user's own area (profile, earnings, withdrawals, invoices, tasks,
 * blacklist, coupons, phone and message settings, logout) as asynchronous HTTP calls, and hands
 * each typed result straight to the caller's MDBaseResponseCallBack. Each request method clears
 * the shared hasMap, usually puts the current user id in it, adds its own parameters and wraps the
 * result in a new MDBaseRequestMap. It then either turns that map into a full GET address with
 * GetUrl.getAllUrl for OkHttp3Util.getAsyn, or posts url and map with
 * OkHttpClientManager.postAsyn. Paged lists share one MDListRequestMap: the methods named with
 * First reset it to page one and those named with Next advance it, so a Next call must follow a
 * First call for the same list. Callers reach the class through getInstance, which keeps that
 * paging state alive between calls.
 */
package com.ixnelin.ixinghui.request.request;

import android.util.Log;

import com.hyphenate.easeui.controller.UserHelper;
import com.ixnelin.ixinghui.Protocol;
import com.ixnelin.ixinghui.modle.UrlKey;
import com.ixnelin.ixinghui.request.MDBaseRequestMap;
import com.ixnelin.ixinghui.request.MDListRequestMap;
import com.ixnelin.ixinghui.request.OkHttp3Util;
import com.ixnelin.ixinghui.request.OkHttpClientManager;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.mine_response.DiscountCouponOutLisResponse;
import com.ixnelin.ixinghui.response.mine_response.DistributionDeatailsListResponse;
import com.ixnelin.ixinghui.response.mine_response.DynamicListResponse;
import com.ixnelin.ixinghui.response.mine_response.GetCityInfoResponse;
import com.ixnelin.ixinghui.response.mine_response.GetIsOpenPhoneNoResponse;
import com.ixnelin.ixinghui.response.mine_response.GetUserFansListResponse;
import com.ixnelin.ixinghui.response.mine_response.GetUserImeetIdResponse;
import com.ixnelin.ixinghui.response.mine_response.InfluenceTastListResponse;
import com.ixnelin.ixinghui.response.mine_response.InvoiceHistoryResponse;
import com.ixnelin.ixinghui.response.mine_response.InvoiceResponse;
import com.ixnelin.ixinghui.response.mine_response.MineNewResponse;
import com.ixnelin.ixinghui.response.mine_response.MineResponse;
import com.ixnelin.ixinghui.response.mine_response.MyBlackListResponse;
import com.ixnelin.ixinghui.response.mine_response.MyEarnResponse;
import com.ixnelin.ixinghui.response.mine_response.NewCourseRedResponse;
import com.ixnelin.ixinghui.response.mine_response.ShareDocResponse;
import com.ixnelin.ixinghui.response.mine_response.TeacherDeatialsResonse;
import com.ixnelin.ixinghui.response.mine_response.UserDistributionListResponse;
import com.ixnelin.ixinghui.response.mine_response.UserDistributionResponse;
import com.ixnelin.ixinghui.utils.GetUrl;
import com.ixnelin.ixinghui.utils.MySharedpreferences;

import java.util.HashMap;
import java.util.Map;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class MineRequest {

    /**
     * Sole instance, created lazily by getInstance; because it owns the paging map, every caller
     * that goes through getInstance shares the same page position.
     */
    private static MineRequest request;
    /**
     * Wrapped parameters of the most recent request; every method replaces it with a new
     * MDBaseRequestMap built from hasMap right before sending.
     */
    MDBaseRequestMap map;
    /**
     * Paging parameters shared by all six paged lists (tutor details, distribution details,
     * dynamics, blacklist, coupons, fans). resetToFirstPage and nextPage change it in place and
     * its entries are merged into hasMap, so the page sent depends on the last First or Next call
     * of any list, not only of the same one.
     */
    MDListRequestMap maplist = new MDListRequestMap();

    /**
     * Private, so the only instance is the one getInstance creates.
     */
    private MineRequest() {
    }

    public static MineRequest getInstance() {
        // The outer null test avoids taking the lock once the instance exists; the inner test,
        // made under the class lock, stops two threads that both saw null from each creating an
        // instance.
        if (request == null) {
            synchronized (MineRequest.class) {
                if (request == null) {
                    request = new MineRequest();
                }
            }
        }
        return request;
    }

    /**
     * Raw parameter map reused by every request. Each method clears it first, so no key from an
     * earlier request is sent, then fills it before wrapping it into map.
     */
    Map hasMap = new HashMap();

    /**
     * Unlike most methods here, the caller passes the user id instead of it being read from
     * UserHelper; it is sent as a query parameter on a GET.
     */
    public void getIsNewCourse(String userId, final MDBaseResponseCallBack<NewCourseRedResponse> callBack) {
        String url = Protocol.getIsNewCourse;
        hasMap.clear();
        hasMap.put("userId", userId);
        map = new MDBaseRequestMap(hasMap);
        // getAsyn takes only an address, so the endpoint and the wrapped parameters are joined
        // into one full URL here.
        String allUrl = GetUrl.getAllUrl(url, map);
        OkHttp3Util.getAsyn(allUrl, new OkHttp3Util.ResultCallback<NewCourseRedResponse>() {
            // The adapter only relays: an error goes to callBack.onError and the parsed response
            // to callBack.onResponse, with no checks in between; every request below uses this
            // same forwarding pattern.
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(NewCourseRedResponse response) {
                callBack.onResponse(response);
            }
        }, "");
    }

    /**
     * Same GET pattern as getIsNewCourse against Protocol.MINE, with UrlKey.MINE as the last
     * getAsyn argument.
     */
    public void mine(String userId, final MDBaseResponseCallBack<MineResponse> callBack) {
        String url = Protocol.MINE;
        hasMap.clear();
        hasMap.put("userId", userId);
        map = new MDBaseRequestMap(hasMap);
        String allUrl = GetUrl.getAllUrl(url, map);
        OkHttp3Util.getAsyn(allUrl, new OkHttp3Util.ResultCallback<MineResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(MineResponse response) {
                callBack.onResponse(response);
            }
        }, UrlKey.MINE);
    }

    /**
     * Differs from mine only in endpoint and response type; it passes the same UrlKey.MINE
     * argument.
     */
    public void myIndexNew(String userId, final MDBaseResponseCallBack<MineNewResponse> callBack) {
        String url = Protocol.myIndexNew;
        hasMap.clear();
        hasMap.put("userId", userId);
        map = new MDBaseRequestMap(hasMap);
        String allUrl = GetUrl.getAllUrl(url, map);
        // Writes the full URL, user id included, to the log at error level under the label mine.
        Log.e("TAG", "mine: " + allUrl);
        OkHttp3Util.getAsyn(allUrl, new OkHttp3Util.ResultCallback<MineNewResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(MineNewResponse response) {
                callBack.onResponse(response);
            }
        }, UrlKey.MINE);
    }


    /**
     * 第一页（导师明细）
     *
     * @param productId
     * @param callBack
     */
    public void getUserDividedDetailsListFirst(String productId, final MDBaseResponseCallBack<TeacherDeatialsResonse> callBack) {
        // Resets the shared page before delegating, so a later getUserDividedDetailsListNext
        // continues from page one.
        maplist.resetToFirstPage();
        getUserDividedDetails(maplist,productId, callBack);
    }

    /**
     * 上拉加载（导师明细）
     *
     * @param productId
     * @param callBack
     */
    public void getUserDividedDetailsListNext(String productId, final MDBaseResponseCallBack<TeacherDeatialsResonse> callBack) {
        // Advances the shared page and repeats the request; pass the same productId as the First
        // call, because the page position is not tied to the product.
        maplist.nextPage();
        getUserDividedDetails(maplist,productId, callBack);
    }



    /**
     * 获取导师明细
     *
     * @param productId
     * @param maplist
     * @param callBack
     */
    private void getUserDividedDetails(MDListRequestMap maplist, String productId, final MDBaseResponseCallBack<TeacherDeatialsResonse> callBack) {
        // The maplist parameter hides the field of the same name, but both callers pass the field
        // itself.
        String url = Protocol.getUserDividedDetails;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("productId", productId);
        // The page entries are merged after userId and productId, so a page key with either name
        // would replace it.
        hasMap.putAll(maplist);
        map = new MDBaseRequestMap(hasMap);
        // The full URL is built only for this log line; the request itself posts url and map
        // separately.
        Log.e("TAG","getUserDividedDetails: "+GetUrl.getAllUrl(url, map));
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<TeacherDeatialsResonse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(TeacherDeatialsResonse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    /**
     * 第一页（推广明细）
     *
     * @param productId
     * @param callBack
     */
    public void getUserDistributionDetailsListFirst(String productId, final MDBaseResponseCallBack<DistributionDeatailsListResponse> callBack) {
        // Same reset-then-delegate pattern as the tutor details list, and it uses the same shared
        // paging map.
        maplist.resetToFirstPage();
        getUserDistributionDetailsList(maplist,productId, callBack);
    }

    /**
     * 上拉加载（推广明细）
     *
     * @param productId
     * @param callBack
     */
    public void getUserDistributionDetailsListNext(String productId, final MDBaseResponseCallBack<DistributionDeatailsListResponse> callBack) {
        // Advances the shared page; keep productId the same as in
        // getUserDistributionDetailsListFirst so the pages belong to one list.
        maplist.nextPage();
        getUserDistributionDetailsList(maplist,productId, callBack);
    }
    /**
     * 获取推广明细
     * @param maplist
     * @param productId
     * @param callBack
     */
    private void getUserDistributionDetailsList(MDListRequestMap maplist, String productId, final MDBaseResponseCallBack<DistributionDeatailsListResponse> callBack) {
        // Builds the same parameter set as getUserDividedDetails, but posts to the distribution
        // details endpoint and parses DistributionDeatailsListResponse.
        String url = Protocol.getUserDistributionDetails;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("productId", productId);
        hasMap.putAll(maplist);
        map = new MDBaseRequestMap(hasMap);
        Log.e("TAG","getUserDistributionDetailsList: "+GetUrl.getAllUrl(url, map));
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<DistributionDeatailsListResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(DistributionDeatailsListResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    /**
     * 用户的动态列表
     *
     * @param searchUserId
     * @param callBack
     */
    public void dynamicListFirst(String searchUserId, final MDBaseResponseCallBack<DynamicListResponse> callBack) {
        // Starts the dynamics list on page one; passing null as searchUserId requests the list
        // without a searched user (see dynamicList).
        maplist.resetToFirstPage();
        dynamicList(maplist, searchUserId, callBack);
    }

    /**
     * Sent as a GET, so the page fields travel in the query string that getAllUrl builds; the last
     * getAsyn argument is UrlKey.DYNAMIC_KEY.
     */
    private void dynamicList(MDListRequestMap map_list, String searchUserId, final MDBaseResponseCallBack<DynamicListResponse> callBack) {
        String url = Protocol.DYNAMICLIST;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        // Exactly one of searchUserId and isAll is added. For example, searchUserId 42 sends
        // searchUserId=42 and no isAll, while null sends isAll=1 and no searchUserId.
        if (searchUserId != null) {
            hasMap.put("searchUserId", searchUserId);
        } else {
            hasMap.put("isAll", "1");
        }
        hasMap.putAll(map_list);
        map = new MDBaseRequestMap(hasMap);
        OkHttp3Util.getAsyn(GetUrl.getAllUrl(url, map), new OkHttp3Util.ResultCallback<DynamicListResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(DynamicListResponse response) {
                callBack.onResponse(response);
            }
        }, UrlKey.DYNAMIC_KEY);
    }

    /**
     * 用户的动态列表
     *
     * @param searchUserId
     * @param callBack
     */
    public void dynamicListNext(String searchUserId, final MDBaseResponseCallBack<DynamicListResponse> callBack) {
        // Advances the shared page and repeats dynamicList; pass the same searchUserId, or null,
        // as the First call so the next page belongs to the same list.
        maplist.nextPage();
        dynamicList(maplist, searchUserId, callBack);
    }

    /**
     * 修改用户的性别
     */
    public void changeSex(String sex, final MDBaseResponseCallBack<BaseResponse> callBack) {
        // Posts the sex value exactly as given together with the current user's id; nothing here
        // checks the value.
        String url = Protocol.CHANGESEX;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("sex", sex);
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
     * 获取用户的易会号
     **/
    public void getUserImeetId(String searchUserId,final MDBaseResponseCallBack<GetUserImeetIdResponse> callBack) {
        // Posts both the current user's id and the searched user's id, so the id can be looked up
        // for another user as well as for oneself.
        String url = Protocol.GETUSERIMEETID;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("searchUserId",searchUserId);
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<GetUserImeetIdResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(GetUserImeetIdResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

     /* *
     * 分享奖励申请提现
     * */
    public void insertClearingForShareRewards(String rewardsIds, String alipay,String realName,String type,String code,String codeId,final MDBaseResponseCallBack<BaseResponse> callBack) {
        String url = Protocol.insertClearingForShareRewards;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        // Concatenating with an empty string turns each argument into text; a null argument
        // becomes the four-letter text null instead of a null map value.
        hasMap.put("rewardsIds","" + rewardsIds);
        hasMap.put("alipay", "" + alipay);
        hasMap.put("realName", "" + realName);
        hasMap.put("type", "" + type);
        hasMap.put("code", "" + code);
        hasMap.put("codeId", "" + codeId);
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
     *完成奖励任务
     */
    public void insertTask(int taskId ,int score, final MDBaseResponseCallBack<BaseResponse> callBack) {
        // The int arguments become decimal text through concatenation, e.g. taskId 3 and score 10
        // are posted as taskId=3 and score=10.
        String url = Protocol.insertTask;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("taskId", "" + taskId);
        hasMap.put("score", "" + score);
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
     * 获取可开票订单
     * @param callBack
     */
    public void getOrderInvoice(final MDBaseResponseCallBack<InvoiceResponse> callBack) {
        // Posts only the user id; no paging is used, so the whole result arrives in one
        // InvoiceResponse.
        String url = Protocol.getOrderInvoice;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<InvoiceResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(InvoiceResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    /** 用户推广收益信息和佣金可提现金
     * @param callBack
     */
    public void getUserDistribution(final MDBaseResponseCallBack<UserDistributionResponse> callBack) {
        // Posts only the user id; the full URL is built again solely for the error-level log line.
        String url = Protocol.getUserDistribution;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        map = new MDBaseRequestMap(hasMap);
        Log.e("TAG","getUserDistribution:--- "+GetUrl.getAllUrl(url, map));
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<UserDistributionResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(UserDistributionResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

     /* *
     * 申请提现
     * */
    public void insertDistributionClearing(String money,String alipay,String realName,String actualMoney,String code,String codeId,final MDBaseResponseCallBack<BaseResponse> callBack) {
        // Unlike insertClearingForShareRewards, arguments are put as given, so a null argument
        // stays null in the map. money and actualMoney are passed through as text; nothing here
        // parses or compares them.
        String url = Protocol.insertDistributionClearing;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("money",money);
        // invoiceType is always 2 for this request, whatever the caller passes.
        hasMap.put("invoiceType", "2");
        hasMap.put("alipay", alipay);
        hasMap.put("realName", realName);
        hasMap.put("actualMoney", actualMoney);
        hasMap.put("code", code);
        hasMap.put("codeId", codeId);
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

     /* *
     * 获取提现列表
     * */
    public void getUserDistributionList(final MDBaseResponseCallBack<UserDistributionListResponse> callBack) {
        // Not paged: only the user id is sent and the shared maplist is left untouched.
        String url = Protocol.getUserDistributionList;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        map = new MDBaseRequestMap(hasMap);
        Log.e("TAG","getUserDistributionList:--- "+GetUrl.getAllUrl(url, map));
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<UserDistributionListResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(UserDistributionListResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    /**
     * 获取已开票订单
     * @param callBack
     */
    public void getOrderInvoiceAlready(final MDBaseResponseCallBack<InvoiceHistoryResponse> callBack) {
        // Counterpart of getOrderInvoice against the already-invoiced endpoint; it also posts only
        // the user id and parses InvoiceHistoryResponse.
        String url = Protocol.getOrderInvoiceAlready;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<InvoiceHistoryResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(InvoiceHistoryResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    /**
     * 申请发票
     * @param money          申请金额
     * @param invoiceTitle   发票抬头
     * @param invoiceType    发票类型：1专用发票，2普通发票
     * @param InvoiceCategory  发票分类：1个人，2企业
     * @param taxpayerNumber   税务人识别号
     * @param registrationArea     注册地址
     * @param registrationPhoneNo  注册电话
     * @param depositBank   开户银行
     * @param bankAccount   开户账号
     * @param addressee    收件人
     * @param receiveCall  收件人电话
     * @param area  收件地区
     * @param orderIds  订单ids用","2 3"隔开
     * @param callBack
     */
    public void insertOrderInvoice(String money,String invoiceTitle,String invoiceType,String InvoiceCategory,String taxpayerNumber,String registrationArea,String registrationPhoneNo,String depositBank,String bankAccount,String addressee,String receiveCall,String area,String orderIds, final MDBaseResponseCallBack<BaseResponse> callBack) {
        // All thirteen fields go under keys equal to their parameter names, including the
        // capitalised InvoiceCategory key, so renaming a parameter here changes nothing on the
        // wire but renaming a key does.
        String url = Protocol.insertOrderInvoice;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        // Every value is concatenated with an empty string, so an optional field the caller leaves
        // null is still put in the map, as the text null.
        hasMap.put("money", ""+money);
        hasMap.put("invoiceTitle", ""+invoiceTitle);
        hasMap.put("invoiceType", ""+invoiceType);
        hasMap.put("InvoiceCategory", ""+InvoiceCategory);
        hasMap.put("taxpayerNumber", ""+taxpayerNumber);
        hasMap.put("registrationArea", ""+registrationArea);
        hasMap.put("registrationPhoneNo", ""+registrationPhoneNo);
        hasMap.put("depositBank", ""+depositBank);
        hasMap.put("bankAccount", ""+bankAccount);
        hasMap.put("addressee", ""+addressee);
        hasMap.put("receiveCall", ""+receiveCall);
        hasMap.put("area", ""+area);
        hasMap.put("orderIds", ""+orderIds);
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

   /* 奖励任务列表
     *
     */
    public void getTaskList(final MDBaseResponseCallBack<InfluenceTastListResponse> callBack) {
        // isNew is always 1 here; it is put before userId, but key order makes no difference in a
        // HashMap.
        String url = Protocol.getTaskList;
        hasMap.clear();
        hasMap.put("isNew","1");
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        map = new MDBaseRequestMap(hasMap);
        Log.e("TAG","getTaskList:--- "+GetUrl.getAllUrl(url, map));
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<InfluenceTastListResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(InfluenceTastListResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }
     /**
       我的黑名单
     */
    public void myBlackListFirst( final MDBaseResponseCallBack<MyBlackListResponse> callBack) {
        // Resets the shared page and posts; there is no search parameter, so the list is always
        // that of the current user.
        maplist.resetToFirstPage();
        myBlackList(maplist,callBack);
    }

    /**
     我的黑名单
     */
    public void myBlackListNext( final MDBaseResponseCallBack<MyBlackListResponse> callBack) {
        // Advances the shared page; call myBlackListFirst first so the count starts from page one.
        maplist.nextPage();
        myBlackList(maplist,callBack);
    }

    /**
     * Uses POST, unlike dynamicList, so the page fields are passed in the posted map rather than
     * in the URL.
     */
    private void myBlackList(MDListRequestMap map_list, final MDBaseResponseCallBack<MyBlackListResponse> callBack) {
        String url = Protocol.MYBLACKLIST;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.putAll(map_list);
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<MyBlackListResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(MyBlackListResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    //过期已用优惠券（ 优惠券及抵用券 ）
    public void getDiscountCouponOutListFirst(String type, final MDBaseResponseCallBack<DiscountCouponOutLisResponse> callBack){
        // Resets the shared page before the first request; type is forwarded unchanged.
        maplist.resetToFirstPage();
        getDiscountCouponOutList(maplist, type,callBack);
    }

    //过期已用优惠券（ 优惠券及抵用券 ）
    public void getDiscountCouponOutListNext(String type,final MDBaseResponseCallBack<DiscountCouponOutLisResponse> callBack){
        // Keep type the same as in the First call; the page advances whatever type is passed.
        maplist.nextPage();
        getDiscountCouponOutList(maplist, type,callBack);
    }


    /**
     * Posts user id, type and page fields; the full URL is built only for the error-level log
     * line.
     */
    private void getDiscountCouponOutList(MDListRequestMap map_list,String type, final MDBaseResponseCallBack<DiscountCouponOutLisResponse> callBack) {
        String url = Protocol.getDiscountCouponOutList;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("type",type);
        hasMap.putAll(map_list);
        map = new MDBaseRequestMap(hasMap);
        Log.e("TAG","getDiscountCouponOutList: "+GetUrl.getAllUrl(url, map));
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<DiscountCouponOutLisResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(DiscountCouponOutLisResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    //设置在线服务手机是否可见
    public void setOpenPhoneNo(boolean isOpen, final MDBaseResponseCallBack<BaseResponse> callBack) {
        // The boolean is concatenated into text, e.g. setOpenPhoneNo(true) posts isOpen=true and
        // false posts isOpen=false.
        String url = Protocol.SETOPENPHONENO;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("isOpen",""+isOpen);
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

    //获取在线服务手机号是否可见
    public void getIsOpenPhoneNo(final MDBaseResponseCallBack<GetIsOpenPhoneNoResponse> callBack) {
        // Posts only the user id; the result type GetIsOpenPhoneNoResponse carries what
        // setOpenPhoneNo stores.
        String url = Protocol.GETISOPENPHONENO;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<GetIsOpenPhoneNoResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(GetIsOpenPhoneNoResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    //申请修改、绑定手机号
    public void applyChangePhoneNo(String phoneNo,String code,String codeId,final MDBaseResponseCallBack<BaseResponse> callBack) {
        String url = Protocol.APPLYCHANGEPHONENO;
        hasMap.clear();
        // Unlike changePhoneNo, the user id is read from MySharedpreferences under the key userId
        // instead of from UserHelper, so it is whatever id was last stored there.
        hasMap.put("userId", MySharedpreferences.getString("userId"));
        hasMap.put("phoneNo", phoneNo);
        hasMap.put("code", code);
        hasMap.put("codeId", codeId);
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
    //更换手机号
    public void changePhoneNo(String phoneNo,String code,String codeId,final MDBaseResponseCallBack<BaseResponse> callBack) {
        // Same fields as applyChangePhoneNo, but the user id comes from UserHelper and the
        // endpoint is CHANGEPHONENO.
        String url = Protocol.CHANGEPHONENO;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("phoneNo", phoneNo);
        hasMap.put("code", code);
        hasMap.put("codeId", codeId);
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
    //用户粉丝列表第一页
    public void getUserFansFirstList(String searchUserId,final MDBaseResponseCallBack<GetUserFansListResponse> callBack) {
        // Builds the request inline instead of through a private helper; the page is reset before
        // the page fields are merged, so this call always asks for page one.
        maplist.resetToFirstPage();
        String url = Protocol.GETUSERFANSLIST;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("searchUserId",searchUserId);
        hasMap.putAll(maplist);
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<GetUserFansListResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(GetUserFansListResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }
    //用户粉丝列表下一页
    public void getUserFansNext(String searchUserId,final MDBaseResponseCallBack<GetUserFansListResponse> callBack) {
        // Identical to getUserFansFirstList except that the shared page is advanced instead of
        // reset; keep searchUserId the same between the two.
        maplist.nextPage();
        String url = Protocol.GETUSERFANSLIST;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("searchUserId",searchUserId);
        hasMap.putAll(maplist);
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<GetUserFansListResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(GetUserFansListResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }
    //提出建议
    public void suggest(String advice,String contact,final MDBaseResponseCallBack<BaseResponse> callBack) {
        // Posts advice and contact as given, with the current user's id; neither is checked for
        // emptiness here.
        String url = Protocol.ADVICESUBMIT;
        hasMap.clear();
        hasMap.put("userId",UserHelper.getHelper().getUserId());
        hasMap.put("advice",advice);
        hasMap.put("contact",contact);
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
    /*
     * 获取分享地址(冒泡)
     * 海报,文档,分享
     * */
    public void getShareDoc(final MDBaseResponseCallBack<ShareDocResponse> callBack) {
        // Posts only the user id and relays the parsed ShareDocResponse.
        String url = Protocol.getShareDoc;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<ShareDocResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(ShareDocResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }
    /*
     * 开通城市列表
     * */
    public void getCityInfo(final MDBaseResponseCallBack<GetCityInfoResponse> callBack) {
        String url = Protocol.GETCITYINFO;
        // The map is cleared and left empty, making this the only request here that sends no user
        // id or other parameter.
        hasMap.clear();
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<GetCityInfoResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(GetCityInfoResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }
    //移除黑名单
    public void removeFriendToBlackList(String friendUserId,final MDBaseResponseCallBack<BaseResponse> callBack) {
        // Posts the current user's id and the friend's id; the same BaseResponse type covers
        // success and failure, so the caller must inspect it.
        String url = Protocol.REMOVEFRIENDTOBLACKLIST;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("friendUserId",friendUserId);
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

    //获取分享收益
     public void getShareRewards(final MDBaseResponseCallBack<MyEarnResponse> callBack) {
        // Posts only the user id and relays the parsed MyEarnResponse.
        String url = Protocol.getShareRewards;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<MyEarnResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(MyEarnResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    /**
     * 退出登录
     * @param deviceToken
     */
    public void logout(String deviceToken,final MDBaseResponseCallBack<BaseResponse> callBack) {
        String url = Protocol.LOGOUT;
        hasMap.clear();
        // Reads the user id from MySharedpreferences rather than UserHelper, and uses the
        // deviceToken the caller passes, unlike setMessageStatus, which reads it from storage.
        hasMap.put("userId", MySharedpreferences.getString("userId"));
        hasMap.put("deviceToken", deviceToken);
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
     * 设置消息推送的开关
     *
     * @param isOn
     */
    public void setMessageStatus(boolean isOn, int type, String receiveNum, final MDBaseResponseCallBack<BaseResponse> callBack) {
        // Both the boolean and the int become text, e.g. isOn false with type 1 posts isOn=false
        // and type=1.
        String url = Protocol.MESSAGESWITCH;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("isOn", "" + isOn);
        // The token is taken from the stored preference registrationId, not from the caller.
        hasMap.put("deviceToken", MySharedpreferences.getString("registrationId"));
        hasMap.put("type", "" + type);//类型 0-系统通知 1-对象通知
        // receiveNum is optional: when it is null the key is left out entirely rather than sent
        // empty or as the text null.
        if (receiveNum != null) {
            hasMap.put("receiveNum", receiveNum);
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

}
