/*
 * Holds a single String value on top of BaseResponse. It is stored as given, with no URL parsing
 * or validation.
 */
package com.ixnelin.ixinghui.response.topic_response;

import com.ixnelin.ixinghui.response.BaseResponse;

public class TopicShareResponse extends BaseResponse {
    private String topicUrl;

    public String getTopicUrl() {
        return topicUrl;
    }

    public void setTopicUrl(String topicUrl) {
        this.topicUrl = topicUrl;
    }
}
