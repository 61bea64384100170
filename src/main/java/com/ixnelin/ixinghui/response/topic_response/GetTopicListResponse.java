/*
 * One page of Topic entries with a hasMore flag and an isFavorite value.
 */
package com.ixnelin.ixinghui.response.topic_response;

import com.ixnelin.ixinghui.bean.Topic;
import com.ixnelin.ixinghui.response.BaseResponse;

import java.util.List;

public class GetTopicListResponse extends BaseResponse {
    private boolean hasMore;
    /**
     * A String rather than a boolean, and null when unassigned.
     */
    private String isFavorite;
    private List<Topic> topicList;

    public boolean isHasMore() {
        return hasMore;
    }

    public String getIsFavorite() {
        return isFavorite;
    }

    public List<Topic> getTopicList() {
        return topicList;
    }
}
