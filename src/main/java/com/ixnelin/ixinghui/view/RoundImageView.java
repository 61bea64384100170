/*
 * Clips the ImageView's own drawing to a rounded rectangle with a 6dp corner radius, rebuilt on
 * each draw from the view's current size.
 */
package com.ixnelin.ixinghui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixnelin.ixinghui.utils.SizeUtil;

/**
 * ImageView with rounded corners.
 */
public class RoundImageView extends ImageView {

    /**
     * Path and rect are reused across onDraw calls, so no objects are allocated per frame.
     */
    private Path path = new Path();
    private RectF rect = new RectF();
    private float radius;

    public RoundImageView(Context context) {
        super(context);
        radius = SizeUtil.dpToPx(context, 6);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = SizeUtil.dpToPx(context, 6);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = SizeUtil.dpToPx(context, 6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Reset on each draw so a change of size is picked up.
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // save and restore limit the clip to the image drawing, so nothing drawn after it on this
        // canvas is clipped.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
