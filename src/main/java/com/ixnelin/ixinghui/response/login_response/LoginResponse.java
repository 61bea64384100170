/*
 * Login result holding a User, a token string and an int status; the same three fields appear in
 * RegistThirdPartyResponse and in IsBindResponse.OutsBean.
 */
package com.ixnelin.ixinghui.response.login_response;

import com.ixnelin.ixinghui.response.BaseResponse;
import sdk.md.com.mdlibrary.network.model.User;

public class LoginResponse extends BaseResponse {
    private User user;
    private String token;
    private int status;

    public User getUser() {
        return user;
    }

    public String getToken() {
        return token;
    }

    public int getStatus() {
        return status;
    }
}
