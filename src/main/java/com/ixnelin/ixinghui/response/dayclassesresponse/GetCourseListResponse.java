/*
 * A response wrapping one CourseListBean, which is null until set.
 */
package com.ixnelin.ixinghui.response.dayclassesresponse;

import com.ixnelin.ixinghui.bean.CourseListBean;
import com.ixnelin.ixinghui.response.BaseResponse;

public class GetCourseListResponse extends BaseResponse{
    /**
     * Has no access modifier, so other classes in this package can read or change it without the
     * accessors.
     */
    CourseListBean courseList;

    public CourseListBean getCourseList() {
        return courseList;
    }

    public void setCourseList(CourseListBean courseList) {
        this.courseList = courseList;
    }
}
