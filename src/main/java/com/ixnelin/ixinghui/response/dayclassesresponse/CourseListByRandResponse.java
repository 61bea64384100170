/*
 * A response carrying one list of Course objects under courseListByRand, plus the inherited error
 * model.
 */
package com.ixnelin.ixinghui.response.dayclassesresponse;

import com.ixnelin.ixinghui.bean.Course;
import com.ixnelin.ixinghui.response.BaseResponse;

import java.util.List;

public class CourseListByRandResponse extends BaseResponse {

    /**
     * Stays null when never set, so callers must check it before iterating.
     */
    private List<Course> courseListByRand;

    public List<Course> getCourseListByRand() {
        return courseListByRand;
    }

    public void setCourseListByRand(List<Course> courseListByRand) {
        this.courseListByRand = courseListByRand;
    }
}
