/*
 * Shows either one long image or a scrolling list of images, chosen by whether the fragment
 * arguments carry a non-empty "longImg". In long-image mode, an AsyncTask with an empty background
 * step starts an ImageLoader load from onPostExecute. The loaded bitmap is scaled to the screen
 * width, encoded as PNG and handed to LongImage as both a stream and a bitmap. In list mode, each
 * "ImageList" entry becomes a type-1 bean for MultiVerImageAdapter.
 */
package com.jalroLia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.rennonia.base.bean.MultiVerImageBean;
import com.rennonia.view.longImage.LongImage;
import com.pellaDex.adapter.MultiVerImageAdapter;
import com.pellaDex.net.asynchttp.DownloadFromServerThird;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 竖着或单纯图片展示
 * 
 */
public class MultiVerticalImageFra extends Fragment {
	/**
	 * Set in onAttach, which the fragment lifecycle runs before onCreateView reads it.
	 */
	private Context context;
	private List<String> imageList = new ArrayList<String>();
	private ListView listview;
	MyApplication myapp;
	/**
	 * Built in onCreateView and read again later by the async load, so the load must not start
	 * before onCreateView runs.
	 */
	private String Image_Server_Address = "";
	LongImage myLongImg;
	private String longImg;
	protected DownloadFromServerThird mDownloadFromServerThird;
	/**
	 * Beans handed to the list adapter; type 1 marks a list image and type 2 the long image.
	 */
	private List<MultiVerImageBean> list = new ArrayList<MultiVerImageBean>();

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myapp = (MyApplication) ((MyApplication) context
				.getApplicationContext());
		// The prefix ends in "document/", so longImg is appended to it directly.
		Image_Server_Address = myapp.getString("DocumentAddress") + "document/";
		View view = inflater.inflate(R.layout.jalrolia_multiver_view,
				container, false);

		myLongImg = (LongImage) view.findViewById(R.id.myLongImg);
		listview = (ListView) view.findViewById(R.id.listview);

		Bundle bundle = getArguments();
		// The arguments must be set before the view is created; a null Bundle, or a null
		// "ImageList" in list mode, throws NullPointerException.
		imageList = bundle.getStringArrayList("ImageList");
		longImg = bundle.getString("longImg");

		// TextUtils.isEmpty treats both null and "" as empty, so either one selects list mode.
		if (!TextUtils.isEmpty(longImg)) {
			myLongImg.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);

			MultiVerImageBean bean = new MultiVerImageBean();
			bean.setImage(Image_Server_Address + longImg);
			bean.setType(2);
			list.add(bean);
			
			// doInBackground returns null at once, so the real work is the loader call in
			// onPostExecute on the main thread.
			MyAsyncTaskGetLongImg myAsyn =new MyAsyncTaskGetLongImg();
			myAsyn.execute("");
			
		} else {
			myLongImg.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);

			// List entries are used as given, without the server prefix that the long image gets.
			for (int i = 0; i < imageList.size(); i++) {
				MultiVerImageBean bean = new MultiVerImageBean();
				bean.setImage(imageList.get(i));
				bean.setType(1);

				list.add(bean);

			}

			MultiVerImageAdapter adapter = new MultiVerImageAdapter(context,
					list);
			listview.setAdapter(adapter);
		}

		return view;
	}


	
	/**
	 * Scales both axes by one factor rounded to two decimals, keeping the aspect ratio; h is
	 * unused. A width above w is shrunk by w/width, e.g. 1440 wide, w 720 gives 0.5 and 720
	 * wide. A smaller width grows by w/width, e.g. 360 wide gives 2.0 and 720 wide.
	 */
	public static Bitmap resizeImage(Bitmap bitmap, int w, int h) {
		Bitmap BitmapOrg = bitmap;
		int width = BitmapOrg.getWidth();
		int height = BitmapOrg.getHeight();
		int newWidth = w;

		// The decimal mark is a point whatever the locale, so parseDouble reads the output.
		DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));// 格式化小数
		double scaleWidth;
		double scaleHeight;
		// Both branches compute the same ratio. For example, 1080 wide with w 720 gives 0.666…,
		// formatted as "0.67", so the result is about 724 wide, slightly more than w.
		if (width > newWidth) {
			scaleWidth = Double.parseDouble(df.format((float) newWidth / width));
			scaleHeight = scaleWidth;
		} else {
			scaleWidth = Double
					.parseDouble(df.format((float) newWidth / width));
			scaleHeight = scaleWidth;
		}

		Matrix matrix = new Matrix();

		matrix.postScale((float) scaleWidth, (float) scaleHeight);

		// Takes the whole source rectangle and applies the matrix with filtering on, so the result
		// is a new scaled bitmap.
		Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width,
				height, matrix, true);

		return resizedBitmap;
	}

	/**
	 * Exists only to move the image load into onPostExecute; it carries no data between its steps.
	 */
	class MyAsyncTaskGetLongImg extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... arg0) {

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// 任务结束后加载长图并交给 LongImage 显示
			ImageLoader mImageLoader = ImageLoader.getInstance();
			mImageLoader.loadImage(Image_Server_Address + longImg,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String arg0, View arg1) {

						}

						// A failed load leaves the LongImage visible but empty, and no error is
						// shown.
						@Override
						public void onLoadingFailed(String arg0, View arg1,
								FailReason arg2) {

						}

						@Override
						public void onLoadingComplete(String arg0, View arg1,
								Bitmap arg2) {
							// Only the screen width affects the scale; resizeImage ignores the
							// height it is given.
							Bitmap bm = resizeImage(arg2, myapp.screenWidth,
									myapp.screenHeight);

							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							// PNG is lossless, so the quality value of 100 has no effect; the
							// bytes become the stream that LongImage takes alongside the bitmap.
							bm.compress(Bitmap.CompressFormat.PNG, 100, baos);

							InputStream isBm = new ByteArrayInputStream(
									baos.toByteArray());
							myLongImg.setInputStream(isBm, bm);
						}

						@Override
						public void onLoadingCancelled(String arg0, View arg1) {

						}
					});
		}

	}
}
