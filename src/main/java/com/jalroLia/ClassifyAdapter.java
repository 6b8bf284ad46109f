/*
 * Binds a list of classifyBean items to rows showing a title and a round image. getView reuses
 * rows through a viewHolder tag and loads the image through BitmapShowUtils when the bean has one.
 * It also scales the title size from screen metrics held on MyApplication.
 */
package com.jalroLia;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennonia.view.CircleImageView;
import com.pellaDex.utils.BitmapShowUtils;
import com.pellaDex.utils.SetAttributeUtils;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import java.util.List;

public class ClassifyAdapter extends BaseAdapter {
	private Context context;
	private List<classifyBean> list;
	private BitmapShowUtils bitmapShowUtils;
	MyApplication myapp;

	/**
	 * The application context must be a MyApplication, or the cast throws ClassCastException.
	 */
	public ClassifyAdapter(Context context, List<classifyBean> list) {
		this.context=context;
		// Keeps the caller's list reference, so changes to it appear after notifyDataSetChanged.
		this.list=list;
		bitmapShowUtils=new BitmapShowUtils(context);
		myapp=(MyApplication)context.getApplicationContext();
	}

	@Override
	public int getCount() {

		// A null list throws NullPointerException here.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are just positions, so they are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder holder;
		
		// Inflates and caches the two views only for a new row; recycled rows get their holder
		// back from the tag.
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.classify_item, parent,false);
			holder=new viewHolder();
			holder.title=(TextView)convertView.findViewById(R.id.classify_title);
			holder.imageView=(CircleImageView)convertView.findViewById(R.id.classify_image);
			convertView.setTag(holder);
		}else{
			holder=(viewHolder)convertView.getTag();
		}
		classifyBean bean=(classifyBean)getItem(position);
		// String concatenation turns a null title into the text "null" instead of failing.
		holder.title.setText(""+bean.getClassifyTitle());
		if(!TextUtils.isEmpty(bean.getClassifyImage())){
			bitmapShowUtils.showImageLoaderBitmap(bean.getClassifyImage(), holder.imageView);
		}else{
			// Clearing the drawable keeps a recycled row from showing the previous item's image.
			holder.imageView.setImageDrawable(null);
		}
		// The size is recomputed on every bind from the screen width, height and density stored on
		// the application.
		holder.title.setTextSize(
				SetAttributeUtils.sizeTransform(myapp.screenWidth, myapp.screenHeight, 11.0F, myapp.densityDPI));
		
		return convertView;
	}

	class viewHolder{
		TextView title;
		CircleImageView imageView;
	}
	
	
}
