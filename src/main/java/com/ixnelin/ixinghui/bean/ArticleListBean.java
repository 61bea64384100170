/*
 * Read-only article list item with identity, title, abstract, cover image, two url strings,
 * author, posting time, a collect marker and a status, all exposed through getters with no
 * setters.
 */
package com.ixnelin.ixinghui.bean;

import java.io.Serializable;

public class ArticleListBean implements Serializable {
    private String articleId;
    private String title;
    private String abstracts;
    private String coverImage;
    private String articleUrl;
    private String yaDongUrl;
    private String authorName;
    private String postedTime;
    /**
     * The collect state is an int, not a boolean, and it stays 0 until the field is assigned.
     */
    private int isCollect;
    private String status;

    public String getArticleId() {
        return articleId;
    }

    public String getTitle() {
        return title;
    }

    public String getAbstracts() {
        return abstracts;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getArticleUrl() {
        return articleUrl;
    }

    public String getYaDongUrl() {
        return yaDongUrl;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getPostedTime() {
        return postedTime;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public String getStatus() {
        return status;
    }
}
