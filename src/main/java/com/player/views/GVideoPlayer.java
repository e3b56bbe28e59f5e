/*
 * A SurfaceView that owns one media player and ties it to the surface holder it tracks through the
 * surface callbacks, so a path set before the surface exists still gets a display once
 * surfaceCreated runs. Listeners kept in the fields are copied onto each newly made player, and
 * setOnErrorListener also updates a live one. The player stays null until the first setVideoPath,
 * and every other method checks for that.
 */
package com.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.player.diyp2021.OkDiyp;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Plays a path on its surface through an IMediaPlayer: the plug-ins' one when OkDiyp.getDiyp().createPlayer(0)
 * gives one, else an IjkMediaPlayer. The player is kept from path to path (reset) and made anew after codecChanged.
 * Playback starts once prepared. Screen scale: 1 keeps a 16:9 box, 2 a 4:3 box, any other value fills the space.
 */
public class GVideoPlayer extends SurfaceView implements SurfaceHolder.Callback {

    public IMediaPlayer mediaPlayer;
    /**
     * Set by callers to make the next setVideoPath release the current player and build a new one;
     * it is cleared as soon as that happens.
     */
    public boolean codecChanged;
    public int screenScale;
    /**
     * Last percent the player reported; it is set back to 0 for each new path so the previous
     * stream's value is not shown.
     */
    public int bufferPercentage;
    /**
     * Null while no surface exists, and then the player is given a null display.
     */
    public SurfaceHolder surfaceHolder;
    public IMediaPlayer.OnErrorListener errorListener;
    public IMediaPlayer.OnCompletionListener completionListener;

    public GVideoPlayer(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public GVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setVideoPath(String path) {
        if (mediaPlayer == null || codecChanged) {
            // The old player is released before the field is replaced, so only one player holds
            // the decoder at a time.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            codecChanged = false;
            IMediaPlayer player = OkDiyp.getDiyp().createPlayer(0);
            mediaPlayer = player != null ? player : new IjkMediaPlayer();
            // Playback starts as soon as prepareAsync finishes, so callers never call start for a
            // new path.
            mediaPlayer.setOnPreparedListener(IMediaPlayer::start);
            mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> bufferPercentage = percent);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnCompletionListener(completionListener);
        } else {
            // Reset returns the reused player to its idle state, which setDataSource requires.
            mediaPlayer.reset();
        }
        bufferPercentage = 0;
        // Passes the current holder even when it is null; surfaceCreated attaches the surface
        // later.
        mediaPlayer.setDisplay(surfaceHolder);
        mediaPlayer.setDataSource(path);
        mediaPlayer.prepareAsync();
    }

    public boolean isVideoPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void pauseVideo() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    public int getDuration() {
        // Returns 0 when no player exists; the player's long value is cut to int.
        return mediaPlayer == null ? 0 : (int) mediaPlayer.getDuration();
    }

    public int getCurrentPosition() {
        return mediaPlayer == null ? 0 : (int) mediaPlayer.getCurrentPosition();
    }

    public int getBufferPercentage() {
        return bufferPercentage;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        errorListener = listener;
        if (mediaPlayer != null) {
            mediaPlayer.setOnErrorListener(listener);
        }
    }

    public void setScreenScale(int scale) {
        screenScale = scale;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Starts from the size the parent offers, which is the full space for any scale other than
        // 1 or 2.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        if (screenScale == 1 || screenScale == 2) {
            float ratio = screenScale == 1 ? 16f / 9 : 4f / 3;
            // The box shrinks along whichever side is too long. With 16:9 in 1920x1200, 1200 ×
            // 16/9 ≈ 2133 is not below 1920, so height becomes 1920 / (16/9) = 1080. With 4:3 in
            // 1920x1080, 1080 × 4/3 = 1440 is below 1920, so width becomes 1440.
            if (width > height * ratio) {
                width = (int) (height * ratio);
            } else {
                height = (int) (width / ratio);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the holder keeps a later setVideoPath from handing the player a destroyed
        // surface.
        surfaceHolder = null;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }
}
