/*
 * Records camera video with microphone audio into an MP4 on external storage and shows the preview
 * on the layout's SurfaceView. onCreate reads the screen size, looks up a button from the
 * application by the "subnum" extra, creates the MediaRecorder and posts OpenRecorder to run 500
 * ms later. OpenRecorder recreates the output file, picks a video size, then configures and starts
 * the recorder, putting the file path on that button. The back key and onStop both go through
 * CloseRecorder, set result code 272 and finish. The ComeBack flag stops onStop from closing a
 * second time and from posting the app-running notification after a back-key exit.
 */
package com.cymevo.yd;

import android.app.Activity;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.Toast;

import com.rennonia.base.features.MyTools;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class VideoActivity extends Activity 
{
	
	//定义系统所用到的变量
	private Handler handler 	=new Handler();	

	/**
	 * Created in onCreate and nulled by CloseRecorder or by an IOException in OpenRecorder; null
	 * means there is nothing left to stop or release.
	 */
	private MediaRecorder 		recorder;
	
	private int 				widthPixels,heightPixels;
	private File 				dir,myRecAudioFile;
	private Button 				mButton;					//用来编辑一个按钮，进行按钮文本赋值操作
	
	private SurfaceView 		mSurfaceView;
	private SurfaceHolder 		mSurfaceHolder;
	/**
	 * Set only by the back key, so that onStop can tell that exit apart from the activity leaving
	 * the foreground in any other way.
	 */
	private boolean ComeBack=false;
	
	private MyApplication MyApp;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video);
		mSurfaceView = (SurfaceView) findViewById(R.id.videoView);
		mSurfaceHolder = mSurfaceView.getHolder();// 取得holder
		// Older Android versions need push-buffer surfaces for camera and recorder preview; newer
		// versions set this on their own.
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
		DisplayMetrics dm = new DisplayMetrics();       
		getWindowManager().getDefaultDisplay().getMetrics(dm);       
		widthPixels = dm.widthPixels; 
		heightPixels = dm.heightPixels; 
		System.out.println(widthPixels+"*"+heightPixels);
		MyApp=((MyApplication)getApplication());
		Bundle b = getIntent().getExtras(); 
		// With no extras, mButton stays null and OpenRecorder skips showing the path.
		if(b!=null)																
		{
			String subnum=b.getString("subnum");
			mButton=MyApp.GetButton(subnum);
		}
		recorder=new MediaRecorder();
		handler .postDelayed(OpenRecorder , 500);
	}

	/**
	 * Returns false for every key, the back key included, so the event is always reported as
	 * unhandled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			ComeBack=true;
			CloseRecorder();
			setResult(272, null); 
			VideoActivity.this.finish();
		}
			return false;
	}
	
	protected void onStop() 
	{
		// onStop also runs after a back-key finish; ComeBack being true then skips a second close
		// and the notification.
		if(!ComeBack)
		{
			//如果检测到程序退出，就要关掉录像
			CloseRecorder();
			setResult(272, null); 
			VideoActivity.this.finish();
			MyApp.showNotification(getString(R.string.app_name),getString(R.string.app_name),getString(R.string.apprunning), ComeBackNotification.class);
		}
		System.out.println("super.onStop()");
		super.onStop();
	}
	
	/**
	 * Nulling the field after release makes a second call do nothing; a stop() that fails because
	 * recording never started is caught.
	 */
	private void CloseRecorder()
	{
		// Cancelling the pending start first keeps OpenRecorder from running after the recorder
		// has been released and nulled.
		handler.removeCallbacks(OpenRecorder);
		if(recorder!=null)
		{
			//停止录制
			try
			{
				recorder.stop();
			} catch (RuntimeException e) {
				System.out.println(e.toString());
			}
			recorder.reset();
			recorder.release();
			recorder = null;
		}
	}
	
	/**
	 * 延时启动录像：准备输出文件，选取预览尺寸并开始录制
	 */
	Runnable OpenRecorder = new Runnable()
	{
		public void run()
		{
			String SdCard=MyTools.GetSdcardPath();
			System.out.println(">>>>>>>>>"+SdCard);
			if (SdCard == null)//判断Sdcard是否存在
			{
				Toast.makeText(VideoActivity.this,"存储卡不存在，不能进行录像",Toast.LENGTH_LONG).show();
				setResult(272, null); 
				VideoActivity.this.finish();
			}else
			{
				MyTools.bIfExistRingtoneFolder();
				Toast.makeText(VideoActivity.this,"视频录制开始,按返回键退出",Toast.LENGTH_LONG).show();
				System.out.println(mSurfaceView.getHeight());
				System.out.println(mSurfaceView.getWidth());
				try
				{
					// The file name is fixed, so each recording replaces the one before it.
					myRecAudioFile = new File(SdCard+"/redyd",  "lzvideo.mp4");
					if (myRecAudioFile.exists())								//如果文件已经存在了，就要将其删除了
						myRecAudioFile.delete();
					myRecAudioFile.createNewFile();								//创建新的视频文件
					recorder.reset();	
					// The camera is opened only to query its supported preview sizes and is
					// released before the recorder is configured with the camera as its video
					// source.
					Camera mCamera = Camera.open();	//打开摄像头
					Camera.Parameters parameters = mCamera.getParameters();
					int PreviewWidth=480,PreviewHeight=320;
					List<Camera.Size> list=parameters.getSupportedPreviewSizes();
					// With zero or one listed size, the 480x320 default is kept. Otherwise the
					// first size in list order that fits within 480x320 wins: for 640x480,
					// 352x288, 320x240 it takes 352x288. If none fits, the default stays.
					if(list.size()>1)
					{
						for(Iterator<Camera.Size> itor=list.iterator();itor.hasNext();)
						{
							Camera.Size cur=itor.next();
							System.out.println(cur.width+" "+cur.height);
							if(cur.width<=PreviewWidth&&cur.height<=PreviewHeight)
							{
								//取第一个不超过默认尺寸的预览尺寸
								PreviewWidth=cur.width;
								PreviewHeight=cur.height;
								break;
							}
						}
					}
					mCamera.release();

					// MediaRecorder needs the sources before the output format, and the format
					// before size, frame rate and encoders; a different order throws
					// IllegalStateException.
					recorder.setAudioSource(MediaRecorder.AudioSource.MIC);		//设备音频来源为麦克风
					recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);//设置视频源
					recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);//这里使用视频录制.mp4文件
					recorder.setVideoSize(PreviewWidth,PreviewHeight);//视频尺寸
					recorder.setVideoFrameRate(15);						 //视频帧频率
					recorder.setVideoEncoder(MediaRecorder.VideoEncoder.DEFAULT);	//视频编码
					recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);  //音频格式
	
					recorder.setPreviewDisplay(mSurfaceHolder.getSurface());
					// 1000*60*5 = 300000 ms, so recording stops after five minutes.
					recorder.setMaxDuration(1000*60*5);
					recorder.setOutputFile(myRecAudioFile.getAbsolutePath());
					System.out.println(myRecAudioFile.getAbsolutePath());
					if(mButton != null)
						mButton.setText(myRecAudioFile.getAbsolutePath());
					// prepare must come after every setter and before start.
					recorder.prepare();											//准备录制
					recorder.start();											//开始录制
				} catch (IOException e) {
					// After an IOException the field is nulled, so CloseRecorder then skips stop,
					// reset and release.
					recorder = null;
					System.out.println(e.toString());
				}
			}
		}
	};
}
