package com.ixnelin.ixinghui.utils;

import android.graphics.Point;

public class OritationUtils {

    /**
     * True when the move from start to end is more vertical than horizontal.
     */
    public static boolean isVercailScroll(Point start, Point end) {
        return Math.abs(end.y - start.y) > Math.abs(end.x - start.x);
    }
}
