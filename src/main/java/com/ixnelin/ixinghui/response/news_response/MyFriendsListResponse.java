/*
 * Holds one page of IXingHuiFriendInfo entries plus a hasMore flag, on top of BaseResponse. Its
 * fields and accessors match ApplyFriendListResponse member for member.
 */
package com.ixnelin.ixinghui.response.news_response;

import com.ixnelin.ixinghui.bean.IXingHuiFriendInfo;
import com.ixnelin.ixinghui.response.BaseResponse;

import java.util.List;

/**
 * 获取friendList响应类
 */
public class MyFriendsListResponse extends BaseResponse {
    /**
     * False by default, so an unset flag reads as no further page.
     */
    private boolean hasMore;
    private List<IXingHuiFriendInfo> myFriendsList;

    public List<IXingHuiFriendInfo> getMyFriendsList() {
        return myFriendsList;
    }

    public void setMyFriendsList(List<IXingHuiFriendInfo> myFriendsList) {
        this.myFriendsList = myFriendsList;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
