/*
 * Binds news items into a RecyclerView, where each row shows the shop name, head image, content,
 * time and view count. The item's news images are shown in one of three layouts, chosen by how
 * many there are. A tap on a row reaches the optional OnRecyclerViewListener through
 * PersonViewHolder.onClick, using the position stored at bind time. A tap on a grid image opens
 * DragPhotoActivity with the full image list and the tapped index.
 */
package com.jalroLia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennonia.view.NoScrollGridView;
import com.pellaDex.adapter.ImageAdapter;
import com.pellaDex.control.DragPhotoActivity;
import com.pellaDex.utils.BitmapShowUtils;
import com.cymevo.yd.R;

import java.util.ArrayList;
import java.util.List;

public class NewsInfoAdapter extends RecyclerView.Adapter {

	/**
	 * The caller's list is stored as given, and all counts and binds read it directly.
	 */
	private List<NewsBean> list;
	private Context context;
	private BitmapShowUtils bitmapShowUtils;

	public interface OnRecyclerViewListener {
		void onItemClick(int position);
	}

	/**
	 * Optional; while it is null, row taps do nothing.
	 */
	private OnRecyclerViewListener onRecyclerViewListener;

	public void setOnRecyclerViewListener(
			OnRecyclerViewListener onRecyclerViewListener) {
		this.onRecyclerViewListener = onRecyclerViewListener;
	}

	public NewsInfoAdapter(List<NewsBean> lists, Context context) {
		this.list = lists;
		this.context = context;
		bitmapShowUtils = new BitmapShowUtils(context);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int position) {
		// Inflating with a null parent drops the layout's root params, so the next lines set a
		// full-width, wrap-height LinearLayout.LayoutParams.
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.jalrolia_news, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		v.setLayoutParams(lp);
		PersonViewHolder pvh = new PersonViewHolder(v);
		return pvh;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
		PersonViewHolder pvh = (PersonViewHolder) holder;
		// Saved so that the holder's onClick can report which item was tapped.
		pvh.position = i;
		pvh.tv_title.setText(list.get(i).getShopName());
		bitmapShowUtils.showImageLoaderBitmap(list.get(i).getShopImg(),
				pvh.iv_headImg);
		pvh.tv_context.setText(list.get(i).getContents());
		pvh.tv_time.setText(list.get(i).getCreatedate());
		pvh.tv_count.setText(list.get(i).getSeeCount());

		// More than one image shows the grid and one image shows the single ImageView; null or
		// empty shows neither. Every branch sets both views, because holders are recycled.
		if (list.get(i).getNewsImg() != null && list.get(i).getNewsImg().size() > 1) {
			pvh.comment_gv.setVisibility(View.VISIBLE);
			pvh.iv_oneImg.setVisibility(View.GONE);
			ImageAdapter adapter = new ImageAdapter(context, list.get(i)
					.getNewsImg());
			pvh.comment_gv.setAdapter(adapter);
			pvh.comment_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
					
					Intent ii = new Intent(context, DragPhotoActivity.class);
					Bundle bb = new Bundle();
					// Copies the image list into an ArrayList for the Bundle. Tapping the third
					// image, for example, sends pos 2 with the whole list under "pic".
					ArrayList<String> images = new ArrayList<String>(list.get(i)
							.getNewsImg());
					bb.putStringArrayList("pic", images);
					bb.putInt("pos", pos);
					ii.putExtras(bb);
					context.startActivity(ii);
				}
			});
		} else if (list.get(i).getNewsImg() != null && list.get(i).getNewsImg().size() > 0) {
			pvh.comment_gv.setVisibility(View.GONE);
			pvh.iv_oneImg.setVisibility(View.VISIBLE);
			// In the single-image case, the first and only image is loaded into iv_oneImg.
			bitmapShowUtils.showImageLoaderBitmap(list.get(i).getNewsImg().get(0), pvh.iv_oneImg);
		} else {
			// 没有图片时隐藏复用视图中的图片
			pvh.comment_gv.setVisibility(View.GONE);
			pvh.iv_oneImg.setVisibility(View.GONE);
		}
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	/**
	 * Holds the row's child views and forwards taps on the main_item view.
	 */
	class PersonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public View rootView;
		public TextView tv_title;
		public ImageView iv_headImg;
		public ImageView iv_oneImg;
		public NoScrollGridView comment_gv;
		public TextView tv_time;
		public TextView tv_count;
		private TextView tv_context;
		public int position;

		public PersonViewHolder(View itemView) {
			super(itemView);
			tv_title = (TextView) itemView.findViewById(R.id.tv_title);
			comment_gv = (NoScrollGridView) itemView.findViewById(R.id.comment_gv);
			iv_oneImg = (ImageView) itemView.findViewById(R.id.iv_oneImg);
			tv_time = (TextView) itemView.findViewById(R.id.tv_time);
			tv_count = (TextView) itemView.findViewById(R.id.tv_count);
			tv_context = (TextView) itemView.findViewById(R.id.tv_context);
			iv_headImg = (ImageView) itemView.findViewById(R.id.iv_headImg);
			rootView = itemView.findViewById(R.id.main_item);
			// Only the main_item child listens for taps, not the whole itemView.
			rootView.setOnClickListener(this);

		}

		@Override
		public void onClick(View view) {
			if (onRecyclerViewListener != null) {
				onRecyclerViewListener.onItemClick(position);
			}

		}
	}

}
