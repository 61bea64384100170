/*
 * A serializable bean for one dynamic post. It holds the author, the users who favorited it, its
 * evaluation list, an optional topic, course or article, image URLs, and counts and status kept as
 * strings. It has only getters and setters, in no fixed order, and no logic of its own. Because it
 * implements Serializable, default Java serialization also writes every non-null nested object.
 * That write succeeds only if those nested types are themselves serializable.
 */
package com.ixnelin.ixinghui.bean;

import java.io.Serializable;
import java.util.List;

public class Dynamic implements Serializable {
    private String dynamicId;
    private UserWithProperties user;
    /**
     * Users who favorited this post, as a list of user records; it may be null if never set.
     */
    private List<UserWithProperties> favoriteUserList;
    /**
     * Comments on this post. Each entry is a UserEvaluateDynamic.
     */
    private List<UserEvaluateDynamic> evaluateList;
    /**
     * A boolean here, whereas favoriteCount and the other counts are held as strings.
     */
    private boolean favoriteStatus;
    private String content;
    private String status;
    /**
     * Counts are stored as text, so callers must parse them before doing arithmetic.
     */
    private String favoriteCount;
    private String evaluateCount;
    /**
     * Its accessors are isMine and setMine, following the usual boolean naming with the "is"
     * prefix dropped on the setter.
     */
    private boolean isMine;
    private String  unReadCount;
    private Topic topicInfo;//话题
    private Course courseInfo;//课程
    private String createTime;
    private ArticleListBean article;


    /**
     * A plain int with no constants defined in this class; its default is 0 when unset.
     */
    private int type;
    /**
     * 动态图片地址
     */
    private List<String> imageUrlList;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArticleListBean getArticle() {
        return article;
    }

    public void setArticle(ArticleListBean article) {
        this.article = article;
    }

    public Course getCourseInfo() {
        return courseInfo;
    }

    public void setCourseInfo(Course courseInfo) {
        this.courseInfo = courseInfo;
    }

    public String getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(String unReadCount) {
        this.unReadCount = unReadCount;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    /**
     * Reports the isMine flag; the setter is setMine.
     */
    public boolean isMine() {
        return isMine;
    }

    public void setMine(boolean mine) {
        isMine = mine;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public UserWithProperties getUser() {
        return user;
    }

    public void setUser(UserWithProperties user) {
        this.user = user;
    }

    public boolean isFavoriteStatus() {
        return favoriteStatus;
    }

    public void setFavoriteStatus(boolean favoriteStatus) {
        this.favoriteStatus = favoriteStatus;
    }

    public void setFavoriteUserList(List<UserWithProperties> favoriteUserList) {
        this.favoriteUserList = favoriteUserList;
    }

    public void setEvaluateList(List<UserEvaluateDynamic> evaluateList) {
        this.evaluateList = evaluateList;
    }

    public Topic getTopicInfo() {
        return topicInfo;
    }

    public void setTopicInfo(Topic topicInfo) {
        this.topicInfo = topicInfo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(String favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public String getEvaluateCount() {
        return evaluateCount;
    }

    public void setEvaluateCount(String evaluateCount) {
        this.evaluateCount = evaluateCount;
    }

    public List<UserWithProperties> getFavoriteUserList() {
        return favoriteUserList;
    }

    public List<UserEvaluateDynamic> getEvaluateList() {
        return evaluateList;
    }

    public List<String> getImageUrlList() {
        return imageUrlList;
    }

    public void setImageUrlList(List<String> imageUrlList) {
        this.imageUrlList = imageUrlList;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
