/*
 * Adds no fields; all it carries comes from BaseResponse.
 */
package com.ixnelin.ixinghui.response.dayclassesresponse;

import com.ixnelin.ixinghui.response.BaseResponse;

public class InsertCommentResponse extends BaseResponse {
}
