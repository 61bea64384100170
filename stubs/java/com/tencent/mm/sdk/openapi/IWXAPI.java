// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), whose WeChat app can't be had: the app's link
// to WeChat.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    /** Hands the request to WeChat; true if it was sent. */
    boolean sendReq(PayReq req);
}
