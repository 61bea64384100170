/*
 * Serializable topic record: ids, type, text, status, an author as a UserWithProperties, an
 * invited User, counters and pay markers kept as Strings, flags for favorite, anonymity and
 * voting, two sides with their counts, image urls and a Realm list. Only evaluateCount,
 * favoriteCount and favorite have setters, so those are the only values code can update in place.
 */
package com.ixnelin.ixinghui.bean;

import sdk.md.com.mdlibrary.network.model.User;

import java.io.Serializable;
import java.util.List;

public class Topic implements Serializable {
    private String topicId;
    private String type;
    private String title;
    private String content;
    private String status;
    private String createTime;
    private UserWithProperties user;
    private User inviteUser;
    private String invitePay;
    private String isPay;
    /**
     * pageview, unReadCount, evaluateCount and favoriteCount are Strings, so incrementing one
     * means parsing it, adding and writing it back, e.g. "4" becomes "5".
     */
    private String pageview;
    private String unReadCount;
    private String evaluateCount;
    private String favoriteCount;
    /**
     * favorite is a boolean while favoriteCount is a String, and setFavorite does not change the
     * count.
     */
    private boolean favorite;
    private boolean anonymous;
    private boolean vote;
    /**
     * obverse and reverse pair with obverseCount and reverseCount, and nothing here keeps them in
     * step.
     */
    private String obverse;
    private String reverse;
    private String obverseCount;
    private String reverseCount;
    /**
     * Both lists stay null until assigned.
     */
    private List<String> imageUrlList;
    private List<Realm> topicRealm;

    public String getTopicId() {
        return topicId;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getStatus() {
        return status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public UserWithProperties getUser() {
        return user;
    }

    public User getInviteUser() {
        return inviteUser;
    }

    public String getInvitePay() {
        return invitePay;
    }

    public String getIsPay() {
        return isPay;
    }

    public String getPageview() {
        return pageview;
    }

    public String getUnReadCount() {
        return unReadCount;
    }

    public String getEvaluateCount() {
        return evaluateCount;
    }

    public void setEvaluateCount(String evaluateCount) {
        this.evaluateCount = evaluateCount;
    }

    public String getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(String favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public boolean isVote() {
        return vote;
    }

    public String getObverse() {
        return obverse;
    }

    public String getReverse() {
        return reverse;
    }

    public String getObverseCount() {
        return obverseCount;
    }

    public String getReverseCount() {
        return reverseCount;
    }

    public List<String> getImageUrlList() {
        return imageUrlList;
    }

    public List<Realm> getTopicRealm() {
        return topicRealm;
    }
}
