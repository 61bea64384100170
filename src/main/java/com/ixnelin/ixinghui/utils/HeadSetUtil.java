/*
 * Turns headset media-button presses into single, double or triple clicks. Between open and close,
 * AudioManager sends media-button intents to the nested receiver, which counts each key release on
 * the shared singleton. Every press restarts a 600 ms timer on the main thread, and when it fires
 * the count is reported to the listener and reset.
 */
package com.ixnelin.ixinghui.utils;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

/**
 * Headset button clicks: one, two or three presses within 600 ms reach the listener as onClick,
 * onDoubleClick or onThreeClick. The media button goes to MediaButtonReceiver (declared in the
 * manifest) between open and close.
 */
public class HeadSetUtil {

    private static final long CLICK_WINDOW = 600;
    private static HeadSetUtil instance;
    private OnHeadSetListener headSetListener;
    private int clickCount;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable reportClicks = new Runnable() {
        @Override
        public void run() {
            // clickCount is read and cleared before the listener check, so presses made while no
            // listener is set are dropped rather than carried into the next report.
            int count = clickCount;
            clickCount = 0;
            if (headSetListener == null) {
                return;
            }
            if (count == 1) {
                headSetListener.onClick();
            } else if (count == 2) {
                headSetListener.onDoubleClick();
            } else if (count >= 3) {
                headSetListener.onThreeClick();
            }
        }
    };

    public static HeadSetUtil getInstance() {
        if (instance == null) {
            instance = new HeadSetUtil();
        }
        return instance;
    }

    public void setOnHeadSetListener(OnHeadSetListener listener) {
        this.headSetListener = listener;
    }

    public void open(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.registerMediaButtonEventReceiver(new ComponentName(context.getPackageName(),
                MediaButtonReceiver.class.getName()));
    }

    public void close(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.unregisterMediaButtonEventReceiver(new ComponentName(context.getPackageName(),
                MediaButtonReceiver.class.getName()));
    }

    void onButtonPressed() {
        clickCount++;
        // Removing the pending report first makes the window count from the latest press: presses
        // at 0, 400 and 900 ms give one report at 1500 ms with count 3.
        handler.removeCallbacks(reportClicks);
        handler.postDelayed(reportClicks, CLICK_WINDOW);
    }

    public interface OnHeadSetListener {
        void onClick();

        void onDoubleClick();

        void onThreeClick();
    }

    public static class MediaButtonReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            // Only ACTION_UP is counted, so each press, which sends both a down and an up event,
            // adds one click.
            if (event != null && event.getAction() == KeyEvent.ACTION_UP
                    && (event.getKeyCode() == KeyEvent.KEYCODE_HEADSETHOOK
                    || event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)) {
                HeadSetUtil.getInstance().onButtonPressed();
            }
        }
    }
}
