/*
 * Response with two read-only doubles, sumMoney and money; UserDistributionResponse has the same
 * shape.
 */
package com.ixnelin.ixinghui.response.mine_response;

import com.ixnelin.ixinghui.response.BaseResponse;

public class MyIncomeResponse extends BaseResponse {
    private double sumMoney;
    private double money;

    public double getSumMoney() {
        return sumMoney;
    }

    public double getMoney() {
        return money;
    }
}
