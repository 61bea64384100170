/*
 * Event holding one string, tastType, which is given to the constructor and can be changed with
 * its setter.
 */
package com.ixnelin.ixinghui.event;

public class TastJumpEvent {

    String tastType ;

    public TastJumpEvent(String tastType) {
        this.tastType = tastType;
    }

    public String getTastType() {
        return tastType;
    }

    public void setTastType(String tastType) {
        this.tastType = tastType;
    }
}
