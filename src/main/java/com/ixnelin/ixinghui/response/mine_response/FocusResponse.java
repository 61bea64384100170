/*
 * Adds one favoriteStatus String to BaseResponse, passed through without parsing and null until
 * set.
 */
package com.ixnelin.ixinghui.response.mine_response;

import com.ixnelin.ixinghui.response.BaseResponse;

public class FocusResponse extends BaseResponse {

    private String favoriteStatus;

    public String getFavoriteStatus() {
        return favoriteStatus;
    }

    public void setFavoriteStatus(String favoriteStatus) {
        this.favoriteStatus = favoriteStatus;
    }
}
