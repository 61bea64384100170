/*
 * Response with an int status and a QYloginReseponse.LoginCompanyBean; nothing in the class
 * assigns either field, so each reads its Java default until set.
 */
package com.ixnelin.ixinghui.response.enterprise_response;

import com.ixnelin.ixinghui.response.BaseResponse;

public class LoginCodeCompanyResponse extends BaseResponse {
    private int status;
    private QYloginReseponse.LoginCompanyBean loginCompany;

    public int getStatus() {
        return status;
    }

    public QYloginReseponse.LoginCompanyBean getLoginCompany() {
        return loginCompany;
    }
}
