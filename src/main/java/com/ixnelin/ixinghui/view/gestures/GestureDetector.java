/*
 * Contract for a touch detector that consumes motion events, reports whether a scale or drag is in
 * progress, and forwards gestures to one listener.
 */
package com.ixnelin.ixinghui.view.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling ();

    boolean isDragging();

    void        setOnGestureListener(OnGestureListener listener);
}
