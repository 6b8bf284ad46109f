/*
 * Plays one network video through Vitamio's VideoView, placed in a 200x200 RelativeLayout built in
 * code, with a MediaController for playback controls. onCreate hides the title bar, calls
 * Vitamio.isInitialized with the application context, and then playfunction builds the views and
 * hands the path to the video view.
 */
package com.cymevo.yd;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

/**
 * <h1>VideoView Demo </h1>
 * <p>Plays a video using the Vitamio library</p>
 */
public class VideoViewDemo extends Activity {
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // requestWindowFeature must run before setContentView, which playfunction calls later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Vitamio.isInitialized(getApplicationContext());
        playfunction();
    }

    void playfunction() {
        String path = "http://media.example:50003/document/ddddwwewf.mp4";
        VideoView mVideoView = new VideoView(this);
        RelativeLayout relativeLayout = new RelativeLayout(this);
        // One params object of 200x200 pixels is shared by the layout and the video view.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(200, 200);
        relativeLayout.setLayoutParams(layoutParams);
        mVideoView.setLayoutParams(layoutParams);
        relativeLayout.addView(mVideoView);
        setContentView(relativeLayout);

        // The toast branch asks for a path to be set; with the path given above, the else branch
        // runs.
        if (path == "")
        {
            Toast.makeText(VideoViewDemo.this, "Please edit VideoViewDemo Activity, and set path" + " variable to your media file URL/path", Toast.LENGTH_LONG).show();
            return;
        } else {
            mVideoView.setVideoPath(path);
            mVideoView.setMediaController(new MediaController(this));
            mVideoView.requestFocus();
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
            {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Once the media is prepared, playback speed is set to normal, 1.0.
                    mediaPlayer.setPlaybackSpeed(1.0f);
                }
            });
        }
    }
}
