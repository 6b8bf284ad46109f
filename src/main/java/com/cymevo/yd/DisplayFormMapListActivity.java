/*
 * Shows form records both as a list of titles and as map markers, with a switch flipping between
 * the two views. Loaded records arrive through LoadingScreenOk, which appends titles to DispTitle
 * for MyAdapter and then calls setData to turn each record's location string into a GeoPoint,
 * center the map on their bounding box and pick a zoom from getZoomLevel. Scrolling to the end of
 * a full page, or running the search popup, starts GetData to fetch rows. In "MDlistModifyForm"
 * mode a tap copies the tapped record and its Product_In rows into the third database and opens
 * DisplayFormNewActivity; otherwise it shows that one record alone on the map.
 */
package com.cymevo.yd;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.mapbar.android.maps.GeoPoint;
import com.mapbar.android.maps.MapController;
import com.mapbar.android.maps.MapView;
import com.rennonia.base.bean.DisplayContentTitleBean;
import com.rennonia.base.bean.SaveDatafieldsValue;
import com.rennonia.base.location.OverItemT;
import com.rennonia.base.service.SQLite;
import com.rennonia.base.viewitems.SearchHandle;
import com.rennonia.view.WiperSwitch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DisplayFormMapListActivity extends DisplayMainFormMapActivity implements WiperSwitch.OnChangedListener{
	

	/**
	 * Center of the markers' bounding box, set by setData and reused by OnChanged to recenter the
	 * map; null until setData first runs.
	 */
	GeoPoint gpoint;
	WiperSwitch homepage_wiperswitch;
	MapController mMapController;
	Drawable marker;
	/**
	 * One marker per entry of name, rebuilt by setData and handed to OverItemT together with name
	 * and message in the same order.
	 */
	GeoPoint[] point;
	
	private MyAdapter adapter = null;
	/**
	 * Backing list for MyAdapter, which reads this field directly; adapter.Count must be kept
	 * equal to its size, or getView reads past the end or rows are hidden.
	 */
	public List<DisplayContentTitleBean> DispTitle = new ArrayList<DisplayContentTitleBean>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    MyApp.DeleteActivity.add(this);
	    marker = getResources().getDrawable(R.drawable.my_location_hong);
	    homepage_wiperswitch = (WiperSwitch) findViewById(R.id.homepage_wiperswitch);
	    // InitForm uses homepage_wiperswitch, so the lookup has to come first.
	    InitForm();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}
	
	public void InitForm()
	{
		adapter = new MyAdapter(this, DispTitle);		
		myListView.setVisibility(View.VISIBLE);
		myListView.setAdapter(adapter);
		myListView.setOnScrollListener(new OnScrollListener());
		
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				
				// In modify mode a tap leaves this screen; MDnewFormDeep is set to 1 first so
				// saveSQL inserts every defined field.
				if(showType.equals("MDlistModifyForm")){
					MyApplication.MDnewFormDeep = 1;
					gotoElseActivity(position);
				}else{
					
					PointWhich = position;
					
					String id = fieldsValue.get(position).GetFieldValue("_id");
					
					myListView.setVisibility(View.INVISIBLE);
					mMapView.setVisibility(View.VISIBLE);
					
					// map is filled by setData from record ids to their fieldsValue indexes, so
					// setData must have run for the current data; an unknown id gives null and
					// parseInt throws.
					int index = Integer.parseInt(map.get(id));
					
					List<String> name = new ArrayList<String>();
					name.add(DisplayFormMapListActivity.this.name.get(index));
					
					List<String> message = new ArrayList<String>();
					message.add(DisplayFormMapListActivity.this.message.get(index));
					
					GeoPoint[] point = new GeoPoint[1];
					
					// The location string holds two numbers split on ';'; the second becomes the
					// GeoPoint's first coordinate, both scaled by 1e6, e.g. "116.4;39.9" gives
					// GeoPoint(39900000, 116400000).
					String[] items = DisplayFormMapListActivity.this.location.get(index).toString().split(";");
					Double jd = Double.parseDouble(items[0]);
					Double wd = Double.parseDouble(items[1]);
					GeoPoint poi = new GeoPoint((int) (wd * 1E6), (int) (jd * 1E6));
					point[0] = poi;
					// Clearing first leaves only the tapped record's marker; OnChanged restores
					// the full set later.
					mMapView.getOverlays().clear();
					mMapView.getOverlays().add(new OverItemT(DisplayFormMapListActivity.this, marker,point,name, message));
					if (poi != null) 
					{
						mMapController.setCenter(poi);
					}
				}
			}
		});
		
		homepage_wiperswitch.setVisibility(View.VISIBLE);
		homepage_wiperswitch.setChecked(false);
		homepage_wiperswitch.setOnChangedListener(this);
		
		MAP();
	}
	
	@Override
	public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
		// Checked ends with the map shown and the list hidden, with all markers, recentered on
		// gpoint at the zoom setData computed; the list-visible steps in between are undone
		// straight away.
		if(checkState)
		{
			mMapView.setVisibility(View.INVISIBLE);
			myListView.setVisibility(View.VISIBLE);
			
			mMapView.getOverlays().clear();
			mMapView.getOverlays().add(new OverItemT(this, marker, point, name, message));
			if (gpoint != null) 
			{
				mMapController.setCenter(gpoint);
			}
			mMapController.setZoom(zoomLevel);
			myListView.setVisibility(View.INVISIBLE);
			mMapView.setVisibility(View.VISIBLE);

		}
		else
		{
			// Unchecked shows the list and rebuilds the full overlay, replacing any single marker
			// left by a list tap.
			mMapView.setVisibility(View.INVISIBLE);
			myListView.setVisibility(View.VISIBLE);
			
			mMapView.getOverlays().clear();
			mMapView.getOverlays().add(new OverItemT(this, marker, point, name, message));
			
		}		
	}
	
	public void sout(String Message)
	{		
		System.out.println(Tag + ">>>》》" + Message);
	}
	
	public void PopupMenu_SearchHandle(String Msg)
	{
		// With one form its own search fields are offered; with several, only a generic keyWords
		// field is searched.
		if(mDefineForms.size() == 0)
			return;
		
		String SearchFields;
		if(mDefineForms.size() == 1)
			SearchFields = mDefineForms.get(0).getSearchFields();
		else
			SearchFields = "keyWords";
		System.out.println(SearchFields);
		// An empty search-field setting only shows a toast and no search dialog opens.
		if(SearchFields.equals(""))
			Toast.makeText(this, "此表单没有设置搜索字段", 0).show();
		else
		{
			String[] fieldsName = TextUtils.split(SearchFields, ",");
			
			SearchHandle sh = new SearchHandle(this, fieldsName, mDefineFieldss.get(0));
			sh.setOnSearchHandle(new SearchHandle.OnSearchHandle() {
				
				@Override
				public void OnSQL(String ComeBackSql) {
					
					System.out.println("ComeBackSql>>>" + ComeBackSql);
					
					// One query per form: the condition SearchHandle returns is joined with that
					// form's list type, the menu and page conditions, then its ordering clause,
					// and the whole array runs through GetData tagged "Search".
					String[] sql = new String[formNames.length];
			    	
			    	for (int i = 0; i < sql.length; i++) 
			    	{
			    		sql[i] = 
								sql_select[i] + 
								" where " + 
								ComeBackSql + " and " + 
								sql_listtype[i] +
								MenuConds +
								Conditions +
								sql_order[i];
			    		
			    		System.out.println(sql[i]);
					}
			    	new GetData().execute(new String[][]{sql, {"Search"}});
					
				}
			});
			
			sh.Show();
			
		}
	}
	
	public void PopupMenu_Refresh()
	{
		super.PopupMenu_Refresh();
	}
	
	public void LoadingScreenOk(boolean ClearScreen) 
	{
		// A clear scrolls to the top and empties the list so the copy below replaces it; otherwise
		// the page just loaded into mDispTitle is appended.
		if(ClearScreen)
		{
			myListView.setSelection(0);
			adapter.Count = 0;
			DispTitle.clear();
		}
		   
		System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + DispTitle.size());
		System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + mDispTitle.size());
		
		for (int i = 0; i < mDispTitle.size(); i++) {
			DispTitle.add(mDispTitle.get(i));
		}
		// Count is what MyAdapter reports, so it is updated before the adapter is notified.
		adapter.Count = DispTitle.size();
		adapter.notifyDataSetChanged();			
		
		System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + DispTitle.size());
		

		SmallLoading.setVisibility(View.GONE);
		CheckBottomButton();
		// Clearing this flag lets OnScrollListener request the next page again.
		LoadingListView = false;
		// Markers, center and zoom are recomputed from fieldsValue after every load.
		setData();
	}
	
	public void InitPopupMenu()
	{		
			super.InitPopupMenu();		
	}
	
	public void mButtomToolBarType()
	{		
		super.mButtomToolBarType();		
	}
	
	public void mButtomToolBarType(String LeftName, String RightName)
	{
		super.mButtomToolBarType(LeftName, RightName);
	}
	
	public class OnScrollListener implements AbsListView.OnScrollListener
	{
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) 
		{
			
		}
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) 
		{
			switch (scrollState) 
			{
				case OnScrollListener.SCROLL_STATE_IDLE:
					  
					// More rows are requested only when the last row is visible, no load is
					// running and the list holds at least OnePageMaxDataNum rows; with a page size
					// of 20, a list of 20 rows loads more but 19 does not. The flag is set before
					// GetData starts so later idle events don't start a second load.
					if (view.getLastVisiblePosition() == (view.getCount() - 1))
					{
						if(!LoadingListView && view.getCount() > (OnePageMaxDataNum-1))
						{
							SmallLoading.setVisibility(View.VISIBLE);
							LoadingListView = true;
							new GetData().execute(new String[][]{null, {"LoadListView"}});
						}
					}  
					break;
			}
		}	
	}
	
	public class MyAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;
		public int Count = 0;
		/**
		 * The DispTitle argument is not stored; getView reads the activity's DispTitle field.
		 */
		public MyAdapter(Context c, List<DisplayContentTitleBean> DispTitle)
		{
			mInflater = LayoutInflater.from(c);			
		}

		@Override
		public int getCount() 
		{			
			return Count;
		}

		@Override
		public Object getItem(int position) 
		{			
			return position;
		}

		@Override
		public long getItemId(int position) 
		{			
			return position;
		}

		@Override
		public View getView(int position, View Myview, ViewGroup MyViewGroup) 
		{
			// A view is inflated and its TextViews cached in a ViewHolder tag only when no
			// recycled view is passed in.
			if (Myview == null) 
			{				
				Myview = mInflater.inflate(R.layout.displaycontentbean_adpate, null);

				holder = new ViewHolder();
				holder.mTitle = (TextView) Myview.findViewById(R.id.item_title);
				holder.mTitle.setTextSize(20);
				holder.mTime = (TextView) Myview.findViewById(R.id.item_time);
				Myview.setTag(holder);
			} 
			else 
			{
				holder = (ViewHolder) Myview.getTag();
			}

			DisplayContentTitleBean mBean = DispTitle.get(position);
			holder.mTitle.setText(mBean.getTitle());
			// The second text shows read or unread state rather than a time.
			holder.mTime.setText(mBean.isIsRead() ? "已读" : "未读");

			return Myview;
		}		
		private ViewHolder holder;

		private class ViewHolder {
			TextView mTitle;
			TextView mTime;
		}
	}
	
	public void gotoElseActivity(int position) 
	{
		
		// Both target tables are emptied first so the rows copied below are the only ones the next
		// screen sees.
		delTable(new String[]{"ClearanceO","Product_In"});
		
		masterFieldValue = fieldsValue.get(position).GetFieldValue("_id");
		
		// The master record comes back as one comma-joined string in OaDefineFields order and is
		// split into values, so their order must match saveSQL's column order.
		Object[] object=returnStr("ClearanceO","id").split(",");
		saveSQL("ClearanceO",object);
		
		// Copies each Product_In row whose _OrderNumber equals masterFieldValue.
		returnTableStr("Product_In","OrderNumber");		
		
		String Name = "ClearanceO,Product_In,OrderNumber";
		
		Intent intent = new Intent();
		Bundle b = new Bundle();
			
		b.putString("Title", Title);
		b.putString("formName", Name);
		b.putString("showType", "MDlistModifyForm");
		b.putString("MenuConds", MenuConds);
		b.putString("Conditions", "");
		b.putBoolean("OnlyCloseThisPage", false);
		b.putString("Number", "");
		
		
		intent.setClass(this, DisplayFormNewActivity.class);
		intent.putExtras(b);
		// CLEAR_TOP plus finish() puts the new form screen in place of this one; showNotification
		// is switched off before finishing.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		startActivity(intent);
		showNotification=false;
		finish();
	
	}
	
	/**
	 * Joins one record's values with commas, one per field defined for myFormName in
	 * OaDefineFields, from the row whose _condition column equals masterFieldValue in the first
	 * database. The record table is queried again for every field; if several rows match the last
	 * one wins, and no match gives an empty value. Fields name and qty holding A and 3 give "A,3".
	 * With no defined fields the trailing-comma trim throws, the exception is logged and an empty
	 * string is returned.
	 */
	public String returnStr(String myFormName, String condition)
	{
		Key_Value.clear();
		Cursor cur = null;
		Cursor cur2 = null;
		SQLiteDatabase sQLiteDatabase = null;
		String str = "";
		try 
		{
			SQLite mLite = new SQLite(this,MyApp.Get_DbName1());

			sQLiteDatabase = mLite.getReadableDatabase();
			cur = sQLiteDatabase.rawQuery("select * from OaDefineFields where formName=?",
					new String[]{myFormName});

			while (cur.moveToNext()) 
			{
				String x = cur.getString(cur.getColumnIndex("name"));
				String y = "";
				cur2 = sQLiteDatabase.rawQuery("select * from "+myFormName+" where _"+condition+"=?",
						new String[] { masterFieldValue });
				while (cur2.moveToNext()) {
					y = cur2.getString(cur2.getColumnIndex("_"+x));
				}
				
				str += y + ",";
			}
			
			str=str.substring(0,str.length()-1);
			
		} catch (Exception e) {
			Log.i("Master", "e:" + e.toString());
		}
		// Cursors and the database are closed only when the first query produced a cursor.
		if (cur != null) {
			cur.close();
			if (cur2 != null) {
				cur2.close();
			}
			sQLiteDatabase.close();
		}
		return str;
	}
	
	/**
	 * Copies every row of myFormName whose _condition equals masterFieldValue from the first
	 * database into the third one, one saveSQL call per row, with values taken in OaDefineFields
	 * order; the defined-field list is queried again for each row.
	 */
	public void returnTableStr(String myFormName, String condition)
	{
		Cursor cur2 = null;
		Cursor cur = null;
		SQLiteDatabase sQLiteDatabase = null;
		try 
		{
			SQLite mLite = new SQLite(this,MyApp.Get_DbName1());
			sQLiteDatabase = mLite.getReadableDatabase();
			cur2 = sQLiteDatabase.rawQuery("select * from "+myFormName+" where _"+condition+"=?",
					new String[] { masterFieldValue });
			while (cur2.moveToNext()) {
				String str="";
			cur = sQLiteDatabase.rawQuery("select * from OaDefineFields where formName=?",
						new String[]{myFormName});
			
				while (cur.moveToNext()) 
				{
					String x = cur.getString(cur.getColumnIndex("name"));
					String y = "";
					y = cur2.getString(cur2.getColumnIndex("_"+x));
					str += y + ",";
				}
				Object[] object=str.substring(0,str.length()-1).split(",");
				saveSQL(myFormName, object);		
			}
		} catch (Exception e) {
			Log.i("Master", "e:" + e.toString());
		}
		if (cur != null) {
			cur.close();	
		}
		if (cur2 != null) {
			cur2.close();
			sQLiteDatabase.close();
		}
	}
	
	/**
	 * Inserts one row into myFormName in the third database, with a column "_" plus each defined
	 * field name and one placeholder each; fields a and b give "insert into T (_a,_b)values(?,?)".
	 * The object values bind in that order, so count and order must match. When MDnewFormDeep is 2
	 * the field named by the second comma part of formName is left out. Any exception, including
	 * having no defined fields, is swallowed and nothing is inserted.
	 */
	public void saveSQL(String myFormName,Object[] object) 
	{
		SQLiteDatabase sQLiteDatabase = null;	
		Cursor cur = null;
		try 
		{
			SQLite mLite = new SQLite(this,MyApp.Get_DbName3());			
			sQLiteDatabase = mLite.getReadableDatabase(); // 获取至可读

			List<String> listFieldAll = new ArrayList<String>();
			Log.i("Master", "myFormName:" + myFormName);

			// 查询数据库（自定义表单字段）
			cur = sQLiteDatabase.rawQuery("select * from OaDefineFields where formName=?",
									new String[] { myFormName });
			while (cur.moveToNext()) {

				String name = cur.getString(cur.getColumnIndex("name"));
				if (MyApplication.MDnewFormDeep == 2) {
					if (!name.equals(formName.split(",")[1])) {
						listFieldAll.add(name);
					}
				} else {

					listFieldAll.add(name);
				}

			}
			
			String x = "";
			String ask="";
			for (int i = 0; i < listFieldAll.size(); i++) 
			{
				x += "_" + listFieldAll.get(i) + ",";
				ask += "?,";
			}

			x = x.substring(0, x.length() - 1);
			ask = ask.substring(0, ask.length() - 1);
			mLite.addSQL("insert into " + myFormName + " (" + x + ")values(" + ask
							+ ")", object);
		} catch (Exception E) {
		}
		if (cur != null) {
			cur.close();	
			sQLiteDatabase.close();
		}
	}
	
	/**
	 * Empties each named table in the third database; GetFields on a select of the table acts as
	 * an existence check, and a table it returns null for is skipped.
	 */
	public void delTable(String[] formNames) {
		for (String form : formNames) {
			SQLite mLite = new SQLite(this,MyApp.Get_DbName3());
			String sql = "select * from " + form;
			String[] Fields = mLite.GetFields(sql, null);
			if (Fields != null) {
				mLite.getWritableDatabase().execSQL("DELETE FROM " + form); // delete
			}
		}
	}
	
	/**
	 * Parallel to fieldsValue: location and message hold each record's _LongiLati and _address at
	 * the same index.
	 */
	List<String> location = new ArrayList<String>();
	List<String> message = new ArrayList<String>();
	/**
	 * Maps a record's _id to its fieldsValue index, stored as a string, for onItemClick.
	 */
	Map<String, String> map = new HashMap<String, String>();
	/**
	 * Zoom reused by OnChanged; 12 until setData computes one.
	 */
	int zoomLevel = 12;
	/**
	 * Marker count follows name.size() while locations come from fieldsValue, so name must not be
	 * longer than fieldsValue.
	 */
	public void setData() {
		// Start values lie outside any real coordinate so the first point replaces them; with no
		// points they stay, the center works out to 0,0 and the negative span leads to zoom 18,
		// capped to 17.
		double min_la = 9999, max_la = -9999, min_ln = 9999, max_ln = -9999;
		
		location.clear();
		message.clear();
		map.clear();
		
		for (int i = 0; i < fieldsValue.size(); i++) 
		{
			SaveDatafieldsValue sdv = fieldsValue.get(i);
			location.add(sdv.GetFieldValue("_LongiLati"));
			message.add(sdv.GetFieldValue("_address"));
			String id = sdv.GetFieldValue("_id");
			map.put(id, i+"");
		}
		
		point = new GeoPoint[name.size()];
		
		for (int i = 0; i < name.size(); i++) {
			int number = i;
			
			String[] items = location.get(number).toString().split(";");
			
			double jd = Double.parseDouble(items[0]);
			double wd = Double.parseDouble(items[1]);
			GeoPoint poi = new GeoPoint((int) (wd * 1E6), (int) (jd * 1E6));
			point[i] = poi;
			
			if (jd < min_la) {
				min_la = jd;
			}
			if (jd > max_la) {
				max_la = jd;
			}
			if (wd < min_ln) {
				min_ln = wd;
			}
			if (wd > max_ln) {
				max_ln = wd;
			}
		}
		
		double la = (min_la + max_la) / 2;
		double ln = (min_ln + max_ln) / 2;
		// Each degree of span counts as 111000 m and the larger of the two spans decides the zoom;
		// spans of 0.1 and 0.27 give 29970 m, which getZoomLevel maps to 12.
		double max_distance = (max_la - min_la) * 111000;
		
		if (((max_ln - min_ln) * 111000) > max_distance) {
			max_distance = (max_ln - min_ln) * 111000;
		}
		gpoint = new GeoPoint((int) (ln * 1E6), (int) (la * 1E6));
		mMapController.setCenter(gpoint);
		
		zoomLevel = getZoomLevel(max_distance);
		
		// setData caps the closest zoom at 17, so points very near each other stop there.
		if (zoomLevel == 18) {
			zoomLevel = 17;
		}
		mMapController.setZoom(zoomLevel);
		
		mMapView.getOverlays().clear();
		mMapView.getOverlays().add(new OverItemT(this, marker,point,name, message));
	}
	
	MapView mMapView = null;
	/**
	 * Must run before setData, onItemClick or OnChanged, which all use mMapView and
	 * mMapController; InitForm calls it last.
	 */
	public void MAP(){

		mMapView = (MapView) findViewById(R.id.map2);
		mMapView.setBuiltInZoomControls(true);

		mMapController = mMapView.getController();
		
	}
	
	public void zxd(double wd, double jd) {
		int count = name.size();
		for (int i = 0; i < count; i++) {

		}
	}
	
	/**
	 * Returns the level of the first entry whose distance in metres is not above max_distance,
	 * stopping at the last entry: 30000 m skips 50000 and stops at 20000, giving 12; anything
	 * under 500 m gives 18 and 25000000 m or more gives 1.
	 */
	int getZoomLevel(double max_distance) {
		int[][] levels = { { 1, 25000000 }, { 2, 20000000 }, { 3, 10000000 }, { 4, 5000000 },
				{ 5, 2000000 }, { 6, 1000000 }, { 7, 500000 }, { 8, 250000 }, { 9, 200000 },
				{ 10, 100000 }, { 11, 50000 }, { 12, 20000 }, { 13, 10000 }, { 14, 5000 },
				{ 15, 2000 }, { 16, 1000 }, { 17, 500 }, { 18, 200 } };
		int i = 0;
		while ((max_distance < levels[i][1]) && (i < 17)) {
			i++;
		}
		return levels[i][0];
	}
	
}
