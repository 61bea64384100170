/*
 * Wraps one boolean that is false until set. Its accessors, isExist and setExist, expose it as
 * bean property exist.
 */
package com.ixnelin.ixinghui.response.topic_response;

import com.ixnelin.ixinghui.response.BaseResponse;

public class GetTopicExistResponse extends BaseResponse {
    private boolean isExist;

    public boolean isExist() {
        return isExist;
    }

    public void setExist(boolean exist) {
        isExist = exist;
    }
}
