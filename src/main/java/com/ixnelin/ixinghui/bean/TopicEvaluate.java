/*
 * Evaluation of a topic: its own id, the topic id, an int type and topic status, the author,
 * content, anonymity, a count, and support and helpful status strings. The two-argument
 * constructor fills only type and content, leaving the ids and the author null.
 */
package com.ixnelin.ixinghui.bean;

import java.io.Serializable;

public class TopicEvaluate implements Serializable {
    private String topicEvaluateId;
    private String topicId;
    private int type;
    private int topicStatus;
    private UserWithProperties user;
    private String content;
    private boolean anonymous;
    /**
     * evaluateCount is an int here but a String in Topic.
     */
    private int evaluateCount;
    private String supportCount;
    private String supportStatus;
    private String helpfulStatus;

    public String getTopicEvaluateId() {
        return topicEvaluateId;
    }

    public String getTopicId() {
        return topicId;
    }

    public int getType() {
        return type;
    }

    public int getTopicStatus() {
        return topicStatus;
    }

    public UserWithProperties getUser() {
        return user;
    }

    public String getContent() {
        return content;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public int getEvaluateCount() {
        return evaluateCount;
    }

    public String getSupportCount() {
        return supportCount;
    }

    /**
     * supportCount and supportStatus each have their own setter and change independently, so
     * update both to keep them matching.
     */
    public void setSupportCount(String supportCount) {
        this.supportCount = supportCount;
    }

    public String getSupportStatus() {
        return supportStatus;
    }

    public void setSupportStatus(String supportStatus) {
        this.supportStatus = supportStatus;
    }

    public String getHelpfulStatus() {
        return helpfulStatus;
    }

    public TopicEvaluate() {
    }

    public TopicEvaluate(int type, String content) {
        this.type = type;
        this.content = content;
    }
}
