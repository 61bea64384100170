/*
 * Response wrapping one LoginCompanyBean, the nested record that LoginCodeCompanyResponse,
 * LoginWeixinCompanyResponse and QYBindPhoneNumResponse also reuse for their company login data.
 */
package com.ixnelin.ixinghui.response.enterprise_response;

import com.ixnelin.ixinghui.response.BaseResponse;

import java.io.Serializable;

public class QYloginReseponse extends BaseResponse {
    private LoginCompanyBean loginCompany;

    public LoginCompanyBean getLoginCompany() {
        return loginCompany;
    }

    /**
     * Serializable, so the record can go through Java serialization on its own; the ids and role
     * are ints that read 0, and token and welcomeMsg read null, when never assigned.
     */
    public static class LoginCompanyBean implements Serializable {
        private int userId;
        private int companyId;
        private String token;
        private String welcomeMsg;
        private int role;

        public int getUserId() {
            return userId;
        }

        public int getCompanyId() {
            return companyId;
        }

        public String getToken() {
            return token;
        }

        public String getWelcomeMsg() {
            return welcomeMsg;
        }

        public int getRole() {
            return role;
        }
    }
}
