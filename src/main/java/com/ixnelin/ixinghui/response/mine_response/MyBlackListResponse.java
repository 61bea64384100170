/*
 * One page of IXingHuiFriendInfo entries with a hasMore flag; the list is read through
 * getBalckList and is null when unassigned.
 */
package com.ixnelin.ixinghui.response.mine_response;

import com.ixnelin.ixinghui.bean.IXingHuiFriendInfo;
import com.ixnelin.ixinghui.response.BaseResponse;

import java.util.List;

public class MyBlackListResponse extends BaseResponse {
    private boolean hasMore;
    private List<IXingHuiFriendInfo> balckList;

    public boolean isHasMore() {
        return hasMore;
    }

    public List<IXingHuiFriendInfo> getBalckList() {
        return balckList;
    }
}
