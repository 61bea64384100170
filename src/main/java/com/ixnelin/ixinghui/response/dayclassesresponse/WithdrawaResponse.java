/*
 * Reply with alipay, phoneNo and realName as strings and money as a double, unlike the string
 * money in ConversionResponse.
 */
package com.ixnelin.ixinghui.response.dayclassesresponse;

import com.ixnelin.ixinghui.response.BaseResponse;

public class WithdrawaResponse extends BaseResponse {
    private String alipay;
    private double money;
    private String phoneNo;
    private String realName;

    public String getAlipay() {
        return alipay;
    }

    public double getMoney() {
        return money;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getRealName() {
        return realName;
    }
}
