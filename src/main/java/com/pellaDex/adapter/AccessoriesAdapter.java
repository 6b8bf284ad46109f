/*
 * Feeds a list of accessory beans to a list view, one row per bean, showing a price with a
 * currency sign, a description and an image loaded through BitmapShowUtils; rows are recycled
 * through a view holder stored as the view's tag.
 */
package com.pellaDex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennonia.base.bean.AccessoriesBean;
import com.pellaDex.utils.BitmapShowUtils;
import com.cymevo.yd.R;

import java.util.List;

public class AccessoriesAdapter extends BaseAdapter {
	private List<AccessoriesBean> list;
	private Context context;
	private BitmapShowUtils bitmapShowUtils;
	
	
	public AccessoriesAdapter(Context context, List<AccessoriesBean> list) {
		this.list = list;
		this.context = context;
		bitmapShowUtils = new BitmapShowUtils(context);
	}

	@Override
	public int getCount() {
		// The constructor stores the caller's list itself, so a null list throws here and later
		// changes to it show up on the next refresh.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.accessories_item, parent, false);
			holder = new viewHolder();
			holder.describe = (TextView) convertView.findViewById(R.id.tv_describe);
			holder.free = (TextView) convertView.findViewById(R.id.tv_free);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv_accessories);
			convertView.setTag(holder);
		} else {
			holder = (viewHolder)convertView.getTag();
		}
		AccessoriesBean bean = (AccessoriesBean) getItem(position);
		// TextUtils.isEmpty covers both null and the empty string, so a missing price leaves the
		// field blank instead of showing only the currency sign.
		if (!TextUtils.isEmpty(bean.getAcFree())) {
			holder.free.setText("￥" + bean.getAcFree());
		} else {
			holder.free.setText("");
		}
		holder.describe.setText(bean.getAcDescribe() + "");
		//显示图片
		if (!TextUtils.isEmpty(bean.getAcImage())) {
			bitmapShowUtils.showImageLoaderBitmap(bean.getAcImage(), holder.iv);
		} else {
			// Clears the picture so a recycled row does not keep the image of the bean it showed
			// before.
			holder.iv.setImageDrawable(null);
		}
		return convertView;
	}
	class viewHolder {
		TextView describe, free;
		ImageView iv;
	}
	
	
}
