/*
 * Reply holding order comments in result together with totalCount and hasMore; result is null, not
 * empty, when never set, and the counts read 0 and false.
 */
package com.ixnelin.ixinghui.response.dayclassesresponse;

import com.ixnelin.ixinghui.bean.OrderComment;
import com.ixnelin.ixinghui.response.BaseResponse;

import java.util.List;

public class GetCommentListResponse extends BaseResponse {
    private boolean hasMore;
    private int totalCount;
    private List<OrderComment> result;

    public boolean isHasMore() {
        return hasMore;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<OrderComment> getResult() {
        return result;
    }
}
