/*
 * One page of ArticleListBean entries with a hasMore flag; both fields are read-only and default
 * to false and null.
 */
package com.ixnelin.ixinghui.response.essay_response;

import com.ixnelin.ixinghui.bean.ArticleListBean;
import com.ixnelin.ixinghui.response.BaseResponse;

import java.util.List;

public class EssayListResponse extends BaseResponse {
    private boolean hasMore;
    private List<ArticleListBean> articleList;

    public boolean isHasMore() {
        return hasMore;
    }

    public List<ArticleListBean> getArticleList() {
        return articleList;
    }
}
