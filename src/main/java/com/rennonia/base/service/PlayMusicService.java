package com.rennonia.base.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.rennonia.base.features.MyTools;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loops a silent audio file from external storage, restarting playback each time it finishes.
 */
public class PlayMusicService extends Service implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener {
	private MediaPlayer player;
	String musicPath = MyTools.GetSdcardPath()+"/redyd/silence60.mp3"; 
	File file=new File(musicPath);
	private MyApplication MyApp ;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		MyApp = (MyApplication) getApplicationContext();
		// The file is copied from the raw resource only on first run; copy errors are printed and
		// playback is still attempted.
		if(!file.exists()){
			try {
				saveToSDCard();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		// The player is created once, so repeated start commands do not restart or duplicate
		// playback.
		if (player == null) {
			player = new MediaPlayer();
			player.setOnCompletionListener(this);
			player.setOnPreparedListener(this);
			MyApp.SaveRecord("首次播音乐", false,"musicServiceBehaviour");
			playMusic();
		}
		// NOT_STICKY: the system will not recreate this service after killing it.
		return START_NOT_STICKY;
	}

	private void playMusic() {
		try {
			// reset() returns the player to idle so setDataSource can be called again on each
			// loop.
			player.reset();
			player.setDataSource(musicPath);
			player.prepare();
			player.start();
		} catch (IOException e) {
			e.printStackTrace();
			player.stop();
			MyApp.SaveRecord("播放失败了,再次播放", false,"musicServiceBehaviour");
			// On an IOException playback is retried immediately.
			playMusic();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {

	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Stopping before playMusic lets reset() reuse the same player for the next loop.
		player.stop();
		MyApp.SaveRecord("播放完毕,再次播放", false, "musicServiceBehaviour");
		playMusic();
		
	}
	 /**
	     * 把raw里面的音频资源读成byte数组写到SDcard上
	     * @throws Throwable
	     */
	    public void saveToSDCard() throws Throwable {

	    	  
	        // 因为getResources()是Context的方法，Service是Context的子类，所以这里可以直接使用
	        InputStream inStream = getResources().openRawResource(R.raw.silence60);
	        FileOutputStream fileOutputStream = new FileOutputStream(file);
	        // Reads the resource 10 bytes at a time into memory, then writes it all to the file in
	        // one call.
	        byte[] buf = new byte[10];
	        int len;
	         ByteArrayOutputStream o = new  ByteArrayOutputStream(); 
	        while((len = inStream.read(buf)) != -1) {
	            o.write(buf, 0, len);
	        }
	        byte [] data=o.toByteArray();
	        fileOutputStream.write(data);
	        o.close();
	        inStream.close();
	        fileOutputStream.flush();
	        fileOutputStream.close();
	    }

	

}
