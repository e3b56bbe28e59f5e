/*
 * Delegates the VideoView-style calls to the player held by GVideoPlayer. Each call that needs the
 * player does nothing while none has been made. The completion listener is also kept in the field,
 * so a player made later by setVideoPath gets it too.
 */
package com.player.views.media;

import android.content.Context;
import android.util.AttributeSet;

import com.player.views.GVideoPlayer;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The second video view: a GVideoPlayer with the ijkplayer VideoView calls (start, pause, isPlaying, seekTo(int),
 * completion listener).
 */
public class IjkVideoView extends GVideoPlayer {

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isPlaying() {
        return isVideoPlaying();
    }

    public void pause() {
        pauseVideo();
    }

    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    /**
     * Position in milliseconds, widened from int to the player's long.
     */
    public void seekTo(int msec) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(msec);
        }
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(listener);
        }
    }
}
