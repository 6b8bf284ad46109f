// Stand-in for the Vitamio player library (io.vov.vitamio.MediaPlayer): the prepared player handed to listeners,
// backed by Android's android.media.MediaPlayer.
package io.vov.vitamio;

import android.media.PlaybackParams;

public class MediaPlayer {
    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mediaPlayer);
    }

    private final android.media.MediaPlayer player;

    public MediaPlayer(android.media.MediaPlayer player) {
        this.player = player;
    }

    /** 1.0 is normal speed. */
    public void setPlaybackSpeed(float speed) {
        player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
    }
}
