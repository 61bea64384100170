/*
 * Adds one public int count to BaseResponse, which reads 0 when unassigned.
 */
package com.ixnelin.ixinghui.response.enterprise_response;

import com.ixnelin.ixinghui.response.BaseResponse;

public class UnReadMsgCountResponse extends BaseResponse{
    public int unReadMessageCount;
}
