/*
 * Adds one boolean to BaseResponse; its accessors expose the bean property open, though the field
 * is named isOpen.
 */
package com.ixnelin.ixinghui.response.mine_response;

import com.ixnelin.ixinghui.response.BaseResponse;

public class GetIsOpenPhoneNoResponse extends BaseResponse {
    private boolean isOpen;

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }
}
