/*
 * Carries a list of MarketingUser entries, named userList, alongside the BaseResponse fields; the
 * list reference is stored and returned as given, and is null until set.
 */
package com.ixnelin.ixinghui.response.login_response;

import com.ixnelin.ixinghui.bean.MarketingUser;
import com.ixnelin.ixinghui.response.BaseResponse;

import java.util.List;

public class WenDaResponse extends BaseResponse {
    private List<MarketingUser> userList;

    public List<MarketingUser> getUserList() {
        return userList;
    }

    public void setUserList(List<MarketingUser> userList) {
        this.userList = userList;
    }
}
