/*
 * Reply with money as a string, a productId and an int distribution, exposed only through getters;
 * unset fields stay null or 0.
 */
package com.ixnelin.ixinghui.response.dayclassesresponse;

import com.ixnelin.ixinghui.response.BaseResponse;

public class ConversionResponse extends BaseResponse {
    private String money;
    private String productId;
    private int distribution;

    public String getMoney() {
        return money;
    }

    public String getProductId() {
        return productId;
    }

    public int getDistribution() {
        return distribution;
    }
}
