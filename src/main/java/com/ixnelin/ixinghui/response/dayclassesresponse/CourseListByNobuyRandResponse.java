/*
 * A response carrying one list of Course objects under courseOutList, plus the inherited error
 * model.
 */
package com.ixnelin.ixinghui.response.dayclassesresponse;

import com.ixnelin.ixinghui.bean.Course;
import com.ixnelin.ixinghui.response.BaseResponse;

import java.util.List;

public class CourseListByNobuyRandResponse extends BaseResponse {

    /**
     * Stays null when never set, so callers must check it before iterating.
     */
    private List<Course> courseOutList;

    public List<Course> getCourseOutList() {
        return courseOutList;
    }

    public void setCourseOutList(List<Course> courseOutList) {
        this.courseOutList = courseOutList;
    }
}
