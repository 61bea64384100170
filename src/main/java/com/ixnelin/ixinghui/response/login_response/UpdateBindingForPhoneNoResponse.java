/*
 * Response whose only payload is IsBindResponse.OutsBean, without that class's state field.
 */
package com.ixnelin.ixinghui.response.login_response;

import com.ixnelin.ixinghui.response.BaseResponse;

public class UpdateBindingForPhoneNoResponse extends BaseResponse {
    private IsBindResponse.OutsBean outs;

    public IsBindResponse.OutsBean getOuts() {
        return outs;
    }
}
