/*
 * Holds a list of FreeCourseListBean entries on top of whatever BaseResponse carries; each entry
 * is a flat record of text, id and size values that is read and written only through plain getters
 * and setters, with no checks or derived values.
 */
package com.ixnelin.ixinghui.response.dayclassesresponse;

import com.ixnelin.ixinghui.response.BaseResponse;

import java.util.List;

public class LearnedResponse extends BaseResponse {


    /**
     * Null until setFreeCourseList is called, and an empty list is a different state from null, so
     * callers must handle both.
     */
    private List<FreeCourseListBean> freeCourseList;

    /**
     * Returns the stored reference itself, so changes a caller makes to the list are seen by this
     * object and by every other holder of it.
     */
    public List<FreeCourseListBean> getFreeCourseList() {
        return freeCourseList;
    }

    public void setFreeCourseList(List<FreeCourseListBean> freeCourseList) {
        this.freeCourseList = freeCourseList;
    }

    /**
     * Static nested, so entries can be built without an outer LearnedResponse; any field left
     * unset stays null for strings and 0 for ints.
     */
    public static class FreeCourseListBean {

        private String teacherName;
        private String name;
        private String title;
        private String mp3;
        private int productId;
        private int lessonId;
        private String headImage;
        private String headImageObj;
        /**
         * Kept as text, unlike audioSize, so any arithmetic on it needs parsing first.
         */
        private String duration;
        private int audioSize;

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMp3() {
            return mp3;
        }

        public void setMp3(String mp3) {
            this.mp3 = mp3;
        }

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public int getLessonId() {
            return lessonId;
        }

        public void setLessonId(int lessonId) {
            this.lessonId = lessonId;
        }

        public String getHeadImage() {
            return headImage;
        }

        public void setHeadImage(String headImage) {
            this.headImage = headImage;
        }

        public String getHeadImageObj() {
            return headImageObj;
        }

        public void setHeadImageObj(String headImageObj) {
            this.headImageObj = headImageObj;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public int getAudioSize() {
            return audioSize;
        }

        public void setAudioSize(int audioSize) {
            this.audioSize = audioSize;
        }
    }
}
