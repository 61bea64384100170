/*
 * Saves a startup ad's picture URL, type, inner picture URL and link URL through
 * MySharedpreferences, and builds a LauchAds back from those same keys. It also keeps a separate
 * show flag. One instance, created eagerly, is returned by getInstance. All state lives in the
 * preference store, so getStartupAdPage reads back whatever saveStartupAdPage last wrote.
 */
package com.ixnelin.ixinghui.utils;

import com.ixnelin.ixinghui.bean.LauchAds;

public class AdPreference {

    private static AdPreference adPreference = new AdPreference();

    private static final String StartupAdPage = "StartupAdPage";

    public synchronized static AdPreference getInstance() {
        return adPreference;
    }

    public void saveStartupAdPage(LauchAds mLauchAds) {
        // A null or empty URL is written as an empty string rather than skipped, so it overwrites
        // any value saved earlier; the same holds for the other two URLs below.
        if (mLauchAds.getPicURL() != null && !mLauchAds.getPicURL().equals("")) {
            MySharedpreferences.putString("PicURL",mLauchAds.getPicURL());
        } else {
            MySharedpreferences.putString("PicURL","");
        }

        // A type of 0 is stored as 1, so an ad saved with type 0 is read back by getStartupAdPage
        // with type 1.
        if (mLauchAds.getAdType() != 0) {
            MySharedpreferences.putLong("AdType",mLauchAds.getAdType());
        } else {
            MySharedpreferences.putLong("AdType",1);
        }

        if (mLauchAds.getInnerPicUrl() != null && !mLauchAds.getInnerPicUrl().equals("")) {
            MySharedpreferences.putString("InnerPicUrl",mLauchAds.getInnerPicUrl());
        } else {
            MySharedpreferences.putString("InnerPicUrl","");
        }

        if (mLauchAds.getUrl() != null && !mLauchAds.getUrl().equals("")) {
            MySharedpreferences.putString("Url",mLauchAds.getUrl());
        } else {
            MySharedpreferences.putString("Url","");
        }
    }

    public LauchAds getStartupAdPage() throws ClassCastException {
        LauchAds result = new LauchAds();
        result.setPicURL(MySharedpreferences.getString("PicURL"));
        // The type is stored as a long and narrowed with an int cast when read back.
        result.setAdType((int) MySharedpreferences.getLong("AdType"));
        result.setInnerPicUrl(MySharedpreferences.getString("InnerPicUrl"));
        result.setUrl(MySharedpreferences.getString("Url"));

        return result;
    }

    /**
     * The show flag uses the getOtherBoolean/putOtherBoolean pair under "isShowAds", apart from
     * the ad fields written by saveStartupAdPage.
     */
    public boolean isShow(){
        return MySharedpreferences.getOtherBoolean("isShowAds");
    }

    public void setShow(boolean isShow){
        MySharedpreferences.putOtherBoolean("isShowAds",isShow);
    }

    public void clear() {
        MySharedpreferences.clearData(StartupAdPage);
    }
}
