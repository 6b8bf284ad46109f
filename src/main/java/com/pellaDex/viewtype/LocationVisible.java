/*
 * Extends Location so the address is visible in both states as a two-line TextView that ends with
 * an ellipsis. In the editable state it also requests a location and starts a thread. Every 5
 * seconds that thread posts to the UI thread to show mMyApplication.getAddress(), or a placeholder
 * while the address is empty. The lifecycle callbacks toggle the shared isRunning flag that the
 * loop checks, and false ends the loop after its current sleep.
 */
package com.pellaDex.viewtype;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rennonia.base.location.RedLocationManager;
import com.pellaDex.utils.LogUtils;
import com.pellaDex.utils.SetAttributeUtils;
import com.cymevo.yd.MyApplication;

/**
 * LocationVisible 为Location所衍生出来的组件  <br>区别就在于会显示地址：
 * 可编辑状态下每5秒刷新一次，若没定位到值，则显示定位中…，若定位到值，则显示详细地址。
 */
public class LocationVisible extends Location
{
    // 是否继续刷新地址，页面暂停或销毁时停止
	private boolean isRunning;

	/**
	 * Unlike the parent, the editable branch returns copViewLL with the visible view and registers
	 * it for submission after setView.
	 */
	@Override
	protected View setLocationView(String editable)
	{

		// 数据提交
		if (TextUtils.equals(editable, "1"))
		{
			/**
			 * 如果是可编辑状态，请求地理定位
			 */
			RedLocationManager mRedLocationManager = new RedLocationManager(context);
			mRedLocationManager.getNowLocation();
			LogUtils.logE("数据提交", mSaveSubmitData);
			view = new TextView(context);
			view.setTextSize(SetAttributeUtils.sizeTransform(MyApplication.screenWidth,MyApplication.screenHeight,16.0f,MyApplication.densityDPI));

			// Two lines leave room for long addresses; anything longer is cut with an ellipsis.
			view.setLines(2);
			view.setEllipsize(TextUtils.TruncateAt.END);
			setAddress(view);
			copViewLL.addView(view);
			initListener(view);
			setView(copViewLL, this);
			initSaveSubmitData(null, copViewLL, false, "", "", this);
			return copViewLL;
		}
		else
		{
			/**
			 * 如果是不可编辑状态，显示地址文本
			 */
			view = new TextView(context);			
			view.setTextSize(SetAttributeUtils.sizeTransform(MyApplication.screenWidth,MyApplication.screenHeight,16.0f,MyApplication.densityDPI));

			view.setLines(2);
			view.setEllipsize(TextUtils.TruncateAt.END);

			copViewLL.addView(view);
			initListener(view);
			setView(copViewLL, this);
			return copViewLL;
		}
	}


	/**
	 * Shows the placeholder at once because the first refresh arrives only after the first
	 * 5-second sleep.
	 */
	private void setAddress(final TextView tv)
	{
		isRunning = true;
		tv.setText("位置获取中...");
		new Thread(new Runnable()
		{
			
			@Override
			public void run()
			{
				// The flag is checked before each sleep. Setting it to true again keeps an
				// unfinished loop going, while a new thread is started only here.
				while(isRunning){
					try
					{
						Thread.sleep(5000);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
					((Activity)context).runOnUiThread(new Runnable()
					{
						
						@Override
						public void run()
						{
							//获取地址信息
							String address = mMyApplication.getAddress();
							if(TextUtils.isEmpty(address)){
								tv.setText("位置获取中...");
							}else{
								tv.setText(address);
							}
						}
					});
				}
			}
		}).start();
		
	}



	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Stops the refresh loop, which exits after its current sleep.
		isRunning = false;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Re-arms the flag so a loop still sleeping keeps refreshing.
		isRunning = true;
	}

	@Override
	public void onPause()
	{
		super.onPause();
		isRunning = false;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		isRunning = true;
	}
	
	

}
