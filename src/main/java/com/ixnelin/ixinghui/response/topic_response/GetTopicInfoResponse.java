/*
 * Response pairing one Topic with a topicUrl string; either may be null independently when
 * unassigned.
 */
package com.ixnelin.ixinghui.response.topic_response;

import com.ixnelin.ixinghui.bean.Topic;
import com.ixnelin.ixinghui.response.BaseResponse;

public class GetTopicInfoResponse extends BaseResponse {
    private Topic topic;
    private String topicUrl;

    public Topic getTopic() {
        return topic;
    }

    public String getTopicUrl() {
        return topicUrl;
    }
}
