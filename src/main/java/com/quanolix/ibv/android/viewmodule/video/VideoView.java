/*
 * Wraps one MediaPlayer per URI and keeps three kinds of state in step: whether the player is
 * prepared, what was asked for before that (a start and a seek position), and the surface to draw
 * on, which can come and go on its own. setVideoURI creates and prepares the player, and
 * onPrepared then applies the queued seek and start. start, pause and completion each refresh the
 * attached controller's label. The surface callbacks attach or detach the display as the surface
 * is created or destroyed, and detaching the view from its window releases the player.
 */
package com.quanolix.ibv.android.viewmodule.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.io.IOException;

/**
 * Plays a video with Android's MediaPlayer on this surface. The player is prepared as soon as
 * the URI is set; start, pause and seekTo asked for before it is ready apply when it is. A tap
 * shows or hides the MediaController, which sits over the video's bottom edge.
 */
public class VideoView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "VideoView";

    private MediaPlayer mMediaPlayer;
    private boolean mPrepared;
    /**
     * Set by start and cleared by pause and by completion; onPrepared starts playback only while
     * it is true.
     */
    private boolean mStartWhenPrepared;
    /**
     * Milliseconds to seek to once the player is prepared; setVideoURI resets it to 0, and 0 means
     * no seek.
     */
    private int mSeekWhenPrepared;
    private SurfaceHolder mSurfaceHolder;
    private MediaController mMediaController;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    /** The controller (none for null) is put into this view's parent, over the video's bottom edge. */
    public void setMediaController(MediaController controller) {
        // The old controller is first removed from its parent, so switching controllers leaves
        // only one of them in the layout.
        if (mMediaController != null) {
            ((ViewGroup) mMediaController.getParent()).removeView(mMediaController);
        }
        mMediaController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // ALIGN_BOTTOM on this view's id puts the bar along the video's bottom edge; the rule
            // takes effect only when the parent is a RelativeLayout and this view has an id.
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, getId());
            ((ViewGroup) getParent()).addView(controller, lp);
        }
    }

    public void setVideoURI(Uri uri) {
        // Release also clears mPrepared, so calls made while the new player prepares are queued
        // rather than sent to it; mStartWhenPrepared is kept, so a start asked for before the URI
        // was set still applies once the player is prepared.
        release();
        mSeekWhenPrepared = 0;
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                // Example: seekTo(5000) before preparation stores 5000, and here the player jumps
                // to 5 s before any queued start.
                if (mSeekWhenPrepared > 0) {
                    mp.seekTo(mSeekWhenPrepared);
                }
                if (mStartWhenPrepared) {
                    start();
                }
            }
        });
        // with no error listener, MediaPlayer reports an error as the end of the video
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // After the end, a new URI does not start by itself; start must be called again.
                mStartWhenPrepared = false;
                updateController();
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(mp);
                }
            }
        });
        try {
            mMediaPlayer.setDataSource(getContext(), uri);
            // mSurfaceHolder may still be null here; surfaceCreated attaches the display when the
            // surface appears.
            mMediaPlayer.setDisplay(mSurfaceHolder);
            mMediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            // On failure the player is released and mPrepared stays false, so later start, pause
            // and seekTo only record their requests.
            Log.e(TAG, "cannot open " + uri, e);
            release();
        }
    }

    public void start() {
        mStartWhenPrepared = true;
        if (mPrepared) {
            mMediaPlayer.start();
        }
        updateController();
    }

    public void pause() {
        mStartWhenPrepared = false;
        if (isPlaying()) {
            mMediaPlayer.pause();
        }
        updateController();
    }

    public boolean isPlaying() {
        // mPrepared is checked first, so the result is false without touching the player both
        // before preparation and after release, when mMediaPlayer may be null.
        return mPrepared && mMediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        // Before preparation this returns the queued seek position, so the value read back matches
        // the last seekTo.
        return mPrepared ? mMediaPlayer.getCurrentPosition() : mSeekWhenPrepared;
    }

    public void seekTo(int msec) {
        if (mPrepared) {
            mMediaPlayer.seekTo(msec);
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    private void updateController() {
        if (mMediaController != null) {
            mMediaController.updatePausePlay();
        }
    }

    private void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the press toggles the bar; returning true for every event consumes the gesture, so
        // its later events keep coming to this view.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && mMediaController != null) {
            if (mMediaController.getVisibility() == VISIBLE) {
                mMediaController.hide();
            } else {
                mMediaController.show();
            }
        }
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the holder keeps a later setVideoURI from giving the player a surface that no
        // longer exists.
        mSurfaceHolder = null;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The player is freed when the view leaves the window; setVideoURI must be called again to
        // play.
        release();
    }
}
