/*
 * One list of Course items plus hasMore; courseList stays null rather than empty when never set,
 * and hasMore then reads false.
 */
package com.ixnelin.ixinghui.response.dayclassesresponse;

import com.ixnelin.ixinghui.bean.Course;
import com.ixnelin.ixinghui.response.BaseResponse;

import java.util.List;

public class CourseListBySubjectResponse extends BaseResponse {
    private boolean hasMore;
    private List<Course> courseList;

    public boolean isHasMore() {
        return hasMore;
    }

    public List<Course> getCourseList() {
        return courseList;
    }
}
