package com.ixnelin.ixinghui.event;

import com.hyphenate.chat.EMMessage;

/**
 * A chat message telling of new dynamics (its "synopsis" and "userImage" attributes).
 */
public class DynamicRemindEvent {

    private EMMessage message;

    public DynamicRemindEvent(EMMessage message) {
        this.message = message;
    }

    public EMMessage getMessage() {
        return message;
    }
}
