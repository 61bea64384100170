/*
 * Holds a list of UserWithProperties entries on top of BaseResponse.
 */
package com.ixnelin.ixinghui.response.topic_response;

import com.ixnelin.ixinghui.bean.UserWithProperties;
import com.ixnelin.ixinghui.response.BaseResponse;

import java.util.List;

public class ExpertResponse extends BaseResponse {
    /**
     * Package-private, so classes in the same package can read or write it without going through
     * the accessors.
     */
    List<UserWithProperties> expertsList;

    public List<UserWithProperties> getExpertsList() {
        return expertsList;
    }

    public void setExpertsList(List<UserWithProperties> expertsList) {
        this.expertsList = expertsList;
    }
}
