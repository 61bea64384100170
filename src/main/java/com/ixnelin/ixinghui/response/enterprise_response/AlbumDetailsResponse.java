/*
 * Groups one album's details: a single AlbumBean, a URL string and a list of AlbumCourseListBean
 * entries, all reached through getters and setters with no logic. The two nested classes are plain
 * mutable records whose setters store values as given. The only thing that ties a course entry to
 * the album is that each carries its own albumId, and no code here compares the two.
 */
package com.ixnelin.ixinghui.response.enterprise_response;

import com.ixnelin.ixinghui.response.BaseResponse;

import java.util.List;

public class AlbumDetailsResponse extends BaseResponse {

    /**
     * Null until set; album and albumCourseList are independent fields, so one can be present
     * while the other is null.
     */
    private AlbumBean album;
    private String albumUrl;
    private List<AlbumCourseListBean> albumCourseList;

    /**
     * Returns the same AlbumBean instance that was set, so calling a setter on that bean changes
     * what later getAlbum calls see.
     */
    public AlbumBean getAlbum() {
        return album;
    }

    public void setAlbum(AlbumBean album) {
        this.album = album;
    }

    public String getAlbumUrl() {
        return albumUrl;
    }

    public void setAlbumUrl(String albumUrl) {
        this.albumUrl = albumUrl;
    }

    /**
     * Hands back the stored list reference rather than a copy, so edits made through it change
     * this response.
     */
    public List<AlbumCourseListBean> getAlbumCourseList() {
        return albumCourseList;
    }

    public void setAlbumCourseList(List<AlbumCourseListBean> albumCourseList) {
        this.albumCourseList = albumCourseList;
    }

    /**
     * Album-level record; its count fields are independent ints that the setters store as given,
     * with no relation between them computed or checked.
     */
    public static class AlbumBean {

        private int albumId;
        private String title;
        private String introduction;
        private String albumImgUrl;
        /**
         * A double, so decimal amounts may not be exact: 0.1 + 0.2 evaluates to
         * 0.30000000000000004, which matters if prices are summed or compared with ==.
         */
        private double price;
        private int status;
        /**
         * Stored as text exactly as received; no date parsing happens here.
         */
        private String createTime;
        private int buyData;
        private int sequence;
        private int companyUserCount;
        private int overCount;
        private int courseCount;
        private int lessonCount;
        private int learningCount;
        /**
         * studyIngCount and learningCount are separate fields with separate accessors, and setting
         * one never updates the other.
         */
        private int studyIngCount;

        public int getCompanyUserCount() {
            return companyUserCount;
        }

        public void setCompanyUserCount(int companyUserCount) {
            this.companyUserCount = companyUserCount;
        }

        public int getOverCount() {
            return overCount;
        }

        public void setOverCount(int overCount) {
            this.overCount = overCount;
        }

        public int getStudyIngCount() {
            return studyIngCount;
        }

        public void setStudyIngCount(int studyIngCount) {
            this.studyIngCount = studyIngCount;
        }

        public int getAlbumId() {
            return albumId;
        }

        public void setAlbumId(int albumId) {
            this.albumId = albumId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getAlbumImgUrl() {
            return albumImgUrl;
        }

        public void setAlbumImgUrl(String albumImgUrl) {
            this.albumImgUrl = albumImgUrl;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getBuyData() {
            return buyData;
        }

        public void setBuyData(int buyData) {
            this.buyData = buyData;
        }

        public int getSequence() {
            return sequence;
        }

        public void setSequence(int sequence) {
            this.sequence = sequence;
        }

        public int getCourseCount() {
            return courseCount;
        }

        public void setCourseCount(int courseCount) {
            this.courseCount = courseCount;
        }

        public int getLessonCount() {
            return lessonCount;
        }

        public void setLessonCount(int lessonCount) {
            this.lessonCount = lessonCount;
        }

        public int getLearningCount() {
            return learningCount;
        }

        public void setLearningCount(int learningCount) {
            this.learningCount = learningCount;
        }
    }

    /**
     * Per-course entry in the album's list. It has the same twelve field names and types as
     * YkSpecialCourseListForAppResponse.SpecialCourseListBean but shares no supertype with it, so
     * a field added to one does not appear in the other.
     */
    public static class AlbumCourseListBean {

        private int productId;
        private String name;
        private String userName;
        private String image;
        /**
         * image and imageObj are two independent strings, and neither is derived from the other.
         */
        private String imageObj;
        /**
         * orderDetailsId sits beside albumId and productId. All three are plain ints that default
         * to 0, so a 0 cannot be told apart from a value that was never set.
         */
        private int orderDetailsId;
        private int albumId;
        private int learningCount;
        private int lessonCount;
        /**
         * Stored and returned as an int with no mapping to a boolean; an entry that never had it
         * set reads 0.
         */
        private int isBuy;
        private int overCount;
        private int companyUserCount;


        public int getIsBuy() {
            return isBuy;
        }

        public void setIsBuy(int isBuy) {
            this.isBuy = isBuy;
        }

        public int getCompanyUserCount() {
            return companyUserCount;
        }

        public void setCompanyUserCount(int companyUserCount) {
            this.companyUserCount = companyUserCount;
        }

        public int getOverCount() {
            return overCount;
        }

        public void setOverCount(int overCount) {
            this.overCount = overCount;
        }

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getImageObj() {
            return imageObj;
        }

        public void setImageObj(String imageObj) {
            this.imageObj = imageObj;
        }

        public int getOrderDetailsId() {
            return orderDetailsId;
        }

        public void setOrderDetailsId(int orderDetailsId) {
            this.orderDetailsId = orderDetailsId;
        }

        public int getAlbumId() {
            return albumId;
        }

        public void setAlbumId(int albumId) {
            this.albumId = albumId;
        }

        public int getLearningCount() {
            return learningCount;
        }

        public void setLearningCount(int learningCount) {
            this.learningCount = learningCount;
        }

        public int getLessonCount() {
            return lessonCount;
        }

        public void setLessonCount(int lessonCount) {
            this.lessonCount = lessonCount;
        }
    }
}
