/*
 * Carries a list of UserWithProperties entries, named favoriteList, alongside the BaseResponse
 * fields; the setter keeps the given list reference, which the getter returns, null until set.
 */
package com.ixnelin.ixinghui.response.mine_response;

import com.ixnelin.ixinghui.bean.UserWithProperties;
import com.ixnelin.ixinghui.response.BaseResponse;

import java.util.List;

public class FavoriteListResponse extends BaseResponse {
    private List<UserWithProperties> favoriteList;

    public List<UserWithProperties> getFavoriteList() {
        return favoriteList;
    }

    public void setFavoriteList(List<UserWithProperties> favoriteList) {
        this.favoriteList = favoriteList;
    }
}
