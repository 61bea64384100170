/*
 * Response carrying a list of Course entries through one getter, with no paging flag.
 */
package com.ixnelin.ixinghui.response.mine_response;

import com.ixnelin.ixinghui.bean.Course;
import com.ixnelin.ixinghui.response.BaseResponse;

import java.util.List;

public class MemberCourseListponse extends BaseResponse {
    private List<Course> courseList;

    public List<Course> getCourseList() {
        return courseList;
    }
}
