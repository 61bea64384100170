/*
 * Draws a 270-degree arc whose start angle a ValueAnimator turns from 0 to 360 once per second,
 * forever, redrawing on each step. showLoading creates and starts the animator; hideLoading and
 * detaching from the window cancel and drop it. When stopped, the arc is still drawn at its last
 * angle.
 */
package com.ixnelin.ixinghui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.ixnelin.ixinghui.utils.SizeUtil;

/**
 * Spinning arc shown while a page loads: showLoading starts it, hideLoading stops it.
 */
public class LoadingView extends View {

    private Paint paint;
    private RectF oval = new RectF();
    private float angle;
    private ValueAnimator animator;

    public LoadingView(Context context) {
        super(context);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(SizeUtil.dpToPx(context, 3));
        paint.setColor(Color.parseColor("#ff9130"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a 36dp square; resolveSize uses that unless the parent gives an exact size or a
        // smaller limit.
        int size = SizeUtil.dpToPx(getContext(), 36);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    public void showLoading() {
        // A second call while the arc is spinning is ignored, so only one animator ever drives the
        // angle.
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0, 360);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void hideLoading() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endless animator so it no longer invalidates a view that is off screen.
        hideLoading();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = paint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        // The oval is the largest centred square, inset by the stroke width so the stroke is not
        // clipped. For example, a 120x100 px view with a 6 px stroke gives size 100, left 16 and
        // top 6, so the oval is (16, 6, 104, 94).
        float left = (getWidth() - size) / 2 + stroke;
        float top = (getHeight() - size) / 2 + stroke;
        oval.set(left, top, left + size - stroke * 2, top + size - stroke * 2);
        canvas.drawArc(oval, angle, 270, false, paint);
    }
}
