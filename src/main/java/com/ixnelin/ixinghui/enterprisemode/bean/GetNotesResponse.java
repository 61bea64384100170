/*
 * Response wrapper that adds one NotesBean to the fields inherited from BaseResponse.
 */
package com.ixnelin.ixinghui.enterprisemode.bean;

import com.ixnelin.ixinghui.response.BaseResponse;

public class GetNotesResponse  extends BaseResponse {


    public NotesBean notes;

}
