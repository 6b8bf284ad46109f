/*
 * Shows keyword entries as a three-column multi-select grid and reports the chosen ones as a short
 * label and a filter condition. Calls follow the same order as the shop grid: setListener, then
 * firstView, which starts a download whose callback fills typeList and only then creates the
 * adapter. The download filters on mainID when one is given, otherwise on oClassifyID. On OK the
 * listener gets the constant 777, the caller's pos unchanged, the label and sqlStr.
 */
package com.jalroLia;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennonia.base.bean.SaveDatafieldsValue;
import com.pellaDex.interfaces.DownloadDataIf;
import com.pellaDex.net.asynchttp.DownloadFromServerThird;
import com.pellaDex.utils.constant.C;
import com.cymevo.yd.R;

import java.util.ArrayList;
import java.util.List;

public class ScreenTypeView implements AdapterView.OnItemClickListener,View.OnClickListener {
	private GridView gridView;
	private Context context;
	private MyItemClickListener listener;
	private ScreenTpyeAdapter adapter;
	private TextView reset,ok;
	private List<ScreenTypeBean> typeList = new ArrayList<ScreenTypeBean>();
	protected DownloadFromServerThird mDownloadFromServerThird ;//网络下载控件

	private String oClassifyID = "";
	private String nameStr = "",sqlStr="";
	/**
	 * mainName is the label sent when nothing is chosen; pos is only passed back to the listener
	 * untouched.
	 */
	private String mainID="",mainName="";
	private int pos;
	public ScreenTypeView(Context context) {
		this.context = context;
	}

	public void setListener(MyItemClickListener listener, String  oClassifyID,String mainID,String mainName,int pos) {
		this.listener = listener;
		this.oClassifyID=oClassifyID;
		this.mainID=mainID;
		this.mainName=mainName;
		this.pos=pos;
	}

	public View firstView() {
		View view = LayoutInflater.from(context).inflate(R.layout.jalrolia_screen_gridview, null);
		gridView=(GridView) view.findViewById(R.id.screen_gridview);
		gridView.setNumColumns(3);
		reset = (TextView) view.findViewById(R.id.tv_reset);
		ok = (TextView) view.findViewById(R.id.tv_ok);
		reset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for(int i=0;i<typeList.size();i++){
					typeList.get(i).setChoose(false);
				}
				nameStr="";
				sqlStr="";
				// Reset clears state without notifying the listener; the null check covers a tap
				// before the first response.
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		});
		ok.setOnClickListener(this);
		gridView.setOnItemClickListener(this);
		getData();
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Each tap flips one entry, so any number of entries may be chosen at once.
		typeList.get(position).setChoose(!typeList.get(position).isChoose());
		adapter.notifyDataSetChanged();
	}
	
	public class ScreenTpyeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return typeList.size();
		}

		@Override
		public Object getItem(int position) {
			return typeList.get(position);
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
				viewHold.iv_icon = (ImageView) convertView.findViewById(R.id.iv_screen);
				
				convertView.setTag(viewHold);
			} else {
				viewHold = (ViewHold) convertView.getTag();
			}
			ScreenTypeBean subcategory = (ScreenTypeBean) getItem(position);
			viewHold.tv_name.setText(subcategory.getTitle());
			if(subcategory.isChoose()){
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
	@Override
	public void onClick(View v) {
		getSql();
		// No selection gives mainName; otherwise nameStr is used, cut to its first five characters
		// plus "..." when longer. Titles "AB" and "CDE" give "AB,CDE," (7 characters), sent as
		// "AB,CD...". A single "ABCD" gives "ABCD," (5 characters), sent whole.
		listener.onItemClick(v, 777, TextUtils.isEmpty(nameStr)?mainName:(nameStr.length()>5?nameStr.substring(0,5)+"...":nameStr), pos, sqlStr);
	}
	/**
	 * Builds sqlStr from the chosen ids in list order; for example, ids 3 and 8 give "s.keywords=3
	 * or s.keywords=8". nameStr collects the titles, each followed by a comma.
	 */
	private void getSql(){
		nameStr = "";
		sqlStr = "";
		for(int i =0;i<typeList.size();i++){
			if(typeList.get(i).isChoose()){
				nameStr = nameStr+typeList.get(i).getTitle()+",";
				if (!TextUtils.isEmpty(sqlStr)) {
					sqlStr = sqlStr + " or s.keywords=" + typeList.get(i).getId();
				} else {
					sqlStr = sqlStr + "s.keywords=" + typeList.get(i).getId();
				}
			}
		}
	}
	private void getData(){
		mDownloadFromServerThird = new DownloadFromServerThird(context, new DownloadDataIf(){
			@Override
			public void downloadResponse(List<SaveDatafieldsValue> list,String flag) {
				if (flag.equals("antistop_minor")&&list!= null) {
					for (int i = 0; i < list.size(); i++) {
						ScreenTypeBean bean = new ScreenTypeBean();
						String Id = list.get(i).GetFieldValue("Id");
						// Rows carry the label under the lower-case key "title", unlike the "Id"
						// key.
						String Name = list.get(i).GetFieldValue("title");

						bean.setTitle(Name);
						bean.setId(Id);
						typeList.add(bean);
					}
					findViews();
				}
			}
		});
		// An empty mainID, the default, falls back to the outer classification filter; the result
		// also lands in the shared C.key.condition.
		if(TextUtils.isEmpty(mainID)){
			C.key.condition= "oClassifyID =" + oClassifyID ;
		}else{
			C.key.condition= "antistopID =" + mainID ;
		}
		mDownloadFromServerThird.downloadStart("antistop_minor", C.key.condition, "antistop_minor");
	}
	private void findViews() {
		// A new adapter is built for every accepted response, after all of that response's rows
		// are in typeList.
		adapter = new ScreenTpyeAdapter();
		gridView.setAdapter(adapter);
	}
}
