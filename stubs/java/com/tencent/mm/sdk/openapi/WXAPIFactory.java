// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), whose WeChat app can't be had: makes the link
// to WeChat. There is no WeChat here: registering is remembered, and a pay request is kept but never
// reaches WeChat, so it is never paid and no pay result comes back.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new LocalWXAPI();
    }

    private static class LocalWXAPI implements IWXAPI {

        private String registeredAppId;
        private final List<PayReq> requests = new ArrayList<>();

        @Override
        public boolean registerApp(String appId) {
            registeredAppId = appId;
            return true;
        }

        @Override
        public boolean sendReq(PayReq req) {
            requests.add(req);
            return false;
        }
    }
}
