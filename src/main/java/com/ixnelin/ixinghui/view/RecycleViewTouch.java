/*
 * Vertical list that intercepts a gesture from its children only after the finger has moved far
 * enough and mostly up or down; otherwise the touches stay with the children. Later moves are
 * measured against the raw start point recorded on ACTION_DOWN in either touch method.
 */
package com.ixnelin.ixinghui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ixnelin.ixinghui.MyApp;

public class RecycleViewTouch extends RecyclerView {
    private float rawStartY;
    private float rawStartX;

    public RecycleViewTouch(Context context) {
        super(context);
    }

    public RecycleViewTouch(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleViewTouch(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // ACTION_DOWN always goes through the RecyclerView logic, so its own gesture tracking
        // starts fresh.
        if(e.getAction()==MotionEvent.ACTION_DOWN){
            rawStartY = e.getRawY();
            rawStartX = e.getRawX();
            return super.onInterceptTouchEvent(e);
        }
        // Nothing is taken while MyApp.isIntercept is set, or until the finger has moved at least
        // 16 px vertically in raw screen coordinates.
        if(MyApp.isIntercept||Math.abs(e.getRawY()-rawStartY)<16){
            return false;
        }
        if(isScroll(e)){
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    rawStartY = e.getRawY();
                    rawStartX = e.getRawX();
                    break;
            }
            return super.onInterceptTouchEvent(e);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()){
            case MotionEvent.ACTION_DOWN:
                //相对于屏幕左上顶点的Y
                rawStartY = e.getRawY();
                rawStartX = e.getRawX();
                break;
        }
        return super.onTouchEvent(e);
    }


    @Override
    public int getChildCount () {
        return super.getChildCount();
    }

    //判断竖向
    private boolean isScroll(MotionEvent event) {

        float rawY = event.getRawY() - rawStartY;                                   //滚动的Y轴位移量
        float rawX = event.getRawX() - rawStartX;                                   //滚动的X轴位移量

        // A move counts as vertical when three quarters of |dy| exceeds |dx|. For example, dy 40
        // and dx 20 gives 30 - 20 > 0, but dy 40 and dx 35 gives -5.
        float dImension=Math.abs(rawY)/4*3-Math.abs(rawX);

        boolean firstGuess = dImension> 0; //是否符合Y轴减速偏移量

        return firstGuess;
    }

}
