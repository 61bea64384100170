// Stand-in for the ExoPlayer wrapper library (com.jcodeing.library_exo), not served: the player built on
// android.media.MediaPlayer. Position and duration read 0 until the source is prepared, a seek asked
// before that is applied once it is, and the speed set with setSonicSpeed holds while playing.
package com.jcodeing.library_exo;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;

import java.io.IOException;

public class KExoMediaPlayer implements IMediaPlayer {

    private final MediaPlayer mPlayer;
    private volatile boolean mPrepared;
    private long mPendingSeek = -1;
    private float mSpeed = 1f;
    // The speed the player runs at; a reset player runs at 1.
    private float mAppliedSpeed = 1f;

    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnErrorListener mOnErrorListener;

    public KExoMediaPlayer(Context context) {
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                if (mPendingSeek >= 0) {
                    mPlayer.seekTo((int) mPendingSeek);
                    mPendingSeek = -1;
                }
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(KExoMediaPlayer.this);
                }
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(KExoMediaPlayer.this);
                }
            }
        });
        mPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (mOnBufferingUpdateListener != null) {
                    mOnBufferingUpdateListener.onBufferingUpdate(KExoMediaPlayer.this, percent);
                }
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mPrepared = false;
                return mOnErrorListener != null && mOnErrorListener.onError(KExoMediaPlayer.this, what, extra);
            }
        });
    }

    @Override
    public void setDataSource(String path) throws IOException {
        mPrepared = false;
        mPlayer.setDataSource(path);
    }

    @Override
    public void prepareAsync() {
        mPlayer.prepareAsync();
    }

    @Override
    public void start() {
        if (!mPrepared) {
            return;
        }
        mPlayer.start();
        applySpeed();
    }

    @Override
    public void pause() {
        if (mPrepared) {
            mPlayer.pause();
        }
    }

    @Override
    public void stop() {
        mPrepared = false;
        mPlayer.stop();
    }

    @Override
    public void reset() {
        mPrepared = false;
        mPendingSeek = -1;
        mAppliedSpeed = 1f;
        mPlayer.reset();
    }

    @Override
    public void release() {
        mPrepared = false;
        mPlayer.release();
    }

    @Override
    public void seekTo(long msec) {
        if (mPrepared) {
            mPlayer.seekTo((int) msec);
        } else {
            mPendingSeek = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        return mPrepared && mPlayer.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        return mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return mPrepared ? mPlayer.getDuration() : 0;
    }

    @Override
    public void setAudioStreamType(int streamType) {
        mPlayer.setAudioStreamType(streamType);
    }

    /** Playback speed, 1 is normal. */
    public void setSonicSpeed(float speed) {
        mSpeed = speed;
        // Setting the speed on a paused player would start it, so it waits for start().
        if (isPlaying()) {
            applySpeed();
        }
    }

    private void applySpeed() {
        if (mSpeed != mAppliedSpeed && Build.VERSION.SDK_INT >= 23) {
            mPlayer.setPlaybackParams(new PlaybackParams().setSpeed(mSpeed));
            mAppliedSpeed = mSpeed;
        }
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }
}
