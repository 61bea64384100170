/*
 * Registration result with a User and a token but, unlike LoginResponse, no status field; both are
 * read-only.
 */
package com.ixnelin.ixinghui.response.login_response;

import com.ixnelin.ixinghui.response.BaseResponse;
import sdk.md.com.mdlibrary.network.model.User;

public class RegistNewResponse extends BaseResponse {
    private User user;
    private String token;

    public User getUser() {
        return user;
    }

    public String getToken() {
        return token;
    }
}
