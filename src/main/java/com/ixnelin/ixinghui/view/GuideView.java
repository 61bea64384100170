/*
 * Lays a translucent layer over an Activity's content FrameLayout, leaving a hole over a target
 * view, and places a custom view beside it. show waits until the target is laid out, then attaches
 * this view full size to the content. placeGuide then computes the hole rectangle and positions
 * the custom view with margins, and onDraw paints the dim layer around the hole. hide detaches
 * both views, so the same instance can be shown again. The setters only store values, so call them
 * before show.
 */
package com.ixnelin.ixinghui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * First-use guide: dims the whole screen except a hole around the target view and shows a custom
 * view (usually a picture with a hint) next to the target. A tap anywhere goes to the
 * OnClickCallback, or hides the guide when there is none.
 */
public class GuideView extends RelativeLayout {

    /**
     * Where the custom view goes: TOP, TOPA, TOPAA and TOPQ above the target, BOTTOM below it,
     * LEFT_TOP above it and to its left.
     */
    public enum Direction {
        /**
         * TOP, TOPA, TOPAA and TOPQ all take the same default branch in placeGuide, so they place
         * the custom view identically.
         */
        TOP, TOPA, TOPAA, TOPQ, BOTTOM, LEFT_TOP
    }

    public enum MyShape {
        CIRCULAR, RECT
    }

    public interface OnClickCallback {
        void onClickedGuideView();
    }

    private Context context;
    private View targetView;
    private View customGuideView;
    private Direction direction = Direction.BOTTOM;
    private MyShape shape = MyShape.RECT;
    private int bgColor = Color.parseColor("#cc000000");
    private OnClickCallback onclickListener;
    /**
     * show sets this to true once the view is attached, and hide sets it to false. It stays false
     * when show finds no Activity content.
     */
    private boolean isShow;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();
    /**
     * The target's bounds in this view's coordinates, shared by placeGuide and onDraw; location is
     * a scratch array for getLocationInWindow.
     */
    private RectF hole = new RectF();
    private int[] location = new int[2];

    public GuideView(Context context) {
        super(context);
        this.context = context;
        // ViewGroups skip onDraw by default; without this call the dim layer would never be
        // painted.
        setWillNotDraw(false);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onclickListener != null) {
                    onclickListener.onClickedGuideView();
                } else {
                    hide();
                }
            }
        });
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public void setCustomGuideView(View customGuideView) {
        this.customGuideView = customGuideView;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public void setShape(MyShape shape) {
        this.shape = shape;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setOnclickListener(OnClickCallback onclickListener) {
        this.onclickListener = onclickListener;
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * Shows the guide over the activity's content. If the target has not been laid out yet, the
     * guide waits for its first layout.
     */
    public void show() {
        if (targetView == null) {
            return;
        }
        // A 0×0 target has not been laid out yet. The listener calls show again after the first
        // layout that gives the target a size, and removes itself only then.
        if (targetView.getWidth() == 0 && targetView.getHeight() == 0) {
            targetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (targetView.getWidth() == 0 && targetView.getHeight() == 0) {
                        return;
                    }
                    targetView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    show();
                }
            });
            return;
        }
        FrameLayout content = getContent();
        if (content == null) {
            return;
        }
        // A second show while attached only recomputes the placement instead of adding this view
        // twice, which would throw.
        if (getParent() == null) {
            content.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        isShow = true;
        placeGuide(content);
        invalidate();
    }

    public void hide() {
        isShow = false;
        if (customGuideView != null && customGuideView.getParent() == this) {
            removeView(customGuideView);
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * Prefers the constructor context and falls back to the target's context. If neither is an
     * Activity, or the content view is not a FrameLayout, it returns null and show does nothing.
     */
    private FrameLayout getContent() {
        Context c = context;
        if (!(c instanceof Activity) && targetView != null) {
            c = targetView.getContext();
        }
        if (!(c instanceof Activity)) {
            return null;
        }
        View content = ((Activity) c).getWindow().getDecorView().findViewById(android.R.id.content);
        return content instanceof FrameLayout ? (FrameLayout) content : null;
    }

    /**
     * Works out the hole around the target in this view's coordinates and puts the custom view
     * beside it.
     */
    private void placeGuide(FrameLayout content) {
        // Both positions are taken in the same window. Subtracting the content's origin gives the
        // target's place inside the content, which this view fills from its top-left corner. The
        // content's coordinates are copied out before the shared array is overwritten.
        content.getLocationInWindow(location);
        int contentX = location[0];
        int contentY = location[1];
        targetView.getLocationInWindow(location);
        float left = location[0] - contentX;
        float top = location[1] - contentY;
        hole.set(left, top, left + targetView.getWidth(), top + targetView.getHeight());

        if (customGuideView == null) {
            return;
        }
        // A view can have only one parent, so the custom view is taken from any other parent
        // before it is added here.
        if (customGuideView.getParent() != null && customGuideView.getParent() != this) {
            ((ViewGroup) customGuideView.getParent()).removeView(customGuideView);
        }
        LayoutParams params;
        if (customGuideView.getLayoutParams() instanceof LayoutParams) {
            params = (LayoutParams) customGuideView.getLayoutParams();
        } else if (customGuideView.getLayoutParams() != null) {
            params = new LayoutParams(customGuideView.getLayoutParams());
        } else {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        int parentWidth = content.getWidth();
        int parentHeight = content.getHeight();
        // Measured against the content's size. A fixed width or height is exact. A MATCH_PARENT
        // width is exactly the content width. A WRAP_CONTENT width, like any height that is not
        // fixed, is at most the content size.
        int widthSpec = params.width >= 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : params.width == LayoutParams.MATCH_PARENT ? MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.AT_MOST);
        int heightSpec = params.height >= 0 ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.AT_MOST);
        customGuideView.measure(widthSpec, heightSpec);
        int guideWidth = customGuideView.getMeasuredWidth();
        int guideHeight = customGuideView.getMeasuredHeight();

        int x;
        int y;
        switch (direction) {
            case BOTTOM:
                x = (int) (hole.centerX() - guideWidth / 2);
                y = (int) hole.bottom;
                break;
            case LEFT_TOP:
                x = (int) (hole.left - guideWidth);
                y = (int) (hole.top - guideHeight);
                break;
            default:
                x = (int) (hole.centerX() - guideWidth / 2);
                y = (int) (hole.top - guideHeight);
                break;
        }
        // Clamped inside the content. For example, a guide 300 wide under a target centred at x
        // 100 gives x -50, which is clamped to 0. A guide wider than the content also gets 0.
        x = Math.max(0, Math.min(x, parentWidth - guideWidth));
        y = Math.max(0, Math.min(y, parentHeight - guideHeight));
        // Without RelativeLayout rules the view sits at the top-left, so these margins alone set
        // its position.
        params.leftMargin = x;
        params.topMargin = y;
        params.rightMargin = 0;
        params.bottomMargin = 0;
        if (customGuideView.getParent() == null) {
            addView(customGuideView, params);
        } else {
            customGuideView.setLayoutParams(params);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        // With EVEN_ODD, the area covered by both the full rectangle and the hole shape stays
        // unfilled, so the target shows through.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (shape == MyShape.CIRCULAR) {
            // Half the longer side: a 120×40 target gets a circle of radius 60 around its centre.
            float radius = Math.max(hole.width(), hole.height()) / 2;
            path.addCircle(hole.centerX(), hole.centerY(), radius, Path.Direction.CW);
        } else {
            path.addRect(hole, Path.Direction.CW);
        }
        // Set on every draw, so a colour passed to setBgColor applies on the next invalidate.
        paint.setColor(bgColor);
        canvas.drawPath(path, paint);
    }

    /**
     * Only the background colour can be set here. Set the target, custom view, direction, shape
     * and callback on the built GuideView.
     */
    public static class Builder {

        private GuideView guideView;

        private Builder(Context context) {
            guideView = new GuideView(context);
        }

        public static Builder newInstance(Context context) {
            return new Builder(context);
        }

        public Builder setBgColor(int color) {
            guideView.setBgColor(color);
            return this;
        }

        public GuideView build() {
            return guideView;
        }
    }
}
