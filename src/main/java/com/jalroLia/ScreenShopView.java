/*
 * Shows the shops of one classification as a two-column multi-select grid and turns the chosen
 * ones into a label and a filter condition. setListener must precede firstView, because firstView
 * starts the download that filters on tClassifyID or oClassifyID. The response callback appends a
 * bean per row to shopList and only then creates the adapter, so the grid stays empty until a
 * response tagged "Shop" with a non-null list arrives. Taps toggle a bean's flag and reset clears
 * all flags. OK rebuilds nameStr and sqlStr from the flags and hands them to the listener with the
 * constant 999.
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

public class ScreenShopView implements AdapterView.OnItemClickListener,View.OnClickListener {
	private GridView gridView;
	private Context context;
	private MyItemClickListener listener;
	private ScreenShopAdapter adapter;
	private TextView reset,ok;
	/**
	 * Entries are only ever appended, by the download callback; nothing here removes them.
	 */
	private List<ScreenShopBean> shopList = new ArrayList<ScreenShopBean>();
	protected DownloadFromServerThird mDownloadFromServerThird ;//网络下载控件

	private String oClassifyID = "";
	private String tClassifyID = "";
	/**
	 * Both strings are rebuilt from scratch by getSql on each OK, so earlier values never carry
	 * into a result.
	 */
	private String nameStr = "";
	private String sqlStr = "";
	public ScreenShopView(Context context) {
		this.context = context;
	}

	public void setListener(MyItemClickListener listener, String  oClassifyID, String tClassifyID) {
		this.listener = listener;
		this.oClassifyID=oClassifyID;
		this.tClassifyID=tClassifyID;
	}

	public View firstView() {
		View view = LayoutInflater.from(context).inflate(R.layout.jalrolia_screen_gridview, null);
		gridView=(GridView) view.findViewById(R.id.screen_gridview);
		gridView.setNumColumns(2);
		reset = (TextView) view.findViewById(R.id.tv_reset);
		ok = (TextView) view.findViewById(R.id.tv_ok);
		reset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for(int i=0;i<shopList.size();i++){
					shopList.get(i).setChoose(false);
				}
				nameStr="";
				sqlStr="";
				// The adapter exists only after a response has arrived, so a reset before that
				// just clears flags and strings.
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
		shopList.get(position).setChoose(!shopList.get(position).isChoose());
		adapter.notifyDataSetChanged();
	}
	
	public class ScreenShopAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return shopList.size();
		}

		@Override
		public Object getItem(int position) {
			return shopList.get(position);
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
				viewHold.iv_shopicon = (ImageView) convertView.findViewById(R.id.iv_shopicon);
				convertView.setTag(viewHold);
			} else {
				viewHold = (ViewHold) convertView.getTag();
			}
			ScreenShopBean subcategory = (ScreenShopBean) getItem(position);
			// Set on every bind rather than only at inflation, so a recycled row always shows the
			// shop icon, whose background then follows the selection.
			viewHold.iv_shopicon.setVisibility(View.VISIBLE);
			viewHold.tv_name.setText(subcategory.getName());
			if(subcategory.isChoose()){
				viewHold.tv_name.setTextColor(context.getResources().getColor(R.color.red));
				viewHold.iv_icon.setVisibility(View.VISIBLE);
				viewHold.iv_shopicon.setBackgroundResource(R.drawable.jalrolia_shop2);
			}else{
				viewHold.tv_name.setTextColor(context.getResources().getColor(R.color.black));
				viewHold.iv_icon.setVisibility(View.GONE);
				viewHold.iv_shopicon.setBackgroundResource(R.drawable.jalrolia_shop1);
			}
			return convertView;
		}
		private class ViewHold {
			private TextView tv_name;
			private ImageView iv_icon;
			private ImageView iv_shopicon;
		}
	}
	@Override
	public void onClick(View v) {
		getSql();
		listener.onItemClick(v, 999, nameStr, 0, sqlStr);
	}
	/**
	 * Walks the flags in list order. With shops A (id 4) and B (id 9) chosen, nameStr becomes
	 * "A,B," with a trailing comma and sqlStr becomes "s.Shop_id=4 or s.Shop_id=9". With none
	 * chosen, both stay empty.
	 */
	private void getSql(){
		nameStr = "";
		sqlStr = "";
		for(int i =0;i<shopList.size();i++){
			if(shopList.get(i).isChoose()){
				nameStr = nameStr+shopList.get(i).getName()+",";
				if (!TextUtils.isEmpty(sqlStr)) {
					sqlStr = sqlStr + " or s.Shop_id=" + shopList.get(i).getId();
				} else {
					sqlStr = sqlStr + "s.Shop_id=" + shopList.get(i).getId();
				}
			}
		}
	}
	private void getData(){
		mDownloadFromServerThird = new DownloadFromServerThird(context, new DownloadDataIf(){
			@Override
			public void downloadResponse(List<SaveDatafieldsValue> list,String flag) {
				if (flag.equals("Shop")&&list!= null) {
					for (int i = 0; i < list.size(); i++) {
						ScreenShopBean bean = new ScreenShopBean();
						String Id = list.get(i).GetFieldValue("Id");
						String Name = list.get(i).GetFieldValue("Name");

						bean.setName(Name);
						bean.setId(Id);
						shopList.add(bean);
					}
					findViews();
				}
			}
		});
		// A tClassifyID of "0" selects the outer type: with oClassifyID "5" the condition becomes
		// "oShopType =5", while any other value filters on tShopType instead. The result is
		// written into the shared C.key.condition before being passed on.
		if(tClassifyID.equals("0")){
			C.key.condition= "oShopType =" + oClassifyID ;
		}else{
			C.key.condition= "tShopType =" + tClassifyID ;
		}
		// A response is used only if its flag equals "Shop", the same value passed here.
		mDownloadFromServerThird.downloadStart("Shop", C.key.condition, "Shop");
	}
	private void findViews() {
		adapter = new ScreenShopAdapter();
		gridView.setAdapter(adapter);
	}
}
