/*
 * Lists the records of one or more forms, building on the data, queries and state kept by
 * DisplayMainFormActivity. When LoadingScreenOk runs, it copies the freshly loaded mDispTitle rows
 * into DispTitle and sets the adapter's explicit Count. The scroll listener loads the next page at
 * the bottom edge and refreshes at the top edge. Tapping a row marks it as read and opens a detail
 * screen through a DisPlayContent. In MDlistModifyForm mode it instead copies the ClearanceO
 * master row and its Product_In child rows from one database into another, then opens
 * DisplayFormNewActivity. Search builds one SQL statement per form from the conditions that
 * SearchHandle returns.
 */
package com.cymevo.yd;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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

import com.rennonia.base.bean.DisPlayContent;
import com.rennonia.base.bean.DisplayContentTitleBean;
import com.rennonia.base.bean.SaveDatafieldsValue;
import com.rennonia.base.service.SQLite;
import com.rennonia.base.viewitems.SearchHandle;

import java.util.ArrayList;
import java.util.List;

public class DisplayFormListActivity extends DisplayMainFormActivity {
	
   private MyAdapter adapter = null;
   /**
    * The rows the adapter draws; it grows page by page and is cleared only when LoadingScreenOk is
    * asked to clear the screen.
    */
   public List<DisplayContentTitleBean> DispTitle = new ArrayList<DisplayContentTitleBean>();
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adds this activity to the application's DeleteActivity list.
		MyApp.DeleteActivity.add(this);
		InitForm();
	}

	
	public void InitForm(){
		adapter = new MyAdapter(DisplayFormListActivity.this, DispTitle);
		myListView.setVisibility(View.VISIBLE);
		// The divider is one forty-first of the second value from getScreenSize(); a value of 1230
		// gives 30 pixels.
		myListView.setDividerHeight(MyApp.getScreenSize()[1]/41);
		myListView.setAdapter(adapter);
		myListView.setOnScrollListener(new OnScrollListener());
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// MDnewFormDeep is set to 1 before copying so that saveSQL keeps every defined
				// field; at depth 2 it would drop one.
				if(showType.equals("MDlistModifyForm")){
					MyApplication.MDnewFormDeep = 1;
					gotoElseActivity(position);
				}else{
					PointWhich = position;
					SaveDatafieldsValue sdv = fieldsValue.get(position);
					String id = sdv.GetFieldValue("_id");
					// num chooses the form, and it indexes formNames, mDefineForms and
					// mDefineFieldss in parallel, so those lists must share one order.
					int num = sdv.getFormNameNum();
					
					MyApp.SaveRecord(formNames[num]+id,false,"");
					
					// Marks the row read in memory so that getView shows "已读" at once.
					DispTitle.get(position).setIsRead(true);
					adapter.notifyDataSetChanged();
					DisPlayContent mDisPlayContent = new DisPlayContent();
					mDisPlayContent.setTitle(Title);
					mDisPlayContent.setFormName(formNames[num]);
					String x = formNames[num];
					mDisPlayContent.setDetailFormName(detailFormName);
					mDisPlayContent.setMasterFieldName(masterFieldName);
					mDisPlayContent.setDetailFieldName(detailFieldName);
					
					mDisPlayContent.setShowType(showType);
					
					mDisPlayContent.setMenuConds(MenuConds);
					mDisPlayContent.setOnlyCloseThisPage(OnlyCloseThisPage);
					mDisPlayContent.setmDefineForm(mDefineForms.get(num));
					mDisPlayContent.setDefineFields(mDefineFieldss.get(num));
					
					mDisPlayContent.setData_Value(fieldsValue.get(position));
					
					Intent intent = new Intent();
					// Master/detail show types open the MD context screen and replace the form
					// name with MDforName; every other type opens the plain context screen.
					if(showType.equals("MDlistForm") || showType.equals("MDlistModifyForm")){
						intent.setClass(DisplayFormListActivity.this, DispalyMDFormContextActivity.class);
						mDisPlayContent.setFormName(MDforName);
					}else{
						intent.setClass(DisplayFormListActivity.this, DispalyFormContextActivity.class); 
					}
					intent.putExtra("mDisPlayContent", mDisPlayContent);
					// Request code 1 identifies this launch when its result comes back.
					showNotification = false;
					startActivityForResult(intent, 1);
				}
			}
		});
	}
	
	
	@Override
	public void sout(String Message) {
		System.out.println(Tag+">>>》》"+Message);
	}
	
	
	@Override
	public void PopupMenu_SearchHandle(String Msg) {
		// Nothing happens when no form definitions are loaded.
		if(mDefineForms.size()==0)return;
		
		String SearchFields;
		// Only a single form uses its configured search fields; several forms share the fixed
		// field "keyWords".
		if(mDefineForms.size()==1){
			SearchFields = mDefineForms.get(0).getSearchFields();
		}else{
			SearchFields = "keyWords";
		}
		System.out.println(SearchFields);
		if(SearchFields.equals("")){
			Toast.makeText(DisplayFormListActivity.this, "此表单没有设置搜索字段", Toast.LENGTH_SHORT).show();
		}else{
		    String[] fieldsName = TextUtils.split(SearchFields, ",");
			// SearchHandle always gets the first form's field definitions, even when several forms
			// are listed.
			SearchHandle sh = new SearchHandle(this, fieldsName, mDefineFieldss.get(0));
			sh.setOnSearchHandle(new SearchHandle.OnSearchHandle() {
				@Override
				public void OnSQL(String ComeBackSql) {
					System.out.println("ComeBackSql>>>"+ComeBackSql);
					String[] sql = new String[formNames.length];
					for(int i=0;i<sql.length;i++){
						// Each form's query is its select, then the user's condition, then " and "
						// followed by the list-type clause, MenuConds, Conditions and the order
						// clause, in that order.
						sql[i] = sql_select[i] +" where "+ComeBackSql
								+" and "+sql_listtype[i]+MenuConds+Conditions+sql_order[i];
						System.out.println(sql[i]);
					}
					new GetData().execute(sql,new String[]{"Search"});
				}
			});
			sh.Show();
		}
	}
	
	
	@Override
	public void PopupMenu_Refresh() {
		super.PopupMenu_Refresh();
	}
	
	@Override
	public void LoadingScreenOk(boolean ClearScreen) {
		
		// A cleared screen scrolls back to the top and empties DispTitle; otherwise the new page
		// is appended after the rows already shown.
		if(ClearScreen){
			myListView.setSelection(0);
			adapter.Count = 0;
			DispTitle.clear();
		}
		System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+DispTitle.size());
		System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+mDispTitle.size());
		for(int i=0;i<mDispTitle.size();i++){
			DispTitle.add(mDispTitle.get(i));
		}
		// getCount returns Count rather than the list size, so Count must be reset here after
		// every change to DispTitle.
		adapter.Count = DispTitle.size();
		adapter.notifyDataSetChanged();
		System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+DispTitle.size());
		SmallLoading.setVisibility(View.GONE);
		CheckBottomButton();
		// Clearing this flag lets the scroll listener ask for another page.
		LoadingListView = false;
	}
	
	
	@Override
	public void InitPopupMenu() {
		super.InitPopupMenu();
	}
	
	@Override
	public void mButtomToolBarType() {
		super.mButtomToolBarType();
	}
	
	@Override
	public void mButtomToolBarType(String LeftName, String RightName) {
		super.mButtomToolBarType(LeftName, RightName);
	}
	
	/***********************下拉更新************************/
	public class OnScrollListener implements AbsListView.OnScrollListener{
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {  
		         case OnScrollListener.SCROLL_STATE_IDLE: 
		            // The next page loads only when the last row is visible, no load is running,
		            // and at least OnePageMaxDataNum rows exist; with a page size of 20, 20 rows
		            // trigger a load and 15 do not.
		            if(view.getLastVisiblePosition() == view.getCount()-1 && !LoadingListView && view.getCount()> OnePageMaxDataNum-1){
		            	SmallLoading.setVisibility(View.VISIBLE);
		            	LoadingListView = true;
		            	new GetData().execute(null,new String[]{"LoadListView"});
		            }else if(view.getFirstVisiblePosition()==0 && !LoadingListView && listViewReachTopEdge && upCoordinateY>downCoordinateY){
		            	PopupMenu_Refresh();
		            }
		            break;
		         default:
		        	 break;
			} 
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	}
	
	public class MyAdapter extends BaseAdapter{
        
        private LayoutInflater mInflater;
        Context context;
        /**
         * The list argument is not stored; getView reads the outer DispTitle field directly.
         */
        public MyAdapter(Context context,List<DisplayContentTitleBean> DispTitle) {
          this.mInflater = LayoutInflater.from(context);
          this.context=context;
        }
        public int Count = 0;
        @Override
        public int getCount() {
          return Count;
        }

        
        @Override
        public Object getItem(int position) {
          return position;
        }

        
        @Override
        public long getItemId(int position) {
          return position;
        }

        private ViewHolder holder;
        @Override
        public View getView(int position, View Myview, ViewGroup MyViewGroup) {
          if (Myview == null) {
            Myview = mInflater.inflate(R.layout.displaycontentbean_adpate,null);
            holder = new ViewHolder();
            
            holder.mTitle = (TextView) Myview.findViewById(R.id.item_title);
            holder.mTitle.setTextSize(18);
            holder.mTime = (TextView) Myview.findViewById(R.id.item_time);
            
            Myview.setTag(holder);
          } else {
            holder = (ViewHolder) Myview.getTag();            
          }
          // The row title is checked against sqLite.selectBoxForid using the key that split
          // extracts; an empty answer keeps the raw title, and anything else replaces it.
          DisplayContentTitleBean mBean =DispTitle.get(position);

          String s =split(mBean.getTitle());
          SQLite sqLite =new SQLite(context);
          String record =sqLite.selectBoxForid(s);
          Log.e("tag", "mBean.getTitle()=="+mBean.getTitle());
    	  if("".equals(record)){
    		  holder.mTitle.setText(mBean.getTitle());
    	  }else{
    		  holder.mTitle.setText(record);
    	  }
          holder.mTime.setText((mBean.isIsRead() ? "已读 ": "未读 "));
          return Myview;
        }

        
    	/**
    	 * Returns the first comma-separated token that equals a whole number from 0 to 49, with a
    	 * trailing comma, or an empty string if there is none; for example, "abc,12,7" gives
    	 * "12,".
    	 */
    	public String split(String str){
    		StringBuilder sb =new StringBuilder();
    		String[] str1=str.split(",");//以','把字符串分隔开 
    		for(int i=0;i<str1.length;i++){
    			for(int j=0;j<50;j++){
	    			if(str1[i].equals(j+"")){
	    				sb.append(j);
	    				sb.append(",");
	    				return sb.toString();
	    			}
    			}
    		}
    		return sb.toString();
    	}
	
        

        private class ViewHolder {
          TextView mTitle;
          TextView mTime;
        }
}
	
	public void gotoElseActivity(int position){
		// The target tables are emptied first so that the copy below does not pile up on earlier
		// rows.
		delTable(new String[]{"ClearanceO","Product_In"});
		// masterFieldValue must be set before returnStr and returnTableStr run, because both
		// filter on it.
		masterFieldValue = fieldsValue.get(position).GetFieldValue("_id");
		
		// A limit of -1 keeps trailing empty values, so "a,,b," still gives four values that line
		// up with the field order.
		Object[] object = returnStr("ClearanceO", "id").split(",", -1);
		/* 保存前先清空 库中的建立的两个SQL */
		saveSQL("ClearanceO", object);
		// Copies every Product_In row whose _OrderNumber matches the master id.
		returnTableStr("Product_In", "OrderNumber");
		String Name = "ClearanceO,Product_In,OrderNumber";
		Bundle b = new Bundle();
		b.putString("Title", Title);
		b.putString("formName", Name);
		b.putString("showType", "MDlistModifyForm");
		b.putString("MenuConds", MenuConds);
		b.putString("Conditions", "");
		b.putBoolean("OnlyCloseThisPage", false);
		b.putString("Number", "");
		Intent intent = new Intent();
		intent.setClass(this,DisplayFormNewActivity.class);
		intent.putExtras(b);
		// CLEAR_TOP together with finish() leaves the new form screen in place of this list.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		showNotification = false;
		this.finish();
	}
	
	
	/* 
	 * 处理两个表过个字段的问题
	 * 返回的是String 
	 * 主表 ClearanceO*/
	public String returnStr(String myFormName,String condition){
		// Clears the inherited Key_Value map.
		Key_Value.clear();
		String result = "";
		Cursor cur = null, cur2 = null;
		SQLiteDatabase sQLiteDatabase = null;
		try{
			SQLite mLite = new SQLite(this,MyApp.Get_DbName1());
			sQLiteDatabase = mLite.getReadableDatabase();
			cur = sQLiteDatabase.rawQuery("select * from OaDefineFields where formName=?",new String[]{myFormName});
			// For each field defined for the form, the master table is queried again, and the
			// value comes from the last matching row, or "" if none matches; field order follows
			// the OaDefineFields rows.
			while(cur.moveToNext()){
				String x = cur.getString(cur.getColumnIndex("name"));
				String y = "";
				cur2 = sQLiteDatabase.rawQuery("select * from "+myFormName+" where _"+condition+"=?",
						new String[]{masterFieldValue});
				while(cur2.moveToNext()){
					y = cur2.getString(cur2.getColumnIndex("_"+x));
				}
				result+=y+",";
			}
			// Strips the final comma; with no defined fields the substring throws, the exception
			// is logged, and "" is returned.
			result = result.substring(0,result.length()-1);
		}catch(Exception e){
			Log.i("Master","e:"+e.toString());
		}
		// The second cursor and the database are closed only when the first cursor was opened.
		if(cur!=null){
			cur.close();
			if(cur2!=null){
				cur2.close();
			}
			sQLiteDatabase.close();
		}
		return result;
		
	}
	
	/* 
	 * 处理两个表过个字段的问题
	 * 子表 Product_In*/
	public void returnTableStr(String myFormName,String condition){
		Cursor cur2 = null;
		Cursor cur = null;
		SQLiteDatabase sQLiteDatabase = null;
		try{
			SQLite mLite = new SQLite(this,MyApp.Get_DbName1());
			sQLiteDatabase = mLite.getReadableDatabase();
			cur2 = sQLiteDatabase.rawQuery("select * from "+myFormName+" where _"+condition+"=?",
					new String[]{masterFieldValue});
			// Each matching child row is joined into comma-separated values in definition order
			// and inserted on its own through saveSQL.
			while(cur2.moveToNext()){
				String str = "";
				cur = sQLiteDatabase.rawQuery("select * from OaDefineFields where formName=?",
						new String[]{myFormName});
				while(cur.moveToNext()){
					String x = cur.getString(cur.getColumnIndex("name"));
					String y = cur2.getString(cur2.getColumnIndex("_"+x));
					str+=y+",";
				}
				Object[] object = str.substring(0,str.length()-1).split(",", -1);
				saveSQL(myFormName, object);
			}
		}catch(Exception e){
			Log.i("Master","e:"+e.toString());
		}
		// The database is closed only when the child cursor was opened.
		if(cur!=null){
			cur.close();
		}
		if(cur2!=null){
			cur2.close();
			sQLiteDatabase.close();
		}
	}
	
	
	public void saveSQL(String myFormName,Object[] object) {
		SQLiteDatabase sQLiteDatabase = null;
		Cursor cur = null;
		
		try {
			// Field names come from the Get_DbName3 database, so the values passed in must follow
			// that database's OaDefineFields order.
			SQLite mLite = new SQLite(this,MyApp.Get_DbName3());
			sQLiteDatabase = mLite.getReadableDatabase();
			List<String> listFieldAll = new ArrayList<String>();
			Log.i("Master","myFormName:"+myFormName);
			cur = sQLiteDatabase.rawQuery("select * from OaDefineFields where formName=?",new String[]{myFormName});
			while(cur.moveToNext()){
				String name = cur.getString(cur.getColumnIndex("name"));
				// At depth 2 the field named by the second comma-separated part of formName is
				// left out of the insert.
				if(MyApplication.MDnewFormDeep==2){
					if(!name.equals(formName.split(",")[1]))
						listFieldAll.add(name);
				}else{
					listFieldAll.add(name);
				}
			}
			
			String x = "";
			String ask = "";
			// Fields a and b give "insert into T (_a,_b)values(?,?)", and the values are bound by
			// position from object.
			for (int i = 0; i < listFieldAll.size(); i++) {
				x = x + "_" + listFieldAll.get(i)+",";
				ask+="?,";
			}
			x = x.substring(0, x.length() - 1);
			ask = ask.substring(0, ask.length() - 1);
			
			mLite.addSQL("insert into " + myFormName + " ("+x+")"
					+ "values("+ask+")", object);
	   } catch (Exception e) {

	   }
		// The database is closed only when the cursor was opened, and insert errors are silently
		// ignored.
		if(cur!=null){
			cur.close();
			sQLiteDatabase.close();
		}
  }
	
	public void delTable(String[] formNames) {
		for(String form : formNames){
			SQLite mLite = new SQLite(this,MyApp.Get_DbName3());
			String sql = "select * from "+form;
		    // A table's rows are deleted only when GetFields returns a non-null field array for
		    // "select *" on it.
		    String[] Fields = mLite.GetFields(sql, null);
		    if(Fields!=null){
		    	mLite.getWritableDatabase().execSQL("DELETE FROM "+form);
		    }
		}
	}
	
}
