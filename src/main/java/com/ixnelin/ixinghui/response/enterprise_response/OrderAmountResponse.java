/*
 * Adds a single int count of order details to BaseResponse; it reads 0 until setOrderDetailsCount
 * is called.
 */
package com.ixnelin.ixinghui.response.enterprise_response;

import com.ixnelin.ixinghui.response.BaseResponse;

public class OrderAmountResponse extends BaseResponse {

    private int orderDetailsCount;

    public int getOrderDetailsCount() {
        return orderDetailsCount;
    }

    public void setOrderDetailsCount(int orderDetailsCount) {
        this.orderDetailsCount = orderDetailsCount;
    }
}
