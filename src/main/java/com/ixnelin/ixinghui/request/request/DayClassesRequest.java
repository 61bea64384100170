/*
 * Sends the app's course, comment, lesson, order, coupon, balance, withdrawal and teacher requests
 * through one shared instance, and passes each parsed response or exception straight to the
 * caller's MDBaseResponseCallBack. Each public method fills a parameter map, usually with the
 * current user's id, and wraps it in an MDBaseRequestMap. It then either turns that map into a
 * query URL with GetUrl.getAllUrl for OkHttp3Util.getAsyn, or hands the map to
 * OkHttpClientManager.postAsyn. Paged lists share one MDListRequestMap, maplist: a First method
 * resets it to the first page and often sets a size, and the matching Next method advances it, so
 * Next has to follow its own First. The page counters coursepage and PPTpage and the scratch maps
 * hasMap and map are also instance state, so a call to one endpoint can change what a later call
 * to another endpoint sends.
 */
package com.ixnelin.ixinghui.request.request;

import android.util.Log;

import com.hyphenate.easeui.controller.UserHelper;
import com.ixnelin.ixinghui.Protocol;
import com.ixnelin.ixinghui.bean.FreeCourseResponse;
import com.ixnelin.ixinghui.modle.UrlKey;
import com.ixnelin.ixinghui.request.MDBaseRequestMap;
import com.ixnelin.ixinghui.request.MDListRequestMap;
import com.ixnelin.ixinghui.request.OkHttp3Util;
import com.ixnelin.ixinghui.request.OkHttpClientManager;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.dayclassesresponse.ConversionResponse;
import com.ixnelin.ixinghui.response.dayclassesresponse.CouponOutCourseGivingResponse;
import com.ixnelin.ixinghui.response.dayclassesresponse.CourseListByNobuyRandResponse;
import com.ixnelin.ixinghui.response.dayclassesresponse.CourseListByRandResponse;
import com.ixnelin.ixinghui.response.dayclassesresponse.CourseListBySubjectResponse;
import com.ixnelin.ixinghui.response.dayclassesresponse.CourseShareResponse;
import com.ixnelin.ixinghui.response.dayclassesresponse.DiscountCouponOutListByCourseListResponse;
import com.ixnelin.ixinghui.response.dayclassesresponse.GetBalanceResponse;
import com.ixnelin.ixinghui.response.dayclassesresponse.GetCommentListResponse;
import com.ixnelin.ixinghui.response.dayclassesresponse.GetCourseListResponse;
import com.ixnelin.ixinghui.response.dayclassesresponse.GetCourseResponse;
import com.ixnelin.ixinghui.response.dayclassesresponse.GetDetailMoney;
import com.ixnelin.ixinghui.response.dayclassesresponse.GetLessonListResponse;
import com.ixnelin.ixinghui.response.dayclassesresponse.GetMemberResponse;
import com.ixnelin.ixinghui.response.dayclassesresponse.GetCourseListResponse;
import com.ixnelin.ixinghui.response.dayclassesresponse.GetOrderListResponse;
import com.ixnelin.ixinghui.response.dayclassesresponse.IncreaseBalanceResponse;
import com.ixnelin.ixinghui.response.dayclassesresponse.InsertCommentResponse;
import com.ixnelin.ixinghui.response.dayclassesresponse.LearnedResponse;
import com.ixnelin.ixinghui.response.dayclassesresponse.PPTResponse;
import com.ixnelin.ixinghui.response.dayclassesresponse.PraiseResponse;
import com.ixnelin.ixinghui.response.dayclassesresponse.TeacherInformationResponse;
import com.ixnelin.ixinghui.response.dayclassesresponse.WithdrawaResponse;
import com.ixnelin.ixinghui.response.mine_response.CourseIncomeResponse;
import com.ixnelin.ixinghui.response.mine_response.GetDetailInfluenceRespose;
import com.ixnelin.ixinghui.response.mine_response.MemberCourseListponse;
import com.ixnelin.ixinghui.response.mine_response.MyIncomeResponse;
import com.ixnelin.ixinghui.utils.GetUrl;
import com.ixnelin.ixinghui.utils.MySharedpreferences;

import java.util.HashMap;
import java.util.Map;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

/**
 * Holds the shared paging and scratch state that every request method reads or overwrites, so
 * callers reach it through getInstance rather than a constructor.
 */
public class DayClassesRequest {
    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static DayClassesRequest request;
    /**
     * The last request map built here; every request method replaces it before sending, and
     * getShareUrl clears whatever it currently holds and refills it.
     */
    private MDBaseRequestMap map;
    /**
     * Paging state shared by every First/Next pair. No method in this class removes keys from it,
     * so parameters such as productId, classType, commentid or userId put by one list call stay on
     * it when another list call reads it.
     */
    private MDListRequestMap maplist = new MDListRequestMap();//分页map
    /**
     * Scratch copy used by getCourseList, getCourseListBySubject, getNotBuyByRand and
     * getCourseListByRand; userId and filters go into this copy, so in those methods maplist
     * itself does not get them.
     */
    private Map hasMap = new HashMap();//真实Map
    /**
     * Page number sent explicitly as "page" by both the subject course list and the order list;
     * since they share it, a First on either one restarts the other's count at 1.
     */
    int coursepage=0;
    /**
     * Page number for the PPT list, starting at 1 and sent as "page" with size "1".
     */
    int PPTpage=1;
    private DayClassesRequest(){

    }
    /**
     * Creates the instance lazily: the unsynchronized null check skips the lock once the instance
     * exists, and the second check inside the lock stops two threads from both constructing one.
     */
    public static DayClassesRequest getInstance() {
        if (request == null) {
            synchronized (DayClassesRequest.class) {
                if (request == null) {
                    request = new DayClassesRequest();
                }
            }
        }
        return request;
    }

    /**
     * 获取课程列表
     * @param classLabelOne 课程来源id
     * @param callBack
     */
    public void getCourseListFirst(String subject, String classLabelOne, final MDBaseResponseCallBack<GetCourseListResponse> callBack){
        // Resetting first means a later getCourseListNext with the same filters asks for page two.
        maplist.resetToFirstPage();
        getCourseList(subject,classLabelOne,maplist,callBack);
    }
    /**
     * Only the page moves here, so the caller must pass the same subject and classLabelOne as the
     * matching First call, or the next page comes from a different filtered list.
     */
    public void getCourseListNext(String subject, String classLabelOne, final MDBaseResponseCallBack<GetCourseListResponse> callBack) {
        maplist.nextPage();
        getCourseList(subject,classLabelOne,maplist, callBack);
    }
    /**
     * 获取课程列表
     * @param callBack
     */
    public void getCourseListBySubjectFirst(String subject, int pageType, final MDBaseResponseCallBack<CourseListBySubjectResponse> callBack) {
        // pageType 1 asks for a short first page of 3 items; any other value asks for 10. Example:
        // pageType 2 sends size 10 with page=1.
        if (pageType==1){
            maplist.setSize(3);
            maplist.resetToFirstPage();
        }else {
            maplist.setSize(10);
            maplist.resetToFirstPage();
        }
        // The page is put after resetToFirstPage, so the value sent under "page" is coursepage, 1
        // here, whatever the reset left in that key.
        coursepage=1;
        maplist.put("page",String.valueOf(coursepage));
        getCourseListBySubject(subject,maplist,callBack);
    }
    /**
     * Continues from getCourseListBySubjectFirst. Example: after a First with pageType 1, one Next
     * sends page=2 with size 10, and a second Next sends page=3.
     */
    public void getCourseListBySubjectNext(String subject, final MDBaseResponseCallBack<CourseListBySubjectResponse> callBack) {
        coursepage++;
        maplist.setSize(10);
        maplist.nextPage();
        // Put after nextPage so the shared coursepage counter decides the page that is sent.
        maplist.put("page",String.valueOf(coursepage));
        getCourseListBySubject(subject,maplist, callBack);
    }
    /**
     * Builds the query from a copy of the paging map plus userId and an optional subject, then
     * sends it as a GET whose URL carries every parameter.
     */
    private void getCourseListBySubject(String subject,Map map,final MDBaseResponseCallBack<CourseListBySubjectResponse> callBack) {
        String url = Protocol.getCourseListBySubject;
        // hasMap is shared with the random and plain course list methods, so it is cleared first;
        // without this, keys such as isFirst or classLabelOne from an earlier call would be sent
        // too.
        hasMap.clear();
        hasMap.putAll(map);
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        // A null subject is left out, so the server receives no subject filter at all.
        if (subject!=null) hasMap.put("subject",subject);
        this.map = new MDBaseRequestMap(hasMap);
        String url1 = GetUrl.getAllUrl(url, this.map);
        Log.e("TAG", "getCourseListBySubjectFirst----" + url1);
        // The key string passed last is "getCourseListBySubject" joined with the subject; a null
        // subject turns into the text "getCourseListBySubjectnull" through string concatenation.
        OkHttp3Util.getAsyn(url1, new OkHttp3Util.ResultCallback<CourseListBySubjectResponse>() {

            @Override
            public void onError(Exception e) {
                // Both outcomes put maplist back to size 20, so the 3 or 10 set for this list does
                // not carry over to the next list request that uses maplist without setting a
                // size.
                maplist.setSize(20);
                callBack.onError(e);
            }

            @Override
            public void onResponse(CourseListBySubjectResponse response) {
                maplist.setSize(20);
                callBack.onResponse(response);
            }
        }, "getCourseListBySubject"+subject);
    }

    /***
     * 非会员非本对应本周标签随机课程
     */
    public void getNotBuyByRand(final MDBaseResponseCallBack<CourseListByNobuyRandResponse> callBack) {
        // Sends only the current userId, and passes null instead of a key string to getAsyn.
        String url = Protocol.getNotBuyByRand;
        hasMap.clear();
        hasMap.put("userId",UserHelper.getHelper().getUserId());
        map = new MDBaseRequestMap(hasMap);
        OkHttp3Util.getAsyn(GetUrl.getAllUrl(url, map), new OkHttp3Util.ResultCallback<CourseListByNobuyRandResponse>() {

            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(CourseListByNobuyRandResponse response) {
                callBack.onResponse(response);
            }
        }, null);
    }
    /***
     * 本周标签随机
     */
    public void getCourseListByRand(String isFirst ,final MDBaseResponseCallBack<CourseListByRandResponse> callBack) {
        String url = Protocol.getCourseListByRand;
        hasMap.clear();
        hasMap.put("userId",UserHelper.getHelper().getUserId());
        // isFirst is forwarded exactly as the caller gives it, including null.
        hasMap.put("isFirst",isFirst);
        map = new MDBaseRequestMap(hasMap);
        OkHttp3Util.getAsyn(GetUrl.getAllUrl(url, map), new OkHttp3Util.ResultCallback<CourseListByRandResponse>() {

            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(CourseListByRandResponse response) {
                callBack.onResponse(response);
            }
        },"getCourseListByRand");
    }
    /**
     * 获取课程列表
     * @param callBack
     */
    public void getCourseListFirst(final MDBaseResponseCallBack<GetCourseListResponse> callBack){
        // Same request as the filtered getCourseListFirst with both filters null, so neither
        // classLabelOne nor subject is added.
        maplist.resetToFirstPage();
        getCourseList(null,null,maplist,callBack);
    }
    /**
     * Identical in effect to getCourseListFirst(callBack): page one, no filters.
     */
    public void getCourseListAll(final MDBaseResponseCallBack<GetCourseListResponse> callBack){
        maplist.resetToFirstPage();
        getCourseList(null,null,maplist,callBack);
    }
    /**
     * Unfiltered next page; pairs with getCourseListFirst(callBack) or getCourseListAll.
     */
    public void getCourseListNext(final MDBaseResponseCallBack<GetCourseListResponse> callBack) {
        maplist.nextPage();
        getCourseList(null,null,maplist, callBack);
    }
    /**
     * Shared builder for every course list variant: it copies the paging map into hasMap, adds
     * userId and whichever filters are non-null, and sends a GET.
     */
    private void getCourseList(String subject, String classLabelOne, Map map, final MDBaseResponseCallBack<GetCourseListResponse> callBack) {
        String url = Protocol.getCourseList;
        hasMap.clear();
        hasMap.putAll(map);
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        // Each filter is added only when non-null, so callers that pass null get the unfiltered
        // list.
        if (classLabelOne!=null) hasMap.put("classLabelOne",classLabelOne);
        if (subject!=null) hasMap.put("subject",subject);
        this.map = new MDBaseRequestMap(hasMap);
        String url1 = GetUrl.getAllUrl(url, this.map);
        Log.e("TAG", "requestFirst:  subjecttype----" + url1);
        // Every variant, filtered or not, passes the same UrlKey.DAYCLASS_LIST_KEY as the key
        // string.
        OkHttp3Util.getAsyn(url1, new OkHttp3Util.ResultCallback<GetCourseListResponse>() {

            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(GetCourseListResponse response) {
                callBack.onResponse(response);
            }
        }, UrlKey.DAYCLASS_LIST_KEY);
    }
    /**
     * 评论点赞
     * @param commentid
     * @param callBack
     */
    public void setCommentSupport(String commentid,final MDBaseResponseCallBack<GetCommentListResponse> callBack) {
        // commentid is written onto the shared maplist and stays there, so later list requests
        // that use maplist send it as well.
        maplist.put("commentid",commentid);
        setSupport(maplist,callBack);
    }
    public void getCommentListFirst(String productId,final MDBaseResponseCallBack<GetCommentListResponse> callBack) {
        // Size 200 is set before the reset so the first comment page can hold up to 200 comments.
        maplist.setSize(200);
        maplist.resetToFirstPage();
        maplist.put("productId",productId);
        getCommentList(maplist,callBack);
    }
    /**
     * Re-puts productId so the next page belongs to the same product even if another call changed
     * that key in between.
     */
    public void getCommentListNext( String productId,final MDBaseResponseCallBack<GetCommentListResponse> callBack) {
        maplist.nextPage();
        maplist.put("productId",productId);
        getCommentList(maplist, callBack);
    }
    /**
     * Adds userId to the map it is given, so when called from setCommentSupport it changes maplist
     * itself, and later list calls carry this userId.
     */
    private void setSupport(Map map,final MDBaseResponseCallBack<GetCommentListResponse> callBack) {
        String url = Protocol.insertSupport;
        map.put("userId",UserHelper.getHelper().getUserId());
        this.map = new MDBaseRequestMap(map);
        // Posts the map to Protocol.insertSupport, with the response parsed as a BaseResponse.
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<BaseResponse>() {

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(BaseResponse response) {

            }
        },this.map);
    }
/***
 * 免费课程
 */
    public void getCourseListByIsFree(final MDBaseResponseCallBack<FreeCourseResponse> callBack) {
        // Uses its own local map, so neither hasMap nor maplist is touched.
        String url = Protocol.getCourseListByIsFree;
        Map map=new HashMap();
        map.put("userId",UserHelper.getHelper().getUserId());
        this.map=new MDBaseRequestMap(map);
        OkHttp3Util.getAsyn(GetUrl.getAllUrl(url, this.map), new OkHttp3Util.ResultCallback<FreeCourseResponse>() {

            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(FreeCourseResponse response) {
                callBack.onResponse(response);
            }
        },"getCourseListByIsFree");
    }
    /**
     * 精选课程
     */
    public void getChoiceCourse(final MDBaseResponseCallBack<PraiseResponse> callBack) {
        String url = Protocol.getChoiceCourse;
        Map map=new HashMap();
        map.put("userId",UserHelper.getHelper().getUserId());
        this.map=new MDBaseRequestMap(map);
        // The full URL is built twice, once for the log line and once for the request; both use
        // the same this.map.
        Log.e("TAG", "getChoiceCourse: "+ GetUrl.getAllUrl(url, this.map));
        OkHttp3Util.getAsyn(GetUrl.getAllUrl(url, this.map), new OkHttp3Util.ResultCallback<PraiseResponse>() {

            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(PraiseResponse response) {
                callBack.onResponse(response);
            }
        }, "getChoiceCourse");
    }
    /**
     * Adds userId and isNew "1" directly onto the map it is given, which is maplist for both
     * comment list methods.
     */
    private void getCommentList(Map map,final MDBaseResponseCallBack<GetCommentListResponse> callBack) {
        String url = Protocol.getCommentList;
        map.put("userId",UserHelper.getHelper().getUserId());
        map.put("isNew","1");
        this.map = new MDBaseRequestMap(map);
        OkHttp3Util.getAsyn(GetUrl.getAllUrl(url, this.map), new OkHttp3Util.ResultCallback<GetCommentListResponse>() {

            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(GetCommentListResponse response) {
                // Size 20 is restored only after a successful response; after an error maplist
                // keeps size 200 until a later call sets another size.
                maplist.setSize(20);
                callBack.onResponse(response);
            }
        }, UrlKey.DAYCLASS_DETAIL_FRAGMENT_THREE_KEY);
    }

    /**
     * 获取课程列表
     * @param  orderType 1：距离当前最近由远及近2：距离当前最近由近及远
     * @param callBack
     */
    public void getLessonListFirst(int orderType,String productId,final MDBaseResponseCallBack<GetLessonListResponse> callBack) {
        // Resets paging and then sets productId, orderType and size in the map itself; size goes
        // in as the text "200" through put, not through setSize.
        maplist.resetToFirstPage();
        maplist.put("productId",productId);
        maplist.put("orderType",""+orderType);
        maplist.put("size","200");
        getLessonList(maplist,callBack);
    }
    /**
     * Re-puts orderType, productId and size so the next page follows the same order and page
     * length as the First call.
     */
    public void getLessonListNext(int orderType,String productId, final MDBaseResponseCallBack<GetLessonListResponse> callBack) {
        maplist.nextPage();
        maplist.put("orderType",""+orderType);
        maplist.put("productId",productId);
        maplist.put("size","200");
        getLessonList(maplist, callBack);
    }
    /**
     * Builds a fresh map with page fixed at "1" and the caller's size, so it fetches one block of
     * lessons without touching maplist's paging.
     */
    public void getLessonListAll(String size,String productId,final MDBaseResponseCallBack<GetLessonListResponse> callBack) {
        Map map=new HashMap();
        map.put("page","1");
        map.put("size",size);
        map.put("productId",productId);
        getLessonList(map, callBack);
    }
    /**
     * Shared lesson list builder. userId is read from MySharedpreferences under "userId" rather
     * than from UserHelper.
     */
    private void getLessonList(Map map,final MDBaseResponseCallBack<GetLessonListResponse> callBack) {
        String url = Protocol.getLessonList;
        map.put("userId",MySharedpreferences.getString("userId"));
        this.map = new MDBaseRequestMap(map);
        // This URL is only logged; the request itself posts to the bare url together with
        // this.map.
        String url1 = GetUrl.getAllUrl(url, this.map);
        Log.e("TAG", "getLessonList: "+url1 );
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<GetLessonListResponse>() {

            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(GetLessonListResponse response) {
                callBack.onResponse(response);
            }
        },this.map);
    }
    /**获取便签课程列表*/
    public void getCourseListByMemberClassTypeFirst(String classType,final MDBaseResponseCallBack<MemberCourseListponse> callBack) {
        // classType is turned into text with ""+, so a null classType is sent as "null"; size is
        // put as the text "100".
        maplist.resetToFirstPage();
        maplist.put("classType",""+classType);
        maplist.put("size","100");
        getCourseListByMemberClassType(maplist,callBack);
    }
    /**
     * Does not set a size, so the page length depends on what the First call left in maplist.
     */
    public void getCourseListByMemberClassTypeNext( String classType,final MDBaseResponseCallBack<MemberCourseListponse> callBack) {
        maplist.nextPage();
        maplist.put("classType",classType);
        getCourseListByMemberClassType(maplist, callBack);
    }
    private void getCourseListByMemberClassType( Map map,final MDBaseResponseCallBack<MemberCourseListponse> callBack) {
        String url = Protocol.getCourseListByMemberClassType;
        // userId comes from MySharedpreferences, as in getLessonList.
        map.put("userId",MySharedpreferences.getString("userId"));
        this.map = new MDBaseRequestMap(map);
        String url1 = GetUrl.getAllUrl(url, this.map);
        Log.e("TAG", "getCourseListByMemberClassType: "+url1 );
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<MemberCourseListponse>() {

            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(MemberCourseListponse response) {
                callBack.onResponse(response);
            }
        },this.map);
    }

//获取课程分享URL
    public void getShareUrl(String productId,final MDBaseResponseCallBack<CourseShareResponse> callBack){
        String url= Protocol.COURSE_SHARE_URL;
        // Clears and refills the request map left by the previous call here, so map must already
        // hold one from an earlier request on this instance.
        map.clear();
        map.put("userId",UserHelper.getHelper().getUserId());
        map.put("productId",productId);
        // The refilled map is wrapped in a new MDBaseRequestMap, and that wrapper becomes the
        // field that later calls see.
        map=new MDBaseRequestMap(map);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<CourseShareResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }
            @Override
            public void onResponse(CourseShareResponse response) {
                callBack.onResponse(response);
            }
        },map);
    }

    /**
     * 获取day准备笔记
     * @param
     * @param callBack
     */
    public void getcourse( String productId, final MDBaseResponseCallBack<GetCourseResponse> callBack, final String key,boolean isTeacher) {
        String url ;
        // isTeacher switches to Protocol.getMyCourse; otherwise Protocol.getcourse is called with
        // the same userId and productId.
        if (isTeacher){
            url= Protocol.getMyCourse;
        }else{
            url=Protocol.getcourse;
        }
        Map map=new HashMap();
        map.put("userId",UserHelper.getHelper().getUserId());
        map.put("productId",productId);
        this.map = new MDBaseRequestMap(map);
        String url1 = GetUrl.getAllUrl(url, this.map);
        Log.e("TAG", "getcourse: "+url1 );
        // The key string is the caller's key followed by productId, e.g. key "note" and productId
        // "12" give "note12", so each product gets its own key.
        OkHttp3Util.getAsyn(url1, new OkHttp3Util.ResultCallback<GetCourseResponse>() {

            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(GetCourseResponse response) {
                callBack.onResponse(response);
            }
        },key+productId);
    }

    /**
     * 获取PPT列表
     *
     * @param callBack
     */
    public void getPptListFirst(String productId, final MDBaseResponseCallBack<PPTResponse> callBack) {
       // No resetToFirstPage here: the page is set explicitly from PPTpage, which starts again at
       // 1.
       PPTpage=1;
        maplist.put("productId", productId);
        // With size "1" each page holds one item, so PPTpage is the position of that item counted
        // from 1.
        maplist.put("size", "1");
        maplist.put("page",String.valueOf(PPTpage));
        getPptList(maplist,callBack);
    }
    public void getPptListNext(String productId,final MDBaseResponseCallBack<PPTResponse> callBack) {
        // Example: First and then two Next calls send page=1, 2 and 3, each with size 1.
        PPTpage++;
        maplist.put("productId", productId);
        maplist.put("size", "1");
        maplist.put("page",String.valueOf(PPTpage));
        getPptList(maplist, callBack);
    }

    /**
     * userId comes from MySharedpreferences; the built URL is only logged and the map is posted to
     * the bare url.
     */
    private void getPptList( Map map,final MDBaseResponseCallBack<PPTResponse> callBack) {
        String url = Protocol.getPptList;
        map.put("userId",MySharedpreferences.getString("userId"));
        this.map = new MDBaseRequestMap(map);
        String url1 = GetUrl.getAllUrl(url, this.map);
        Log.e("TAG", "getPptList: "+url1 );
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<PPTResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(PPTResponse response) {
                callBack.onResponse(response);
            }
        },this.map);
    }
    /**
     * type, buyType, price and discountCouponId go into the order only when non-null; productId is
     * always put, even when it is null.
     */
    public void insertOrder(String buyType, String price, String discountCouponId, String type, String productId,final MDBaseResponseCallBack<BaseResponse> callBack) {
        String url= Protocol.insertOrder;
        Map map=new HashMap();
        map.put("userId",UserHelper.getHelper().getUserId());
        if (type !=null){
            map.put("type",type);//对应1课程2会员

        }
        if (buyType !=null){
            map.put("buyType",buyType);//对应1课程2会员
        }
        if (price !=null){
            map.put("price",price);//（传输原价打折券传0【原价包含会员】
        }
        if (discountCouponId!=null){
            map.put("discountCouponId",discountCouponId);//当课程打折券实用时进行传输价格】（传输原价打折券传0【原价包含会员】）
        }
        map.put("productId",productId);

        this.map = new MDBaseRequestMap(map);
        Log.e("TAG", "insertOrder: "+GetUrl.getAllUrl(url, this.map) );
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }
            @Override
            public void onResponse(BaseResponse response) {
                callBack.onResponse(response);
            }
        },this.map);
    }
    /**
     * Asks which coupons come with the given product for the current user.
     */
    public void getDiscountCouponOutCourseGiving(String productId, final MDBaseResponseCallBack<CouponOutCourseGivingResponse> callBack) {
        String url= Protocol.getDiscountCouponOutCourseGiving;
        Map map=new HashMap();
        map.put("userId", UserHelper.getHelper().getUserId());
        map.put("productId",productId);
        this.map = new MDBaseRequestMap(map);
        Log.e("TAG", "getDiscountCouponOutCourseGiving: "+GetUrl.getAllUrl(url, this.map) );
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<CouponOutCourseGivingResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }
            @Override
            public void onResponse(CouponOutCourseGivingResponse response) {
                callBack.onResponse(response);
            }
        },this.map);
    }
    //领取打折券
    public void insertReceiveCoupon(String discountCouponIds, final MDBaseResponseCallBack<BaseResponse> callBack) {
        // discountCouponIds is forwarded as one value, in whatever format the caller built.
        String url= Protocol.insertReceiveCoupon;
        Map map=new HashMap();
        map.put("userId", UserHelper.getHelper().getUserId());
        map.put("discountCouponIds",discountCouponIds);//领取课程优惠券Id
        this.map = new MDBaseRequestMap(map);
        Log.e("TAG", "insertReceiveCoupon: "+GetUrl.getAllUrl(url, this.map) );
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }
            @Override
            public void onResponse(BaseResponse response) {
                callBack.onResponse(response);
            }
        },this.map);
    }
//提交点击课程数据
    public void insertClick(String lessonId,String productId, final MDBaseResponseCallBack<BaseResponse> callBack) {
        String url= Protocol.insertClick;
        Map map=new HashMap();
        // The request is sent only when the "isLogin" flag is true; otherwise the method returns
        // without a request, and callBack is never called, so callers must not wait on it.
        if (MySharedpreferences.getOtherBoolean("isLogin")) {
            // userId here comes from MySharedpreferences, while insertLearning and insertDuration
            // take it from UserHelper.
            map.put("userId", MySharedpreferences.getString("userId"));
            map.put("lessonId",lessonId);//微课id
            map.put("productId",productId);//课程id
            this.map = new MDBaseRequestMap(map);
            OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<BaseResponse>() {
                @Override
                public void onError(Exception e) {
                    callBack.onError(e);
                }
                @Override
                public void onResponse(BaseResponse response) {
                    callBack.onResponse(response);
                }
            },this.map);
        } else if (MySharedpreferences.getOtherBoolean("isQYLogin")) {
        }
    }

    /**
     * 提交学习记录
     * @param lessonId 微课id
     * @param productId 课程id
     * @param callBack
     */
    public void insertLearning(String lessonId,String productId, final MDBaseResponseCallBack<BaseResponse> callBack) {
        String url= Protocol.insertLearning;
        // Either login flag is enough; with neither set, nothing is sent and callBack is not
        // called.
        if (MySharedpreferences.getOtherBoolean("isLogin") ||  MySharedpreferences.getOtherBoolean("isQYLogin")){
            Map map=new HashMap();
            map.put("userId", UserHelper.getHelper().getUserId());
            map.put("lessonId",lessonId);
            map.put("productId",productId);
            this.map = new MDBaseRequestMap(map);
            OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<BaseResponse>() {
                @Override
                public void onError(Exception e) {
                    callBack.onError(e);
                }
                @Override
                public void onResponse(BaseResponse response) {
                    callBack.onResponse(response);
                }
            },this.map);
        }
    }

    /**
     * 课程评论 isFree代表   1评论0回复
     * productId本课程id
     * @param callBack
     */
    public void insertComment(String isFree, int isDynamic, String content, String productId, final MDBaseResponseCallBack<InsertCommentResponse> callBack) {
        // isFree chooses between a comment and a reply, as the method comment states; isDynamic is
        // sent as decimal text, e.g. 1 becomes "1".
        String url= Protocol.insertComment;
        Map map=new HashMap();
        map.put("userId", UserHelper.getHelper().getUserId());
        map.put("productId",productId);
        map.put("isFree",isFree);
        map.put("content",content);
        map.put("isDynamic",""+isDynamic);
        this.map = new MDBaseRequestMap(map);
        Log.e("TAG", "insertComment: "+GetUrl.getAllUrl(url, this.map));
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<InsertCommentResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }
            @Override
            public void onResponse(InsertCommentResponse response) {
                callBack.onResponse(response);
            }
        },this.map);
    }

    /**充值
     */
    public void increaseBalance(double money,int payType ,final MDBaseResponseCallBack<IncreaseBalanceResponse> callBack) {
        String url= Protocol.increaseBalance;
        Map map=new HashMap();
        map.put("userId",UserHelper.getHelper().getUserId());
        // The double goes through string concatenation, so 10 is sent as "10.0" and 0.5 as "0.5".
        map.put("money", ""+money);
        map.put("payType",""+payType);
        this.map = new MDBaseRequestMap(map);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<IncreaseBalanceResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }
            @Override
            public void onResponse(IncreaseBalanceResponse response) {
                callBack.onResponse(response);
            }
        },this.map);
    }
    /**获取提现信息
     */
    public void getWithdrawals(String money, final MDBaseResponseCallBack<WithdrawaResponse> callBack) {
        String url= Protocol.getWithdrawals;
        Map map=new HashMap();
//        提交字段用不到的传默认值
//        其中金额传0的时候返回参数：最低可提现金额
//        金额传1的时候返回参数：账号余额
        map.put("userId",UserHelper.getHelper().getUserId());
        // money is already a String; concatenation only changes null, which is sent as the text
        // "null".
        map.put("money",""+money);
        this.map = new MDBaseRequestMap(map);
        Log.e("TAG", "getWithdrawals: "+GetUrl.getAllUrl(url, this.map) );
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<WithdrawaResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }
            @Override
            public void onResponse(WithdrawaResponse response) {
                callBack.onResponse(response);
            }
        },this.map);
    }
    /**提交提现
     */

    public void insertClearing(double money, String invoiceType, String alipay, String realName,
                               double actualMoney, String mclearingLog, String code, String codeId, final MDBaseResponseCallBack<WithdrawaResponse> callBack) {
        String url= Protocol.insertClearing;
        Map map=new HashMap();
        // Every value goes through ""+, so a null String argument is sent as "null" and a double
        // such as 50 as "50.0".
        map.put("userId",UserHelper.getHelper().getUserId());
        map.put("money",""+money);
        map.put("invoiceType",""+invoiceType);
        map.put("alipay",""+alipay);
        map.put("realName",""+realName);
        map.put("actualMoney",""+actualMoney);
        map.put("code",""+code);
        map.put("codeId",""+codeId);
        // This later put on the same key replaces the actualMoney value written a few lines
        // earlier, so the value sent under actualMoney is money.
        map.put("actualMoney",""+money);//提现金额

        this.map = new MDBaseRequestMap(map);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<WithdrawaResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }
            @Override
            public void onResponse(WithdrawaResponse response) {
                callBack.onResponse(response);
            }
        },this.map);
    }
    /**兑换码
     */
    public void conversion(String cdKey, final MDBaseResponseCallBack<ConversionResponse> callBack) {
        // Posts the current userId with the redemption code cdKey.
        String url=  Protocol.conversion;
        Map map=new HashMap();
        map.put("userId",UserHelper.getHelper().getUserId());
        map.put( "cdKey",cdKey);
        this.map = new MDBaseRequestMap(map);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<ConversionResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }
            @Override
            public void onResponse(ConversionResponse response) {
                callBack.onResponse(response);
            }
        },this.map);
    }
    /**获取最近学习人数
     */
    public void getRecentlyListen(String lessonIds, final MDBaseResponseCallBack<LearnedResponse> callBack) {
        // Sent as a GET with the lesson ids in the query; lessonIds is forwarded in whatever
        // format the caller built.
        String url= Protocol.getRecentlyListen;
        Map map=new HashMap();
        map.put("userId",UserHelper.getHelper().getUserId());
        map.put( "lessonIds",lessonIds);
        this.map = new MDBaseRequestMap(map);
        OkHttp3Util.getAsyn(GetUrl.getAllUrl(url, this.map), new OkHttp3Util.ResultCallback<LearnedResponse>() {

            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(LearnedResponse response) {
                callBack.onResponse(response);
            }
        },"getRecentlyListen");
    }

    /**
     * 获取我的订单列表
     *
     *  @param  size 分页列表数量
     * @param callBack
     */
    public void getOrderListFirst(int size,final MDBaseResponseCallBack<GetOrderListResponse> callBack) {
        // The caller's size is set before the reset, so the first order page uses it; later pages
        // use 10.
        maplist.setSize(size);
        maplist.resetToFirstPage();
        // coursepage is shared with the subject course list, so starting the order list also
        // restarts that list's page count.
        coursepage=1;
        maplist.put("page",String.valueOf(coursepage));
        getOrderList(maplist,callBack);
    }
    /**
     * Example: getOrderListFirst(5) and then one Next sends page=1 with size 5, then page=2 with
     * size 10.
     */
    public void getOrderListNext(final MDBaseResponseCallBack<GetOrderListResponse> callBack) {
        coursepage++;
        maplist.setSize(10);
        maplist.nextPage();
        maplist.put("page",String.valueOf(coursepage));
        getOrderList(maplist, callBack);
    }
    /**
     * Adds userId to maplist and sends the orders as a GET query.
     */
    private void getOrderList( Map map,final MDBaseResponseCallBack<GetOrderListResponse> callBack) {
        String url = Protocol.getOrderList;
        map.put("userId",UserHelper.getHelper().getUserId());
        this.map = new MDBaseRequestMap(map);
        Log.e("TAG", "getOrderList: "+GetUrl.getAllUrl(url, this.map) );
        // The key string is "getOrderList" plus the size value on the map when the call is made,
        // e.g. "getOrderList10".
        OkHttp3Util.getAsyn(GetUrl.getAllUrl(url, this.map), new OkHttp3Util.ResultCallback<GetOrderListResponse>() {

            @Override
            public void onError(Exception e) {
                callBack.onError(e);
                // Both outcomes set size 10, matching the size every Next uses.
                maplist.setSize(10);

            }

            @Override
            public void onResponse(GetOrderListResponse response) {
                maplist.setSize(10);
                callBack.onResponse(response);
            }
        },"getOrderList"+map.get("size"));
    }
    /**
     * 获取可用优惠券
     *
     *
     * @param callBack
     */
    public void getDiscountCouponOutListByCourseFirst(String price, String productId,
                                                      String subject, String classLabelOne, int size, final MDBaseResponseCallBack<DiscountCouponOutListByCourseListResponse> callBack) {
        // The caller's size applies only to this first page.
        maplist.setSize(size);
        maplist.resetToFirstPage();
        getDiscountCouponOutListByCourseList(price,productId,subject,classLabelOne,maplist,callBack);
    }
    public void getDiscountCouponOutListByCourseNext(String price, String productId,
                                                     String subject, String classLabelOne,  final MDBaseResponseCallBack<DiscountCouponOutListByCourseListResponse> callBack) {
        // nextPage runs before setSize(10), so the advance happens while the First call's size is
        // still set.
        maplist.nextPage();
        maplist.setSize(10);
        getDiscountCouponOutListByCourseList(price,productId,subject,classLabelOne,maplist, callBack);
    }
    private void getDiscountCouponOutListByCourseList(String price, String productId, String subject,
                                                      String classLabelOne, Map map,
                                                      final MDBaseResponseCallBack<DiscountCouponOutListByCourseListResponse> callBack) {
        String url = Protocol.getDiscountCouponOutListByCourse;
        // All four filters are put on every call, null or not, on top of whatever maplist already
        // holds.
        map.put("userId", UserHelper.getHelper().getUserId());
        map.put("price",price);//传输购买加会员时计算的价格
        map.put("productId",productId);// 课程id
        map.put("subject",subject);// 科目id
        map.put("classLabelOne",classLabelOne);//本周课程id
        this.map = new MDBaseRequestMap(map);
        Log.e("TAG", "getOrderList: "+GetUrl.getAllUrl(url, this.map) );
        // Posts the coupon query with the filters and the current paging values.
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<DiscountCouponOutListByCourseListResponse>() {

            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(DiscountCouponOutListByCourseListResponse response) {
                callBack.onResponse(response);
            }
        },this.map);
    }



    /**  我的课程列表*/
    public void getMyCourseListFirst(int size,String userId, final MDBaseResponseCallBack<GetCourseListResponse> callBack) {
        // The caller's size is set before the reset, so the first page uses it.
        maplist.setSize(size);
        maplist.resetToFirstPage();
        getMyCourseList(userId,maplist,callBack);
    }
    /**
     * Does not set a size, so it uses whatever size maplist holds, which is 20 after a previous
     * response or error here.
     */
    public void getMyCourseListNext(String userId, final MDBaseResponseCallBack<GetCourseListResponse> callBack) {
        maplist.nextPage();
        getMyCourseList(userId,maplist, callBack);
    }
    private void getMyCourseList(String userId,  Map map,final MDBaseResponseCallBack<GetCourseListResponse> callBack) {
        String url = Protocol.getMyCourseList;
        // userId is always the logged-in user; searchUserId is added only when a user id is
        // passed, to ask for that user's courses.
        map.put("userId", UserHelper.getHelper().getUserId());
        if (userId !=null) {
            map.put("searchUserId",userId);
        }
        this.map = new MDBaseRequestMap(map);
        Log.e("TAG", "getMyCourseList: "+GetUrl.getAllUrl(url, this.map) );
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<GetCourseListResponse>() {

            @Override
            public void onError(Exception e) {
                callBack.onError(e);
                maplist.setSize(20);
            }

            @Override
            public void onResponse(GetCourseListResponse response) {
                callBack.onResponse(response);
                // Size 20 is set after callBack returns, so a request started inside callBack is
                // still built with the earlier size.
                maplist.setSize(20);
            }
        },this.map);
    }

    /**
     *  用户积分列表  我的影响力
     */
    public void getUserScoreListFirst(final MDBaseResponseCallBack<GetDetailInfluenceRespose> callBack) {
        // Resets the shared paging map and then builds a fresh request from it.
        maplist.resetToFirstPage();
        getUserScore(maplist,callBack);
    }
    public void getUserScoreListNext( final MDBaseResponseCallBack<GetDetailInfluenceRespose> callBack) {
        maplist.nextPage();
        getUserScore(maplist, callBack);
    }
    /**
     *  金额明细
     */
    public void getDetailMoneyListFirst(final MDBaseResponseCallBack<GetDetailMoney> callBack) {
        // Same First/Next pattern as the score list, on the money detail endpoint.
        maplist.resetToFirstPage();
        getDetailMoney(maplist,callBack);
    }
    public void getDetailMoneyListNext( final MDBaseResponseCallBack<GetDetailMoney> callBack) {
        maplist.nextPage();
        getDetailMoney(maplist, callBack);
    }
/*
* 获取老师首页信息*/
    public void getTeacherIndex(String teacherUserId, final MDBaseResponseCallBack<TeacherInformationResponse> callBack) {
        // Posts the viewer's userId and the teacherUserId whose home page is wanted.
        String url = Protocol.getTeacherIndex;
        Map map=new HashMap();
        map.put("userId", UserHelper.getHelper().getUserId());
        map.put("teacherUserId",teacherUserId);
        this.map = new MDBaseRequestMap(map);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<TeacherInformationResponse>() {

            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(TeacherInformationResponse response) {
                callBack.onResponse(response);
            }
        },this.map);
    }
/**
 * 老师收益*/
    public void getRevenue( final MDBaseResponseCallBack<MyIncomeResponse> callBack) {
        // Posts only the current userId and logs the equivalent query URL.
        String url= Protocol.getRevenue;
        Map map=new HashMap();
        map.put("userId",UserHelper.getHelper().getUserId());
        this.map = new MDBaseRequestMap(map);
        Log.e("TAG", "getRevenue: "+GetUrl.getAllUrl(url, this.map));
        OkHttpClientManager.postAsyn(url,new OkHttpClientManager.ResultCallback<MyIncomeResponse>(){
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(MyIncomeResponse response) {
                callBack.onResponse(response);
            }
        },this.map);

    }


    //**用户积分列表  我的影响力*/
    public void getUserScore( MDListRequestMap map_list,final MDBaseResponseCallBack<GetDetailInfluenceRespose> callBack) {
        // Starts a fresh map with userId and isNew "1", then copies the list map into it.
        String url = Protocol.getUserScore;
        Map map=new HashMap();
        map.put("userId", UserHelper.getHelper().getUserId());
        map.put("isNew","1");
        // putAll runs last, so a userId or isNew already on maplist, for example one left by a
        // lesson or comment request, replaces the values put just before.
        map.putAll(map_list);
        this.map = new MDBaseRequestMap(map);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<GetDetailInfluenceRespose>() {

            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(GetDetailInfluenceRespose response) {
                callBack.onResponse(response);
            }
        },this.map);
    }

    //**金额明细列表*/
    public void getDetailMoney( MDListRequestMap map_list,final MDBaseResponseCallBack<GetDetailMoney> callBack) {
        // Same build as getUserScore without isNew; any userId already on maplist wins over the
        // one put first.
        String url = Protocol. DetailMoney;
        Map map=new HashMap();
        map.put("userId", UserHelper.getHelper().getUserId());
        map.putAll(map_list);
        this.map = new MDBaseRequestMap(map);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<GetDetailMoney>() {

            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(GetDetailMoney response) {
                callBack.onResponse(response);
            }
        },this.map);
    }

    /**
     * 提交学习时长
     * @param lessonId 微课id
     * @param productId 课程id
     * @param duration 学习时长 单位/zhuan
     * @param callBack
     */
    public void insertDuration(String lessonId, String productId, int duration, final MDBaseResponseCallBack<BaseResponse> callBack) {
        String url= Protocol.insertDuration;
        // Either login flag allows the upload; duration is sent as decimal text, e.g. 90 becomes
        // "90".
        if (MySharedpreferences.getOtherBoolean("isLogin") ||  MySharedpreferences.getOtherBoolean("isQYLogin")){
            Map map=new HashMap();
            map.put("userId", UserHelper.getHelper().getUserId());
            map.put("lessonId",lessonId);
            map.put("productId",productId);
            map.put("duration",""+duration);//学习时长 单位/zhuan
            this.map = new MDBaseRequestMap(map);
            OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<BaseResponse>() {
                @Override
                public void onError(Exception e) {
                    callBack.onError(e);
                }
                @Override
                public void onResponse(BaseResponse response) {
                    callBack.onResponse(response);
                }
            },this.map);
        }
    }
    /**
     * 获取余额
     * @param callBack
     */
    public void getBalance(final MDBaseResponseCallBack<GetBalanceResponse > callBack) {
        // Posts only the current userId.
        String url= Protocol.getBalance;
        Map map=new HashMap();
        map.put("userId", UserHelper.getHelper().getUserId());
        this.map = new MDBaseRequestMap(map);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<GetBalanceResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }
            @Override
            public void onResponse(GetBalanceResponse response) {
                callBack.onResponse(response);
            }
        },this.map);
    }
    /**
     * 获取收益明细
     * @param callBack
     */
    public void getIncomeDetails(final MDBaseResponseCallBack<CourseIncomeResponse > callBack) {
        // Posts only the current userId and logs the equivalent query URL.
        String url= Protocol.getIncomeDetails;
        Map map=new HashMap();
        map.put("userId", UserHelper.getHelper().getUserId());
        this.map = new MDBaseRequestMap(map);
        Log.e("TAG", "getIncomeDetails: "+GetUrl.getAllUrl(url, this.map) );
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<CourseIncomeResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }
            @Override
            public void onResponse(CourseIncomeResponse response) {
                callBack.onResponse(response);
            }
        },this.map);
    }

    /**
     * 购买会员
     *
     * @param money 金额
     * @param type 1余额 2支付宝 3微信
     * @param callBack
     */
    public void purchaseMembership(Double money, int type, String startDate, String endDate, final MDBaseResponseCallBack<IncreaseBalanceResponse> callBack) {
        String url= Protocol.purchaseMembership;
        Map map=new HashMap();
        map.put("userId",UserHelper.getHelper().getUserId());
        // money is a boxed Double, so concatenation sends null as "null" and 30 as "30.0".
        map.put("money", ""+money);
        map.put("payType",""+type);//支付类型（1余额2支付宝3微信）
        map.put("startDate",startDate);
        map.put("endDate",endDate);
        this.map = new MDBaseRequestMap(map);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<IncreaseBalanceResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }
            @Override
            public void onResponse(IncreaseBalanceResponse response) {
                callBack.onResponse(response);
            }
        },this.map);
    }

    /**
     * 获取会员说明
     * @param callBack
     */
    public void getMembersInstruction(final MDBaseResponseCallBack<GetMemberResponse> callBack) {
        // Posts only the current userId and logs the equivalent query URL.
        String url= Protocol.getMembersInstruction;
        Map map=new HashMap();
        map.put("userId", UserHelper.getHelper().getUserId());
        this.map = new MDBaseRequestMap(map);
        Log.e("TAG", "getMembersInstruction: "+GetUrl.getAllUrl(url, this.map) );
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<GetMemberResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }
            @Override
            public void onResponse(GetMemberResponse response) {
                callBack.onResponse(response);
            }
        },this.map);
    }

    /**
     * 分享增加认知圈
     *
     * @param productId 分享课程id
     * @param callBack
     */
    public void shareCourse( String productId,String content, final MDBaseResponseCallBack<BaseResponse> callBack) {
        // Posts the product, the current userId and the caller's text to Protocol.shareCourse.
        String url= Protocol.shareCourse;
        Map map=new HashMap();
        map.put("productId",productId);
        map.put("userId", UserHelper.getHelper().getUserId());
        map.put("content", content);
        this.map = new MDBaseRequestMap(map);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(BaseResponse response) {
                callBack.onResponse(response);
            }
        }, this.map);
    }

}
