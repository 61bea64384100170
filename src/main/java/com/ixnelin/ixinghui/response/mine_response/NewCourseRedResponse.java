/*
 * Stands alone without extending BaseResponse and carries only an isNewCourse flag, whose
 * isIsNewCourse and setIsNewCourse accessors keep isNewCourse as the property name.
 */
package com.ixnelin.ixinghui.response.mine_response;

public class NewCourseRedResponse {

    private boolean isNewCourse;

    public boolean isIsNewCourse() {
        return isNewCourse;
    }

    public void setIsNewCourse(boolean isNewCourse) {
        this.isNewCourse = isNewCourse;
    }
}
