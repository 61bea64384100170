/*
 * Runs a single shared audio player for lessons, remembering each lesson's playback position,
 * driving a seek bar and reporting listened time. init must run first to create the player, its
 * two repeating handlers and the call-state listener. play then resets the player and prepares a
 * new source on a background thread, and onPrepared starts playback, restores the saved position
 * and schedules a 500 ms timer that pushes progress to the seek bar and the progress listener. The
 * seek bar works in its own 0..max units, converted to and from player milliseconds. release stops
 * all of this, reports the counted time if still playing and frees the player.
 */
package com.ixnelin.ixinghui.activity.play;

import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.jcodeing.library_exo.IMediaPlayer;
import com.jcodeing.library_exo.KExoMediaPlayer;
import com.ixnelin.ixinghui.request.request.DayClassesRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.utils.SizeUtil;
import com.ixnelin.ixinghui.view.SignSeekBar;

import java.util.Timer;
import java.util.TimerTask;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

/**
 * 播放类
 */
public class Play implements IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnCompletionListener {

    /**
     * Lazily created instance returned by getPlay; every caller shares all the state below.
     */
    private static Play play;
    private KExoMediaPlayer mediaPlayer;
    private Timer mTimer;
    private MyTask mTimerTask;
    private SignSeekBar seekBar;
    /**
     * Seek bar position in the bar's own units (0 to its max), not milliseconds; set by the
     * progress handler, pause, thumb release and the ringing state.
     */
    private int playPosition;
    /**
     * True while the thumb is being dragged, so the progress handler leaves the thumb text alone.
     */
    private boolean isSeekBarChagne;
    private String path;
    private Context context;
    private IComplateListener listener;
    private ProgressDialog dialog;
    private String productId;
    private String lessonId;
    /**
     * While true, counthandler adds to count; start sets it, pause clears it, and play sets it for
     * a first or changed path.
     */
    private boolean isAdd = false;
    /**
     * Marks that an incoming call paused playback, so the idle state only resumes what the call
     * stopped.
     */
    private boolean pausedByCall = false;
    private MyPhoneListener phoneListener;
    /**
     * Listened-time counter: 2 is added on each 2-second tick while isAdd holds, so it follows
     * seconds in steps of 2; it is sent with insertDuration and reset to 0 when the path changes.
     */
    public int count = 0;

    Handler counthandler = null;

    private Play() {
    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public synchronized static Play getPlay() {
        if (play == null) {
            play = new Play();
        }

        return play;
    }

    public void setSeekBar(SignSeekBar seekBar, boolean is) {
        this.seekBar = seekBar;
        // When is is true the new bar is moved to the last known position.
        if (is) seekBar.setProgress(playPosition);
        seekBar.setOnProgressChangedListener(new SignSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {
                // Preview while dragging: with duration 600000 ms, progress 500 and max 1000, the
                // thumb shows the time for 600 / 1000 * 500 = 300 s against 600 s.
                if (signSeekBar.isThumbOnDragging()) {
                    isSeekBarChagne = true;
                    if (fromUser) {
                        signSeekBar.setThumbString(SizeUtil.dealTime(mediaPlayer.getDuration() / 1000 * progress / signSeekBar.getMax()) + "/" + SizeUtil.dealTime(mediaPlayer.getDuration() / 1000));
                    }
                } else {
                    isSeekBarChagne = false;
                }
            }

            @Override
            public void getProgressOnActionUp(SignSeekBar seekBar, int progress, float progressFloat) {
                // On release of the thumb the chosen bar position becomes playPosition and the
                // player seeks to its millisecond equivalent.
                if (seekBar != null) {
                    isSeekBarChagne = false;
                    playPosition = seekBar.getProgress();
                    seekBar.setProgress(playPosition);
                    mediaPlayer.seekTo(getPlaySeekBySeek(playPosition));
                }
            }

            @Override
            public void getProgressOnFinally(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });
    }

    public void init(final Context context) {
        this.context = context;
        // Every call replaces mediaPlayer with a new player that has this object registered for
        // all four callbacks.
        mediaPlayer = new KExoMediaPlayer(context);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        // handler saves the current position under mkey every 5 s while playing; play sends its
        // first message, and the null check keeps one instance across repeated init calls.
        if (handler == null) {
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    if (mediaPlayer != null && mediaPlayer.isPlaying() && !TextUtils.isEmpty(mkey)) {
                        MySharedpreferences.putLong(mkey, mediaPlayer.getCurrentPosition());
                    }
                    sendEmptyMessageDelayed(1, 5000);
                }
            };
        }

        if (counthandler == null) {
            counthandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (isAdd) {
                        count += 2;
                    }
                    counthandler.sendEmptyMessageDelayed(1, 2000);
                }
            };
        }
        // Starts the 2-second count loop at once; count only grows while isAdd is true.
        counthandler.sendEmptyMessage(1);

        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Service.TELEPHONY_SERVICE);
        // Unregisters a listener left by an earlier init before registering the new one, so call
        // events are not delivered twice.
        if (phoneListener != null) {
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        }
        phoneListener = new MyPhoneListener();
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

    }

    /**
     * Bar units to ms: playPosition 250 with max 1000 and duration 600000 ms gives 150000 ms; 0
     * when there is no player.
     */
    private int getPlaySeekBySeek(int playPosition) {
        return mediaPlayer == null ? 0 : (int) (playPosition * mediaPlayer.getDuration() / seekBar.getMax());
    }

    public int getSeekByPlay(long play) {
        // The result comes from the player's current position and duration: 150000 ms of 600000
        // with max 1000 gives 250.
        long position = mediaPlayer.getCurrentPosition();
        long duration = mediaPlayer.getDuration();
        long pos = (seekBar.getMax() * position) / duration;
        return (int) pos;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // Hands the end of playback to the listener set through setOnProgressListener.
        listener.setOnComplation();
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {

    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // Closes any loading dialog before playback begins.
        if (dialog != null) {
            dialog.dismiss();
        }
        start();
        changImageListner.changeImage();
        // If the value stored under productId + "&&&" + lessonId equals 1, the lesson starts from
        // 0; otherwise it resumes from the millisecond position last saved under mkey.
        if (playPosition >= 0) {
            if(MySharedpreferences.getLong(productId+"&&&"+lessonId) == 1){
                mediaPlayer.seekTo(0);
            }else{
                mediaPlayer.seekTo((int)MySharedpreferences.getLong(mkey));
            }
        }
        // A fresh task for each prepare, since initPlay cancelled the previous one; the Timer
        // itself is kept and reused.
        mTimerTask = new MyTask();
        if (mTimer == null) {
            mTimer = new Timer();
        }
        mTimer.schedule(mTimerTask, 0, 500);
    }

    /**
     * Preference key productId + "___" + lessonId of the lesson now loaded, under which its
     * position is saved.
     */
    private String mkey;
    /**
     * Created in init and first triggered by play.
     */
    Handler handler;

    public void play(final String path,String productId,String lessonId) {
        Log.e("TAG", "play: " + path);
        // Triggers the 5-second position-saving loop.
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }

        // Before switching lessons, saves where the playing one stopped; getKey builds the same
        // form as mkey, e.g. "p1" and "l2" give "p1___l2".
        if (mediaPlayer != null && mediaPlayer.isPlaying() && !mkey.equals(getKey(productId,lessonId))) {
            MySharedpreferences.putLong(mkey, mediaPlayer.getCurrentPosition());
        }
        mkey = productId +"___"+lessonId;

        // First path ever set: counting of listened time begins.
        if (path != null && this.path == null) {
            isAdd = true;
        }

        // When the path changes, count is reported for the previous lesson and product, as the
        // fields still hold the old ids here, and counting restarts from 0. The response and any
        // error are ignored.
        if (path != null && this.path != null && !path.equals(this.path) && (lessonId != null & productId != null)) {
            DayClassesRequest.getInstance().insertDuration(this.lessonId, this.productId, count, new MDBaseResponseCallBack<BaseResponse>() {
                @Override
                public void onError(Exception e) {

                }

                @Override
                public void onResponse(BaseResponse baseResponse) {
                }
            });
            count = 0;
            isAdd = true;
        }

        this.productId = productId;
        this.lessonId = lessonId;
        this.path = path;
        // Without init nothing is loaded; only the keys and path are recorded.
        if (mediaPlayer != null) {
            initPlay();
            final KExoMediaPlayer player = mediaPlayer;
            // reset and the later setDataSource/prepareAsync lock the same player object, as
            // release does, so the background thread cannot interleave with them.
            synchronized (player) {
                player.reset();
            }

            // The source is set and prepared off the calling thread; when preparation ends the
            // player calls onPrepared.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.e("TAG", "play_mkey_ " + path);
                        synchronized (player) {
                            player.setDataSource(path);
                            player.prepareAsync();
                        }
                    } catch (Exception e) {
                        // The loading dialog is closed on failure so it does not stay open.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        e.printStackTrace();
                    }
                }
            }).start();

        }

    }

    public static String getKey(String productId, String lessonId) {
        // Returns "" when either id is empty; otherwise the same form as mkey.
        return TextUtils.isEmpty(productId) || TextUtils.isEmpty(lessonId) ? "" : (productId +"___"+lessonId);
    }

    /**
     * 恢复播放进度。
     */
    public void playBefore(){
        // Reapplies the saved bar position, converted to ms, to the player.
        if(mediaPlayer != null && playPosition>=0){
            mediaPlayer.seekTo(getPlaySeekBySeek(playPosition));
        }
    }

    public void start() {
        // Acts only when not already playing, and resumes listened-time counting.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            isAdd = true;
            mediaPlayer.start();
        }
    }

    public void pause() {
        // When a bar is attached, the position at the pause point is saved for playBefore and the
        // idle call state.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isAdd = false;
            if (seekBar != null) {
                playPosition = getSeekByPlay(mediaPlayer.getCurrentPosition());
            }
        }
    }

    public void setSpeed(float speed) {
        mediaPlayer.setSonicSpeed(speed);
    }

    private void initPlay() {
        // Resets the position for the new source and stops the old progress task from updating the
        // bar while the new source loads.
        playPosition = 0;
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    public void release() {
        // Stops the position-saving and counting loops, the progress timer and call listening
        // before the player is released.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (counthandler != null) {
            counthandler.removeCallbacksAndMessages(null);
            counthandler = null;
        }

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            mTimerTask = null;
        }

        if (phoneListener != null) {
            ((TelephonyManager) context.getSystemService(Service.TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
            phoneListener = null;
        }

        // Listened time is reported only if playback is still running at release; count is not
        // reset here.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            if(mkey != null){
                mediaPlayer.stop();
            }

            DayClassesRequest.getInstance().insertDuration(lessonId, productId, count, new MDBaseResponseCallBack<BaseResponse>() {
                @Override
                public void onError(Exception e) {

                }

                @Override
                public void onResponse(BaseResponse baseResponse) {

                }
            });
        }

        if (mediaPlayer != null) {
            // Locked on the player like play's background thread.
            synchronized (mediaPlayer) {
                mediaPlayer.release();
            }
            // After this, init must run again before play can load anything.
            mediaPlayer = null;
        }

    }

    /**
     * Runs on the Timer's thread every 500 ms and only posts a message, so the bar is updated on
     * handleProgress's thread; it skips while the bar is pressed.
     */
    private class MyTask extends TimerTask {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying() && seekBar != null && !seekBar.isPressed()) {
                handleProgress.sendEmptyMessage(0);
            }

        }
    }

    /**
     * The no-argument Handler uses the looper of the thread that constructs Play, that is, the
     * first caller of getPlay.
     */
    Handler handleProgress = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mediaPlayer != null) {
                long position = mediaPlayer.getCurrentPosition();
                long duration = mediaPlayer.getDuration();

                // Skips until the player reports a positive duration, which also avoids dividing
                // by zero.
                if (duration > 0 && seekBar != null) {
                    // E.g. max 1000, position 150000 ms and duration 600000 ms give 250.
                    long pos = (seekBar.getMax() * position) / duration;
                    playPosition = (int) pos;
                    seekBar.setProgress(playPosition);

                    if (!isSeekBarChagne) {
                        seekBar.setThumbString(SizeUtil.dealTime(mediaPlayer.getCurrentPosition() / 1000) + "/" + SizeUtil.dealTime(mediaPlayer.getDuration() / 1000));
                    }
                    // Passes the total duration in ms to the listener on each tick.
                    listener.setOnProgress(duration);
                }
            }

        }
    };

    private final class MyPhoneListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                //电话等待接听
                case TelephonyManager.CALL_STATE_RINGING:
                    // Saves the bar position and pauses; pausedByCall records that the call, not
                    // the user, stopped playback.
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        if (seekBar != null) {
                            playPosition = getSeekByPlay((int) mediaPlayer.getCurrentPosition());
                        }
                        pause();
                        pausedByCall = true;
                    }
                    break;
                //电话接听
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    break;
                //电话挂机
                case TelephonyManager.CALL_STATE_IDLE:
                    // Resumes only if the call paused playback, a path was set and the saved position is above 0.
                    if (pausedByCall && playPosition > 0 && path != null) {
                        start();
                    }
                    // Cleared after every idle so a later idle does not resume a pause the user
                    // made.
                    pausedByCall = false;
                    break;
            }
        }
    }

    /**
     * Receives completion and per-tick progress; onCompletion and handleProgress call it directly,
     * so it must be set before playing.
     */
    public void setOnProgressListener(IComplateListener listener) {
        this.listener = listener;
    }

    public interface IComplateListener {
        void setOnComplation();

        void setOnProgress(long duration);
    }

    public long getAllDuration() {
        // Total length in ms, or 0 when there is no player.
        long duration = 0L;
        if (mediaPlayer != null) {
            duration = mediaPlayer.getDuration();
        }
        return duration;
    }

    public int getCurrentDuration(){
        // Current position in ms cast to int, or 0 when there is no player.
        int duration = 0;
        if(mediaPlayer != null){
            duration = (int)mediaPlayer.getCurrentPosition();
        }
        return duration;
    }

    ChangImageListner changImageListner;

    /**
     * Its changeImage is called in onPrepared each time a source starts, so it must be set before
     * playing.
     */
    public void setChangImageListner(ChangImageListner changImageListner) {
        this.changImageListner = changImageListner;
    }

    public interface ChangImageListner {
        void changeImage();
    }
}
