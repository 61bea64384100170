/*
 * Lesson list reply: result holds Lesson items next to totalCount and hasMore, and isPay is kept
 * as an int, so any number the reply sends is kept as it stands.
 */
package com.ixnelin.ixinghui.response.dayclassesresponse;

import com.ixnelin.ixinghui.bean.Lesson;
import com.ixnelin.ixinghui.response.BaseResponse;

import java.util.List;

public class GetLessonListResponse extends BaseResponse {
    private boolean hasMore;
    private int totalCount;
    private int isPay;
    private List<Lesson> result;

    public boolean isHasMore() {
        return hasMore;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getIsPay() {
        return isPay;
    }

    public List<Lesson> getResult() {
        return result;
    }
}
