/*
 * A slide-to-confirm control drawn entirely in onDraw as a rounded track, a centred label and a
 * round knob whose left edge sits at offset. onTouchEvent moves offset while the user drags, and
 * animateTo slides it between values. A release past 90% of the travel snaps the knob to the end,
 * sets finished and calls the FinishAction. While finished is set, every touch is ignored until
 * goBackButton clears it and animates the knob home.
 */
package com.ixnelin.ixinghui.view.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixnelin.ixinghui.utils.SizeUtil;

/**
 * Slide-to-confirm button: the user drags the knob to the right end, which calls
 * FinishAction.finished() once. The knob stays there until goBackButton() slides it back; a
 * drag released short of the end slides back by itself.
 */
public class SwipeButton extends View {

    /**
     * Drawn centred on the whole track before the knob, so the knob covers the part of the label
     * it passes over.
     */
    private static final String TEXT = "右滑偷看";

    private FinishAction finishAction;
    /**
     * Knob's left edge in pixels, kept between 0 and maxOffset() by dragging and moved by
     * animateTo otherwise.
     */
    private float offset;
    /**
     * Touch x and knob offset at ACTION_DOWN; moves are applied relative to these, so grabbing the
     * knob off-centre does not make it jump.
     */
    private float downX;
    private float downOffset;
    private boolean dragging;
    /**
     * Set on a completed swipe; while true onTouchEvent returns false, so finishAction fires once
     * per swipe until goBackButton resets it.
     */
    private boolean finished;
    /**
     * Kept so a new animation or a new touch can cancel the running one before it writes offset
     * again.
     */
    private ValueAnimator animator;

    private Paint trackPaint;
    private Paint knobPaint;
    private Paint textPaint;
    private RectF rect = new RectF();

    public interface FinishAction {
        void finished();
    }

    public SwipeButton(Context context) {
        super(context);
        init(context);
    }

    public SwipeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwipeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setColor(Color.parseColor("#ffe8d6"));
        knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        knobPaint.setColor(Color.parseColor("#ff9130"));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#ff9130"));
        textPaint.setTextSize(SizeUtil.dpToPx(context, 14));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setFinishAction(FinishAction finishAction) {
        this.finishAction = finishAction;
    }

    /**
     * Slides the knob back to the start so the user can swipe again.
     */
    public void goBackButton() {
        finished = false;
        animateTo(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 40dp is only the preferred height; resolveSize gives way to an EXACTLY spec or a smaller
        // AT_MOST limit.
        int height = SizeUtil.dpToPx(getContext(), 40);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float maxOffset() {
        // The knob is a square as tall as the view, so it travels width minus height, e.g. 300 by
        // 40 px gives 260; a view narrower than it is tall gives 0.
        return Math.max(0, getWidth() - getHeight());
    }

    private void animateTo(float target) {
        if (animator != null) {
            // Cancelling first stops two animators writing offset at once; the new one starts from
            // the current offset, so reversing mid-slide is smooth.
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || finished) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only touches from the left end up to the knob's right edge start a drag; a touch
                // further right is not consumed.
                if (event.getX() > offset + getHeight()) {
                    return false;
                }
                if (animator != null) {
                    animator.cancel();
                }
                // Stops a scrolling parent from taking over the horizontal drag until the finger
                // is lifted.
                getParent().requestDisallowInterceptTouchEvent(true);
                dragging = true;
                downX = event.getX();
                downOffset = offset;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Clamped to the track, e.g. downOffset 20, downX 30 and x 400 on a 260 travel
                    // gives min(260, 390) = 260.
                    offset = Math.max(0, Math.min(maxOffset(), downOffset + event.getX() - downX));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                dragging = false;
                // With a 260 px travel the release must reach 234 px; the maxOffset() > 0 check
                // keeps a view with no travel from finishing at offset 0.
                if (maxOffset() > 0 && offset >= maxOffset() * 0.9f) {
                    offset = maxOffset();
                    finished = true;
                    invalidate();
                    if (finishAction != null) {
                        finishAction.finished();
                    }
                } else {
                    // Any release short of the threshold, including ACTION_CANCEL, slides the knob
                    // back to the start.
                    animateTo(0);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        float radius = height / 2;
        rect.set(0, 0, getWidth(), height);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // ascent is negative, so subtracting half of descent plus ascent from the middle puts the
        // text's visual centre on the track's centre line.
        canvas.drawText(TEXT, getWidth() / 2f, height / 2 - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        // A height-by-height square with corner radius height/2 draws the knob as a circle.
        rect.set(offset, 0, offset + height, height);
        canvas.drawRoundRect(rect, radius, radius, knobPaint);
    }
}
