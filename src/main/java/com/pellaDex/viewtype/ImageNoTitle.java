/*
 * Builds a display-only image: a plain ImageView or a CircleImageView with WRAP_CONTENT layout
 * params, scaled by the same CENTER_INSIDE rule that Image uses. Unlike Image, it creates no
 * container and does not register for submission. The image view itself goes to setView and
 * initListener and is returned. Its lifecycle callbacks are empty, and onResetValue only delegates
 * to the parent.
 */
package com.pellaDex.viewtype;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rennonia.base.bean.DefineFields;
import com.rennonia.view.CircleImageView;

import java.util.Map;

/**
 * 该图片组件不用与提交，仅用于展示用户已经提交过的图片
 */
public class ImageNoTitle extends ParentView {
	/**
	 * Chooses between imageView and cImageView; only the chosen one is created.
	 */
	boolean iscirculor;
	ImageView imageView;
	CircleImageView cImageView;
	String title;
	
	public ImageNoTitle(){
		iscirculor = false;
	}

	@Override
	public View createView(Context context,DefineFields dfBean,RelativeLayout showTypeRL, Map<String, Object> mMap)
	{
		/**
		 * 注册Activity生命周期与事件
		 */
		createLog(this);
		/**
		 * 初始化成员变量
		 */
		init(context, showTypeRL, dfBean, mMap);
		
		// With default attributes a plain ImageView is created.
		if (!attributeBean.isDefault()){
			String scaletype = attributeBean.getScaleType();
			iscirculor = attributeBean.getIsCirculor();
			if(iscirculor){
				cImageView = new CircleImageView(context);
				cImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				cImageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			}else{
				imageView = new ImageView(context);
				imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
				// A non-empty scale type not starting with "CENTER_INSIDE" gives CENTER_CROP; a
				// null or empty value, or "CENTER_INSIDE...", gives FIT_CENTER.
				if(!TextUtils.isEmpty(scaletype) && !scaletype.startsWith("CENTER_INSIDE")){
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}else{
					imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				}
			}
		}else{
			imageView = new ImageView(context);
			// Default attributes still get WRAP_CONTENT params, so the view sizes to its image.
			imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		}
		/** 设置view属性 */
		setView(iscirculor?cImageView:imageView, this);
		/** 设置事件 */
		initListener(iscirculor?cImageView:imageView);

		// The bare image view is returned, so the caller places it directly rather than a wrapper
		// layout.
		return iscirculor?cImageView:imageView;
	}

	@Override
	public void setChildViewAttribute()
	{

	}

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
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{


	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{

	}

	@Override
	public void onResetValue(Map<String, Object> mMap)
	{
		super.onResetValue(mMap);
	}

}
