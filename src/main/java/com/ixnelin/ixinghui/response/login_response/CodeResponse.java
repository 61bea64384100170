/*
 * Response carrying a single codeId string, read-only and null until assigned.
 */
package com.ixnelin.ixinghui.response.login_response;

import com.ixnelin.ixinghui.response.BaseResponse;

public class CodeResponse extends BaseResponse {
    private String codeId;

    public String getCodeId() {
        return codeId;
    }
}
