/*
 * Holds a single course URL string. Unlike the other responses here it does not extend
 * BaseResponse, so it has no error model.
 */
package com.ixnelin.ixinghui.response.dayclassesresponse;

public class CourseShareResponse{

    private String courseUrl;

    public String getCourseUrl() {
        return courseUrl;
    }

    public void setCourseUrl(String courseUrl) {
        this.courseUrl = courseUrl;
    }
}
