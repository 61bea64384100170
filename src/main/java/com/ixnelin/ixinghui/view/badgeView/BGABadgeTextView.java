/*
 * TextView marked as BGABadgeable; its three constructors pass straight to TextView and add no
 * behavior.
 */
package com.ixnelin.ixinghui.view.badgeView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that can carry a badge.
 */
public class BGABadgeTextView extends TextView implements BGABadgeable {

    public BGABadgeTextView(Context context) {
        super(context);
    }

    public BGABadgeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BGABadgeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
