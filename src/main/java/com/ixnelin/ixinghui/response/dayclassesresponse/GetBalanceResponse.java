/*
 * A response with three double amounts: earning, earningCount and balance. Each is set and read on
 * its own, and nothing here derives one amount from another.
 */
package com.ixnelin.ixinghui.response.dayclassesresponse;

import com.ixnelin.ixinghui.response.BaseResponse;

public class GetBalanceResponse extends BaseResponse {

    /**
     * Each amount defaults to 0.0 when never set, so a missing value cannot be told apart from a
     * real zero.
     */
    private double earning;
    private double earningCount;
    private double balance;

    public double getEarning() {
        return earning;
    }

    public void setEarning(double earning) {
        this.earning = earning;
    }

    public double getEarningCount() {
        return earningCount;
    }

    public void setEarningCount(double earningCount) {
        this.earningCount = earningCount;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }
}
