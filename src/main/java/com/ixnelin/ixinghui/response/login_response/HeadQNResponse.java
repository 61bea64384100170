/*
 * Response pairing a token string with an imageUrl string; both are read-only, and no code in the
 * class sets them.
 */
package com.ixnelin.ixinghui.response.login_response;

import com.ixnelin.ixinghui.response.BaseResponse;

public class HeadQNResponse extends BaseResponse {
    private String token;
    private String imageUrl;

    public String getToken() {
        return token;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
