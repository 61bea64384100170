/*
 * Response wrapper that adds one ConclusionBean to the fields inherited from BaseResponse.
 */
package com.ixnelin.ixinghui.enterprisemode.bean;

import com.ixnelin.ixinghui.response.BaseResponse;

public class GetConclusionResponse  extends BaseResponse {


    public ConclusionBean conclusion;
}
