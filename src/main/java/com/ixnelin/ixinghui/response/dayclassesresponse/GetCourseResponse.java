/*
 * A response for a single course, holding a Course result, a URL, distribution fields, several
 * counters and a list of CourseDetailsBean entries. Every member is plain storage with a getter
 * and a setter; only CourseDetailsBean.toString builds anything. Unset numbers read as 0 and unset
 * objects as null.
 */
package com.ixnelin.ixinghui.response.dayclassesresponse;

import com.ixnelin.ixinghui.bean.Course;
import com.ixnelin.ixinghui.response.BaseResponse;

import java.util.List;

public class GetCourseResponse extends BaseResponse {

    private String courseUrl;
    /**
     * The field name starts with a capital letter, and the setter's parameter distributionPrice
     * differs from it only in case, so the setter assigns it without this.
     */
    private double DistributionPrice;
    /**
     * An int flag rather than a boolean; nothing here limits it to 0 or 1.
     */
    private int isDistribution;
    /**
     * The list keeps whatever order the setter received. The sequence values inside the beans are
     * not used to sort it here.
     */
    private List<CourseDetailsBean> courseDetails;

    /**
     * These counters are independent ints. Nothing checks them against each other or against
     * companyUserCount.
     */
    private int overCount;
    private int studyIngCount;

    private int companyUserCount;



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

    public List<CourseDetailsBean> getCourseDetails() {
        return courseDetails;
    }

    public void setCourseDetails(List<CourseDetailsBean> courseDetails) {
        this.courseDetails = courseDetails;
    }

    public String getCourseUrl() {
        return courseUrl;
    }

    public void setCourseUrl(String courseUrl) {
        this.courseUrl = courseUrl;
    }

    public double getDistributionPrice() {
        return DistributionPrice;
    }

    public void setDistributionPrice(double distributionPrice) {
        DistributionPrice = distributionPrice;
    }

    public int getIsDistribution() {
        return isDistribution;
    }

    public void setIsDistribution(int isDistribution) {
        this.isDistribution = isDistribution;
    }

    /**
     * Declared after the other accessors but otherwise an ordinary field; getResult returns null
     * until it is set.
     */
    private Course result;

    public Course getResult() {
        return result;
    }

    public void setResult(Course result) {
        this.result = result;
    }

    /**
     * A plain holder for one detail entry. titleType and contentType are int codes that nothing
     * here checks.
     */
    public static class CourseDetailsBean {

        private int courseDetailId;
        private int productId;
        private int titleType;
        private String title;
        private int contentType;
        private String content;
        private int sequence;
        private String createTime;
        private String imageUrl;

        public int getCourseDetailId() {
            return courseDetailId;
        }

        public void setCourseDetailId(int courseDetailId) {
            this.courseDetailId = courseDetailId;
        }

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public int getTitleType() {
            return titleType;
        }

        public void setTitleType(int titleType) {
            this.titleType = titleType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getContentType() {
            return contentType;
        }

        public void setContentType(int contentType) {
            this.contentType = contentType;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getSequence() {
            return sequence;
        }

        public void setSequence(int sequence) {
            this.sequence = sequence;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        /**
         * Prints content first and then the other eight fields, quoting string values and showing
         * unset strings as 'null'. For example, a bean with only the title "A" set prints
         * content='null', courseDetailId=0, and so on through title='A'.
         */
        @Override
        public String toString() {
            return "CourseDetailsBean{" +
                    "content='" + content + '\'' +
                    ", courseDetailId=" + courseDetailId +
                    ", productId=" + productId +
                    ", titleType=" + titleType +
                    ", title='" + title + '\'' +
                    ", contentType=" + contentType +
                    ", sequence=" + sequence +
                    ", createTime='" + createTime + '\'' +
                    ", imageUrl='" + imageUrl + '\'' +
                    '}';
        }
    }


}
