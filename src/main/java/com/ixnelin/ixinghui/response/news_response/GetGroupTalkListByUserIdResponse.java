/*
 * Holds a list of GroupTalk records on top of BaseResponse. The list stays null until
 * setGroupTalkList is called, and it is stored without copying.
 */
package com.ixnelin.ixinghui.response.news_response;

import com.ixnelin.ixinghui.bean.GroupTalk;
import com.ixnelin.ixinghui.response.BaseResponse;

import java.util.List;

/**
 * 获取群列表响应类
 */
public class GetGroupTalkListByUserIdResponse extends BaseResponse {
    private List<GroupTalk> groupTalkList;

    public List<GroupTalk> getGroupTalkList() {
        return groupTalkList;
    }

    public void setGroupTalkList(List<GroupTalk> groupTalkList) {
        this.groupTalkList = groupTalkList;
    }

}
