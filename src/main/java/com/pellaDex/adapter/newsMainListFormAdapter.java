/*
 * Renders a news list with row layouts chosen by each Result's type: three images, one image, text
 * only, or an empty placeholder. getItemViewType maps the type to a view type id, and getView
 * branches on that id. A recycled view is reused only through the holder stored in its tag, so
 * each holder class belongs to one layout. Titles and source labels are resized from the screen
 * metrics in MyApplication on every bind, and images are loaded by URL through BitmapShowUtils.
 */
package com.pellaDex.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennonia.base.bean.Result;
import com.pellaDex.utils.BitmapShowUtils;
import com.pellaDex.utils.SetAttributeUtils;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import java.util.List;

public class newsMainListFormAdapter extends BaseAdapter{
	
	
	
	
	private final String TAG = this.getClass().getSimpleName();
	private Context context = null;

	private LayoutInflater mInflater = null;
	/**
	 * The list is kept exactly as passed in. When it is null, getCount reports 0, so no rows are
	 * requested.
	 */
	private List<Result> mDataList = null;
	private BitmapShowUtils bitmapShowUtils;
	
	/**
	 * getViewTypeCount returns 5; view type ids must lie in 0..count-1, and -1 is returned for
	 * unknown types.
	 */
	private final int TYPE_COUNT = 5;
	/**
	 * These ids are what getItemViewType returns. TYPE_FOUR has no branch of its own in getView,
	 * so its rows take the final branch, the same as unknown types.
	 */
	private final int TYPE_ONE=0;
	private final int TYPE_TWO =1;
	private final int TYPE_THREE = 2;
	private final int TYPE_FOUR = 3;
	MyApplication myapp;
	
	
	public newsMainListFormAdapter(Context context,List<Result> mDataList,MyApplication app){
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.mDataList = mDataList;
		myapp=app;
		bitmapShowUtils=new BitmapShowUtils(context);
	}
	
	@Override
	public int getItemViewType(int position) {
		Log.i("debug", "position=" + position);
		Result result = mDataList.get(position);
		Log.i("ddd", "result=" + result);
		int type = result.getType();
		int resuleType;

		// Result types 0, 1 and 2 keep their own value, and type 5 becomes 3. For example, a
		// Result of type 5 gets view type 3, which stays below the count of five.
		switch (type) {
		case 0:
			resuleType = TYPE_ONE;
			break;
		case 1:
			resuleType = TYPE_TWO;
			break;
		case 2:
			resuleType = TYPE_THREE;
			break;
		case 5:
			resuleType = TYPE_FOUR;
			break;
		default:
			// Unknown types map to -1, and getView then supplies an empty view when nothing is
			// recycled.
			resuleType = -1;
		}
		return resuleType;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public int getCount() {
		return (mDataList == null) ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mDataList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The id is the position itself, so ids change whenever items are inserted or removed.
		return arg0;
	}

	/**
	 * This is a field, not a local variable, but it is overwritten at the start of each getView
	 * call and read only within that call.
	 */
	private int currentType; // 存储View的类型

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		Result result = mDataList.get(position);
		String urlpath = result.getImageUrl();
		// ListView passes back only views of the same view type, which keeps each tag cast matched
		// to its holder class. A return of -1 equals AdapterView.ITEM_VIEW_TYPE_IGNORE, so those
		// views are not recycled.
		currentType = getItemViewType(position);
		if (currentType == TYPE_ONE) {
			ViewHolderOne holderOne = null;
			if (convertView == null) {
				holderOne = new ViewHolderOne();
				// Inflating with a null parent means the layout root's layout_ parameters are not
				// applied.
				convertView = mInflater.inflate(R.layout.list_view_item_1, null);
				holderOne.mTitle = (TextView) convertView.findViewById(R.id.item1_title);
				holderOne.mLike = (TextView) convertView.findViewById(R.id.item1_like);
				holderOne.mComeform = (TextView) convertView.findViewById(R.id.item1_comefrom);
				holderOne.mImg1 = (ImageView) convertView.findViewById(R.id.item1_img1);
				holderOne.mImg2 = (ImageView) convertView.findViewById(R.id.item1_img2);
				holderOne.mImg3 = (ImageView) convertView.findViewById(R.id.item1_img3);
				convertView.setTag(holderOne);
			} else {
				holderOne = (ViewHolderOne) convertView.getTag();
			}
			// Sizes are set on every bind: 18 for titles and 12 for source labels, each passed
			// through sizeTransform with the screen width, height and density.
			holderOne.mTitle.setText(result.getTitle());
			holderOne.mTitle.setTextSize(SetAttributeUtils.sizeTransform(
					MyApplication.screenWidth, MyApplication.screenHeight, 18,
					MyApplication.densityDPI));

			holderOne.mComeform.setText(result.getComeform());
			holderOne.mComeform.setTextSize(SetAttributeUtils.sizeTransform(
					MyApplication.screenWidth, MyApplication.screenHeight, 12,
					MyApplication.densityDPI));
			
			// The three image URLs load into the three image views in order.
			bitmapShowUtils.showImageLoaderBitmap(result.getImg1(), holderOne.mImg1);
			bitmapShowUtils.showImageLoaderBitmap(result.getImg2(), holderOne.mImg2);
			bitmapShowUtils.showImageLoaderBitmap(result.getImg3(), holderOne.mImg3);
		} else if (currentType == TYPE_TWO) {
			ViewHolderTwo holderTwo = null;
			if (convertView == null) {
				holderTwo = new ViewHolderTwo();
				convertView = mInflater.inflate(R.layout.list_view_item_2, null);
				holderTwo.mTitle = (TextView) convertView.findViewById(R.id.item2_title);
				holderTwo.mComeform = (TextView) convertView.findViewById(R.id.item2_comefrom);
				holderTwo.mLike = (TextView) convertView.findViewById(R.id.item2_like);
				holderTwo.mImg1 = (ImageView) convertView.findViewById(R.id.item2_img1);
				convertView.setTag(holderTwo);
			} else {
				holderTwo = (ViewHolderTwo) convertView.getTag();
			}
			holderTwo.mTitle.setText(result.getTitle());
			holderTwo.mTitle.setTextSize(SetAttributeUtils.sizeTransform(
					MyApplication.screenWidth, MyApplication.screenHeight, 18,
					MyApplication.densityDPI));

			holderTwo.mComeform.setText(result.getComeform());
			holderTwo.mComeform.setTextSize(SetAttributeUtils.sizeTransform(
					MyApplication.screenWidth, MyApplication.screenHeight, 12,
					MyApplication.densityDPI));
			
			bitmapShowUtils.showImageLoaderBitmap(result.getImg1(), holderTwo.mImg1);
		} else if (currentType == TYPE_THREE) {
			ViewHolderThree holderThree = null;
			if (convertView == null) {
				holderThree = new ViewHolderThree();
				convertView = mInflater
						.inflate(R.layout.list_view_item_3, null);
				holderThree.mTitle = (TextView) convertView
						.findViewById(R.id.item3_title);
				holderThree.mComeform = (TextView) convertView
						.findViewById(R.id.item3_comefrom);
				holderThree.mLike = (TextView) convertView
						.findViewById(R.id.item3_like);
				convertView.setTag(holderThree);
			} else {
				holderThree = (ViewHolderThree) convertView.getTag();
			}
			// The text-only layout has no image, so only the title and source are bound.
			holderThree.mTitle.setText(result.getTitle());
			holderThree.mTitle.setTextSize(SetAttributeUtils.sizeTransform(
					MyApplication.screenWidth, MyApplication.screenHeight, 18,
					MyApplication.densityDPI));

			holderThree.mComeform.setText(result.getComeform());
			holderThree.mComeform.setTextSize(SetAttributeUtils.sizeTransform(
					MyApplication.screenWidth, MyApplication.screenHeight, 12,
					MyApplication.densityDPI));
		} else if (convertView == null) {
			// Type 3 and unknown types arrive here. A new empty View is created only when nothing
			// was recycled; otherwise the passed view is returned unchanged.
			convertView = new View(context);
		}

		return convertView;
	}

	// 文字图片模板

	class ViewHolderOne {
		/**
		 * These views are looked up once at inflation and then reused on every bind of a recycled
		 * row.
		 */
		public TextView mTitle = null;
		public ImageView mImg1 = null;
		public TextView mComeform = null;
		public ImageView mImg2 = null;
		public TextView mLike = null;
		public ImageView mImg3 = null;
	}

	// 左文右图模板

	class ViewHolderTwo {
		public TextView mTitle = null;
		public ImageView mImg1 = null;
		public TextView mComeform = null;
		public TextView mAddtime = null;
		public TextView mLike = null;
	}

	// 文字模板

	class ViewHolderThree {
		public TextView mTitle = null;
		public TextView mComeform = null;
		public TextView mLike = null;
	}

	// 自定义条目模板
	class ViewHolderFour {
		RelativeLayout adRl = null;
	}


}
