/*
 * One page of Dynamic entries with a hasMore flag; both are read-only and default to false and
 * null.
 */
package com.ixnelin.ixinghui.response.mine_response;

import com.ixnelin.ixinghui.bean.Dynamic;
import com.ixnelin.ixinghui.response.BaseResponse;

import java.util.List;

public class DynamicListResponse extends BaseResponse {
    private boolean hasMore;
    private List<Dynamic> dynamicList;

    public boolean isHasMore() {
        return hasMore;
    }

    public List<Dynamic> getDynamicList() {
        return dynamicList;
    }
}
