/*
 * Holds an article's data text, title and share URL as one Serializable value, so it can be passed
 * through Java serialization. Its fields are public and are also reachable through getters and
 * setters.
 */
package com.ixnelin.ixinghui.view;

import java.io.Serializable;

public class Articlec implements Serializable{
    public String strData;
    public String strTitle;
    public String shareUrl;

    /**
     * Stores the three values exactly as given.
     */
    public Articlec(String strData,String strTitle,String shareUrl){
        this.strData=strData;
        this.strTitle=strTitle;
        this.shareUrl=shareUrl;
    }
    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getStrData() {
        return strData;
    }

    public void setStrData(String strData) {
        this.strData = strData;
    }

    public String getStrTitle() {
        return strTitle;
    }

    public void setStrTitle(String strTitle) {
        this.strTitle = strTitle;
    }
}
