/*
 * Holds a single String id on top of BaseResponse. It is null until setGroupTalkId is called, and
 * no format check is applied.
 */
package com.ixnelin.ixinghui.response.news_response;

import com.ixnelin.ixinghui.response.BaseResponse;

/**
 * 创建群组响应
 */
public class GroupTalkResponse extends BaseResponse  {
    private String groupTalkId ;		// 群记录主键

    public String getGroupTalkId() {
        return groupTalkId;
    }

    public void setGroupTalkId(String groupTalkId) {
        this.groupTalkId = groupTalkId;
    }
}
