/*
 * Adds to BaseResponse a UserWithProperties list plus two flags, isFinshedInfo and hasNewRealm,
 * each behind plain accessors; the flags default to false and the list to null until set.
 */
package com.ixnelin.ixinghui.response.login_response;

import com.ixnelin.ixinghui.bean.UserWithProperties;
import com.ixnelin.ixinghui.response.BaseResponse;

import java.util.List;

public class IndexResponse extends BaseResponse {

    private List<UserWithProperties> userList;

    /**
     * This accessor pair gives the bean property name finshedInfo rather than the field name
     * isFinshedInfo, so mappers that work by field and mappers that work by accessor see different
     * keys.
     */
    public boolean isFinshedInfo() {
        return isFinshedInfo;
    }

    public void setFinshedInfo(boolean finshedInfo) {
        isFinshedInfo = finshedInfo;
    }

    private boolean isFinshedInfo;

    private boolean hasNewRealm;

    public boolean isHasNewRealm()
    {
        return hasNewRealm;
    }

    public void setHasNewRealm(boolean hasNewRealm)
    {
        this.hasNewRealm = hasNewRealm;
    }

    public List<UserWithProperties> getUserList() {
        return userList;
    }

    public void setUserList(List<UserWithProperties> userList) {
        this.userList = userList;
    }
}
