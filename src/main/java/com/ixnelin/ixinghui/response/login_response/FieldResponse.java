/*
 * Response carrying a list of Realm entries, the same payload shape as GetUserRealmListResponse,
 * and null when unassigned.
 */
package com.ixnelin.ixinghui.response.login_response;

import com.ixnelin.ixinghui.bean.Realm;
import com.ixnelin.ixinghui.response.BaseResponse;

import java.util.List;

public class FieldResponse extends BaseResponse {
    private List<Realm> realmList;

    public List<Realm> getRealmList() {
        return realmList;
    }
}
