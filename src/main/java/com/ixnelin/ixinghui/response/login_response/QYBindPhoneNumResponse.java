/*
 * Response holding only a QYloginReseponse.LoginCompanyBean, the same company login record the
 * enterprise login responses use.
 */
package com.ixnelin.ixinghui.response.login_response;

import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.enterprise_response.QYloginReseponse;

public class QYBindPhoneNumResponse extends BaseResponse {
    private QYloginReseponse.LoginCompanyBean loginCompany;

    public QYloginReseponse.LoginCompanyBean getLoginCompany() {
        return loginCompany;
    }
}
