/*
 * Response carrying one content string, read through getContent and null until assigned.
 */
package com.ixnelin.ixinghui.response.mine_response;

import com.ixnelin.ixinghui.response.BaseResponse;

public class ShareDocResponse extends BaseResponse {
    private String content;

    public String getContent() {
        return content;
    }
}
