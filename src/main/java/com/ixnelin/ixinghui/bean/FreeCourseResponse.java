/*
 * Wraps a list of free course entries; each nested FreeCourseListBean holds product and lesson
 * ids, names, audio size and a head image value, all as Strings with getters only.
 */
package com.ixnelin.ixinghui.bean;

import java.io.Serializable;
import java.util.List;

public class FreeCourseResponse implements Serializable {
    private List<FreeCourseListBean> freeCourseList;

    public List<FreeCourseListBean> getFreeCourseList() {
        return freeCourseList;
    }

    public static class FreeCourseListBean implements Serializable {
        /**
         * productId is a String here, while Course and Lesson store productId as an int, so
         * comparing across these types needs a conversion.
         */
        private String productId;
        private String lessonId;
        private String name;
        private String title;
        private String audioSize;
        private String headImageObj;

        public String getProductId() {
            return productId;
        }

        public String getLessonId() {
            return lessonId;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getAudioSize() {
            return audioSize;
        }

        public String getHeadImageObj() {
            return headImageObj;
        }
    }
}
