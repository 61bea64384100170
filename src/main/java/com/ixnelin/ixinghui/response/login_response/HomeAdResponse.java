/*
 * Carries a list of Advertisement entries, named bannerList, alongside the BaseResponse fields;
 * the list reference is stored and returned as given, and is null until set.
 */
package com.ixnelin.ixinghui.response.login_response;

import com.ixnelin.ixinghui.bean.Advertisement;
import com.ixnelin.ixinghui.response.BaseResponse;

import java.util.List;

public class HomeAdResponse extends BaseResponse {
    private List<Advertisement> bannerList;

    public List<Advertisement> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<Advertisement> bannerList) {
        this.bannerList = bannerList;
    }
}
