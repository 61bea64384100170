/*
 * Response with userId, token and name, all strings; userId is a String here, unlike the int ids
 * in LoginCompanyBean.
 */
package com.ixnelin.ixinghui.response.login_response;

import com.ixnelin.ixinghui.response.BaseResponse;

public class YoukeResponse extends BaseResponse {
    private String userId;
    private String token;
    private String name;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }
}
