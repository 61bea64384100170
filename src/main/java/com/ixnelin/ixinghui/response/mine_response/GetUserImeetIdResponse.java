/*
 * Adds one imeetId String to BaseResponse behind a plain getter and setter; it is null until set.
 */
package com.ixnelin.ixinghui.response.mine_response;

import com.ixnelin.ixinghui.response.BaseResponse;

public class GetUserImeetIdResponse extends BaseResponse {
    private String imeetId;

    public String getImeetId() {
        return imeetId;
    }

    public void setImeetId(String imeetId) {
        this.imeetId = imeetId;
    }
}
