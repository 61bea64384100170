/*
 * A response holding a list of MoneyDetail entries and a hasMore flag; both are plain storage with
 * accessors.
 */
package com.ixnelin.ixinghui.response.dayclassesresponse;

import com.ixnelin.ixinghui.bean.MoneyDetail;
import com.ixnelin.ixinghui.response.BaseResponse;

import java.util.List;

/**
 * 获取明细
 */
public class GetDetailMoney extends BaseResponse {


    /**
     * Null until set. The getter returns the stored list itself.
     */
    private List<MoneyDetail> transactionDetail;
    /**
     * Has no access modifier and defaults to false, so classes in this package can read it
     * directly without isHasMore.
     */
    boolean hasMore;

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public List<MoneyDetail> getTransactionDetail() {
        return transactionDetail;
    }

    public void setTransactionDetail(List<MoneyDetail> transactionDetail) {
        this.transactionDetail = transactionDetail;
    }
}
