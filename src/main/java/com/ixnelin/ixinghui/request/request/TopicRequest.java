/*
 * Sends the topic, dynamic, arena, article and search requests for the current user through one
 * lazily created shared instance. Nearly every method clears the shared hasMap, puts the logged-in
 * user's id and its own keys, wraps them in an MDBaseRequestMap and sends them; most go as a POST
 * through OkHttpClientManager, while the topic list and article list go as a GET through
 * OkHttp3Util at an address built by GetUrl.getAllUrl. Results are not inspected: each inner
 * ResultCallback forwards an error or a parsed response unchanged to the caller's
 * MDBaseResponseCallBack. Paged lists share the single maplist field. A First method calls
 * resetToFirstPage and a Next method calls nextPage, then a private builder copies maplist into
 * the request. Because hasMap, map and maplist are shared by every caller, a list's First must
 * come before its Next once another list has been paged.
 */
package com.ixnelin.ixinghui.request.request;

import android.util.Log;

import com.hyphenate.easeui.controller.UserHelper;
import com.ixnelin.ixinghui.Protocol;
import com.ixnelin.ixinghui.request.MDBaseRequestMap;
import com.ixnelin.ixinghui.request.MDListRequestMap;
import com.ixnelin.ixinghui.request.OkHttp3Util;
import com.ixnelin.ixinghui.request.OkHttpClientManager;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.dayclassesresponse.GetCourseListResponse;
import com.ixnelin.ixinghui.response.essay_response.EssayBeanResponse;
import com.ixnelin.ixinghui.response.essay_response.EssayListResponse;
import com.ixnelin.ixinghui.response.login_response.HeadQNResponse;
import com.ixnelin.ixinghui.response.mine_response.DynamicReplayListResponse;
import com.ixnelin.ixinghui.response.topic_response.AddArenaResponse;
import com.ixnelin.ixinghui.response.topic_response.AddTopicResponse;
import com.ixnelin.ixinghui.response.topic_response.ExpertResponse;
import com.ixnelin.ixinghui.response.topic_response.GetArenaListResponse;
import com.ixnelin.ixinghui.response.topic_response.GetDynamicEvaluateListResponse;
import com.ixnelin.ixinghui.response.topic_response.GetFavoriteDynamicUserListResponse;
import com.ixnelin.ixinghui.response.topic_response.GetHotTopicListResponse;
import com.ixnelin.ixinghui.response.topic_response.GetTopicEvaluateListResponse;
import com.ixnelin.ixinghui.response.topic_response.GetTopicEvaluateResponse;
import com.ixnelin.ixinghui.response.topic_response.GetTopicExistResponse;
import com.ixnelin.ixinghui.response.topic_response.GetTopicInfoResponse;
import com.ixnelin.ixinghui.response.topic_response.GetTopicListResponse;
import com.ixnelin.ixinghui.response.topic_response.GetTopicQiNiuUpTokenResponse;
import com.ixnelin.ixinghui.response.topic_response.GetUnReadInviteStatusResponse;
import com.ixnelin.ixinghui.response.topic_response.InsertDynamicResponse;
import com.ixnelin.ixinghui.response.topic_response.PcLoginCodeResponse;
import com.ixnelin.ixinghui.response.topic_response.TopicEvaluateListResponse;
import com.ixnelin.ixinghui.response.topic_response.TopicInviteResponse;
import com.ixnelin.ixinghui.response.topic_response.TopicShareResponse;
import com.ixnelin.ixinghui.utils.GetUrl;
import com.ixnelin.ixinghui.utils.MySharedpreferences;

import java.util.HashMap;
import java.util.Map;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

/**
 * Description:整个Topic模块的网络请求
 */

public class TopicRequest {

    /**
     * Holds the single instance that getInstance creates on first use. Every caller works on this
     * one object, so the fields below are shared by every screen that sends these requests.
     */
    private static TopicRequest request;
    /**
     * Wrapper for the most recently built parameters. Each request method reassigns it just before
     * handing it to the HTTP helper, so between calls it describes only the last request.
     */
    private MDBaseRequestMap map;
    /**
     * Scratch parameter map reused by almost every method. Each method clears it, fills it with
     * userId and its own string keys, merges paging entries where needed, and then wraps it. It is
     * a raw Map, so the compiler checks no key or value types.
     */
    private Map hasMap = new HashMap();
    /**
     * Paging entries shared by every paged list in this class. The First methods call
     * resetToFirstPage, the Next methods call nextPage, and the private builders copy the entries
     * with putAll. Since one object serves all lists, a Next call continues whichever list last
     * reset or advanced it.
     */
    MDListRequestMap maplist = new MDListRequestMap();
    /**
     * Page size remembered for the collected and personal article lists.
     * getCollectArticleListNext(userId, ...) applies it again because the callbacks of
     * getCollectArticleList put maplist's size back to 20 after each reply.
     */
    private int collectSize = 20;

    /**
     * Double-checked creation. The outer null test skips the lock once the instance exists. The
     * inner test, made while holding the class lock, stops two threads that both saw null from
     * each building an instance.
     */
    public static TopicRequest getInstance() {
        if (request == null) {
            synchronized (TopicRequest.class) {
                if (request == null) {
                    request = new TopicRequest();
                }
            }
        }
        return request;
    }

    /**
     * Private, so getInstance is the only way to obtain the object and its shared fields.
     */
    private TopicRequest() {
    }

    /**
     * 新增动态
     *
     * @param content
     */
    public void insertDynamic(String content, final MDBaseResponseCallBack<InsertDynamicResponse> callBack) {
        // Creates a dynamic from the given text for the current user; the reply is parsed as
        // InsertDynamicResponse.
        String url = Protocol.INSERTDYNAMIC;
        // Clearing first drops keys left by the previous request on the shared map, such as a
        // dynamicId or page entry, which this endpoint must not receive.
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("content", content);
        map = new MDBaseRequestMap(hasMap);
        // The outcome arrives through the ResultCallback. This method only forwards it: an
        // exception goes to callBack.onError and a parsed response goes to callBack.onResponse,
        // with no checks of its own in between.
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<InsertDynamicResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(InsertDynamicResponse response) {
                callBack.onResponse(response);
            }
        }, map);

    }

    /**
     * 获取动态图片七牛token
     *
     * @param dynamicId
     * @param callBack
     */
    public void getDynamicQiNiuUpToken(String dynamicId, final MDBaseResponseCallBack<HeadQNResponse> callBack) {
        // Asks for an upload token for the images of one dynamic, keyed by dynamicId; the reply is
        // parsed as HeadQNResponse.
        String url = Protocol.GETDYNAMICQINIUUPTOKEN;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("dynamicId", dynamicId);
        map = new MDBaseRequestMap(hasMap);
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
     * 扫码
     *
     * @param code
     * @param callBack
     */
    public void SweepLogin(String code, final MDBaseResponseCallBack<PcLoginCodeResponse> callBack) {
        // Sends the scanned code together with the current user id to the scan-login endpoint; the
        // reply is parsed as PcLoginCodeResponse.
        String url = Protocol.SweepLogin;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("code", code);
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<PcLoginCodeResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(PcLoginCodeResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    /**
     * 用户收藏动态
     *
     * @param dynamicId
     * @param callBack
     */
    public void userFavoriteDynamic(String dynamicId, final MDBaseResponseCallBack<BaseResponse> callBack) {
        // Favorites one dynamic for the current user. Only the generic BaseResponse type is
        // parsed, so the callback gets no item data.
        String url = Protocol.USERFAVORITEDYNAMIC;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("dynamicId", dynamicId);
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
     * 动态点赞用户列表
     *
     * @param dynamicId
     * @param callBack
     */
    public void getFavoriteDynamicUserList(String dynamicId, final MDBaseResponseCallBack<GetFavoriteDynamicUserListResponse> callBack) {
        // Not paged: maplist is neither read nor moved, so no page or size entries go out and
        // other lists' paging state is kept.
        String url = Protocol.GETFAVORITEDYNAMICUSERLIST;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("dynamicId", dynamicId);
        map = new MDBaseRequestMap(hasMap);

        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<GetFavoriteDynamicUserListResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(GetFavoriteDynamicUserListResponse response) {
                callBack.onResponse(response);
            }
        }, map);

    }


    /**
     * 动态评论列表
     *
     * @param dynamicId
     * @param callBack
     */
    public void getDynamicEvaluateList(String dynamicId, final MDBaseResponseCallBack<GetDynamicEvaluateListResponse> callBack) {
        // Fetches all evaluations of one dynamic in a single unpaged request. Compare
        // getUnReadDynamic, which does merge the shared paging entries.
        String url = Protocol.GETDYNAMICEVALUATELIST;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("dynamicId", dynamicId);
        map = new MDBaseRequestMap(hasMap);

        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<GetDynamicEvaluateListResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(GetDynamicEvaluateListResponse response) {
                callBack.onResponse(response);
            }
        }, map);

    }


    /**
     * 查询动态未读 first
     *
     * @param callBack
     */
    public void getUnReadDynamicFirst(
            final MDBaseResponseCallBack<DynamicReplayListResponse> callBack) {
        // Resets the shared paging before delegating, so the request asks for the first page
        // whichever list was paged last.
        maplist.resetToFirstPage();
        getUnReadDynamic(maplist,callBack);
    }

    /**
     * 查询动态未读 next
     *
     * @param callBack
     */
    public void getUnReadDynamicNext(
            final MDBaseResponseCallBack<DynamicReplayListResponse> callBack) {
        // Advances the shared page. The result follows on from the unread list only if
        // getUnReadDynamicFirst, or a previous Next of this list, was the last paged call.
        maplist.nextPage();
        getUnReadDynamic(maplist,callBack);
    }


    /**
     * 查询动态未读
     *
     * @param callBack
     */
    public void getUnReadDynamic(MDListRequestMap map_list,
                                 final MDBaseResponseCallBack<DynamicReplayListResponse> callBack) {
        // Public and parameterized, so a caller may pass its own MDListRequestMap; the First and
        // Next wrappers pass the shared maplist.
        String url = Protocol.getUnReadDynamic;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        // putAll runs after userId has been put, so a paging map that held a userId key would
        // replace it. The paging entries are copied as they stand at this moment.
        hasMap.putAll(map_list);
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<DynamicReplayListResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(DynamicReplayListResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }


    /**
     * 获取动态回复添加已读
     *
     * @param callBack
     */
    public void deleteUnReadDynamic(String userUnReadLogId, final MDBaseResponseCallBack<BaseResponse> callBack) {
        // Marks a single unread log entry as read by sending its userUnReadLogId;
        // deleteAllUnReadDynamic below sends only the user id.
        String url = Protocol.deleteUnReadDynamic;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("userUnReadLogId", userUnReadLogId);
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
     * 一键已读
     *
     * @param callBack
     */
    public void deleteAllUnReadDynamic(final MDBaseResponseCallBack<BaseResponse> callBack) {
        // Only userId is sent, with no entry id, which matches the read-all action in the javadoc.
        String url = Protocol.deleteAllUnReadDynamic;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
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
     * 动态回复
     *
     * @param dynamicId
     * @param content
     * @param evaluationUserId
     * @param beEvaluationId
     * @param callBack
     */
    public void userEvaluateDynamic(String dynamicId, String content, String evaluationUserId, String beEvaluationId, final MDBaseResponseCallBack<BaseResponse> callBack) {
        String url = Protocol.USEREVALUATEDYNAMIC;
        hasMap.clear();
        // Builds the reply to a dynamic. The key set matters here, not the order of the put calls,
        // because a HashMap keeps no insertion order.
        hasMap.put("dynamicId", dynamicId);
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("content", content);
        // evaluationUserId and beEvaluationId are optional. When null, the key is left out rather
        // than sent with a null value, so a call passing both as null sends only dynamicId, userId
        // and content.
        if (evaluationUserId != null)
            hasMap.put("evaluationUserId", evaluationUserId);
        if (beEvaluationId != null)
            hasMap.put("beEvaluationId", beEvaluationId);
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
     * 回复竞技场评论
     *
     * @param callBack
     */
    public void insertTopicEvaluateReply(String topicEvaluateId, String content, String evaluationUserId, String beEvaluationId, final MDBaseResponseCallBack<BaseResponse> callBack) {
        // Same shape as userEvaluateDynamic, but keyed by topicEvaluateId and sent to the topic
        // reply endpoint.
        String url = Protocol.USEREVALUATETOPIC;
        hasMap.clear();
        hasMap.put("topicEvaluateId", topicEvaluateId);
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("content", content);
        // The same rule applies here: a null evaluationUserId or beEvaluationId removes that key
        // from the request.
        if (evaluationUserId != null)
            hasMap.put("evaluationUserId", evaluationUserId);
        if (beEvaluationId != null)
            hasMap.put("beEvaluationId", beEvaluationId);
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
     * 删除动态
     *
     * @param dynamicId
     * @param callBack
     */
    public void deleteDynamic(String dynamicId, final MDBaseResponseCallBack<BaseResponse> callBack) {
        // Deletes one dynamic, identified by dynamicId, on behalf of the current user.
        String url = Protocol.DELETEDYNAMIC;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("dynamicId", dynamicId);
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
     * 添加竞技场
     *
     * @param callBack
     */
    public void addArena(String title, String content, String obverse, String reverse, boolean isAnonymous, String realmIds,
                         final MDBaseResponseCallBack<AddArenaResponse> callBack) {
        // Creates an arena with a statement for each side. The parameter realmIds travels under
        // the key realmIdsStr, so the name the server sees differs from the Java parameter name.
        String url = Protocol.ADDARENA;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("title", title);
        hasMap.put("content", content);
        hasMap.put("obverse", obverse);//正方
        hasMap.put("reverse", reverse);//反方
        // Appending "" turns the boolean into the text "true" or "false", which is how every
        // boolean flag in this class is sent.
        hasMap.put("isAnonymous", isAnonymous + "");
        hasMap.put("realmIdsStr", realmIds);
        map = new MDBaseRequestMap(hasMap);
        // Writes the user id, title, content, both sides and the realm ids to logcat at info level
        // on every call.
        Log.i("YCS", UserHelper.getHelper().getUserId() + "###" + title + "##" + content + "##" + obverse + "##" + reverse + "##" + realmIds);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<AddArenaResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(AddArenaResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    /**
     * Unlike most methods here, builds a fresh local map instead of using hasMap. The local is
     * called map and hides the field of the same name, which is why the wrapper is stored and sent
     * through this.map.
     */
    public void payForAnswer(String type, String expertid, final MDBaseResponseCallBack<BaseResponse> callBack) {
        String url = Protocol.insertOrder;
        // A new map on each call, so this request's keys are not mixed into hasMap. The shared
        // field this.map is still overwritten.
        Map map = new HashMap<String, String>();
        map.put("userId", UserHelper.getHelper().getUserId());
        map.put("type", type);
        map.put("expertid", expertid);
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


    /**
     * Also uses a local map named hasMap that hides the field, so the shared hasMap keeps whatever
     * the previous request put in it; only userId is sent.
     */
    public void getExpertList(final MDBaseResponseCallBack<ExpertResponse> callBack) {
        String url = Protocol.EXPTERLIST;
        Map hasMap = new HashMap<String, String>();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<ExpertResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(ExpertResponse response) {
                callBack.onResponse(response);
            }
        }, map);

    }

    /**
     * 添加专家提问
     *
     * @param callBack
     */
    public void addPayTopic(String title, String content, boolean isAnonymous, String realmIdsStr, String isPublic, String inviteUserid, String amount,
                            final MDBaseResponseCallBack<AddTopicResponse> callBack) {
        // Uses the same Protocol.ADDTOPIC endpoint as addTopic below. The extra keys inviteUserid,
        // isPublic and amount make the difference, and they are put without null checks, unlike
        // the optional keys in userEvaluateDynamic.
        String url = Protocol.ADDTOPIC;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("title", title);
        hasMap.put("content", content);
        hasMap.put("inviteUserid", inviteUserid);//邀请用户Id
        hasMap.put("isPublic", isPublic);//是否公开
        hasMap.put("amount", amount);//金额
        // Both booleans and strings become text values; isAnonymous true is sent as "true".
        hasMap.put("isAnonymous", isAnonymous + "");//是否匿名
        hasMap.put("realmIdsStr", realmIdsStr);//领域数组字符串
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<AddTopicResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(AddTopicResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }


    /**
     * 添加话题
     *
     * @param callBack
     */
    public void addTopic(String title, String content, boolean isAnonymous, String realmIdsStr,
                         final MDBaseResponseCallBack<AddTopicResponse> callBack) {
        // A plain topic on the same endpoint as addPayTopic, without the invite, visibility and
        // amount keys.
        String url = Protocol.ADDTOPIC;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("title", title);
        hasMap.put("content", content);
        hasMap.put("isAnonymous", isAnonymous + "");
        hasMap.put("realmIdsStr", realmIdsStr);
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<AddTopicResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(AddTopicResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }


    /**
     * 获取竞技场列表的第一页
     *
     * @param type
     * @param searchUserId
     * @param callBack
     */
    public void getArenaListFirst(String type, String searchUserId, String searchKey,
                                  final MDBaseResponseCallBack<GetArenaListResponse> callBack) {
        // Resets the shared page, then delegates with the same filters that getArenaListNext must
        // later repeat.
        maplist.resetToFirstPage();
        getArenaList(maplist, type, searchUserId, searchKey, callBack);

    }

    /**
     * 获取竞技场列表的下一页
     *
     * @param type
     * @param searchUserId
     * @param callBack
     */
    public void getArenaListNext(String type, String searchUserId, String searchKey, final MDBaseResponseCallBack<GetArenaListResponse> callBack) {
        // Moves the shared page forward. The filters are passed again on every call because the
        // builder clears hasMap each time.
        maplist.nextPage();
        getArenaList(maplist, type, searchUserId, searchKey, callBack);
    }


    /**
     * 获取文章列表的第一页
     *
     * @param realmId
     * @param callBack
     */
    public void getArticleListFirst(String realmId,
                                    final MDBaseResponseCallBack<EssayListResponse> callBack) {
        // Resets the shared paging for the article list of one realm; see getArticleList for how
        // realmId "0" is treated.
        maplist.resetToFirstPage();
        getArticleList(realmId, maplist, callBack);

    }

    /**
     * 获取文章列表的下一页
     *
     * @param realmId
     * @param callBack
     */
    public void getArticleListNext(String realmId, final MDBaseResponseCallBack<EssayListResponse> callBack) {
        // Next page of the article list. The caller must pass the same realmId as the First call,
        // or the page number applies to a different filter.
        maplist.nextPage();
        getArticleList(realmId, maplist, callBack);
    }


	/**
	 * Unlike the POST builders, this one sends a GET. The address comes from GetUrl.getAllUrl(url,
	 * map), and OkHttp3Util.getAsyn receives it with the fixed tag "getArticleList".
	 */
	private void getArticleList(String realmId, MDListRequestMap map_list,
								final MDBaseResponseCallBack<EssayListResponse> callBack) {
		String url = Protocol.getArticleList;
		hasMap.clear();
		hasMap.put("userId", UserHelper.getHelper().getUserId());
		// A realmId of "0" leaves the realmId key out. Any other value, null included, is put as
		// given. For example, "0" sends userId plus paging entries, while "12" also sends
		// realmId=12.
		if(!"0".equals(realmId)){
			hasMap.put("realmId", realmId);
		}
		// Puts userId a second time with the same value; a HashMap keeps one entry per key, so the
		// request carries a single userId.
		hasMap.put("userId", UserHelper.getHelper().getUserId());
		hasMap.putAll(map_list);
		map = new MDBaseRequestMap(hasMap);
		// Logs the built address at error level before sending, so every article-list load writes
		// it to logcat.
		Log.e("TAG", "getArticleList: "+GetUrl.getAllUrl(url,map) );
		// The address is built a second time here rather than reused from the log line, so both
		// calls see the same map contents only because nothing changes it in between.
		OkHttp3Util.getAsyn(GetUrl.getAllUrl(url,map), new OkHttp3Util.ResultCallback<EssayListResponse>() {
			@Override
			public void onError(Exception e) {
				callBack.onError(e);
			}

			@Override
			public void onResponse(EssayListResponse response) {
				callBack.onResponse(response);
			}
		},"getArticleList");
	}

    /**
     * 新增文章收藏
     *
     * @param articleId
     * @param callBack
     */
    public void insertCollectArticle(String articleId, MDBaseResponseCallBack<BaseResponse> callBack) {
        // Adds one article to the current user's collection.
        String url = Protocol.insertCollectArticle;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("articleId", articleId);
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
 * 文章分享 分为h5 和app产生的分享
 * @param articleId
 * @param callBack
 */
public void shareArticleForH5(String articleId, MDBaseResponseCallBack<EssayBeanResponse> callBack) {
	// Appending "" turns articleId into text, so a null id is sent as the string "null" rather
	// than left out.
	String url = Protocol.shareArticleForH5;
	hasMap.clear();
	hasMap.put("userId", UserHelper.getHelper().getUserId());
	hasMap.put("articleId", articleId+"");
	map = new MDBaseRequestMap(hasMap);
	// Logs the address built from url and map, although the request below posts map to url rather
	// than fetching that address.
	Log.e("TAG", "shareArticleForH5: "+ GetUrl.getAllUrl(url,map));
	OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<EssayBeanResponse>() {
		@Override
		public void onError(Exception e) {
			callBack.onError(e);
		}

		@Override
		public void onResponse(EssayBeanResponse response) {
			callBack.onResponse(response);
		}
	}, map);
}



    /**
     * 获取文章收藏列表的第一页
     *
     * @param callBack
     */
    public void getCollectArticleListFirst(int size, String userId, final int type,
                                           final MDBaseResponseCallBack<EssayListResponse> callBack) {
        // The size is set before the page reset. It is in force for this request and for the next
        // pages asked with getCollectArticleListNext(userId, ...); in between, the callback of
        // getCollectArticleList puts it back to 20.
        collectSize = size;
        maplist.setSize(size);
        maplist.resetToFirstPage();
        // The userId argument is passed on as searchUserId, so this overload asks for the list of
        // the given user; the overloads without userId pass null and leave that key out.
        getCollectArticleList(userId, type, maplist, callBack);

    }

    /**
     * 获取文章收藏列表的下一页
     *
     * @param callBack
     */
    public void getCollectArticleListNext(String userId, final int type,
                                          final MDBaseResponseCallBack<EssayListResponse> callBack) {
        // The next page keeps the size the first page was asked with.
        maplist.setSize(collectSize);
        // nextPage runs after the remembered size has been restored, so the next page uses the
        // same page size as the first.
        maplist.nextPage();
        getCollectArticleList(userId, type, maplist, callBack);
    }


    /**
     * 获取文章收藏列表的第一页
     *
     * @param callBack
     */
    public void getCollectArticleListFirst(final int type,
                                           final MDBaseResponseCallBack<EssayListResponse> callBack) {
        // No setSize call here, so the request uses whatever size maplist currently holds. For
        // example, that is 20 once a collect-list callback has run.
        maplist.resetToFirstPage();
        // A null searchUserId keeps that key off the request, so only userId and the paging
        // entries identify the list.
        getCollectArticleList(null, type, maplist, callBack);

    }

    /**
     * 获取文章收藏列表的下一页
     *
     * @param callBack
     */
    public void getCollectArticleListNext(final int type,
                                          final MDBaseResponseCallBack<EssayListResponse> callBack) {
        // Next page for the overload without a user id; like the First overload, it does not set
        // the size.
        maplist.nextPage();
        getCollectArticleList(null, type, maplist, callBack);
    }


    /**
     * 获取文章收藏 或者个人文章列表
     *
     * @param callBack
     */

    private void getCollectArticleList(String searchUserId, int type, MDListRequestMap map_list, final MDBaseResponseCallBack<EssayListResponse> callBack) {
        // type selects the endpoint: 1 for the collected-article list and 2 for the user's own
        // article list. Only these two values assign a URL.
        String url = null;
        if (type == 1) {
            url = Protocol.getCollectArticleList;
        } else if (type == 2) {
            url = Protocol.getMyArticleList;
        }
        hasMap.clear();
        // searchUserId is optional: null omits it, and any other value is sent as given.
        if (searchUserId != null)
            hasMap.put("searchUserId", searchUserId);
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.putAll(map_list);
        map = new MDBaseRequestMap(hasMap);
        // Logs the address built from the parameters at error level, although the request itself
        // is a POST of map to url.
        Log.e("TAG", "getCollectArticleList: "+GetUrl.getAllUrl(url,map) );
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<EssayListResponse>() {
            @Override
            public void onError(Exception e) {
                // Both outcomes put the size back to 20 before telling the caller, so a failed
                // request also leaves the shared paging at the default. For example, First with
                // size 10 sends size 10, the reply sets 20, and Next sets collectSize 10 again
                // before advancing.
                maplist.setSize(20);
                callBack.onError(e);
            }

            @Override
            public void onResponse(EssayListResponse response) {
                maplist.setSize(20);
                callBack.onResponse(response);
            }
        }, map);

    }

    /**
     * 获取评论回复的第一页
     *
     * @param topicEvaluateId
     * @param callBack
     */
    public void getTopicEvaluateReplyFirst(String topicEvaluateId,
                                           final MDBaseResponseCallBack<TopicEvaluateListResponse> callBack) {
        // Resets the shared paging for the replies under one topic evaluation.
        maplist.resetToFirstPage();
        getTopicEvaluateReply(maplist, topicEvaluateId, callBack);

    }

    /**
     * 获取评论回复的下一页
     *
     * @param topicEvaluateId
     * @param callBack
     */
    public void getTopicEvaluateReplyNext(String topicEvaluateId, final MDBaseResponseCallBack<TopicEvaluateListResponse> callBack) {
        // Advances the shared page; the same topicEvaluateId as the First call keeps the pages
        // consistent.
        maplist.nextPage();
        getTopicEvaluateReply(maplist, topicEvaluateId, callBack);
    }

    /**
     * The parameter maplist hides the field of the same name. Both wrappers pass the field itself,
     * so the entries read are the shared ones.
     */
    private void getTopicEvaluateReply(MDListRequestMap maplist, String topicEvaluateId, final MDBaseResponseCallBack<TopicEvaluateListResponse> callBack) {
        String url = Protocol.getTopicEvaluateReply;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        // A null topicEvaluateId leaves the key out, so the request carries only userId and the
        // paging entries.
        if (topicEvaluateId != null) {
            hasMap.put("topicEvaluateId", topicEvaluateId);
        }
        hasMap.putAll(maplist);
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<TopicEvaluateListResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(TopicEvaluateListResponse response) {
                callBack.onResponse(response);
            }
        }, map);

    }

    /**
     * type, searchUserId and searchKey are each optional filters, and null omits the key. For
     * example, type "1", searchUserId null and searchKey "abc" send userId, type=1, searchKey=abc
     * and the paging entries.
     */
    private void getArenaList(MDListRequestMap map_list, String type, String searchUserId, String searchKey, final MDBaseResponseCallBack<GetArenaListResponse> callBack) {
        String url = Protocol.GETARENALIST;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        if (type != null)
            hasMap.put("type", type);
        if (searchUserId != null)
            hasMap.put("searchUserId", searchUserId);
        if (searchKey != null)
            hasMap.put("searchKey", searchKey);
        hasMap.putAll(map_list);
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<GetArenaListResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(GetArenaListResponse response) {
                callBack.onResponse(response);
            }
        }, map);

    }

    /**
     * 点击话题获取话题列表的第一页
     *
     * @param callBack
     */
    public void getTopicListFirst(String type, String searchUserId, String searchKey, String realmId,
                                  final MDBaseResponseCallBack<GetTopicListResponse> callBack, String key) {
        // The overload with realmId also forwards the caller's key, which becomes the tag given to
        // OkHttp3Util.getAsyn.
        maplist.resetToFirstPage();
        getTopicList(maplist, type, searchUserId, searchKey, realmId, callBack, key);

    }


    /**
     * 点击话题获取话题列表的第一页
     *
     * @param callBack
     */
    public void getTopicListFirst(String type, String searchUserId, String searchKey,
                                  final MDBaseResponseCallBack<GetTopicListResponse> callBack, String key) {
        // The overload without realmId resets the shared page and forwards the caller's key in the
        // same way.
        maplist.resetToFirstPage();
        getTopicList(maplist, type, searchUserId, searchKey, callBack, key);

    }

    /**
     * 点击话题获取话题列表的下一页
     *
     * @param realmId
     * @param callBack
     */
    public void getTopicListNext(String type, String searchUserId, String searchKey, String realmId, final MDBaseResponseCallBack<GetTopicListResponse> callBack) {
        // Next passes null as the tag, whereas the First overloads pass the caller's key.
        maplist.nextPage();
        getTopicList(maplist, type, searchUserId, searchKey, realmId, callBack, null);
    }


    /**
     * 获取话题列表的下一页
     *
     * @param callBack
     */
    public void getTopicListNext(String type, String searchUserId, String searchKey, final MDBaseResponseCallBack<GetTopicListResponse> callBack) {
        // The same as the Next above, but without realmId, so it pairs with the four-filter First
        // overload.
        maplist.nextPage();
        getTopicList(maplist, type, searchUserId, searchKey, callBack, null);
    }

    /**
     * Sends a GET: the parameters become part of the address built by GetUrl.getAllUrl, and
     * OkHttp3Util receives the given key as its tag.
     */
    private void getTopicList(MDListRequestMap map_list, String type, String searchUserId, String searchKey, String realmId,
                              final MDBaseResponseCallBack<GetTopicListResponse> callBack, String key) {
        String url = Protocol.GETTOPICLIST;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        if (type != null)
            hasMap.put("type", type);
        // realmId is the only filter this overload has beyond the one below; when null, it behaves
        // exactly like the overload without it.
        if (realmId != null)
            hasMap.put("realmId", realmId);
        if (searchUserId != null)
            hasMap.put("searchUserId", searchUserId);
        if (searchKey != null)
            hasMap.put("searchKey", searchKey);
        hasMap.putAll(map_list);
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
        }, key);
    }

    /**
     * Matches the overload above apart from realmId, so a change to one filter key has to be made
     * in both.
     */
    private void getTopicList(MDListRequestMap map_list, String type, String searchUserId, String searchKey,
                              final MDBaseResponseCallBack<GetTopicListResponse> callBack, String key) {
        String url = Protocol.GETTOPICLIST;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        if (type != null)
            hasMap.put("type", type);
        if (searchUserId != null)
            hasMap.put("searchUserId", searchUserId);
        if (searchKey != null)
            hasMap.put("searchKey", searchKey);
        hasMap.putAll(map_list);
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
        }, key);

    }


    /**
     * 获取搜索文章列表的第一页
     *
     * @param searchKey
     */
    public void getArticleSearchListFirst(String searchKey,
                                          final MDBaseResponseCallBack<EssayListResponse> callBack) {
        // Resets the shared paging for a new article search.
        maplist.resetToFirstPage();
        getArticleSearchList(searchKey, maplist, callBack);

    }

    /**
     * 获取文章搜索列表的下一页
     *
     * @param searchKey
     */
    public void getArticleSearchListNext(String searchKey, final MDBaseResponseCallBack<EssayListResponse> callBack) {
        // Continues the search; the searchKey must be the same as in the First call for the pages
        // to belong to one result set.
        maplist.nextPage();
        getArticleSearchList(searchKey, maplist, callBack);
    }

    /**
     * searchKey is sent under the key "search" without a null check, unlike the topic list, where
     * a null searchKey leaves its key out.
     */
    private void getArticleSearchList(String searchKey, MDListRequestMap map_list, final MDBaseResponseCallBack<EssayListResponse> callBack) {
        String url = Protocol.GETARTICLESEARCHLIST;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("search", searchKey);
        hasMap.putAll(map_list);
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<EssayListResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(EssayListResponse response) {
                callBack.onResponse(response);
            }
        }, map);

    }

    /**
     * 获取某个人信息
     *
     * @param searchKey
     */
    public void getInvitationUserByString(String searchKey, final MDBaseResponseCallBack<TopicInviteResponse> callBack) {
        // Writes page 1 and size 200 straight into the shared maplist instead of calling
        // resetToFirstPage. These entries stay in maplist for later list calls until something
        // replaces them.
        maplist.put("page", String.valueOf(1));
        maplist.put("size", String.valueOf(200));
        getInvitationUserList(searchKey, maplist, callBack);

    }

    /**
     * 获取邀请用户列表的第一页
     *
     * @param searchKey
     */
    public void getInvitationUserListFirst(String searchKey,
                                           final MDBaseResponseCallBack<TopicInviteResponse> callBack) {
        // Resets the shared paging for the invitable-user list.
        maplist.resetToFirstPage();
        getInvitationUserList(searchKey, maplist, callBack);

    }

    /**
     * 获取邀请用户列表的下一页
     *
     * @param searchKey
     */
    public void getInvitationUserListNext(String searchKey, final MDBaseResponseCallBack<TopicInviteResponse> callBack) {
        // Advances the invitable-user list; the searchKey is passed again because hasMap is
        // rebuilt on every call.
        maplist.nextPage();
        getInvitationUserList(searchKey, maplist, callBack);
    }

    private void getInvitationUserList(String searchKey, MDListRequestMap map_list, final MDBaseResponseCallBack<TopicInviteResponse> callBack) {
        String url = Protocol.getInvitationUserList;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        if (searchKey != null) {
            // The search text goes out under "searchStr", and only when it is not null.
            hasMap.put("searchStr", searchKey);
        }
        hasMap.putAll(map_list);
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<TopicInviteResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(TopicInviteResponse response) {
                callBack.onResponse(response);
            }
        }, map);

    }

    /**
     * 获取搜索课程的第一页
     *
     * @param searchKey
     */
    public void getCourseSearchListFirst(String searchKey,
                                         final MDBaseResponseCallBack<GetCourseListResponse> callBack) {
        // Resets the shared paging for a course search.
        maplist.resetToFirstPage();
        getCourseSearchList(searchKey, maplist, callBack);

    }

    /**
     * 获取课程搜索列表的下一页
     *
     * @param searchKey
     */
    public void getCourseSearchListNext(String searchKey, final MDBaseResponseCallBack<GetCourseListResponse> callBack) {
        // Next page of the course search, through the same shared maplist as every other list.
        maplist.nextPage();
        getCourseSearchList(searchKey, maplist, callBack);
    }

    /**
     * Course search posts its text under "search" with the paging entries and returns
     * GetCourseListResponse.
     */
    private void getCourseSearchList(String searchKey, MDListRequestMap map_list, final MDBaseResponseCallBack<GetCourseListResponse> callBack) {
        String url = Protocol.GETCOURSESEARCHLIST;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("search", searchKey);
        hasMap.putAll(map_list);
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<GetCourseListResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(GetCourseListResponse response) {
                callBack.onResponse(response);
            }
        }, map);

    }

    /**
     * 获取搜索话题的第一页
     */
    public void getTopicSearchListFirst(String searchKey, final MDBaseResponseCallBack<GetTopicListResponse> callBack) {
        // Resets the shared paging for a topic search.
        maplist.resetToFirstPage();
        getTopicSearchList(searchKey, maplist, callBack);

    }

    /**
     * 获取话题搜索列表的下一页
     */
    public void getTopicSearchListNext(String searchKey, final MDBaseResponseCallBack<GetTopicListResponse> callBack) {
        // Advances the topic search page.
        maplist.nextPage();
        getTopicSearchList(searchKey, maplist, callBack);
    }

    /**
     * Topic search posts to its own endpoint, unlike getTopicList, which sends a GET. searchKey is
     * put without a null check.
     */
    private void getTopicSearchList(String searchKey, MDListRequestMap map_list, final MDBaseResponseCallBack<GetTopicListResponse> callBack) {
        String url = Protocol.GETTOPICSEARCHLIST;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("searchKey", searchKey);
        hasMap.putAll(map_list);
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<GetTopicListResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(GetTopicListResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }


    /**
     * 分享话题
     *
     * @param topicId
     * @param callBack
     */
    public void shareTopic(String topicId, String content, MDBaseResponseCallBack<BaseResponse> callBack) {
        // Shares one topic and sends along the text the user adds.
        String url = Protocol.SHARETOPIC;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("topicId", topicId);
        hasMap.put("content", content);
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
     * 分享文章到动态
     *
     * @param articleId
     * @param callBack
     */
    public void shareActicleToDynamic(String articleId, String content, MDBaseResponseCallBack<BaseResponse> callBack) {
        // Shares an article to the user's dynamics and sends along the text the user adds.
        String url = Protocol.shareActicleToDynamic;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("articleId", articleId);
        hasMap.put("content", content);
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
     * 点赞回复
     *
     * @param topicEvaluateReplyId
     * @param callBack
     */
    public void insTopicEvaluateReplyThumbup(String topicEvaluateReplyId, final MDBaseResponseCallBack<BaseResponse> callBack) {
        // Likes one reply, identified by topicEvaluateReplyId, for the current user.
        String url = Protocol.insTopicEvaluateReplyThumbup;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("topicEvaluateReplyId", topicEvaluateReplyId);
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
     * @param topicId
     * @param type    //type 1折叠 2正常
     * @param map_list
     * @param callBack
     */
    private void getTopicEvaluateList(String topicId, String type, MDListRequestMap map_list,
                                      final MDBaseResponseCallBack<GetTopicEvaluateListResponse> callBack) {
        // topicId and type are put without null checks. Per the javadoc, type is 1 for folded and
        // 2 for normal evaluations.
        String url = Protocol.GETTOPICEVALUATELIST;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("topicId", topicId);
        hasMap.put("type", type);
        hasMap.putAll(map_list);
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<GetTopicEvaluateListResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(GetTopicEvaluateListResponse response) {
                callBack.onResponse(response);
            }
        }, map);

    }

    /**
     * 获取竞技场评论列表的第一页
     *
     * @param topicId
     * @param type    1折叠 2正常
     * @param callBack
     */
    public void getTopicEvaluateListFirst(String topicId, String type,
                                          final MDBaseResponseCallBack<GetTopicEvaluateListResponse> callBack) {
        // Resets the shared paging, then loads the first page of evaluations for the topic and
        // type.
        maplist.resetToFirstPage();
        getTopicEvaluateList(topicId, type, maplist, callBack);

    }

    /**
     * 获取折叠回复列表的第一页
     *
     * @param topicId
     */
    public void getFoldEvaluateList(String topicId, String size,
                                    final MDBaseResponseCallBack<GetTopicEvaluateListResponse> callBack) {
        // Builds page and size itself instead of using maplist, so it neither reads nor moves the
        // shared paging. type is fixed to "2" and page to "1". For example, a size of "50" asks
        // for page 1 with 50 items.
        String url = Protocol.GETTOPICEVALUATELIST;
        hasMap.clear();
        hasMap.put("topicId", topicId);
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("type", "2");
        hasMap.put("page", "1");
        hasMap.put("size", size);
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<GetTopicEvaluateListResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(GetTopicEvaluateListResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    /**
     * 获取竞技场回复列表的下一页
     *
     * @param topicId
     * @param callBack
     */
    public void getTopicEvaluateListNext(String topicId, String type, final MDBaseResponseCallBack<GetTopicEvaluateListResponse> callBack) {
        // Advances the shared page for the evaluation list; type must match the First call.
        maplist.nextPage();
        getTopicEvaluateList(topicId, type, maplist, callBack);
    }

    /**
     * 竞技场投票
     *
     * @param topicId
     * @param type    1正方 2反方
     * @param callBack
     */
    public void arenaVote(String topicId, String type, final MDBaseResponseCallBack<BaseResponse> callBack) {
        // Votes in an arena. Per the javadoc, type is 1 for the affirmative side and 2 for the
        // negative.
        String url = Protocol.ARENAVOTE;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("topicId", topicId);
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
     * 点赞话题收藏
     *
     * @param topicId
     */
    public void favoriteTopic(String topicId, MDBaseResponseCallBack<BaseResponse> callBack) {
        // Likes or favorites a topic for the current user; only topicId and userId are sent.
        String url = Protocol.FAVORITETOPIC;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("topicId", topicId);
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
     * 获取单个用户评论
     *
     * @param callBack
     */
    public void getSingleTopicEvaluate(String Evaluateid, final MDBaseResponseCallBack<GetTopicEvaluateResponse> callBack) {
        // The parameter Evaluateid is sent under the key topicEvaluateId.
        String url = Protocol.SINGTOPICEVALUATE;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("topicEvaluateId", Evaluateid);
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<GetTopicEvaluateResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(GetTopicEvaluateResponse response) {
                callBack.onResponse(response);
            }
        }, map);

    }

    /**
     * 用户评论是否有用
     */
    public void userEvaluateHelpful(String topicEvaluateId, boolean isRate, final MDBaseResponseCallBack<BaseResponse> callBack) {
        // isRate is sent as "true" or "false". This method and userEvaluateSupport differ only in
        // the endpoint.
        String url = Protocol.USEREVALUATEHELPFUL;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("topicEvaluateId", topicEvaluateId);
        hasMap.put("isRate", isRate + "");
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
     * 用户评论是否支持
     */
    public void userEvaluateSupport(String topicEvaluateId, boolean isRate, final MDBaseResponseCallBack<BaseResponse> callBack) {
        // Same keys as userEvaluateHelpful, sent to the support endpoint.
        String url = Protocol.USEREVALUATESUPPORT;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("topicEvaluateId", topicEvaluateId);
        hasMap.put("isRate", isRate + "");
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
     * 添加话题评论
     *
     * @param topicId
     * @param content
     * @param isAnonymous
     * @param isShareDynamic
     */
    public void addTopicEvaluate(String topicId, String content,
                                 boolean isAnonymous, boolean isShareDynamic, final MDBaseResponseCallBack<BaseResponse> callBack) {
        // Both flags are sent as text. isShareDynamic travels next to isAnonymous with the topicId
        // and content.
        String url = Protocol.ADDTOPICEVALUATE;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("topicId", topicId);
        hasMap.put("content", content);
        hasMap.put("isAnonymous", isAnonymous + "");
        hasMap.put("isShareDynamic", isShareDynamic + "");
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
     * 文章发表评论
     *
     * @param articleId
     * @param content
     */
    public void addArticleEvaluate(String articleId, String content,
                                   final MDBaseResponseCallBack<BaseResponse> callBack) {
        // Uses Protocol.addTopicEvaluate, a different constant from ADDTOPICEVALUATE above, and
        // sends articleId instead of topicId.
        String url = Protocol.addTopicEvaluate;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("articleId", articleId);
        hasMap.put("content", content);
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
     * 删除话题
     *
     * @param topicId
     * @param callBack
     */
    public void deleteTopic(String topicId, final MDBaseResponseCallBack<BaseResponse> callBack) {
        // Deletes one topic by id for the current user.
        String url = Protocol.DELETETOPIC;
        hasMap.clear();

        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("topicId", topicId);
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
     * 话题邀请
     *
     * @param topicId
     * @param beInviteUserId
     */
    public void topicInvite(String topicId, String beInviteUserId, final MDBaseResponseCallBack<BaseResponse> callBack) {
        // Invites a single user. topicInviteMultiUser sends several users in one string under
        // beInviteUserIds.
        String url = Protocol.TOPICINVITE;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("topicId", topicId);
        hasMap.put("beInviteUserId", beInviteUserId);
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
     * 围观支付结口
     *
     * @param callBack
     */
    public void payForOnLookers(String expertsid, String replyid, String topicuserid,
                                final MDBaseResponseCallBack<BaseResponse> callBack) {
        // The onlooker payment carries three ids besides the current user: the expert, the reply
        // and the topic's owner.
        String url = Protocol.ONLOOKERS;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("replyid", replyid);
        hasMap.put("expertsid", expertsid);
        hasMap.put("topicuserid", topicuserid);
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
     * 记录分享
     *
     * @param callBack
     */
    public void insertShare(String type, final MDBaseResponseCallBack<BaseResponse> callBack) {
        //判断用户是否登陆
        if (MySharedpreferences.getOtherBoolean("isLogin")) {
            // Nothing is sent unless the stored isLogin flag is true. Otherwise the method returns
            // without calling either callback method, so a caller must not wait on callBack for a
            // logged-out user.
            String url = Protocol.insertShare;
            hasMap.clear();
            hasMap.put("userId", UserHelper.getHelper().getUserId());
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

    }

    /**
     * 获取话题信息
     *
     * @param topicId
     * @param callBack
     */
    public void getTopicInfo(String topicId, final MDBaseResponseCallBack<GetTopicInfoResponse> callBack) {
        // Fetches one topic's details, parsed as GetTopicInfoResponse.
        String url = Protocol.GETTOPICINFO;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("topicId", topicId);
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<GetTopicInfoResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(GetTopicInfoResponse response) {
                callBack.onResponse(response);
            }
        }, map);

    }


    /**
     * 首页热门话题-首页热门话题列表
     *
     * @param type
     * @param map_list
     * @param callBack
     */
    private void getHotTopicList(String type, MDListRequestMap map_list,
                                 final MDBaseResponseCallBack<GetHotTopicListResponse> callBack) {
        String url = Protocol.GETHOTTOPICLIST;
        hasMap.clear();
        hasMap.put("type", type);
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        // putAll brings in the paging entries first, and the next line then replaces size with
        // "5". The order matters: swapping the two lines would let the size from maplist win. For
        // example, a maplist size of 20 still produces size 5 in the request.
        hasMap.putAll(map_list);
        hasMap.put("size", "5");
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<GetHotTopicListResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(GetHotTopicListResponse response) {
                callBack.onResponse(response);
            }
        }, map);

    }

    /**
     * 首页热门话题-首页热门话题列表 first
     *
     * @param type
     * @param callBack
     */
    public void getHotTopicListFirst(String type,
                                     final MDBaseResponseCallBack<GetHotTopicListResponse> callBack) {
        // Resets the shared paging for the hot topic list of the given type.
        maplist.resetToFirstPage();
        getHotTopicList(type, maplist, callBack);
    }

    /**
     * 获取热门话题列表的下一页
     *
     * @param type
     */
    public void getHotTopicListNext(String type, final MDBaseResponseCallBack<GetHotTopicListResponse> callBack) {
        // Advances the hot topic list page; each page still asks for 5 items.
        maplist.nextPage();
        getHotTopicList(type, maplist, callBack);
    }

    /**
     * 获取竞技场评论列表的第一页
     *
     * @param topicId
     * @param type    //type 1折叠 2正常
     * @param arenaType  正方，反方，比分
     * @param callBack
     */
    public void getArenaEvaluateListFirst(String topicId, String type, String arenaType,
                                          final MDBaseResponseCallBack<GetTopicEvaluateListResponse> callBack) {
        // Resets the shared paging and loads the first page of arena evaluations, filtered by type
        // and by arenaType.
        maplist.resetToFirstPage();
        getArenaEvaluateList(topicId, type, arenaType, maplist, callBack);
    }


    /**
     * @param topicId
     * @param type    //type 1折叠 2正常
     * @param arenaType  正方，反方，比分
     * @param callBack
     */
    private void getArenaEvaluateList(String topicId, String type, String arenaType, MDListRequestMap map_list,
                                      final MDBaseResponseCallBack<GetTopicEvaluateListResponse> callBack) {
        // Arena evaluations: all four keys are put without null checks, and the paging entries
        // follow.
        String url = Protocol.GETARENAEVALUATELIST;
        hasMap.clear();
        hasMap.put("topicId", topicId);
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("type", type);
        hasMap.put("arenaType", arenaType);
        hasMap.putAll(map_list);
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<GetTopicEvaluateListResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(GetTopicEvaluateListResponse response) {
                callBack.onResponse(response);
            }
        }, map);

    }

    /**
     * 获取竞技场回复列表的下一页
     *
     * @param topicId
     * @param callBack
     */
    public void getArenaEvaluateListNext(String topicId, String type, String arenaType, final MDBaseResponseCallBack<GetTopicEvaluateListResponse> callBack) {
        // Advances the arena evaluation page; topicId, type and arenaType must repeat the First
        // call's values.
        maplist.nextPage();
        getArenaEvaluateList(topicId, type, arenaType, maplist, callBack);
    }

    /**
     * 修改话题领域
     *
     * @param topicId
     * @param realmIdsStr
     * @param callBack
     */
    public void modiTopicRealm(String topicId, String realmIdsStr, final MDBaseResponseCallBack<BaseResponse> callBack) {
        // Sends a new realm list string for one topic under realmIdsStr.
        String url = Protocol.MODITOPICREALM;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("topicId", topicId);
        hasMap.put("realmIdsStr", realmIdsStr);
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
     * 未读邀请
     *
     * @param type
     * @param callBack
     */
    public void getUnReadInviteStatus(String type, final MDBaseResponseCallBack<GetUnReadInviteStatusResponse> callBack) {
        // Asks for the unread invite status of the kind given by type.
        String url = Protocol.GETUNREADINVITESTATUS;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("type", type);
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<GetUnReadInviteStatusResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(GetUnReadInviteStatusResponse response) {
                callBack.onResponse(response);
            }
        }, map);

    }

    /**
     * 判断当前话题是否存在
     *
     * @param title
     * @param type  //0，单独接口，不需要判断权限 1 话题 2+竞技场提问 3+提问
     * @param callBack
     */
    public void getTopicExist(String title, String type, final MDBaseResponseCallBack<GetTopicExistResponse> callBack) {
        // Checks whether a topic with this title exists. Per the javadoc, type 0 skips the
        // permission check, and 1, 2 and 3 stand for topic, arena question and question.
        String url = Protocol.GETTOPICEXIST;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("title", title);
        hasMap.put("type", type);

        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<GetTopicExistResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(GetTopicExistResponse response) {
                callBack.onResponse(response);
            }
        }, map);

    }

    /**
     * 删除话题邀请
     *
     * @param topicId
     * @param callBack
     */
    public void deleteInviteTopic(String topicId, String inviteUserId, final MDBaseResponseCallBack<BaseResponse> callBack) {
        // Removes an invitation; inviteUserId is sent with topicId to say whose invitation it is.
        String url = Protocol.DELETEINVITETOPIC;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("topicId", topicId);
        hasMap.put("inviteUserId", inviteUserId);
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
     * 话题多用户邀请
     *
     * @param topicId
     * @param beInviteUserIds
     */

    public void topicInviteMultiUser(String topicId, String beInviteUserIds, final MDBaseResponseCallBack<BaseResponse> callBack) {
        // Invites several users at once. beInviteUserIds is sent as one string, and this method
        // does not split it.
        String url = Protocol.TOPICINVITEMULTIUSER;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("topicId", topicId);
        hasMap.put("beInviteUserIds", beInviteUserIds);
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
     * 删除主问
     *
     * @param callBack
     */
    public void delTopicEvaluate(String type, String topicEvaluateId, final MDBaseResponseCallBack<BaseResponse> callBack) {
        // Deletes an evaluation by topicEvaluateId, with type sent alongside.
        String url = Protocol.DEL_TOPIC_EVALUATE;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("topicEvaluateId", topicEvaluateId);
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
     * 获取话题分享链接
     *
     * @param topicId
     * @param callBack
     */

    public void getShareUrl(String topicId, final MDBaseResponseCallBack<TopicShareResponse> callBack) {
        // Asks for the share link of one topic, parsed as TopicShareResponse.
        String url = Protocol.TOPIC_SHARE_URL;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("topicId", topicId);
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<TopicShareResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(TopicShareResponse response) {
                callBack.onResponse(response);
            }
        }, map);

    }

    /**
     * 获取竞技场图片七牛token
     *
     * @param topicId
     * @param callBack
     */
    public void getTopicQiNiuUpToken(String topicId, final MDBaseResponseCallBack<GetTopicQiNiuUpTokenResponse> callBack) {
        // Like getDynamicQiNiuUpToken but keyed by topicId; it asks for an upload token for the
        // arena's images.
        String url = Protocol.getTopicQiNiuUpToken;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("topicId", topicId);
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<GetTopicQiNiuUpTokenResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(GetTopicQiNiuUpTokenResponse response) {
                callBack.onResponse(response);
            }
        }, map);

    }

    /**
     * 删除回复
     *
     * @param callBack
     */
    public void deleteTopicEvaluateReply(String topicEvaluateReplyId, final MDBaseResponseCallBack<BaseResponse> callBack) {
        // Deletes one reply, identified by topicEvaluateReplyId.
        String url = Protocol.deleteTopicEvaluateReply;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("topicEvaluateReplyId", topicEvaluateReplyId);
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
     * 删除动态回复
     *
     * @param callBack
     */
    public void deleteEvaluateDynamic(String userEvaluateDynamicId, final MDBaseResponseCallBack<BaseResponse> callBack) {
        // Deletes one reply under a dynamic, identified by userEvaluateDynamicId.
        String url = Protocol.deleteEvaluateDynamic;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("userEvaluateDynamicId", userEvaluateDynamicId);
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

    //记录听课次数数
    public void hearLesson(String lessonId, MDBaseResponseCallBack<BaseResponse> callBack) {
        // Records that the current user listened to the lesson with this lessonId.
        String url = Protocol.hearlesson;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("lessonId", lessonId);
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
