/*
 * Sends the app's friend, report, favorites, group-chat and assistant-message requests to the
 * server through one lazily created shared instance. Each public method clears the shared
 * parameter map hasMap, puts the signed-in user's id from UserHelper and its own arguments into
 * it, and wraps it in a new MDBaseRequestMap held in map. It then passes that map to one of two
 * transports: OkHttpClientManager.postAsyn, or OkHttp3Util.getAsyn with a full URL built by
 * GetUrl.getAllUrl and a key string. The anonymous callbacks pass onError and onResponse unchanged
 * to the caller's MDBaseResponseCallBack. Three paged lists keep their own cursor fields, so each
 * run of "next" calls needs its "first" call before it.
 */
package com.ixnelin.ixinghui.request.request;

import android.text.TextUtils;

import com.hyphenate.easeui.controller.UserHelper;
import com.ixnelin.ixinghui.Protocol;
import com.ixnelin.ixinghui.modle.UrlKey;
import com.ixnelin.ixinghui.request.MDBaseRequestMap;
import com.ixnelin.ixinghui.request.MDListRequestMap;
import com.ixnelin.ixinghui.request.OkHttp3Util;
import com.ixnelin.ixinghui.request.OkHttpClientManager;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.login_response.HeadQNResponse;
import com.ixnelin.ixinghui.response.mine_response.FavoriteListResponse;
import com.ixnelin.ixinghui.response.news_response.ApplyFriendListResponse;
import com.ixnelin.ixinghui.response.news_response.FriendInfoResponse;
import com.ixnelin.ixinghui.response.news_response.GetCommonFirendsListResponse;
import com.ixnelin.ixinghui.response.news_response.GetGroupTalkHeadResponse;
import com.ixnelin.ixinghui.response.news_response.GetGroupTalkIsTopResponse;
import com.ixnelin.ixinghui.response.news_response.GetGroupTalkListByUserIdResponse;
import com.ixnelin.ixinghui.response.news_response.GetTopGroupTalkIdResponse;
import com.ixnelin.ixinghui.response.news_response.GetUserRealmListResponse;
import com.ixnelin.ixinghui.response.news_response.GroupTalkResponse;
import com.ixnelin.ixinghui.response.news_response.MyFriendsListResponse;
import com.ixnelin.ixinghui.response.news_response.RecommendFriendResponse;
import com.ixnelin.ixinghui.response.news_response.SelectTalkGroupInfoResponse;
import com.ixnelin.ixinghui.response.news_response.SelectTalkGroupUserResponse;
import com.ixnelin.ixinghui.response.news_response.SingleChatResponse;
import com.ixnelin.ixinghui.response.topic_response.GetTopicQiNiuUpTokenResponse;
import com.ixnelin.ixinghui.utils.GetUrl;

import java.util.HashMap;
import java.util.Map;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class NewsRequest {
    /**
     * The one instance, created by the first getInstance call and returned by every later one, so
     * the cursor fields and shared maps below keep their state across all callers for as long as
     * this class stays loaded.
     */
    private static NewsRequest request;

    /**
     * Private so that getInstance is the only way to get an object, which keeps a single set of
     * paging cursors for the whole app.
     */
    private NewsRequest() {
    }

    /**
     * Lazily creates the instance on first use and returns the same one afterwards.
     */
    public static NewsRequest getInstance() {
        // The outer check avoids taking the lock once the instance exists; the inner check, made
        // while holding the class lock, stops two threads that both saw null from each building an
        // instance.
        if (request == null) {
            synchronized (NewsRequest.class) {
                if (request == null) {
                    request = new NewsRequest();
                }
            }
        }
        return request;
    }

    /**
     * Holds the wrapper built by the most recent request; each method assigns a fresh
     * MDBaseRequestMap here just before sending and reads it only within that same call.
     */
    private MDBaseRequestMap map;
    /**
     * Raw-typed parameter map reused by every request method. Each method clears it first, so a
     * key from an earlier request, such as searchKey, otherContent or verifyApply, does not reach
     * a later one. Within a method, a later put replaces an earlier entry with the same key.
     */
    private Map hasMap = new HashMap<>();
    /**
     * The paging cursor of userFavoriteList.
     */
    MDListRequestMap maplist = new MDListRequestMap();
    /**
     * The paging cursor used only by the friends list.
     */
    private MDListRequestMap friendsMaplist = new MDListRequestMap();
    /**
     * The paging cursor used only by the friend applications list.
     */
    private MDListRequestMap applyMaplist = new MDListRequestMap();

    /**
     * 展示我的好友的列表第一页
     */
    public void myFirstFriendsList(String type, String searchKey, MDBaseResponseCallBack<MyFriendsListResponse> callBack) {
        // Resetting the shared field rather than making a new cursor is what lets a following
        // myNextFriendsList carry on from this first page.
        friendsMaplist.resetToFirstPage();
        myFriendsList(type, searchKey, friendsMaplist, callBack);
    }

    /**
     * map_list是分页参数，合并到请求参数中
     */
    private void myFriendsList(String type, String searchKey, MDListRequestMap map_list, final MDBaseResponseCallBack<MyFriendsListResponse> callBack) {
        String url = Protocol.MYFRIENDLIST;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        // The cursor's entries are merged after userId, so a same-named cursor entry would replace
        // it; searchKey and type are put afterwards and so win over any cursor entry with those
        // names.
        hasMap.putAll(map_list);
        // Only null leaves searchKey out. An empty string is still sent: searchKey "" adds the key
        // with an empty value, while null adds nothing.
        if (searchKey != null) {
            hasMap.put("searchKey", searchKey);
        }
        hasMap.put("type", type);
        map = new MDBaseRequestMap(hasMap);
        // Both outcomes are forwarded untouched, so checking the response's status or handling a
        // failure is left to the caller.
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<MyFriendsListResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(MyFriendsListResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    /**
     * 获取好友信息，用作联系人列表
     */
    public void getMyFriendList(final MDBaseResponseCallBack<MyFriendsListResponse> callBack) {
        String url = Protocol.MYFRIENDLIST;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        // The query is fixed at type "1", the first page and up to 1000 entries, so a contact list
        // longer than 1000 is cut off after the first 1000. It uses no paging cursor, so the
        // cursors are left untouched.
        hasMap.put("type", "1");
        hasMap.put("page", "1");
        hasMap.put("size", "1000");

        map = new MDBaseRequestMap(hasMap);
        // GetUrl.getAllUrl joins the endpoint and the parameter map into one URL string, because
        // OkHttp3Util.getAsyn takes a URL instead of a map.
        String allUrl = GetUrl.getAllUrl(url, map);
        // The last argument is the fixed UrlKey.CONTACT_PERSON key; it does not include the user
        // id that the request itself carries.
        OkHttp3Util.getAsyn(allUrl, new OkHttp3Util.ResultCallback<MyFriendsListResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }
            @Override
            public void onResponse(MyFriendsListResponse response) {
                callBack.onResponse(response);
            }
        }, UrlKey.CONTACT_PERSON);
    }


    /**
     * 展示我的好友的列表下一页
     */
    public void myNextFriendsList(String type, String searchKey, final MDBaseResponseCallBack callBack) {
        // Advances the friends cursor before building, so the page sent is one past the last
        // friends-list request.
        friendsMaplist.nextPage();
        // The cursor advances whatever type and searchKey are passed, so these should match the
        // myFirstFriendsList call that began the run; changing them midway asks for a later page
        // of a different list.
        myFriendsList(type, searchKey, friendsMaplist, callBack);
    }

    /**
     * 举报用户(1: 说说 2：新星文件 3：them  4:顶踩最新上传 5:个人信息 6:队名队貌,7:新星文件评论或回复)
     */
    public void report(String refId, String type, String beUserId, String content, String otherContent, final MDBaseResponseCallBack<BaseResponse> callBack) {
        // The reporting user goes out as userId and the reported user as beUserId; refId, type,
        // beUserId and content are put without any null check.
        String url = Protocol.REPORT;
        hasMap.clear();
        // otherContent is left out only when null; an empty string is sent as an empty value.
        if (otherContent != null) {
            hasMap.put("otherContent", otherContent);
        }
        hasMap.put("refId", refId);
        hasMap.put("type", type);
        hasMap.put("beUserId", beUserId);
        hasMap.put("content", content);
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
     * 添加好友/申请好友
     */
    public void friendRequest(String friendUserId, String verifyApply, final MDBaseResponseCallBack<BaseResponse> callBack) {
        String url = Protocol.ADDFRIEND;
        hasMap.clear();
        // The request carries the signed-in user as userId and the user to be added as
        // friendUserId.
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("friendUserId", friendUserId);
        //申请用户备注
        if (!TextUtils.isEmpty(verifyApply)) {
            hasMap.put("verifyApply", verifyApply);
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
     * 通讯录同步，手机推荐用户好友
     */
    public void recommendFriend(String phoneList, String type, final MDBaseResponseCallBack<RecommendFriendResponse> callBack) {
        String url = Protocol.RECOMMENDFRIEND;
        hasMap.clear();
        // type is passed through as given; flag is fixed below, so every call from here is marked
        // as coming from the address book.
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("type", type);
        // phoneList is put as one string value; any joining of several numbers into it has to
        // happen before this call.
        hasMap.put("phoneList", phoneList);//手机数组
        hasMap.put("flag", "1");//1：表示从通讯录过来的，其余表示非通讯录
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<RecommendFriendResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(RecommendFriendResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    /**
     * 获取好友名称和头像(聊天、创建群聊用户的时候)
     */
    public void getFriendNameAndImage(String friendUserId, final MDBaseResponseCallBack<FriendInfoResponse> callBack) {
        String url = Protocol.getFriendNameAndImage;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("friendUserId", friendUserId);
        map = new MDBaseRequestMap(hasMap);
        // The parameters go into the URL for the getAsyn transport rather than into a posted map.
        String allUrl = GetUrl.getAllUrl(url, map);
        // The last argument is UrlKey.NAME_HEAD followed by the friend's id. For friend "42" it is
        // NAME_HEAD + "42", and friendInfo builds the identical key for the same friend even
        // though it calls a different endpoint.
        OkHttp3Util.getAsyn(allUrl, new OkHttp3Util.ResultCallback<FriendInfoResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(FriendInfoResponse response) {
                callBack.onResponse(response);
            }
        }, UrlKey.NAME_HEAD+friendUserId);
    }

    /**
     * 个人信息
     */
    public void friendInfo(String friendUserId, final MDBaseResponseCallBack<FriendInfoResponse> callBack) {
        // Same parameters, transport and key as getFriendNameAndImage; only the endpoint
        // Protocol.FRIENDINFO differs.
        String url = Protocol.FRIENDINFO;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("friendUserId", friendUserId);
        map = new MDBaseRequestMap(hasMap);
        // The URL is built from the map just assigned, so it holds exactly userId and
        // friendUserId.
        String allUrl = GetUrl.getAllUrl(url, map);
        OkHttp3Util.getAsyn(allUrl, new OkHttp3Util.ResultCallback<FriendInfoResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(FriendInfoResponse response) {
                callBack.onResponse(response);
            }
        }, UrlKey.NAME_HEAD+friendUserId);
    }

    /**
     * 获取用户新星文件列表
     */
    public void userFavoriteList(String userId,final MDBaseResponseCallBack<FavoriteListResponse> callBack) {
        // Always restarts at the first page. userFavoriteListNext continues from this cursor.
        maplist.resetToFirstPage();
        // The userId argument names the user whose list is viewed and goes out as searchUserId,
        // while the request's userId is always the signed-in user.
        String url = Protocol.FAVORITELIST;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("searchUserId", userId);
        // Cursor entries are merged after userId and searchUserId, so a same-named cursor entry
        // would replace them.
        hasMap.putAll(maplist);
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<FavoriteListResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(FavoriteListResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    /**
     * 下一页
     */
    public void userFavoriteListNext(String userId,final MDBaseResponseCallBack<FavoriteListResponse> callBack) {
        // Advances the same maplist field that userFavoriteList resets. Without a prior
        // userFavoriteList call, the page continues from wherever the last favorites request left
        // the cursor.
        maplist.nextPage();
        String url = Protocol.FAVORITELIST;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        // Pass the same userId as the first-page call. The cursor is not tied to a user, so
        // switching users between calls would fetch a later page of the new user's list.
        hasMap.put("searchUserId", userId);
        hasMap.putAll(maplist);
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<FavoriteListResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(FavoriteListResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    /**
     * 将用户拉入黑名单
     */
    public void addFriendToBlackList(String friendUserId, final MDBaseResponseCallBack<BaseResponse> callBack) {
        String url = Protocol.ADDFRIENDTOBLACKLIST;
        hasMap.clear();
        // userId and friendUserId are the only keys. Several methods here send exactly this pair
        // and differ only in the endpoint, which alone decides the action.
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("friendUserId", friendUserId);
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
     * 删除/解绑好友
     */
    public void deleteFriend(String friendUserId, final MDBaseResponseCallBack<BaseResponse> callBack) {
        String url = Protocol.DELETEFRIEND;
        hasMap.clear();
        // Only the request is sent; friendsMaplist is not touched here, and only
        // myFirstFriendsList resets it.
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("friendUserId", friendUserId);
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
     * 获取聊天吐司
     */
    public void singleChat(String friendUserId, final MDBaseResponseCallBack<SingleChatResponse> callBack) {
        String url = Protocol.SINGLECHAT;
        hasMap.clear();
        // Sent through postAsyn with the same user and friend pair as deleteFriend; the
        // SingleChatResponse is passed on without being read.
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("friendUserId", friendUserId);
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<SingleChatResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(SingleChatResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    /**
     * 获取用户新朋友列表
     */
    public void applyFriendsListFirst(final MDBaseResponseCallBack<ApplyFriendListResponse> callBack) {
        // Resetting before sending means a fresh applications list starts from the first page even
        // after earlier applyFriendsListNext calls.
        applyMaplist.resetToFirstPage();
        applyFriendsList(applyMaplist, callBack);
    }

    private void applyFriendsList(MDListRequestMap map_list, final MDBaseResponseCallBack<ApplyFriendListResponse> callBack) {
        String url = Protocol.APPLYFRIENDSLIST;
        hasMap.clear();
        // Here the cursor is merged first and userId is put after it, the reverse of
        // myFriendsList, so the signed-in user's id wins over any userId entry the cursor might
        // hold.
        hasMap.putAll(map_list);
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<ApplyFriendListResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(ApplyFriendListResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    /**
     * Advances the applications cursor, then sends. It pairs with applyFriendsListFirst.
     */
    public void applyFriendsListNext(final MDBaseResponseCallBack<ApplyFriendListResponse> callBack) {
        applyMaplist.nextPage();
        applyFriendsList(applyMaplist, callBack);
    }

    /**
     * 通过好友申请
     */
    public void passFriendApply(String friendUserId, final MDBaseResponseCallBack<BaseResponse> callBack) {
        String url = Protocol.PASSFRIENDAPPLY;
        hasMap.clear();
        // The applicant is sent as friendUserId here, whereas rejectFriend sends the same person
        // under the key applyUserId.
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("friendUserId", friendUserId);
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
     * 获取共同好友列表
     */
    public void getCommonFriendsList(String friendUserId, final MDBaseResponseCallBack<GetCommonFirendsListResponse> callBack) {
        String url = Protocol.GETCOMMONFIRENDSLIST;
        hasMap.clear();
        // Only the two user ids are sent; no paging cursor is merged, so the whole common-friends
        // result comes back in one response.
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("friendUserId", friendUserId);
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<GetCommonFirendsListResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(GetCommonFirendsListResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    /**
     * 获取球队
     */
    public void getUserRealmList(String type, String searchUserId, final MDBaseResponseCallBack<GetUserRealmListResponse> callBack) {
        String url = Protocol.GETUSERREALMLIST;
        hasMap.clear();
        // The same split as userFavoriteList: userId is the signed-in user and searchUserId is the
        // user being looked up; type is passed through as given.
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("type", type);
        hasMap.put("searchUserId", searchUserId);
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<GetUserRealmListResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(GetUserRealmListResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    /**
     * 修改群聊信息
     */
    public void moditalkGroupInfo(String groupTalkId, String name, String introduce, boolean allowInvites, final MDBaseResponseCallBack<BaseResponse> callBack) {
        String url = Protocol.MODITALKGROUPINFO;
        hasMap.clear();
        // No argument is checked or skipped before it is put, so a null name or introduce is
        // stored in the map as a null value.
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("groupTalkId", groupTalkId);
        hasMap.put("name", name); //群名
        hasMap.put("introduce", introduce);//简介
        // "" + allowInvites turns the boolean into the text "true" or "false"; for example,
        // allowInvites false is put as "false".
        hasMap.put("allowInvites", "" + allowInvites);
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
     * 通过群聊获取头像列表
     */
    public void getGroupTalkHead(String groupTalkId, final MDBaseResponseCallBack<GetGroupTalkHeadResponse> callBack) {
        String url = Protocol.GETGROUPTALKHEAD;
        hasMap.clear();
        // This is the only request in the class that sends no userId; the group id alone selects
        // the data.
        hasMap.put("groupTalkId", groupTalkId);
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<GetGroupTalkHeadResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(GetGroupTalkHeadResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }


    /**
     * 获取群聊信息（包含城市，地区信息）
     */
    public void selectTalkGroupInfo(String groupTalkId, final MDBaseResponseCallBack<SelectTalkGroupInfoResponse> callBack) {
        String url = Protocol.SELECTTALKGROUPINFO;
        hasMap.clear();
        hasMap.put("groupTalkId", groupTalkId);
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        map = new MDBaseRequestMap(hasMap);
        // The group id and the signed-in user's id go into the URL for the getAsyn transport.
        String allUrl = GetUrl.getAllUrl(url, map);
        // The last argument is "group_id_" followed by the group id. For group "7" that gives
        // "group_id_7", so each group gets its own key.
        OkHttp3Util.getAsyn(allUrl, new OkHttp3Util.ResultCallback<SelectTalkGroupInfoResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(SelectTalkGroupInfoResponse response) {
                callBack.onResponse(response);
            }
        }, "group_id_" + groupTalkId);
    }


    /**
     * 查询当前用户加入的群聊列表
     */
    public void getGroupTalkListByUserId(final MDBaseResponseCallBack<GetGroupTalkListByUserIdResponse> callBack) {
        String url = Protocol.GETGROUPTALKLISTBYUSERID;
        hasMap.clear();
        // The user id is the only parameter, so the request depends only on who is signed in when
        // it is made.
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<GetGroupTalkListByUserIdResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(GetGroupTalkListByUserIdResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    /**
     * 获取群是否顶置
     */
    public void getGroupTalkIsTop(String groupTalkId, final MDBaseResponseCallBack<GetGroupTalkIsTopResponse> callBack) {
        String url = Protocol.GETGROUPTALKISTOP;
        hasMap.clear();
        // The group id and the user id together identify the setting being read, which
        // modiGroupTalkTop changes.
        hasMap.put("groupTalkId", groupTalkId);
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<GetGroupTalkIsTopResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(GetGroupTalkIsTopResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    /**
     * 更改群聊顶置状态
     */
    public void modiGroupTalkTop(String groupTalkId, boolean isTop, final MDBaseResponseCallBack<BaseResponse> callBack) {
        String url = Protocol.MODIGROUPTALKTOP;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("groupTalkId", groupTalkId);
        // isTop is turned into the text "true" or "false" by string concatenation, the same way as
        // allowInvites.
        hasMap.put("isTop", "" + isTop);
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
     * 获取顶置的群聊id
     */
    public void getTopGroupTalkId(final MDBaseResponseCallBack<GetTopGroupTalkIdResponse> callBack) {
        String url = Protocol.GETTOPGROUPTALKID;
        hasMap.clear();
        // Only the user id is sent, so the request depends only on who is signed in when it is
        // made.
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<GetTopGroupTalkIdResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(GetTopGroupTalkIdResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    /**
     * 获取群圈上传的七牛标识
     */
    public void getQiNiuUpToken(String groupTalkId, final MDBaseResponseCallBack<HeadQNResponse> callBack) {
        String url = Protocol.GROUPGETQINIUUPTOKEN;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        // The group id is sent with the user id; the reply is typed as HeadQNResponse and passed
        // on unread.
        hasMap.put("groupTalkId", groupTalkId);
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
     * 查询群聊用户信息
     */
    public void selectTalkGroupUser(String groupTalkId, final MDBaseResponseCallBack<SelectTalkGroupUserResponse> callBack) {
        String url = Protocol.SELECTTALKGROUPUSER;
        hasMap.clear();
        // Group id first and user id second; map order does not matter here because each key is
        // put once.
        hasMap.put("groupTalkId", groupTalkId);
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<SelectTalkGroupUserResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(SelectTalkGroupUserResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    /**
     * 新建群聊
     */
    public void groupTalk(String userIdsStr, String name, String introduce, String maxUsers, boolean isPublic, boolean allowinvites, String huanXinGroupId, final MDBaseResponseCallBack<GroupTalkResponse> callBack) {
        String url = Protocol.GROUPTALK;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        // userIdsStr is put as one string; this method does no joining, splitting or checking of
        // the ids inside it.
        hasMap.put("userIdsStr", userIdsStr);
        hasMap.put("name", name);
        hasMap.put("introduce", introduce);
        // maxUsers arrives as a String and is passed through without parsing, so a non-numeric
        // value is not caught here.
        hasMap.put("maxUsers", maxUsers);
        hasMap.put("isPublic", "" + isPublic);
        // Both booleans become "true" or "false". The key here is spelled allowinvites, while
        // moditalkGroupInfo uses allowInvites; each is sent exactly as written.
        hasMap.put("allowinvites", "" + allowinvites);
        // huanXinGroupId is passed as given, and getGroupId later looks a group up by this same
        // value.
        hasMap.put("huanXinGroupId", huanXinGroupId);
        map = new MDBaseRequestMap(hasMap);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<GroupTalkResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(GroupTalkResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    /**
     * 查询群聊id
     */
    public void getGroupId(String huanxinGroupId, final MDBaseResponseCallBack<GroupTalkResponse> callBack) {
        String url = Protocol.GETGROUPTALKIDBYHUANXINGROUPID;
        hasMap.clear();
        // Looks up by the huanXinGroupId that groupTalk sends when creating a group, and returns
        // the same GroupTalkResponse type as groupTalk.
        hasMap.put("huanXinGroupId", huanxinGroupId);
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        map = new MDBaseRequestMap(hasMap);
        String allUrl = GetUrl.getAllUrl(url, map);
        // The last argument is the fixed "group_id", which is the same for every huanXinGroupId,
        // unlike selectTalkGroupInfo's "group_id_" plus the id.
        OkHttp3Util.getAsyn(allUrl, new OkHttp3Util.ResultCallback<GroupTalkResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(GroupTalkResponse response) {
                callBack.onResponse(response);
            }
        }, "group_id");
    }

    /**
     * 群圈移交管理员
     */
    public void changeGroupTalkMaster(String changeUserId, String groupTalkId, final MDBaseResponseCallBack<BaseResponse> callBack) {
        String url = Protocol.CHANGEGROUPTALKMASTER;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        // userId is the signed-in user and changeUserId is the member who takes over; both are put
        // without checks.
        hasMap.put("changeUserId", changeUserId);
        hasMap.put("groupTalkId", groupTalkId);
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
     * 删除群聊
     */
    public void deleteGroupTalk(String groupTalkId, final MDBaseResponseCallBack<BaseResponse> callBack) {
        String url = Protocol.DELETEGROUPTALK;
        hasMap.clear();
        // deleteGroupTalk and quitGoupTalk send the same two keys, userId and groupTalkId; only
        // the endpoint tells them apart.
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("groupTalkId", groupTalkId);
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
     * 用户退出群聊（群聊不能被删除）
     */
    public void quitGoupTalk(String groupTalkId, final MDBaseResponseCallBack<BaseResponse> callBack) {
        String url = Protocol.QUITGROUPTALK;
        hasMap.clear();
        // Same key pair as deleteGroupTalk, sent to Protocol.QUITGROUPTALK instead.
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("groupTalkId", groupTalkId);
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
     * 删除群聊用户
     */
    public void deleteGroupTalkUser(String deleteUserId, String groupTalkId, final MDBaseResponseCallBack<BaseResponse> callBack) {
        String url = Protocol.DELETEGROUPTALKUSER;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        // deleteUserId names the member to remove and is separate from userId, the signed-in user
        // making the request.
        hasMap.put("deleteUserId", deleteUserId);
        hasMap.put("groupTalkId", groupTalkId);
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
     * 添加用户到群聊
     */
    public void addUserToGoupTalk(String groupTalkId, String groupUserId, final MDBaseResponseCallBack<BaseResponse> callBack) {
        String url = Protocol.ADDUSERTOGROUPTALK;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("groupTalkId", groupTalkId);
        // groupUserId names the user being added, and userId the signed-in user who adds them.
        hasMap.put("groupUserId", groupUserId);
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
     * 不同意好友申请
     */
    public void rejectFriend(String applyUserId, final MDBaseResponseCallBack<BaseResponse> callBack) {
        String url = Protocol.REJECTFRIEND;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        // The applicant is sent as applyUserId, the key that differs from passFriendApply's
        // friendUserId for the same person.
        hasMap.put("applyUserId", applyUserId);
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
     * 邀请好友
     */
    public void inviteFriend(String invitedPhoneNo, final MDBaseResponseCallBack<BaseResponse> callBack) {
        String url = Protocol.INVITEFRIEND;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        // invitedPhoneNo is passed through without any format check.
        hasMap.put("invitedPhoneNo", invitedPhoneNo);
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
     * 顾问端聊天
     */
    public void insertAssistantMessage(String content, String isPic, final MDBaseResponseCallBack<GetTopicQiNiuUpTokenResponse> callBack) {
        String url = Protocol.insertMessage;
        hasMap.clear();
        hasMap.put("userId", UserHelper.getHelper().getUserId());
        hasMap.put("content", content);
        // isPic is a String and is put unchanged; the reply is typed as
        // GetTopicQiNiuUpTokenResponse and handed to the caller as is.
        hasMap.put("isPic", isPic);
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
}
