package com.ixnelin.ixinghui.view.badgeView;

/**
 * A view that can carry a badge.
 */
public interface BGABadgeable {
}
