/*
 * Response carrying a list of JobPosition entries through one getter; the list is null until
 * something assigns it.
 */
package com.ixnelin.ixinghui.response.login_response;

import com.ixnelin.ixinghui.bean.JobPosition;
import com.ixnelin.ixinghui.response.BaseResponse;

import java.util.List;

public class JobResponse extends BaseResponse {
    private List<JobPosition> jobPositionList;

    public List<JobPosition> getJobPositionList() {
        return jobPositionList;
    }
}
