/*
 * Adds no fields, so it carries only what BaseResponse declares.
 */
package com.ixnelin.ixinghui.response.login_response;

import com.ixnelin.ixinghui.response.BaseResponse;

public class RegistResponse extends BaseResponse {
}
