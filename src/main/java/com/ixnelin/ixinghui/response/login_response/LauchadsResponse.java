/*
 * Carries a list of LauchAds entries, named bannerList, alongside the BaseResponse fields; the
 * list reference is stored and returned as given, and is null until set.
 */
package com.ixnelin.ixinghui.response.login_response;

import com.ixnelin.ixinghui.bean.LauchAds;
import com.ixnelin.ixinghui.response.BaseResponse;

import java.util.List;

public class LauchadsResponse extends BaseResponse {

    private List<LauchAds> bannerList;

    public List<LauchAds> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<LauchAds> bannerList) {
        this.bannerList = bannerList;
    }
}
