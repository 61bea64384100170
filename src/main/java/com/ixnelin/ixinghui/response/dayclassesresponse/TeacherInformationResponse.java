/*
 * Reply wrapping one TeacherInfoBean; getTeacherInfo returns null when it was not set.
 */
package com.ixnelin.ixinghui.response.dayclassesresponse;

import com.ixnelin.ixinghui.response.BaseResponse;

import java.io.Serializable;

public class TeacherInformationResponse extends BaseResponse {
    private TeacherInfoBean teacherInfo;

    public TeacherInfoBean getTeacherInfo() {
        return teacherInfo;
    }

    /**
     * Four strings, name, label, headURL and authorInfo, with getters only; Serializable so it can
     * be kept apart from the reply that held it.
     */
    public static class TeacherInfoBean implements Serializable {
        private String name;
        private String label;
        private String headURL;
        private String authorInfo;

        public String getName() {
            return name;
        }

        public String getLabel() {
            return label;
        }

        public String getHeadURL() {
            return headURL;
        }

        public String getAuthorInfo() {
            return authorInfo;
        }
    }
}
