/*
 * Order list reply: result holds Order items next to totalCount, hasMore and an int moreRedDot;
 * unset lists stay null and numbers 0.
 */
package com.ixnelin.ixinghui.response.dayclassesresponse;

import com.ixnelin.ixinghui.bean.Order;
import com.ixnelin.ixinghui.response.BaseResponse;

import java.util.List;

public class GetOrderListResponse extends BaseResponse {
    private boolean hasMore;
    private int totalCount;
    private int moreRedDot;
    private List<Order> result;

    public boolean isHasMore() {
        return hasMore;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getMoreRedDot() {
        return moreRedDot;
    }

    public List<Order> getResult() {
        return result;
    }
}
