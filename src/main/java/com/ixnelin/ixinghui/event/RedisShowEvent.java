package com.ixnelin.ixinghui.event;

/**
 * Which red dots to show: a and b are the two unread marks of the topic tabs.
 */
public class RedisShowEvent {

    private boolean a;
    private boolean b;

    public RedisShowEvent(boolean a, boolean b) {
        this.a = a;
        this.b = b;
    }

    public boolean isA() {
        return a;
    }

    public boolean isB() {
        return b;
    }
}
