/*
 * Wraps a single boolean that is false until set. Its JavaBean accessors expose it as property top
 * rather than isTop.
 */
package com.ixnelin.ixinghui.response.news_response;

import com.ixnelin.ixinghui.response.BaseResponse;

public class GetGroupTalkIsTopResponse extends BaseResponse {
    private boolean isTop;

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }
}
