/*
 * Response carrying one dynamicId string, read through getDynamicId.
 */
package com.ixnelin.ixinghui.response.topic_response;

import com.ixnelin.ixinghui.response.BaseResponse;

public class InsertDynamicResponse extends BaseResponse {
    private String dynamicId;

    public String getDynamicId() {
        return dynamicId;
    }
}
