/*
 * Carries a list of UserWithProperties entries, named fansList, alongside the BaseResponse fields;
 * the list reference is stored and returned as given, and is null until set.
 */
package com.ixnelin.ixinghui.response.mine_response;

import com.ixnelin.ixinghui.bean.UserWithProperties;
import com.ixnelin.ixinghui.response.BaseResponse;

import java.util.List;

public class GetUserFansListResponse extends BaseResponse {


    private List<UserWithProperties> fansList;

    public List<UserWithProperties> getFansList() {
        return fansList;
    }

    public void setFansList(List<UserWithProperties> fansList) {
        this.fansList = fansList;
    }
}
