package com.jalroLia;

import android.content.Context;

import com.pellaDex.adapter.base.IconTitleAdapter;

import java.util.List;

/**
 * Grid of the categories of one home row: each cell is the category's image above its title.
 */
public class HomeItemAdapter extends IconTitleAdapter<classifyBean> {

	public HomeItemAdapter(Context context, List<classifyBean> list) {
		super(context, list);
	}

	@Override
	protected String getIcon(classifyBean item) {
		return item.getClassifyImage();
	}

	@Override
	protected String getTitle(classifyBean item) {
		return item.getClassifyTitle();
	}
}
