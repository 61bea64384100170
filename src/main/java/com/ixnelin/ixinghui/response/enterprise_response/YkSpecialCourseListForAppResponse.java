/*
 * Holds one page of special-course entries with a hasMore flag, and each entry is a plain mutable
 * SpecialCourseListBean. SearchResultResponse declares its specialCourseList with this nested
 * type, so field changes here reach search results as well. Nothing here computes or checks
 * values.
 */
package com.ixnelin.ixinghui.response.enterprise_response;

import com.ixnelin.ixinghui.response.BaseResponse;

import java.util.List;

public class YkSpecialCourseListForAppResponse extends BaseResponse {

    /**
     * A primitive boolean, so an absent value and an explicit false both read false.
     */
    private boolean hasMore;
    private List<SpecialCourseListBean> specialCourseList;

    /**
     * Named isHasMore because a boolean getter puts the is prefix in front of the field name
     * hasMore.
     */
    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Returns the stored reference; it is null until setSpecialCourseList runs, and an empty list
     * is a separate case from null.
     */
    public List<SpecialCourseListBean> getSpecialCourseList() {
        return specialCourseList;
    }

    public void setSpecialCourseList(List<SpecialCourseListBean> specialCourseList) {
        this.specialCourseList = specialCourseList;
    }

    /**
     * Matches AlbumDetailsResponse.AlbumCourseListBean field for field, with the same twelve names
     * and types, but is a separate class, so an instance of one cannot be passed where the other
     * is expected.
     */
    public static class SpecialCourseListBean {

        /**
         * isBuy, companyUserCount and overCount are ints that read 0 when unset, so 0 cannot
         * signal that a value was missing.
         */
        private int isBuy;
        private int companyUserCount;
        private int overCount;
        private String userName;
        private int productId;
        private String name;
        private String image;
        private String imageObj;
        /**
         * orderDetailsId and albumId are carried on each entry with no check that they agree with
         * any other record.
         */
        private int orderDetailsId;
        private int albumId;
        private int learningCount;
        private int lessonCount;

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

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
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
