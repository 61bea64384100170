/*
 * Response carrying a list of Realm entries, the same payload shape as FieldResponse.
 */
package com.ixnelin.ixinghui.response.news_response;

import com.ixnelin.ixinghui.bean.Realm;
import com.ixnelin.ixinghui.response.BaseResponse;

import java.util.List;

public class GetUserRealmListResponse extends BaseResponse {
    private List<Realm> realmList;

    public List<Realm> getRealmList() {
        return realmList;
    }
}
