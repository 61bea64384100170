/*
 * Login reply carrying the user and the token beside what BaseResponse holds; both have getters
 * only.
 */
package sdk.md.com.mdlibrary.network.response;

import sdk.md.com.mdlibrary.network.model.User;

public class LoginResponse extends BaseResponse {

    private User user;
    private String token;

    public User getUser() {
        return user;
    }

    public String getToken() {
        return token;
    }
}
