/*
 * Holds one page of UserWithProperties entries plus a hasMore flag, on top of BaseResponse.
 */
package com.ixnelin.ixinghui.response.topic_response;

import com.ixnelin.ixinghui.bean.UserWithProperties;
import com.ixnelin.ixinghui.response.BaseResponse;

import java.util.List;

/**
 * 话题邀请
 */
public class TopicInviteResponse extends BaseResponse {
    /**
     * False by default, so an unset flag means no further page.
     */
    private boolean hasMore;
    private List<UserWithProperties> invitationUserList;

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public List<UserWithProperties> getInvitationUserList() {
        return invitationUserList;
    }

    public void setInvitationUserList(List<UserWithProperties> invitationUserList) {
        // Stores the reference directly. Passing null leaves getInvitationUserList returning null
        // rather than an empty list.
        this.invitationUserList = invitationUserList;
    }
}
