// Stand-in for ijkplayer's ExoPlayer-based player (tv.danmaku.ijk.media.exo.IjkExoMediaPlayer),
// which no registry serves. It renders nothing, as the stand-in IjkMediaPlayer.
package tv.danmaku.ijk.media.exo;

import android.content.Context;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkExoMediaPlayer extends IjkMediaPlayer {
    public IjkExoMediaPlayer(Context context) {
    }
}
