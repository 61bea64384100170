/*
 * Event that carries a list of IXingHuiFriendInfo. The constructor replaces the default empty list
 * with whatever list it is given.
 */
package com.ixnelin.ixinghui.event;

import com.ixnelin.ixinghui.bean.IXingHuiFriendInfo;

import java.util.ArrayList;
import java.util.List;

public class AddFriendEvent {

    private List<IXingHuiFriendInfo> friendLists = new ArrayList<>();

    public AddFriendEvent(List<IXingHuiFriendInfo> friendLists) {
        this.friendLists = friendLists;
    }

    public List<IXingHuiFriendInfo> getFriendLists() {
        return friendLists;
    }

    public void setFriendLists(List<IXingHuiFriendInfo> friendLists) {
        this.friendLists = friendLists;
    }
}
