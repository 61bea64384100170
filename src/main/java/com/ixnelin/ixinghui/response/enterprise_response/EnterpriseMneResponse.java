/*
 * Reply wrapping one UserBean, which stays null when not set.
 */
package com.ixnelin.ixinghui.response.enterprise_response;

import com.ixnelin.ixinghui.response.BaseResponse;

import java.io.Serializable;

public class EnterpriseMneResponse extends BaseResponse {
    private UserBean user;

    public UserBean getUser() {
        return user;
    }

    /**
     * Five strings, companyName, name, headURL, sex and phoneNo, with sex held as text rather than
     * a number or enum; getters only, and Serializable like the other nested beans.
     */
    public static class UserBean implements Serializable {
        private String companyName;
        private String name;
        private String headURL;
        private String sex;
        private String phoneNo;

        public String getCompanyName() {
            return companyName;
        }

        public String getName() {
            return name;
        }

        public String getHeadURL() {
            return headURL;
        }

        public String getSex() {
            return sex;
        }

        public String getPhoneNo() {
            return phoneNo;
        }
    }
}
