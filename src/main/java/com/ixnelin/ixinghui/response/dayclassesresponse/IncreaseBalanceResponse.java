/*
 * Carries a ZFBPay object and a WXPay object side by side; each stays null unless set.
 */
package com.ixnelin.ixinghui.response.dayclassesresponse;

import com.ixnelin.ixinghui.bean.WXPay;
import com.ixnelin.ixinghui.bean.ZFBPay;
import com.ixnelin.ixinghui.response.BaseResponse;

public class IncreaseBalanceResponse extends BaseResponse {
    private ZFBPay zfb;
    private WXPay wx;

    public ZFBPay getZfb() {
        return zfb;
    }

    public WXPay getWx() {
        return wx;
    }
}
