/*
 * Response with one boolean isRegist, read through isIsRegist and false by default.
 */
package com.ixnelin.ixinghui.response.login_response;

import com.ixnelin.ixinghui.response.BaseResponse;

public class PhoneNoIsRegistResponse extends BaseResponse {
    private boolean isRegist;

    public boolean isIsRegist() {
        return isRegist;
    }
}
