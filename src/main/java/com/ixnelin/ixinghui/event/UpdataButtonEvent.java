/*
 * Event carrying one boolean flag, isStarAnimation. Its default of false is always overwritten by
 * the constructor argument.
 */
package com.ixnelin.ixinghui.event;

public class UpdataButtonEvent {
    private boolean isStarAnimation = false;
    public UpdataButtonEvent(boolean starAnimation) {
        isStarAnimation = starAnimation;
    }

    public boolean isStarAnimation() {
        return isStarAnimation;
    }

    public void setStarAnimation(boolean starAnimation) {
        isStarAnimation = starAnimation;
    }
}
