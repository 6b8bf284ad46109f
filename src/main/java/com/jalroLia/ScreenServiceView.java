/*
 * Shows a caller-supplied list of ScreenBean rows as a single-choice list and reports taps to a
 * MyItemClickListener. setListener must run before the list is displayed, because the adapter and
 * the click handler both read the list field directly. A tap marks only that row as chosen and
 * redraws the list. It then passes the row's name and position on, with the constant 888 and a
 * null last argument.
 */
package com.jalroLia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cymevo.yd.R;

import java.util.List;

public class ScreenServiceView implements AdapterView.OnItemClickListener {
	private ListView listView;
	private Context context;
	private MyItemClickListener listener;
	private ScreenAdapter adapter;
	private List<ScreenBean> list;

	public ScreenServiceView(Context context) {
		this.context=context;
	}
	public void setListener(MyItemClickListener listener, List<ScreenBean> list) {
		this.listener = listener;
		this.list = list;
	}
	public View firstView() {
		View view = LayoutInflater.from(context).inflate(R.layout.jalrolia_screen_view, null);
		listView = (ListView) view.findViewById(R.id.screen_list);
		adapter = new ScreenAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return view;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clearing every flag first keeps exactly one row chosen: with three rows and a tap on
		// position 1, the flags end as 0, 1, 0.
		for(int i=0;i<list.size();i++){
			list.get(i).setIsChoose(0);
		}
		list.get(position).setIsChoose(1);
		// Without this call, the rows already on screen keep their old colours and check icons.
		adapter.notifyDataSetChanged();
		listener.onItemClick(view, 888, list.get(position).getName(), position, null);
	}
	public class ScreenAdapter extends BaseAdapter {

		@Override
		public int getCount() {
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
			ViewHold viewHold;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.jalrolia_screen_item, null);
				viewHold = new ViewHold();
				viewHold.tv_name = (TextView) convertView.findViewById(R.id.tv_screen);
				viewHold.iv_icon =(ImageView) convertView.findViewById(R.id.iv_screen);
				convertView.setTag(viewHold);
			} else {
				viewHold = (ViewHold) convertView.getTag();
			}
			ScreenBean subcategory = (ScreenBean) getItem(position);
			viewHold.tv_name.setText(subcategory.getName());
			// Only the value 1 counts as chosen; any other flag value draws the row black with its
			// icon hidden.
			if(subcategory.getIsChoose()==1){
				viewHold.tv_name.setTextColor(context.getResources().getColor(R.color.red));
				viewHold.iv_icon.setVisibility(View.VISIBLE);
			}else{
				viewHold.tv_name.setTextColor(context.getResources().getColor(R.color.black));
				viewHold.iv_icon.setVisibility(View.GONE);
			}
			return convertView;
		}
		private class ViewHold {
			private TextView tv_name;
			private ImageView iv_icon;
		}
	}
}
