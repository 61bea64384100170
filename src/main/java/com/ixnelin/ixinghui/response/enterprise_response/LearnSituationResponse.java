/*
 * Public-field page of LearnUser records; hasMore reads false when never assigned.
 */
package com.ixnelin.ixinghui.response.enterprise_response;

import com.ixnelin.ixinghui.response.BaseResponse;

import java.util.List;

public class LearnSituationResponse extends BaseResponse {
    public List<LearnUser> userList;

    public boolean hasMore;
}
