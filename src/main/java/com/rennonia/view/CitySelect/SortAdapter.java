package com.rennonia.view.CitySelect;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.rennonia.base.bean.OaAreasBean;
import com.pellaDex.adapter.base.BAdapter;

import java.util.List;

/**
 * City list sorted by first letter; the first city of each letter carries the letter as a header.
 */
public class SortAdapter extends BAdapter<OaAreasBean> implements SectionIndexer {

	public SortAdapter(Context context, List<OaAreasBean> list) {
		super(context);
		itemList = list;
	}

	/** Shows another (filtered) list. */
	public void updateListView(List<OaAreasBean> list) {
		itemList = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			holder = new ViewHolder();
			holder.tvLetter = new TextView(context);
			holder.tvLetter.setPadding(pad, pad / 2, pad, pad / 2);
			holder.tvLetter.setBackgroundColor(Color.rgb(0xee, 0xee, 0xee));
			holder.tvLetter.setTextColor(Color.GRAY);
			holder.tvTitle = new TextView(context);
			holder.tvTitle.setPadding(pad, pad, pad, pad);
			holder.tvTitle.setTextColor(Color.BLACK);
			row.addView(holder.tvLetter);
			row.addView(holder.tvTitle);
			row.setTag(holder);
			convertView = row;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OaAreasBean bean = itemList.get(position);
		// The letter header is shown only above the first city of its letter.
		if (position == getPositionForSection(getSectionForPosition(position))) {
			holder.tvLetter.setVisibility(View.VISIBLE);
			holder.tvLetter.setText(bean.getSortLetters());
		} else {
			holder.tvLetter.setVisibility(View.GONE);
		}
		holder.tvTitle.setText(bean.getAreaname());
		return convertView;
	}

	private static class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
	}

	/** The letter (as a char value) of the city at position. */
	@Override
	public int getSectionForPosition(int position) {
		return itemList.get(position).getSortLetters().charAt(0);
	}

	/** Position of the first city whose letter is section, or -1 when there is none. */
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			if (itemList.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
