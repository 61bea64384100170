/*
 * Event holding one mutable string, showorhide, which is set when the event is built and read
 * through its getter.
 */
package com.ixnelin.ixinghui.event;

public class PlayShowOrHideEvent {
    String showorhide ;

    public PlayShowOrHideEvent(String showorhide) {
        this.showorhide = showorhide;
    }

    public String getShoworhide() {
        return showorhide;
    }

    public void setShoworhide(String showorhide) {
        this.showorhide = showorhide;
    }
}
