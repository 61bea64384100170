/*
 * Same shape as AddArenaResponse: a single topicId string with a getter.
 */
package com.ixnelin.ixinghui.response.topic_response;

import com.ixnelin.ixinghui.response.BaseResponse;

public class AddTopicResponse extends BaseResponse {
    private String topicId;

    public String getTopicId() {
        return topicId;
    }
}
