/*
 * Serializable record of one course product: identifiers, the owning User, display text and
 * images, lesson and audience counters, prices and share info. Most fields have getters only.
 * Setters exist only for product id, name, both images, the pay flag, the two load counters, num
 * and the delete flag, so only these can change on an existing instance. Order embeds a Course,
 * and CourseListBean carries a list of them.
 */
package com.ixnelin.ixinghui.bean;

import sdk.md.com.mdlibrary.network.model.User;

import java.io.Serializable;

public class Course implements Serializable {
    private int productId;
    private String userId;
    private String name;
    private User user;
    private String label;
    private String headImage;
    private String image;
    private String digest;
    private String synopsis;
    private String authorInfo;
    private String targeTusers;
    private String lesseonTitle;
    private String createtime;
    private String isNew;
    private String status;
    private int blues;
    private int updstatus;
    private int lessonNum;
    private int learningNum;
    private int totalLookNum;
    /**
     * Stored as a String, unlike the int counters around it, so callers must parse it before doing
     * any arithmetic.
     */
    private String auditionNum;
    private String memberDate;
    /**
     * The prices are doubles: the list price, the preferential price and distributionPrice below
     * all stay 0.0 until assigned.
     */
    private double price;
    private double preferentialPrice;
    private String subject;
    private String classLabelOne;
    /**
     * Stored as an int despite the is- prefix; its accessor is getIsDistribution, not a boolean
     * is-method.
     */
    private int isDistribution;
    private double distributionPrice;
    private String shareUrl;
    /**
     * Pay state is a boolean with a setter, so it can be changed on an instance that already
     * exists.
     */
    private boolean ispay;
    /**
     * loadNum and loadSize are plain counters with getters and setters; nothing in this class ties
     * them to lessonNum or checks one against the other.
     */
    private int loadNum;
    private int loadSize;
    private int num;
    /**
     * The delete flag is read and written only through isDelete and setDelete, and it starts
     * false.
     */
    private boolean delete;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public User getUser() {
        return user;
    }

    public String getLabel() {
        return label;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDigest() {
        return digest;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public String getAuthorInfo() {
        return authorInfo;
    }

    public String getTargeTusers() {
        return targeTusers;
    }

    public String getLesseonTitle() {
        return lesseonTitle;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getIsNew() {
        return isNew;
    }

    public String getStatus() {
        return status;
    }

    public int getBlues() {
        return blues;
    }

    public int getUpdstatus() {
        return updstatus;
    }

    public int getLessonNum() {
        return lessonNum;
    }

    public int getLearningNum() {
        return learningNum;
    }

    public int getTotalLookNum() {
        return totalLookNum;
    }

    public String getAuditionNum() {
        return auditionNum;
    }

    public String getMemberDate() {
        return memberDate;
    }

    public double getPrice() {
        return price;
    }

    public double getPreferentialPrice() {
        return preferentialPrice;
    }

    public String getSubject() {
        return subject;
    }

    public String getClassLabelOne() {
        return classLabelOne;
    }

    public int getIsDistribution() {
        return isDistribution;
    }

    public double getDistributionPrice() {
        return distributionPrice;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public boolean isIspay() {
        return ispay;
    }

    public void setIspay(boolean ispay) {
        this.ispay = ispay;
    }

    public int getLoadNum() {
        return loadNum;
    }

    public void setLoadNum(int loadNum) {
        this.loadNum = loadNum;
    }

    public int getLoadSize() {
        return loadSize;
    }

    public void setLoadSize(int loadSize) {
        this.loadSize = loadSize;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}
