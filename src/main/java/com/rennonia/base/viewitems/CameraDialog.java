/*
 * Wraps a two-button dialog whose body is a grid of photo thumbnails kept in Camer_Image. The
 * constructor builds the whole view and fills the grid from the bitmaps held by MyApplication.
 * RefreshCameraDialog appends a newly taken photo both to the grid list and to the application
 * store. The first button asks the CameraListener to take a photo; the second recycles the
 * thumbnails and closes the dialog. Show wraps the prebuilt view in a Dialog.
 */
package com.rennonia.base.viewitems;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennonia.base.features.MyTools;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 此控件需要对应的布局文件及图片，底部还需要一个确认按钮
 * 
 */
public class CameraDialog implements AdapterView.OnItemClickListener {

	private View mView;

	private Context context;

	public static final int CAMERADIALOG = 10000;
	public static final int NOSHOW_CAMERADIALOG = 1001;

	private MyApplication MyApp;

	public static final int PICK_FROM_CAMERA = 17764;// 请求码常量 17764 识别码随意，保证每个调用都不同就行

	public static final int REQUEST_CODE_CAMERA_OCR = 102;
	public static final int REQUEST_CODE_DRIVING_LICENSE_OCR = 103;
	public static final int REQUEST_CODE_VEHICLE_LICENSE_OCR = 104;//车牌识别
	public static final int REQUEST_CODE_TCODE_SCAN = 105;//二维码扫描识别

	/**
	 * MyAdapter reads this list directly, so notifyDataSetChanged must follow every change to it.
	 */
	public List<Bitmap> Camer_Image = new ArrayList<Bitmap>();
	private MyAdapter mAdapter;


	private GridView mGallery; 
	
	private Dialog mDialog;

	/**
	 * 用于处理拍照按钮执行动作
	 */
	public CameraListener mListener = null;

	/**
	 * 拍照OnClick事件
	 * 
	 * @param mListener
	 */
	public void setOnCameraListener(CameraListener mListener) {
		this.mListener = mListener;
	}

	public CameraDialog(Context context) {
		this.context = context;
		MyApp = (MyApplication) context.getApplicationContext();
		mView = LayoutInflater.from(context).inflate(
				R.layout.myview_alertdialog_twobutton, null);

		TextView mTextView = (TextView) mView.findViewById(R.id.title);
		mTextView.setText("照相机");

		// 下面在这里添加中间的弹出窗口布局
		LinearLayout mLayout = (LinearLayout) mView.findViewById(R.id.bodyVG);
		// The template's body is emptied so that only the thumbnail grid sits between the title
		// and the buttons.
		mLayout.removeAllViews();
		mLayout.setGravity(Gravity.CENTER);

		
		View mView02 = LayoutInflater.from(context).inflate(
				R.layout.camera_image, null);

		 mGallery = (GridView) mView02.findViewById(R.id.camerimage_gallery);  
		 
		 mGallery.setOnItemClickListener(this);
		 
		mAdapter = new MyAdapter();
		mGallery.setAdapter(mAdapter);
		
		mLayout.addView(mView02, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		Button mButtonOK = (Button) mView.findViewById(R.id.okbut);
		mButtonOK.setText("拍照");
		// This button only forwards to the listener; the resulting photo has to come back through
		// RefreshCameraDialog to appear in the grid.
		mButtonOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.OnCliskCamera();
				}
			}
		});

		Button mButtonCancel = (Button) mView.findViewById(R.id.cancelbut);
		mButtonCancel.setText("确定");
		mButtonCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println(">>>>>>>>>>>>"+Camer_Image.size());
				
				// Each bitmap is recycled and its slot nulled before the list is cleared, so the
				// thumbnail pixels are freed at once. The field is then set to null; the
				// application's store is only printed, not changed.
				for (int i = 0; i < Camer_Image.size(); i++) {
					if (Camer_Image.get(i)!=null && !Camer_Image.get(i).isRecycled()) {
						Camer_Image.get(i).recycle();
						Camer_Image.set(i, null);
					}
				}
				Camer_Image.clear();
				Camer_Image = null;
				System.out.println(MyApp.GetCamer_Iamge().size());
				mDialog.cancel();
			}
		});

		// Prefills the grid from photos already held by the application, passing 65 and 57 to
		// MyTools.decodeResource; photos added later use 130 and 115.
		for (int i = 0; i < MyApp.GetCamer_Iamge().size(); i++) {
			Camer_Image.add(MyTools.decodeResource((Bitmap) MyApp.GetCamer_Iamge().get(i), 65, 57));
		}
		mAdapter.notifyDataSetChanged();
		
		
	}

	public void Show() {

		// The Dialog is made on the first call and reused afterwards; the confirm button cancels it.
		if (mDialog == null) {
			mDialog = new Dialog(context, R.style.dialog); // 创建Dialog并设置样式主题
			mDialog.setContentView(mView);
		}
		mDialog.show();
	}

	public void RefreshCameraDialog(Bitmap mBitmap) {

		// The list gets what decodeResource returns for 130 and 115, while the application store
		// gets the bitmap as passed in; a CameraDialog built later prefills from that store.
		Camer_Image.add(MyTools.decodeResource(mBitmap, 130, 115));
		
		MyApp.SetCamer_Iamge(mBitmap);
		
		mAdapter.notifyDataSetChanged();

	}

	/**
	 * 拍照回调的实现
	 */
	public interface CameraListener {
		/**
		 * 拍照事件
		 */
		public void OnCliskCamera();
	}

	/**
	 * Grid taps arrive here, but no action is taken.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	public class MyAdapter extends BaseAdapter{
		
		private LayoutInflater mInflater = LayoutInflater.from(context);
		private ViewHolder holder;
		
		@Override
		public int getCount() {
			// One grid cell per entry in Camer_Image.
			return Camer_Image.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View Myview, ViewGroup MyViewGroup) {
			
			// A reused cell keeps its ImageView in a ViewHolder tag, so inflation happens only
			// when the grid supplies no view to reuse.
			if (Myview == null) {
				Myview = mInflater.inflate(R.layout.camera_inagelocation, null);
				holder = new ViewHolder();
				holder.image = (ImageView) Myview.findViewById(R.id.ItemImage);
				Myview.setTag(holder);
			} else {
				holder = (ViewHolder) Myview.getTag();
			}

			// Each bind calls decodeResource again on the stored thumbnail with 130 and 115,
			// rather than showing the list bitmap directly.
			holder.image.setImageBitmap(MyTools.decodeResource(Camer_Image.get(position), 130, 115));

			return Myview;
		}

		private class ViewHolder {
			ImageView image;
		}
		
	}
}
