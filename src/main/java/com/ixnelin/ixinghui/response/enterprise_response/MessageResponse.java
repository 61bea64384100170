/*
 * Public-field page of MessageItem entries; hasMore is false unless assigned.
 */
package com.ixnelin.ixinghui.response.enterprise_response;

import com.ixnelin.ixinghui.response.BaseResponse;

import java.util.List;

public class MessageResponse extends BaseResponse {
    public List<MessageItem> messages;

    public boolean hasMore;

}
