package com.ixnelin.ixinghui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

/**
 * Number text that counts up (or down) to a new value instead of jumping to it.
 */
public class ShiftyTextview extends TextView {

    private static final long DURATION = 1000;
    private ValueAnimator animator;

    public ShiftyTextview(Context context) {
        super(context);
    }

    public ShiftyTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShiftyTextview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Counts from 0 to number.
     */
    public void setNumberString(String number) {
        setNumberString("0", number);
    }

    /**
     * Counts from one number to the other. A text that is not a whole number is shown as it is.
     */
    public void setNumberString(String from, final String to) {
        if (animator != null) {
            animator.cancel();
        }
        int start;
        int end;
        try {
            start = Integer.parseInt(from.trim());
            end = Integer.parseInt(to.trim());
        } catch (Exception e) {
            setText(to);
            return;
        }
        animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        animator.start();
    }
}
