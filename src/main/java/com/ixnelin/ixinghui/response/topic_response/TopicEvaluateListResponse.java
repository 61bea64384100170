/*
 * One page of UserEvaluateTopic entries, with hasMore, an anonymous flag, an int count and an
 * isMainUserId string.
 */
package com.ixnelin.ixinghui.response.topic_response;

import com.ixnelin.ixinghui.bean.UserEvaluateTopic;
import com.ixnelin.ixinghui.response.BaseResponse;

import java.util.List;

public class TopicEvaluateListResponse extends BaseResponse {
    private boolean hasMore;
    private boolean anonymous;
    private String isMainUserId;
    /**
     * Held separately from the list; nothing in this class ties count to the size of evaluateList.
     */
    private int count;
    private List<UserEvaluateTopic> evaluateList;

    public boolean isHasMore() {
        return hasMore;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public String getIsMainUserId() {
        return isMainUserId;
    }

    public int getCount() {
        return count;
    }

    public List<UserEvaluateTopic> getEvaluateList() {
        return evaluateList;
    }
}
