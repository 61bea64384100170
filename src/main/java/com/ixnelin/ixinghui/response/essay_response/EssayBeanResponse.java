/*
 * Holds one ArticleListBean on top of the fields inherited from BaseResponse, through a plain
 * getter and setter; it stays null until set.
 */
package com.ixnelin.ixinghui.response.essay_response;

import com.ixnelin.ixinghui.bean.ArticleListBean;
import com.ixnelin.ixinghui.response.BaseResponse;

public class EssayBeanResponse extends BaseResponse {
    private ArticleListBean articleList;

    public ArticleListBean getArticleList() {
        return articleList;
    }

    public void setArticleList(ArticleListBean articleList) {
        this.articleList = articleList;
    }
}
