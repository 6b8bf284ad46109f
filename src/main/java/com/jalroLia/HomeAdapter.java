/*
 * Shows one row per category, with a title and a nested grid of sub-items built from the inner
 * list at the same index. Tapping the row's "next" area or a grid cell calls TargetManager.judge
 * with a "transferParams" string that carries a parent classify ID. foodDatas sets the row count,
 * while getItem reads homeList, so the two lists must stay index-aligned. Row 0 shows the hot icon
 * instead of the top bar.
 */
package com.jalroLia;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennonia.view.NoScrollGridView;
import com.pellaDex.biz.TargetManager;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类
 */

public class HomeAdapter extends BaseAdapter {
	/**
	 * Row headers, one per row; its size alone decides getCount.
	 */
	protected List<classifyBean> foodDatas;
	/**
	 * Sub-item lists, one per row, matched to foodDatas by index; getItem returns the inner list
	 * for a row.
	 */
	private List<List<classifyBean>> homeList;
	protected Context context;
	/**
	 * Shared by both click handlers to start the navigation to the selection page.
	 */
	protected TargetManager targetManager;
	MyApplication myapp;

	public HomeAdapter(Context context, List<classifyBean> foodData,
			List<List<classifyBean>> homeList) {
		this.context = context;
		foodDatas = foodData;
		this.homeList = homeList;
		targetManager = new TargetManager();
		// The application context must be a MyApplication, or this cast throws ClassCastException.
		myapp = (MyApplication) ((MyApplication) context
				.getApplicationContext());
	}

	@Override
	public int getCount() {
		// Every position below this count must also exist in homeList, because getView calls
		// getItem(position) on it.
		return foodDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return homeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold viewHold = null;

		// Inflates and looks up the child views once per recycled row, then keeps them in the tag
		// for later binds.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.main_classify_item_home, null);
			viewHold = new ViewHold();
			viewHold.gridView = (NoScrollGridView) convertView
					.findViewById(R.id.gridView);
			viewHold.blank = (TextView) convertView.findViewById(R.id.blank);
			viewHold.rl_next = (RelativeLayout) convertView.findViewById(R.id.rl_gonext);
			viewHold.rl_top = (RelativeLayout) convertView.findViewById(R.id.rl_top);
			viewHold.hoticon = (ImageView) convertView.findViewById(R.id.hoticon);
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}

		classifyBean dataBean = foodDatas.get(position);

		final List<classifyBean> bean = (List<classifyBean>) getItem(position);
		// A new grid adapter is built on every bind, so a recycled row never shows the previous
		// row's sub-items.
		HomeItemAdapter adapter = new HomeItemAdapter(context, bean);
		viewHold.blank.setText(dataBean.getClassifyTitle());
		viewHold.gridView.setAdapter(adapter);

		// 下一页
		viewHold.rl_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// With a classify ID of 12 this puts "ServiceScreenPage:s.parentId=12" under
				// "transferParams".
				Map<String, Object> conditionMap = new HashMap<String, Object>();
				conditionMap.put("transferParams", "ServiceScreenPage:"
						+ "s.parentId=" + foodDatas.get(position).getClassifyID());
				targetManager.judge(context,
						"goto:Jalrolia_SelectPage,copForm", conditionMap, null);
			}
		});
		
		// 第一个顶部ICON显示，其他的标题显示
		if (position == 0) {
			// Both branches set both views, because a recycled row keeps whatever visibility it
			// had before.
			viewHold.rl_top.setVisibility(View.GONE);
			viewHold.hoticon.setVisibility(View.VISIBLE);
		} else {
			viewHold.rl_top.setVisibility(View.VISIBLE);
			viewHold.hoticon.setVisibility(View.GONE);
		}

		viewHold.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// Stores the tapped sub-item's gettClassifyID value under "classifyid" in the
				// application cache before navigating with its getClassifyID value.
				myapp.cacheValue.put("classifyid", bean.get(pos)
						.gettClassifyID());

				Map<String, Object> conditionMap = new HashMap<String, Object>();
				conditionMap.put("transferParams", "ServiceScreenPage:"
						+ "s.parentId=" + bean.get(pos).getClassifyID());
				targetManager.judge(context,
						"goto:Jalrolia_SelectPage,copForm", conditionMap, null);
			}
		});

		return convertView;
	}

	/**
	 * Caches the child views of one row so that getView skips findViewById when a row is recycled.
	 */
	protected static class ViewHold {
		protected TextView blank;
		protected RelativeLayout rl_next;
		protected RelativeLayout rl_top;
		protected NoScrollGridView gridView;
		protected ImageView hoticon;
	}

}
