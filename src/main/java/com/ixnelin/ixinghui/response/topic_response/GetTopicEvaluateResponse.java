/*
 * Holds one TopicEvaluate on top of BaseResponse.
 */
package com.ixnelin.ixinghui.response.topic_response;

import com.ixnelin.ixinghui.bean.TopicEvaluate;
import com.ixnelin.ixinghui.response.BaseResponse;

/**
 * 查看专家的评论
 */
public class GetTopicEvaluateResponse extends BaseResponse {
    /**
     * Package-private, so same-package code can bypass the accessors. It is null until
     * setAppTopicEvaluateOut runs.
     */
    TopicEvaluate appTopicEvaluateOut;

    public TopicEvaluate getAppTopicEvaluateOut() {
        return appTopicEvaluateOut;
    }

    public void setAppTopicEvaluateOut(TopicEvaluate appTopicEvaluateOut) {
        this.appTopicEvaluateOut = appTopicEvaluateOut;
    }
}
