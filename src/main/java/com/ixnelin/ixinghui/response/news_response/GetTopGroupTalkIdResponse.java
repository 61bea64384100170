/*
 * Holds a list of String ids on top of BaseResponse. The field name is singular, but it can carry
 * any number of entries, and it is null until set.
 */
package com.ixnelin.ixinghui.response.news_response;

import com.ixnelin.ixinghui.response.BaseResponse;

import java.util.List;

public class GetTopGroupTalkIdResponse extends BaseResponse {
    private List<String> groupTalkId;

    public List<String> getGroupTalkId() {
        return groupTalkId;
    }

    public void setGroupTalkId(List<String> groupTalkId) {
        this.groupTalkId = groupTalkId;
    }
}
