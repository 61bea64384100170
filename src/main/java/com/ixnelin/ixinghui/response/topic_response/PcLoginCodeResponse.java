/*
 * Adds no fields, so it carries only what BaseResponse declares.
 */
package com.ixnelin.ixinghui.response.topic_response;

import com.ixnelin.ixinghui.response.BaseResponse;

public class PcLoginCodeResponse extends BaseResponse {
}
