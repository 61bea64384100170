/*
 * Holds a list of UserWithProperties entries with no paging flag, on top of BaseResponse. The list
 * is null until set and is kept by reference, not copied.
 */
package com.ixnelin.ixinghui.response.topic_response;

import com.ixnelin.ixinghui.bean.UserWithProperties;
import com.ixnelin.ixinghui.response.BaseResponse;

import java.util.List;

public class GetFavoriteDynamicUserListResponse extends BaseResponse {
    private List<UserWithProperties> favoriteUserList;

    public List<UserWithProperties> getFavoriteUserList() {
        return favoriteUserList;
    }

    public void setFavoriteUserList(List<UserWithProperties> favoriteUserList) {
        this.favoriteUserList = favoriteUserList;
    }
}
