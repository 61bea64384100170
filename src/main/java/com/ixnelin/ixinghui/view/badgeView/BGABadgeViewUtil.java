/*
 * Converts dp to whole pixels with the context's display metrics.
 */
package com.ixnelin.ixinghui.view.badgeView;

import android.content.Context;
import android.util.TypedValue;

/**
 * Unit conversions for the badge views.
 */
public class BGABadgeViewUtil {

    private BGABadgeViewUtil() {
    }

    public static int dp2px(Context context, float dpValue) {
        // The cast truncates toward zero: 10dp at density 1.5 gives 15, and 1dp at density 0.75
        // gives 0.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics());
    }
}
