package com.ixnelin.ixinghui.response.mine_response;

import com.ixnelin.ixinghui.response.BaseResponse;

/**
 * Adds no fields, so it carries only what BaseResponse declares.
 */
public class GetCityInfoResponse extends BaseResponse {
}
