/*
 * Seek bar that draws a full-width track, a reached segment up to the thumb's center, and a
 * pill-shaped thumb whose width follows its label text. Touch x positions become progress values
 * through progressAt. Every change, from touch or from setProgress, passes through
 * setProgressInternal, which clamps, redraws and calls the listener's onProgressChanged and
 * getProgressOnFinally. Releasing or cancelling the touch also calls getProgressOnActionUp, and
 * isThumbOnDragging is true from press until then.
 */
package com.ixnelin.ixinghui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixnelin.ixinghui.utils.SizeUtil;

/**
 * Seek bar whose thumb is a rounded label carrying a text (the play time). Progress runs from 0
 * to getMax(); dragging reports through OnProgressChangedListener.
 */
public class SignSeekBar extends View {

    private int max = 100;
    private int progress;
    private String thumbString = "";
    private boolean isThumbOnDragging;
    private OnProgressChangedListener listener;

    private Paint trackPaint;
    private Paint reachedPaint;
    private Paint thumbPaint;
    private Paint textPaint;
    private float trackHeight;
    private float thumbPadding;
    /**
     * Reused by onDraw for the thumb bounds.
     */
    private RectF rect = new RectF();

    public interface OnProgressChangedListener {
        void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(SignSeekBar signSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    public SignSeekBar(Context context) {
        super(context);
        init(context);
    }

    public SignSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SignSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        trackHeight = SizeUtil.dpToPx(context, 2);
        thumbPadding = SizeUtil.dpToPx(context, 6);
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setColor(Color.parseColor("#e5e5e5"));
        reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        reachedPaint.setColor(Color.parseColor("#ff9130"));
        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setColor(Color.parseColor("#ff9130"));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(SizeUtil.dpToPx(context, 10));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wanted height is the text line height plus thumbPadding on top and bottom, plus view
        // padding. The drawn thumb uses only one thumbPadding, so it fits inside.
        int wanted = (int) (textPaint.descent() - textPaint.ascent() + thumbPadding * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        setProgressInternal(progress, false);
    }

    public void setThumbString(String thumbString) {
        // null is stored as an empty string, which thumbWidth and onDraw treat as no text.
        this.thumbString = thumbString == null ? "" : thumbString;
        invalidate();
    }

    public boolean isThumbOnDragging() {
        return isThumbOnDragging;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Clamps to 0..max. The listener is called on every call, even when the value did not change.
     */
    private void setProgressInternal(int value, boolean fromUser) {
        if (value < 0) {
            value = 0;
        } else if (value > max) {
            value = max;
        }
        progress = value;
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, progress, progressFloat(), fromUser);
            // Both callbacks get the same values; progressFloat is just progress as a float.
            listener.getProgressOnFinally(this, progress, progressFloat(), fromUser);
        }
    }

    private float progressFloat() {
        return (float) progress;
    }

    /**
     * Thumb width is the text plus padding on both sides, but at least 4 × thumbPadding. With
     * padding 6 and text 40 it is 52; with no text it is 24.
     */
    private float thumbWidth() {
        float textWidth = TextUtils.isEmpty(thumbString) ? 0 : textPaint.measureText(thumbString);
        return Math.max(textWidth + thumbPadding * 2, thumbPadding * 4);
    }

    /**
     * The thumb's left edge travels over the width minus the thumb, so at max its right edge meets
     * the right padding. Example: width 300, no padding, thumb 52 gives travel 248, and progress
     * 50 of 100 gives 124.
     */
    private float thumbLeft() {
        float left = getPaddingLeft();
        float travel = getWidth() - getPaddingRight() - left - thumbWidth();
        return left + travel * progress / max;
    }

    /**
     * Inverse of thumbLeft measured at the thumb's center: left + thumbWidth/2 maps to 0 and right
     * - thumbWidth/2 maps to max. The result can fall outside 0..max, and setProgressInternal
     * clamps it. Example: with the numbers above, x = 150 gives (150 - 26) / 248 × 100 = 50.
     */
    private int progressAt(float x) {
        float left = getPaddingLeft() + thumbWidth() / 2;
        float travel = getWidth() - getPaddingRight() - thumbWidth() / 2 - left;
        // A view no wider than the thumb has no travel; returning 0 avoids dividing by zero.
        if (travel <= 0) {
            return 0;
        }
        return Math.round((x - left) / travel * max);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops parents such as scrolling lists from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                setPressed(true);
                isThumbOnDragging = true;
                setProgressInternal(progressAt(event.getX()), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgressInternal(progressAt(event.getX()), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The final position is applied before the drag flag clears, so listeners see
                // isThumbOnDragging still true for this last change.
                setProgressInternal(progressAt(event.getX()), true);
                isThumbOnDragging = false;
                setPressed(false);
                getParent().requestDisallowInterceptTouchEvent(false);
                if (listener != null) {
                    // Comes after the last onProgressChanged and getProgressOnFinally calls of the
                    // gesture.
                    listener.getProgressOnActionUp(this, progress, progressFloat());
                }
                return true;
        }
        // Other actions fall through to the default View handling.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float thumbLeft = thumbLeft();
        float thumbWidth = thumbWidth();
        canvas.drawRect(left, centerY - trackHeight / 2, right, centerY + trackHeight / 2, trackPaint);
        // The reached segment ends at the thumb's center.
        canvas.drawRect(left, centerY - trackHeight / 2, thumbLeft + thumbWidth / 2, centerY + trackHeight / 2, reachedPaint);
        // Thumb height is the text line height plus one thumbPadding. Using half of it as the
        // corner radius makes both ends round.
        float thumbHeight = textPaint.descent() - textPaint.ascent() + thumbPadding;
        rect.set(thumbLeft, centerY - thumbHeight / 2, thumbLeft + thumbWidth, centerY + thumbHeight / 2);
        canvas.drawRoundRect(rect, thumbHeight / 2, thumbHeight / 2, thumbPaint);
        if (!TextUtils.isEmpty(thumbString)) {
            // Text starts thumbPadding inside the thumb; the baseline math centers it vertically.
            canvas.drawText(thumbString, thumbLeft + thumbPadding,
                    centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }
}
