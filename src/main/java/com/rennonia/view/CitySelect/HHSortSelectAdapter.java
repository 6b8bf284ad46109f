package com.rennonia.view.CitySelect;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellaDex.adapter.base.BAdapter;

import java.util.List;

/**
 * Grid of hot or history cities, one name per cell.
 */
public class HHSortSelectAdapter extends BAdapter<HotSelectItem> {

	public HHSortSelectAdapter(List<HotSelectItem> list, Context context) {
		super(context);
		itemList = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(context);
			int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
			tv.setPadding(pad, pad, pad, pad);
			tv.setGravity(Gravity.CENTER);
			tv.setSingleLine(true);
			tv.setTextColor(Color.DKGRAY);
			tv.setBackgroundColor(Color.rgb(0xf2, 0xf2, 0xf2));
		}
		tv.setText(itemList.get(position).getmHotText());
		return tv;
	}
}
