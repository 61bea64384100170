/*
 * Lets the user drag the view and its children within the parent's bounds, and snaps it to the
 * left or right edge on release. onInterceptTouchEvent takes every touch. onTouchEvent records the
 * raw down point and start position, and turns movement past the touch slop into a drag. On
 * ACTION_UP it either animates the snap or, when no drag began, calls performClick.
 */
package com.ixnelin.ixinghui.enterprisemode.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * Floating button (it may hold children, such as a count) that the user can drag around its
 * parent. On release it snaps to the nearer side; a touch that does not move is a click.
 */
public class DragFloatActionButton extends RelativeLayout {

    private float downRawX;
    private float downRawY;
    private float startX;
    private float startY;
    /**
     * Reset on each down and set once movement passes touchSlop; it decides between snapping and
     * clicking.
     */
    private boolean isDrag;
    private int touchSlop;

    public DragFloatActionButton(Context context) {
        super(context);
        init(context);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
        // The orange oval is applied only when the layout gave no background.
        if (getBackground() == null) {
            GradientDrawable bg = new GradientDrawable();
            bg.setShape(GradientDrawable.OVAL);
            bg.setColor(Color.parseColor("#ff9130"));
            setBackgroundDrawable(bg);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children never receive touches, so the whole view drags and clicks as one.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View parent = (View) getParent();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDrag = false;
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = getX();
                startY = getY();
                setPressed(true);
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the gesture mid-drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used because the view's own coordinates shift as it
                // moves.
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // With a slop of 8px, moving 5px right and 5px down covers about 7.07px and is not
                // yet a drag.
                if (!isDrag && Math.hypot(dx, dy) > touchSlop) {
                    isDrag = true;
                    setPressed(false);
                }
                if (isDrag && parent != null) {
                    // Clamped between 0 and the parent width minus the button's own width, so the
                    // button stays fully inside.
                    float x = Math.max(0, Math.min(parent.getWidth() - getWidth(), startX + dx));
                    float y = Math.max(0, Math.min(parent.getHeight() - getHeight(), startY + dy));
                    setX(x);
                    setY(y);
                }
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (isDrag) {
                    if (parent != null) {
                        // Example: in a parent 1080 wide, a button 100 wide at x 400 has its
                        // centre at 450, left of 540, so it snaps to 0.
                        float target = getX() + getWidth() / 2f < parent.getWidth() / 2f ? 0 : parent.getWidth() - getWidth();
                        animate().x(target).setDuration(200).start();
                    }
                } else {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture neither snaps nor clicks, and the button stays where it was
                // dragged.
                setPressed(false);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
