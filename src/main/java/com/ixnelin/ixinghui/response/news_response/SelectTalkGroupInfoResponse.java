/*
 * Holds one GroupTalk record on top of BaseResponse. The getter returns the same object passed to
 * the setter, or null if none was set.
 */
package com.ixnelin.ixinghui.response.news_response;

import com.ixnelin.ixinghui.bean.GroupTalk;
import com.ixnelin.ixinghui.response.BaseResponse;

public class SelectTalkGroupInfoResponse extends BaseResponse {
    private GroupTalk groupInfo;

    public GroupTalk getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(GroupTalk groupInfo) {
        this.groupInfo = groupInfo;
    }
}
