/*
 * Loads images from the app's assets folder into ImageViews, using the AssetManager taken from the
 * context at construction for every call.
 */
package com.pellaDex.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class AssetsUtils {
	private AssetManager am;
	private Context context;
	
	public AssetsUtils(Context context) {
		this.context = context;
		am = context.getAssets();
	}

	/*
	 * 加载 assets 中的图片的方法
	 */
	public boolean loadImg(String imgName,ImageView assetIV) {
		// Uses CENTER_INSIDE scaling when the caller gives none.
		return loadImg(imgName, assetIV, ImageView.ScaleType.CENTER_INSIDE);
	}
	/*
	 * 加载 assets 中的图片的方法
	 */
	public boolean loadImg(String imgName,ImageView assetIV,ImageView.ScaleType scaleType) {
		boolean isSuccess = false;
		try {
			// imgName is a path relative to the assets root; a missing file throws IOException,
			// which is printed, and false is returned.
			InputStream is = am.open(imgName);
			Bitmap bm = BitmapFactory.decodeStream(is);
			// Data that cannot be decoded as an image gives null, so false is returned and the
			// view is left unchanged.
			if (bm != null) {
				isSuccess = true;
				assetIV.setScaleType(scaleType);
				assetIV.setImageBitmap(bm);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return isSuccess;
	}	

}
