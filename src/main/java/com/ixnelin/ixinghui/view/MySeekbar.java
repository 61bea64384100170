/*
 * Seek bar used only to display progress: touch handling is switched off, while setProgress still
 * works from code.
 */
package com.ixnelin.ixinghui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * Progress shown as a seek bar; the user cannot drag it.
 */
public class MySeekbar extends SeekBar {

    public MySeekbar(Context context) {
        super(context);
    }

    public MySeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for every event ignores drags and taps, leaving them to the parent
        // views.
        return false;
    }
}
