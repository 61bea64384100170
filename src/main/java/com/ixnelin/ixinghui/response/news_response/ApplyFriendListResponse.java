/*
 * Holds one page of IXingHuiFriendInfo entries and a hasMore flag, on top of what BaseResponse
 * carries.
 */
package com.ixnelin.ixinghui.response.news_response;

import com.ixnelin.ixinghui.bean.IXingHuiFriendInfo;
import com.ixnelin.ixinghui.response.BaseResponse;

import java.util.List;

/**
 * 添加friendList响应类
 */
public class ApplyFriendListResponse extends BaseResponse {
    /**
     * Starts false, so a response whose flag is never set reads as the last page.
     */
    private boolean hasMore;
    private List<IXingHuiFriendInfo> myFriendsList;

    public List<IXingHuiFriendInfo> getMyFriendsList() {
        return myFriendsList;
    }

    public void setMyFriendsList(List<IXingHuiFriendInfo> myFriendsList) {
        // Stores the given list reference as is, without copying; null is accepted and is later
        // returned by the getter.
        this.myFriendsList = myFriendsList;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
