/*
 * Batch of Course results with a total count and a hasMore flag; result is null until assigned, so
 * check it before iterating.
 */
package com.ixnelin.ixinghui.bean;

import java.io.Serializable;
import java.util.List;

public class CourseListBean implements Serializable {
    private int totalCount;
    private boolean hasMore;
    private List<Course> result;

    public int getTotalCount() {
        return totalCount;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public List<Course> getResult() {
        return result;
    }
}
