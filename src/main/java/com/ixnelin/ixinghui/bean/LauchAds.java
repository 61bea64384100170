/*
 * Mutable ad description with image url, inner image url, an integer type and a target url; it has
 * the same fields as Advertisement minus the id, and adds setters so code can fill it.
 */
package com.ixnelin.ixinghui.bean;

import java.io.Serializable;

public class LauchAds implements Serializable {
    private String picURL;
    /**
     * adType stays 0 until setAdType is called.
     */
    private int adType;
    private String innerPicUrl;
    private String url;

    public String getPicURL() {
        return picURL;
    }

    public void setPicURL(String picURL) {
        this.picURL = picURL;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getInnerPicUrl() {
        return innerPicUrl;
    }

    public void setInnerPicUrl(String innerPicUrl) {
        this.innerPicUrl = innerPicUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
