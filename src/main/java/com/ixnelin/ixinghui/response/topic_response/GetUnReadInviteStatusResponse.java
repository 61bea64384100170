/*
 * Wraps one boolean, hasNew, which is false until setHasNew is called, on top of what BaseResponse
 * carries.
 */
package com.ixnelin.ixinghui.response.topic_response;

import com.ixnelin.ixinghui.response.BaseResponse;

public class GetUnReadInviteStatusResponse extends BaseResponse {
    private boolean hasNew;

    public boolean isHasNew() {
        return hasNew;
    }

    public void setHasNew(boolean hasNew) {
        this.hasNew = hasNew;
    }
}
