/*
 * Response with an int state and an OutsBean holding a User, a token and a status;
 * UpdateBindingForPhoneNoResponse reuses OutsBean as its whole payload.
 */
package com.ixnelin.ixinghui.response.login_response;

import com.ixnelin.ixinghui.response.BaseResponse;
import sdk.md.com.mdlibrary.network.model.User;

import java.io.Serializable;

public class IsBindResponse extends BaseResponse {
    private int state;
    /**
     * Null when never assigned, and getOuts passes that null straight through.
     */
    private OutsBean outs;

    public int getState() {
        return state;
    }

    public OutsBean getOuts() {
        return outs;
    }

    public static class OutsBean implements Serializable {
        private User user;
        private String token;
        private int status;

        public User getUser() {
            return user;
        }

        public String getToken() {
            return token;
        }

        public int getStatus() {
            return status;
        }
    }
}
