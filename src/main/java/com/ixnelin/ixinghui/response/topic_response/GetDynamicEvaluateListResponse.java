/*
 * Holds a list of UserEvaluateDynamic entries on top of BaseResponse. The setter keeps the given
 * reference, so later changes to that list show through getEvaluateList.
 */
package com.ixnelin.ixinghui.response.topic_response;

import com.ixnelin.ixinghui.bean.UserEvaluateDynamic;
import com.ixnelin.ixinghui.response.BaseResponse;

import java.util.List;

/**
 * 获取话题动态对应的评论列表 响应类
 */
public class GetDynamicEvaluateListResponse extends BaseResponse {
    private List<UserEvaluateDynamic> evaluateList;

    public List<UserEvaluateDynamic> getEvaluateList() {
        return evaluateList;
    }

    public void setEvaluateList(List<UserEvaluateDynamic> evaluateList) {
        this.evaluateList = evaluateList;
    }
}
