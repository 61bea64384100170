/*
 * A serializable bean for one comment on a topic. It holds the commenting user, the target user,
 * the content, an id being replied to, a reply id, a thumbs-up count, the current user's thumbs-up
 * state and a creation time. Its id accessors and toString use the name UserEvaluateDynamic while
 * storing the value in topicEvaluateId.
 */
package com.ixnelin.ixinghui.bean;

import java.io.Serializable;

import sdk.md.com.mdlibrary.network.model.User;

public class UserEvaluateTopic implements Serializable {
    private String topicEvaluateId;
    private UserWithProperties user;
    private String content;
    /**
     * A User from the mdlibrary network model, held alongside the UserWithProperties in user.
     */
    private User evaluationUser;
    private String beEvaluationId;
    private String createTime;
    //点赞数量
    private int thumbupCount;
    public int getThumbupCount() {
        return thumbupCount;
    }
    public void setThumbupCount(int thumbupCount) {
        this.thumbupCount = thumbupCount;
    }
    // 评论回复Id
    private String topicEvaluateReplyId ;
    public String getTopicEvaluateReplyId() {
        return topicEvaluateReplyId;
    }
    public void setTopicEvaluateReplyId(String topicEvaluateReplyId) {
        this.topicEvaluateReplyId = topicEvaluateReplyId;
    }
    // 用户点赞情况
    private int userIsThumbup;
    public int getUserIsThumbup() {
        return userIsThumbup;
    }
    public void setUserIsThumbup(int userIsThumbup) {
        this.userIsThumbup = userIsThumbup;
    }
    /**
     * Returns topicEvaluateId, so this getter and its setter both use that single field.
     */
    public String getUserEvaluateDynamicId() {
        return topicEvaluateId;
    }

    public void setUserEvaluateDynamicId(String userEvaluateDynamicId) {
        this.topicEvaluateId = userEvaluateDynamicId;
    }

    public UserWithProperties getUser() {
        return user;
    }

    public void setUser(UserWithProperties user) {
        this.user = user;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public User getEvaluationUser() {
        return evaluationUser;
    }

    public void setEvaluationUser(User evaluationUser) {
        this.evaluationUser = evaluationUser;
    }

    public String getBeEvaluationId() {
        return beEvaluationId;
    }

    public void setBeEvaluationId(String beEvaluationId) {
        this.beEvaluationId = beEvaluationId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * The output is labeled UserEvaluateDynamic and prints topicEvaluateId under the key
     * userEvaluateDynamicId. It leaves out the thumbs-up and reply fields.
     */
    @Override
    public String toString() {
        return "UserEvaluateDynamic{" +
                "userEvaluateDynamicId='" + topicEvaluateId + '\'' +
                ", user=" + user +
                ", content='" + content + '\'' +
                ", evaluationUser=" + evaluationUser +
                ", beEvaluationId='" + beEvaluationId + '\'' +
                ", createTime='" + createTime + '\'' +
                '}';
    }
}
