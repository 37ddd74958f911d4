/*
 * Holds the play/pause and full-screen buttons for a VideoView, which hands itself in through
 * setMediaPlayer when the controller is attached to it. A click on play/pause goes to
 * doPauseResume, which calls the player's start or pause; both of those call back into
 * updatePausePlay, so the label follows the player's state. The player must be set before any
 * button click or call to updatePausePlay, because these read it without a null check.
 */
package com.quanolix.ibv.android.viewmodule.video;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanolix.ibv.android.lib.R;

/**
 * The bar under a VideoView: play or pause, and full screen (which the screen itself does, in
 * its listener). A tap on the video shows or hides it.
 */
public class MediaController extends FrameLayout {

    public interface onClickIsFullScreenListener {
        void setOnClickIsFullScreen();
    }

    private final TextView mPauseButton;
    private VideoView mPlayer;
    private onClickIsFullScreenListener mClickIsFullScreenListener;

    public MediaController(Context context) {
        super(context);
        inflate(context, R.layout.video_media_controller, this);
        mPauseButton = (TextView) findViewById(R.id.video_controller_pause);
        mPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doPauseResume();
            }
        });
        findViewById(R.id.video_controller_fullscreen).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the full-screen button does nothing.
                if (mClickIsFullScreenListener != null) {
                    mClickIsFullScreenListener.setOnClickIsFullScreen();
                }
            }
        });
    }

    public void setClickIsFullScreenListener(onClickIsFullScreenListener listener) {
        mClickIsFullScreenListener = listener;
    }

    void setMediaPlayer(VideoView player) {
        mPlayer = player;
        // Labels the button at once, so a controller attached to a video that is already playing
        // shows pause.
        updatePausePlay();
    }

    public void doPause() {
        mPlayer.pause();
    }

    public void doPauseResume() {
        // isPlaying stays false until the player is prepared, so a click before then calls start,
        // which only queues playback.
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        } else {
            mPlayer.start();
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        // GONE frees the bar's space; onTouchEvent shows the bar again whenever it is not VISIBLE.
        setVisibility(GONE);
    }

    /** The button names what a click does. */
    void updatePausePlay() {
        mPauseButton.setText(mPlayer.isPlaying() ? R.string.video_controller_pause : R.string.video_controller_play);
    }
}
