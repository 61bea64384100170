/*
 * Wraps a list of Advertisement objects on top of BaseResponse; getBannerList returns the stored
 * list reference itself, and it is null until setBannerList is called.
 */
package com.ixnelin.ixinghui.response.enterprise_response;

import com.ixnelin.ixinghui.bean.Advertisement;
import com.ixnelin.ixinghui.response.BaseResponse;

import java.util.List;

public class EnterpriseindexBannerResponse  extends BaseResponse{

    private List<Advertisement> bannerList;

    public List<Advertisement> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<Advertisement> bannerList) {
        this.bannerList = bannerList;
    }

}
