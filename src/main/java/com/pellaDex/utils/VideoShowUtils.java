/*
 * Plays a document-server video in a Vitamio VideoView. The constructor builds a base address once
 * from the application's "DocumentAddress" value plus "document/". playfunction appends the given
 * content name to that base, attaches a new media controller, focuses the view, and sets normal
 * speed once the player is prepared.
 */
package com.pellaDex.utils;

import android.content.Context;
import android.widget.Toast;

import com.cymevo.yd.MyApplication;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

public class VideoShowUtils {
    private Context context;
    private MyApplication myApp;
    private String Document_Server_Address;


    public VideoShowUtils (Context context){
        this.context = context;
        myApp =(MyApplication)context.getApplicationContext();
        // The address is read only here, so a later change to "DocumentAddress" does not reach an
        // existing instance.
        Document_Server_Address = myApp.getString("DocumentAddress") + "document/";// 请求地址
    }
    public void playfunction (VideoView videoView,String content){
        // If the stored address is A, content "x" gives the path A + "document/x".
        String path = Document_Server_Address + content;
        if (path == "") {
            // Tell the user to provide a media file URL.
            Toast.makeText( context,
                    "Please edit VideoViewDemo Activity, and set path"
                            + " variable to your media file URL/path",
                    Toast.LENGTH_LONG).show();
        } else {
            videoView.setVideoPath(path);
            // 定义了一个用于控制视频文件的播放、暂停、停止的控制器
            MediaController mc = new MediaController(context);
            // 设置VideoView要使用的定义了一个用于控制视频文件的播放、暂停、停止的控制器
            videoView.setMediaController(mc);
            videoView.requestFocus();

            // When the video file ready for playback.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // This runs each time a source finishes preparing and sets playback to 1.0,
                    // which is normal speed.
                    mediaPlayer.setPlaybackSpeed(1.0f);
                }
            });

        }
    }
}
