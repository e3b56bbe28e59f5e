// Stand-in for ijkplayer's IjkExoMediaPlayer (ExoPlayer-backed engine, not served): plays as the IjkMediaPlayer stand-in.
package tv.danmaku.ijk.media.exo;

import android.content.Context;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkExoMediaPlayer extends IjkMediaPlayer {

    /**
     * The context is ignored here. The library builds its engine from it.
     */
    public IjkExoMediaPlayer(Context context) {
    }
}
