/*
 * Read-only set of payment parameters: app id, partner id, prepay id, nonce, timestamp, package
 * and sign, all Strings.
 */
package com.ixnelin.ixinghui.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WXPay implements Serializable {
    private String appid;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    private String timeStamp;
    /**
     * package is a Java keyword, so the field is named packageX and Gson maps it to and from the
     * JSON key "package".
     */
    @SerializedName("package")
    private String packageX;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getSign() {
        return sign;
    }
}
