/*
 * Groups IXingHuiFriendInfo entries into three separate lists, on top of BaseResponse. Each list
 * is independently null until its own setter runs.
 */
package com.ixnelin.ixinghui.response.news_response;

import com.ixnelin.ixinghui.bean.IXingHuiFriendInfo;
import com.ixnelin.ixinghui.response.BaseResponse;

import java.util.List;

/**
 * 推荐好友
 */
public class RecommendFriendResponse extends BaseResponse {
    private List<IXingHuiFriendInfo> phoneFriends;
    private List<IXingHuiFriendInfo> weiboFriends;
    /**
     * The field starts with a capital I, but the accessors are getIpFriends and setIpFriends.
     * JavaBean tooling therefore sees property ipFriends, while field-based access sees IpFriends.
     */
    private List<IXingHuiFriendInfo> IpFriends;

    public List<IXingHuiFriendInfo> getPhoneFriends() {
        return phoneFriends;
    }

    public void setPhoneFriends(List<IXingHuiFriendInfo> phoneFriends) {
        this.phoneFriends = phoneFriends;
    }

    public List<IXingHuiFriendInfo> getWeiboFriends() {
        return weiboFriends;
    }

    public void setWeiboFriends(List<IXingHuiFriendInfo> weiboFriends) {
        this.weiboFriends = weiboFriends;
    }

    public List<IXingHuiFriendInfo> getIpFriends() {
        return IpFriends;
    }

    public void setIpFriends(List<IXingHuiFriendInfo> ipFriends) {
        IpFriends = ipFriends;
    }
}
