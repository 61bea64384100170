/*
 * Plays an AnimationDrawable and finds out when it reaches its last frame by polling with a
 * Handler, then reports start and end through onAnimationListener. start() launches the drawable,
 * fires onStart and schedules the first check. The Runnable posts itself again until the drawable
 * is showing its last frame, and then unRunning fires onEnd and clears pending checks. stop()
 * halts both the drawable and the polling without calling onEnd.
 */
package com.ixnelin.ixinghui.enterprisemode.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.Log;

/**
 * 动画帧序列
 */

public class OrderButtonAnimation {
    private Handler handler;
    private Runnable runnable;
    private int maxDuration;
    private AnimationDrawable animationDrawable;
    private onAnimationListener onFrameAnimationListener;

    /**
     * <P> 构造函数</P>
     */
    public OrderButtonAnimation(AnimationDrawable animationDrawable, onAnimationListener onFrameAnimationListener) {
        this.animationDrawable = animationDrawable;
        this.onFrameAnimationListener = onFrameAnimationListener;
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // Compares by reference with the final frame object. For example, with frame
                // durations of 80, 120 and 60 ms the check repeats every 120 ms until frame three
                // is current.
                if (animationDrawable.getFrame(animationDrawable.getNumberOfFrames()-1) != animationDrawable.getCurrent()) {
                    initHandler();
                    Log.e("TAG", "animationDrawablerun:   1");
                } else {
                    Log.e("TAG", "animationDrawablerun:   2 ");
                    unRunning();
                }
            }
        };
    }

    private void unRunning() {
        if (onFrameAnimationListener != null) {
            onFrameAnimationListener.onEnd();
        }
        handler.removeCallbacks(runnable);
    }

    /**
     * <p>功能描述：启动动画</p>
     */
    public void start() {
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }
        initHandler();
        if (onFrameAnimationListener != null) {
            onFrameAnimationListener.onStart();
        }
    }

    private void initHandler() {
        handler.postDelayed(runnable, getMaxDuration());
    }
    /**
     * <p>功能描述：停止动画</p>
     */
    public void stop(){
        animationDrawable.stop();
        handler.removeCallbacks(runnable);
    }

    /**
     * 获取最大的帧间隔时长
     */
    private int getMaxDuration() {
        // maxDuration is a field, so the largest frame duration seen so far carries over between
        // calls. The poll interval is capped at 1000 ms, so a 1500 ms frame still gives a 1000 ms
        // wait.
        int MAX = 1000;
        for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
            if (maxDuration < animationDrawable.getDuration(i)) {
                maxDuration = animationDrawable.getDuration(i);
            }
        }
        return maxDuration <= MAX ? maxDuration : MAX;
    }

    public interface onAnimationListener {
        void onStart();

        void onEnd();
    }
}
