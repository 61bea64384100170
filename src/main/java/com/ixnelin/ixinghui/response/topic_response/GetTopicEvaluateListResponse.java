/*
 * Holds one page of TopicEvaluate entries on top of BaseResponse. Alongside the page it carries a
 * single ExpertsReply, a hasMore paging flag and two counts.
 */
package com.ixnelin.ixinghui.response.topic_response;

import com.ixnelin.ixinghui.bean.ExpertsReply;
import com.ixnelin.ixinghui.bean.TopicEvaluate;
import com.ixnelin.ixinghui.response.BaseResponse;

import java.util.List;

/**
 * 获取话题的评论列表
 */
public class GetTopicEvaluateListResponse extends BaseResponse {
    /**
     * Kept as a String, so nothing here ties it to the size of topicEvaluateList; an unset total
     * is null, not 0.
     */
    private String totalCount;
    private ExpertsReply expertsReply;
    private List<TopicEvaluate> topicEvaluateList;
    /**
     * Defaults to false, so a response that never sets it reads as the final page.
     */
    private boolean hasMore;
    /**
     * Also a String and independent of the list, and this class does no arithmetic between the
     * counts.
     */
    private String foldEvaluateCount;

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public ExpertsReply getExpertsReply() {
        return expertsReply;
    }

    public void setExpertsReply(ExpertsReply expertsReply) {
        this.expertsReply = expertsReply;
    }

    public List<TopicEvaluate> getTopicEvaluateList() {
        return topicEvaluateList;
    }

    public void setTopicEvaluateList(List<TopicEvaluate> topicEvaluateList) {
        this.topicEvaluateList = topicEvaluateList;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public String getFoldEvaluateCount() {
        return foldEvaluateCount;
    }

    public void setFoldEvaluateCount(String foldEvaluateCount) {
        this.foldEvaluateCount = foldEvaluateCount;
    }
}
