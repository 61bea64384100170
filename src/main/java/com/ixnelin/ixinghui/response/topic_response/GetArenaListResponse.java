/*
 * One page of Topic entries with a hasMore flag; it has the same fields as GetTopicListResponse
 * except isFavorite.
 */
package com.ixnelin.ixinghui.response.topic_response;

import com.ixnelin.ixinghui.bean.Topic;
import com.ixnelin.ixinghui.response.BaseResponse;

import java.util.List;

public class GetArenaListResponse extends BaseResponse {
    private boolean hasMore;
    private List<Topic> topicList;

    public boolean isHasMore() {
        return hasMore;
    }

    public List<Topic> getTopicList() {
        return topicList;
    }
}
