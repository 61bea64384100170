/*
 * Callback fired with the badge once a dragged badge has been dismissed.
 */
package com.ixnelin.ixinghui.view.badgeView;

/**
 * 描述：拖拽徽章滑出时才会调用的回调
 */
public interface BGADragDismissDelegate {
    void onDismiss(BGABadgeable badgeable);
}
