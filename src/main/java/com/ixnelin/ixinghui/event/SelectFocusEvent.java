/*
 * Event holding one message string for a follow-state change, which can be replaced with setMsg.
 */
package com.ixnelin.ixinghui.event;

/**
 * 描述:关注状态更改
 *
 */

public class SelectFocusEvent {

    private String Msg;

    public SelectFocusEvent(String msg) {
        Msg = msg;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }
}
