/*
 * Holds one page of InfluenceDetailBean entries, named userScoreLogList, and a hasMore flag on top
 * of BaseResponse. Both sit behind plain get and set pairs; the flag defaults to false and the
 * list to null until set.
 */
package com.ixnelin.ixinghui.response.mine_response;

import com.ixnelin.ixinghui.bean.InfluenceDetailBean;
import com.ixnelin.ixinghui.response.BaseResponse;

import java.util.List;

public class GetDetailInfluenceRespose extends BaseResponse{

    private boolean hasMore;
    private List<InfluenceDetailBean> userScoreLogList;

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public List<InfluenceDetailBean> getUserScoreLogList() {
        return userScoreLogList;
    }

    public void setUserScoreLogList(List<InfluenceDetailBean> userScoreLogList) {
        this.userScoreLogList = userScoreLogList;
    }
}
