/*
 * Draws a grey full ring with an orange arc that sweeps clockwise from the top over percent of 360
 * degrees, plus the rounded percentage and an optional unit line in the centre. setPercentData
 * clamps the target, cancels any running animation and animates percent from its current value
 * over one second, redrawing each frame. onDraw reads percent and unit, and onMeasure defaults the
 * size to 44dp.
 */
package com.ixnelin.ixinghui.enterprisemode.view;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ixnelin.ixinghui.utils.SizeUtil;

/**
 * Ring that fills up to a percentage, with the percentage in the middle and an optional unit
 * line under it. setPercentData animates from the shown value to the new one.
 */
public class CirclePercentBar extends View {

    /**
     * The value drawn now, from 0 to 100; each animation starts from it, so a call made
     * mid-animation continues from where the arc stands.
     */
    private float percent;
    private String unit = "";
    private ValueAnimator animator;

    private Paint ringPaint;
    private Paint arcPaint;
    private Paint textPaint;
    private Paint unitPaint;
    private RectF oval = new RectF();

    public CirclePercentBar(Context context) {
        super(context);
        init(context);
    }

    public CirclePercentBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CirclePercentBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Ring and arc share one 3dp stroke width, so the arc lies exactly over the ring.
        float stroke = SizeUtil.dpToPx(context, 3);
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.parseColor("#e5e5e5"));
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.parseColor("#ff9130"));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(SizeUtil.dpToPx(context, 12));
        textPaint.setTextAlign(Paint.Align.CENTER);
        unitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unitPaint.setColor(Color.parseColor("#999999"));
        unitPaint.setTextSize(SizeUtil.dpToPx(context, 9));
        unitPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps 44dp unless the parent fixes a size or allows less.
        int size = SizeUtil.dpToPx(getContext(), 44);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    /**
     * data is a percentage from 0 to 100.
     */
    public void setPercentData(float data, String unit, TimeInterpolator interpolator) {
        this.unit = unit == null ? "" : unit;
        // Example: 150 becomes 100 and -5 becomes 0.
        float target = Math.max(0, Math.min(100, data));
        if (animator != null) {
            // Cancelling first stops two animators from writing percent in turn.
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(percent, target);
        animator.setDuration(1000);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                percent = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = ringPaint.getStrokeWidth();
        // Shrinking by the stroke width keeps the half of the stroke that lies outside the oval
        // inside the view. A 44px square with a 3px stroke gets a 41px oval starting at 1.5.
        float size = Math.min(getWidth(), getHeight()) - stroke;
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        oval.set(left, top, left + size, top + size);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        // An angle of -90 starts at twelve o'clock; percent 25 sweeps 90 degrees.
        canvas.drawArc(oval, -90, 360 * percent / 100, false, arcPaint);
        // Math.round shows 33.5 as 34%.
        String text = Math.round(percent) + "%";
        float centerY = getHeight() / 2f;
        if (TextUtils.isEmpty(unit)) {
            // Shifting the baseline by half of ascent plus descent centres the text vertically.
            canvas.drawText(text, getWidth() / 2f, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        } else {
            canvas.drawText(text, getWidth() / 2f, centerY, textPaint);
            // Since ascent is negative, this baseline sits one ascent below the centre, so the top
            // of the unit starts at the centre line under the percentage.
            canvas.drawText(unit, getWidth() / 2f, centerY - unitPaint.ascent(), unitPaint);
        }
    }
}
