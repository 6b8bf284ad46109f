/*
 * Builds a vertical, centred strip of images from a comma-separated list of picture paths, or a
 * single placeholder image when the list is empty. Each path is turned into a full address by
 * GetUrl and looked up in the application-wide bitmap cache. On a cache miss, a GetBimap instance
 * hands the address and its ImageView to MyHttpClient while the placeholder is shown.
 */
package com.rennonia.base.viewitems;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rennonia.base.bean.DwonLoadPicBean;
import com.rennonia.base.service.MyHttpClient;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

public class ImageViewItem extends LinearLayout {
	private Context context;
	private String[] PicUrl;

	public ImageViewItem(Context context, String picurl) {
		super(context);
		this.context = context;
		// An empty or null string yields one placeholder image and leaves PicUrl null; orientation
		// and gravity are only set in the other branch.
		if (TextUtils.isEmpty(picurl)) {
			ImageView mImageView = new ImageView(context);
			mImageView.setBackgroundResource(R.drawable.down_unknow_pic);
			mImageView.setPadding(0, 2, 0, 2);
			addView(mImageView, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		} else {
			// Empty entries, such as the middle of "a,,b", make GetUrl return null and are
			// skipped, so the child count can be below PicUrl.length.
			PicUrl = TextUtils.split(picurl, ",");
			System.out
					.println(">>>>>>>>>>>>>>>>>>>>>>>>>========>>>>"
							+ PicUrl.length);
			this.setOrientation(LinearLayout.VERTICAL);
			setGravity(Gravity.CENTER);
			for (int i = 0; i < PicUrl.length; i++) {
				String Url = GetUrl(PicUrl[i]);
				if (Url != null) {
					ImageView mImageView = new ImageView(context);
					Bitmap bmp = ((MyApplication) context
							.getApplicationContext()).GetDownLoadViewImage(Url);
					// On a cache miss the download is requested first, and the placeholder is set
					// as the background while it runs.
					if (bmp == null) {
						new GetBimap(mImageView, Url);
						mImageView
								.setBackgroundResource(R.drawable.down_unknow_pic);
					} else {
						mImageView.setImageBitmap(bmp);
					}

					mImageView.setPadding(0, 2, 0, 2);
					addView(mImageView, new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
				}
			}

		}
	}

	// 获取地址
	public String GetUrl(String Url) {
		// Only the last '/'-segment of the input is kept: "a/b/pic.jpg" becomes "document/pic.jpg"
		// appended to the ServiceAddress string, or the same file name under a fixed upload path
		// when the index type is "XS_"; empty input gives null.
		String result = null;
		if (TextUtils.isEmpty(Url)) {
			result = null;
		} else {
			String[] BName = TextUtils.split(Url, "/");
			String Type = ((MyApplication) context.getApplicationContext())
					.getIndexType();
			if (BName != null && BName.length != 0) {
				if (Type.equals("XS_")) {
					result = "http://uploads.example:7789/Manager/Module/Sales/product/Upload/"+ BName[BName.length - 1];
				} else {
					result = ((MyApplication) context.getApplicationContext())
							.getString("ServiceAddress") + "document/"
							+ BName[BName.length - 1];
				}
			} else {
				result = null;
			}
		}
		return result;
	}

	// 图片下载
	public class GetBimap {
		private ImageView mImageView;
		private String FlashUrl;
		private Handler handler = new Handler();

		public GetBimap(ImageView mImageView, String FlashUrl) {
			this.mImageView = mImageView;
			this.FlashUrl = FlashUrl;
			// Posting with zero delay issues the download request on a later pass of the looper of
			// the thread that built this object, instead of inside the ImageViewItem constructor.
			handler.postDelayed(Run, 0);
		}

		Runnable Run = new Runnable() {
			@Override
			public void run() {
				MyHttpClient mClient = new MyHttpClient(context);
				mClient.GetBitmap(new DwonLoadPicBean(FlashUrl, null, null,
						null, mImageView));
			}
		};

	}
}
