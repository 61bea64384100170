package com.ixnelin.ixinghui.event;

/**
 * The floating button of a profile was tapped; type is the index of the page shown.
 */
public class FloatClickEvent {

    private int type;

    public FloatClickEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
