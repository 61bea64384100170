/*
 * Holds a single list of IXingHuiFriendInfo entries with no paging flag, on top of BaseResponse.
 * The setter stores the list reference directly.
 */
package com.ixnelin.ixinghui.response.news_response;

import com.ixnelin.ixinghui.bean.IXingHuiFriendInfo;
import com.ixnelin.ixinghui.response.BaseResponse;

import java.util.List;

public class GetCommonFirendsListResponse extends BaseResponse {
    private List<IXingHuiFriendInfo> myFriendsList;

    public List<IXingHuiFriendInfo> getMyFriendsList() {
        return myFriendsList;
    }

    public void setMyFriendsList(List<IXingHuiFriendInfo> myFriendsList) {
        this.myFriendsList = myFriendsList;
    }
}
