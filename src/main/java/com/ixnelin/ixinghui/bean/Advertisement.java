/*
 * Read-only ad record holding an id, two image addresses, an integer type and a target url;
 * nothing in the class assigns its private fields.
 */
package com.ixnelin.ixinghui.bean;

import java.io.Serializable;

public class Advertisement implements Serializable {
    private String adId;
    private String picURL;
    private int adType;
    private String innerPicUrl;
    private String url;

    public String getAdId() {
        return adId;
    }

    public String getPicURL() {
        return picURL;
    }

    public int getAdType() {
        return adType;
    }

    public String getInnerPicUrl() {
        return innerPicUrl;
    }

    public String getUrl() {
        return url;
    }
}
