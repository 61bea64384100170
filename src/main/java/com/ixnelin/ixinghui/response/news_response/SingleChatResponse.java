/*
 * Wraps one boolean that is false until set, exposed through isOk and setOk as bean property ok.
 */
package com.ixnelin.ixinghui.response.news_response;

import com.ixnelin.ixinghui.response.BaseResponse;

/**
 * 单聊的响应类
 */
public class SingleChatResponse extends BaseResponse {
    private boolean isOk;

    public boolean isOk() {
        return isOk;
    }

    public void setOk(boolean ok) {
        isOk = ok;
    }
}
