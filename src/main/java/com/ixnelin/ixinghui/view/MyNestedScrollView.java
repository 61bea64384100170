/*
 * Scroll container that, for each gesture, remembers where the finger went down. It refuses to
 * intercept once the move is mostly sideways and past the touch slop, so the child keeps receiving
 * the gesture. All other cases go to NestedScrollView's own interception.
 */
package com.ixnelin.ixinghui.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * NestedScrollView that leaves sideways drags to its children, so a ViewPager inside it can
 * still be swiped.
 */
public class MyNestedScrollView extends NestedScrollView {

    private float downX;
    private float downY;
    private int touchSlop;

    public MyNestedScrollView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public MyNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // The down point is recorded and the event still passes to super, so super's own drag
            // tracking starts.
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // For example, with slop 8, dx 20 and dy 5 the move is horizontal, so false keeps
                // the event with the child. With dx 6 the move stays within the slop and goes to
                // super.
                if (dx > touchSlop && dx > dy) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
