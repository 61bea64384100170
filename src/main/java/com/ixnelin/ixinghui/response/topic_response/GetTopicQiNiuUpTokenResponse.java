/*
 * Response carrying one token string, read through getToken and null until assigned.
 */
package com.ixnelin.ixinghui.response.topic_response;

import com.ixnelin.ixinghui.response.BaseResponse;

public class GetTopicQiNiuUpTokenResponse extends BaseResponse {
    private String token;

    public String getToken() {
        return token;
    }
}
