/*
 * Builds an editable image field: a plain or circular image view inside copViewLL that, when the
 * "editable" entry is "1", is registered for save-submit and opens an image chooser on click.
 * onActivityResult handles two request codes derived from getShortHashCode(). For the +20000 code
 * it waits 100 ms, resolves and shows the chosen image, then copies it under a new name. The
 * bitmap is written on a worker thread through saveBitmap, and handler stores the name and closes
 * the dialog. The chosen name goes URL-encoded into mSaveSubmitData and into
 * MyApplication.cacheValue under the lower-cased field name.
 */
package com.pellaDex.viewtype;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rennonia.base.bean.DefineFields;
import com.rennonia.base.features.MyTools;
import com.rennonia.base.service.MyHttpClient;
import com.rennonia.view.CircleImageView;
import com.pellaDex.biz.TargetManager;
import com.pellaDex.interfaces.ICallBackLifeCycleAndEvent;
import com.pellaDex.utils.TextUtilsOA;
import com.cymevo.yd.MyApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import org.apache.commons.collections.map.HashedMap;

/**
 * 可上传图片的图片组件，可编辑时点击选择图片并保存提交数据。
 * 仅用于展示的图片组件见ImageNoTitle。
 */
public class Image extends ParentImage implements ICallBackLifeCycleAndEvent
{
	/**
	 * Bundle key that saveBitmap uses to pass the written file path to handler.
	 */
	private final String NEW_PATH = "NEW_PATH";

	private ImageView imageView;
	private CircleImageView cImageView;
	/**
	 * Selects which of imageView or cImageView is live; every later call picks its view by this
	 * flag, so only one of the two is ever created.
	 */
	private boolean iscirculor = false;
	
	
	/**
	 * Raw "editable" entry from mMap; only the exact string "1" enables submitting and image
	 * picking.
	 */
	private String editable;

	/**
	 * A no-argument Handler binds to the looper of the thread that creates this instance, so
	 * handleMessage runs there even though saveBitmap posts from a worker thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			// Same path that saveBitmap wrote, for example
			// ".../redyd/k2_image_f3<time>$LOCALFILE_IMAGE.jpg".
			String newPath = bundle.getString(NEW_PATH);
			mSaveSubmitData.SetValue(TextUtilsOA.shiftCharacterRealSymbolToURLCode(newPath));
			MyApplication.cacheValue.put(dfBean.getName().toLowerCase(),TextUtilsOA.shiftCharacterRealSymbolToURLCode(newPath));
			// Closes the loading dialog that onActivityResult opened for the +20000 request, once
			// the file write has been attempted.
			myHttpClient.CancelDialog();
		}
	};

	@Override
	public View createView(Context context, DefineFields dfBean, RelativeLayout showTypeRL, Map<String, Object> mMap)
	{
		
		/**
		 * 注册Activity生命周期与事件
		 */
		createLog(this);
		/**
		 * 初始化成员变量
		 */
		init(context, showTypeRL, dfBean, mMap);
		/**
		 * 建立View
		 */
		createCopView();

		// When attributeBean is default, a plain image view with default settings is created.
		if (!attributeBean.isDefault()){
			// Scale type rule: a non-empty value not starting with "CENTER_INSIDE" gives
			// CENTER_CROP, e.g. "FIT_XY" → CENTER_CROP, while null, "" or "CENTER_INSIDE" give
			// FIT_CENTER.
			String scaletype = attributeBean.getScaleType();
			iscirculor = attributeBean.getIsCirculor();
			if(iscirculor){
				cImageView = new CircleImageView(context);
				// The circular view always crops to the centre, whatever scale type is configured.
				cImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}else{
				imageView = new ImageView(context);
				if(!TextUtils.isEmpty(scaletype) && !scaletype.startsWith("CENTER_INSIDE")){
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}else{
					imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				}
			}
		}else{
			imageView = new ImageView(context);
		}
		// Only the live view is added, so copViewLL holds a single image child.
		copViewLL.addView(iscirculor?cImageView:imageView);
		
		editable = (String)mMap.get("editable");
		
		/**
		 * 保存提交数据
		 */
		if(TextUtils.equals(editable, "1")){
			// The image view serves as both arguments here, and registration happens only when
			// editable is "1".
			initSaveSubmitData(iscirculor?cImageView:imageView, iscirculor?cImageView:imageView, false, "", "", this);
		}
		/** 设置view属性 */
		setView(copViewLL, this);
		/** 设置事件 */
		initListener(iscirculor?cImageView:imageView);
		return copViewLL;
	}

	private void setCopListener()
	{
		copViewLL.getChildAt(0).setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Routes the click through TargetManager with a fixed target string and an empty
				// map.
				new TargetManager().judge(context, "goto:0,DevelopOperationController", new HashedMap(), null);
			}
		});
	}

	/**
	 * 创建点击监听器：有target时执行target，可编辑时选择图片
	 */
	@Override
	protected void initListener(View view)
	{
		// A configured target takes precedence: when it is non-empty, clicks run the target even
		// if the field is editable, and the image chooser is not offered.
		final String target = dfBean.getTarget();
		if(!TextUtils.isEmpty(target)){
			view.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					executeTarget(target, context, sdv);
				}
			});
		}else if(TextUtils.equals(editable, "1")){
			view.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					getImageWay(Image.this);
				}
			});
		}
	}
	
	/**
	 * The lifecycle callbacks from here to onSaveInstanceState have empty bodies; the field keeps
	 * no state that needs saving or releasing.
	 */
	@Override
	public void onStart()
	{

	}



	@Override
	public void onResume()
	{
	}

	@Override
	public void onPause()
	{
	}


	@Override
	public void onDestroy()
	{
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
	}

	@Override
	public void onBackPressed()
	{
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event,Activity activity)
	{
		// Returning false leaves the key event unconsumed.
		return false;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes are offset from getShortHashCode(). With a short hash of 7, 10007 with
		// RESULT_OK takes this branch and 20007 the next one. The second branch does not check
		// resultCode.
		if (requestCode == this.getShortHashCode()+10000 && resultCode == Activity.RESULT_OK)
		{
			// Shows the file at fileName and submits imageName; both are set elsewhere before the
			// request that returns here.
			bsu.showImageLoaderBitmap_SD(fileName, iscirculor?cImageView:imageView);
			mSaveSubmitData.SetValue(TextUtilsOA.shiftCharacterRealSymbolToURLCode(imageName));
			MyApplication.cacheValue.put(dfBean.getName().toLowerCase(),TextUtilsOA.shiftCharacterRealSymbolToURLCode(imageName));
		}
		else if (requestCode == this.getShortHashCode()+20000)
		{
			// A new client is created for each result, and its dialog is cancelled by handler or
			// by the null-data and null-cursor exits below.
			myHttpClient = new MyHttpClient(context);
			myHttpClient.DisplayDialog("正在加载图片");
			// The work runs on the current thread's looper 100 ms later.
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					if (data != null)
					{
						Uri uri = data.getData();
						String pathImage = null;
						// Only a URI with an authority is queried for its DATA column. Otherwise
						// pathImage stays null when it is passed to the display call.
						if (!TextUtils.isEmpty(uri.getAuthority()))
						{
							Cursor cursor = context.getContentResolver().query(uri,
									new String[] { MediaStore.Images.Media.DATA }, null, null, null);
							if (cursor == null)
							{
								myHttpClient.CancelDialog();
								return;
							}
							// Reads the path from the first row of the result.
							cursor.moveToFirst(); 
							pathImage = cursor.getString(cursor
									.getColumnIndex(MediaStore.Images.Media.DATA));
						}
						bsu.showImageLoaderBitmap_SD(pathImage, iscirculor?cImageView:imageView);
						ContentResolver resolver = context.getContentResolver();
						try
						{
							// Decodes the full image from the URI into memory before it is
							// re-saved.
							Bitmap originalBitmap = MediaStore.Images.Media.getBitmap(resolver, uri);
							// New name example: 2 offline images and 3 camera images give
							// "k2_image_f3" + current time + "$LOCALFILE_IMAGE.jpg".
							String newPath = "k" + mMyApplication.offline_Camer_Image_List.size() + "_image_f" + mMyApplication.GetCamer_Iamge().size() + MyTools.GetNowTime2()+ "$LOCALFILE_IMAGE.jpg";
							imageName = newPath;
							String path = MyTools.GetSdcardPath() + "/redyd/" + newPath;
							MyTools.bIfExistRingtoneFolder();
							saveBitmap(originalBitmap, path);
							// The value is stored here before the worker thread finishes writing,
							// and handler stores the same encoded name again afterwards.
							mSaveSubmitData.SetValue(TextUtilsOA.shiftCharacterRealSymbolToURLCode(newPath));
							MyApplication.cacheValue.put(dfBean.getName().toLowerCase(),TextUtilsOA.shiftCharacterRealSymbolToURLCode(newPath));
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
					}
					else
					{
						myHttpClient.CancelDialog();
					}
				}

			}, 100);
		}
	}

	/**
	 * Writes the bitmap as PNG on a background thread, then posts the path to handler once
	 * writing has finished.
	 */
	public void saveBitmap(final Bitmap bm, final String path)
	{
		// The write runs off the calling thread so the bitmap compression does not block it.
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{

				File f = new File(path);
				if (f.exists())
				{
					// Deletes an existing file first so the new image replaces it.
					f.delete();
				}
				try
				{
					FileOutputStream out = new FileOutputStream(f);
					// PNG is lossless, so the quality argument 90 has no effect on the output.
					bm.compress(Bitmap.CompressFormat.PNG, 90, out);
					out.flush();
					out.close();
				}
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				// The message is sent after the try block, so handler receives the path whether or
				// not the write succeeded.
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putString(NEW_PATH, path);
				message.setData(bundle);
				handler.sendMessage(message);
			}
		});
		thread.start();
	}

}
