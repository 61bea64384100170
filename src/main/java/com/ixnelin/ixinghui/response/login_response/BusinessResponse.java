/*
 * Carries a list of Industy entries alongside the BaseResponse fields; the setter keeps the
 * caller's list reference and the getter returns that same reference, null until set.
 */
package com.ixnelin.ixinghui.response.login_response;

import com.ixnelin.ixinghui.bean.Industy;
import com.ixnelin.ixinghui.response.BaseResponse;

import java.util.List;

public class BusinessResponse extends BaseResponse {
    private List<Industy> industyList;

    public List<Industy> getIndustyList() {
        return industyList;
    }

    public void setIndustyList(List<Industy> industyList) {
        this.industyList = industyList;
    }
}
