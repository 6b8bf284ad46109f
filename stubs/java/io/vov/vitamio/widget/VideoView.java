// Stand-in for the Vitamio player library (io.vov.vitamio.widget.VideoView): Android's VideoView, with the Vitamio
// prepared-listener type.
package io.vov.vitamio.widget;

import android.content.Context;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends android.widget.VideoView {
    public VideoView(Context context) {
        super(context);
    }

    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener listener) {
        super.setOnPreparedListener(listener == null ? null : player -> listener.onPrepared(new MediaPlayer(player)));
    }
}
