/*
 * Shows the search-condition screen and returns the chosen conditions to the caller. Input comes
 * from the intent: a FormDefineBean and the earlier SearchData entries of the form "&name=value".
 * Fields whose showType contains "searchform" in any case get a text, date/time or select input
 * through ItemsHandler, filled from the matching earlier entry. On leaving, SearchData is rebuilt
 * from the visible inputs and sent back with result code 272 and a Search flag. onCreate must call
 * InitValue before GetSearchConditionsFields, and both before InitItemsHandler builds the views.
 */
package com.cymevo.yd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.rennonia.base.bean.DefineFields;
import com.rennonia.base.bean.FormDefineBean;
import com.rennonia.base.viewitems.ItemsHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

// 查询页面
public class DisplaySearchCondition extends Activity {
	private MyApplication MyApp;
	private Context context;
	private ItemsHandler itemsHandler;
	private LinearLayout mLayout;
	private List<DefineFields> DefineFields;//act的所有字段
	/**
	 * Input views keyed by field name; SearchConditions reads the values back from them.
	 */
	private HashMap<String, View> SearchView = new HashMap<String, View>();//LMView<名字>
	private List<DefineFields> SearchConditionsFields = new ArrayList<DefineFields>();//查询条件字段
	/**
	 * Entries of the form "&name=value"; InitValue replaces this list with the caller's, and
	 * SearchConditions rebuilds it.
	 */
	private ArrayList<String> SearchData = new ArrayList<String>();//查询条件字段的最终的结果
	private FormDefineBean mBean;
	/**
	 * False after a time input reports an error; ComeBack(true) then keeps the screen open.
	 */
	private boolean SearchCondition_Ok = true;
	/**
	 * When false, the next onStop posts no notification and only sets this back to true.
	 */
	private boolean showNotification = true;	
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.display_search_con);
		
		MyApp = (MyApplication) getApplicationContext();
		MyApp.putString("SubMitOK", "");
		MyApp.DeleteActivity.add(this);
		context = this;

		InitView();
		InitValue();//初始化数据
		GetSearchConditionsFields();//筛选出showType含searchform的字段
		InitItemsHandler();

	}

	private void InitView() {
		
		mLayout = (LinearLayout) findViewById(R.id.bodyVG);
		mLayout.setBackgroundResource(R.drawable.white_searchform_bg);
	}
	
	private void InitValue() {
		mBean = (FormDefineBean) getIntent().getSerializableExtra("FormDefineBean");//获取所有字段
		SearchData = getIntent().getStringArrayListExtra("SearchData");//传过来的查询条件
		DefineFields = mBean.getDefineFields();
	}
		
	
	public void GetSearchConditionsFields() {
		Iterator<DefineFields> it = DefineFields.iterator();
		while (it.hasNext()) {
			DefineFields mDefineFields = it.next();
			
			// The match ignores case and needs only a part, so "newForm,searchForm" qualifies.
			if ( mDefineFields.getShowType().toLowerCase().indexOf("searchform") != -1) {
				SearchConditionsFields.add(mDefineFields);		
			}
		}
	}
	
	public void InitItemsHandler(){
		
		itemsHandler = ItemsHandler.getInstance();
		itemsHandler.init(context);
		itemsHandler.setOnSearchfooterViewHandle(new ItemsHandler.OnSearchfooterViewHandle() {		
			@Override
			public void OnClick(int BUTTOM_FOOTER_TYPE) {
				// Footer type 0 confirms the search; type 1 returns without searching.
				switch (BUTTOM_FOOTER_TYPE) {
				case 0:
					ComeBack(true);
					break;
				case 1:
					ComeBack(false);
					break;
				}
				
			}
		});
		DisplaySearchFromConditions();
	}
	
	
	private void DisplaySearchFromConditions() {
		
		itemsHandler.InitSearchTopView(mLayout, "查询条件");
		
		// Each select input gets the next sequential number.
		int SpinnerNum  = 0;
		Iterator<DefineFields> it = SearchConditionsFields.iterator();
		
		while (it.hasNext()) {
			DefineFields mDefineFields = it.next();
			String name = mDefineFields.getName();
			String type = mDefineFields.getType();
			String content = GetCustomButtonContent(name);
			View mView;
			// "datetime" ends with "time" and so gets a time view; types that match no branch get
			// no input and give no condition.
			if (type.toLowerCase().endsWith("text")) {
				mView = itemsHandler.EditTextView(name,mLayout, mDefineFields.getTitle(), content);				
				SearchView.put(name, mView);	
				
			}else if (type.toLowerCase().endsWith("date")||type.toLowerCase().endsWith("time")) {
				mView = itemsHandler.TimeView(name,mDefineFields.getTitle(), mLayout, type, content);
				SearchView.put(name, mView);
			} else if (type.equals("select")) {
				//如果是替代
				String dataSource = mDefineFields.getDataSource();
				mView = itemsHandler.SpinnerView(name, mLayout, mDefineFields.getTitle(), dataSource, SpinnerNum++, content);
				SearchView.put(name, mView);
			}
		}
		itemsHandler.InitSearchButtonfooterView(mLayout, "确定");
	}
	
	
	public String GetCustomButtonContent(String Name) {
		String content = "";

		if (!SearchData.isEmpty()) {
			for (int i = 0; i < SearchData.size(); i++) {
				// "&status=2" splits into "&status" and "2", so Name "status" gives "2"; a value
				// that itself contains '=' splits into more parts and is ignored.
				String[] rContent = TextUtils.split(SearchData.get(i), "=");// url
				if (rContent.length == 2 && rContent[0].equals("&" + Name)) {
					content = rContent[1];
					return content;
				}
			}
		} else {

			return "";
		}

		return content;
	}
	
	private void SearchConditions() {
		
		// Cleared first, so the result holds only what the inputs show now.
		SearchData.clear();
	
		SearchCondition_Ok = true;//默认设置为没有问题
		for (int i = 0; i < SearchConditionsFields.size(); i++) {
			String name = SearchConditionsFields.get(i).getName();
			String type = SearchConditionsFields.get(i).getType();
			View mView = SearchView.get(name);	
			// Hidden inputs and empty results add no condition.
			if (mView != null && mView.getVisibility() == View.VISIBLE) {//存在
				String msg = itemsHandler.GetSearchData(mView,type);				
				if (!TextUtils.isEmpty(msg)) {
					// On a time error the method stops at once, leaving SearchData only partly
					// rebuilt.
					if(msg.equals("SUBMIT_SETTIME_ERROR")) {
						SearchCondition_Ok = false;
						return;
					}
					SearchData.add(("&"+ name + "=" + msg));
				}
			}
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves the screen without searching.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ComeBack(false);//不查询直接返回
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * SearchData is rebuilt even on cancel, and a cancel returns it with Search false; on a
	 * confirm with a time error nothing is sent and the screen stays open.
	 */
	public void ComeBack(boolean ok) {
		SearchConditions();//添加查询条件。
		
		if (ok) {//如果是查询。
			if (SearchCondition_Ok) {//如果没有问题
				showNotification = false;
				Intent intent = new Intent();
				intent.putStringArrayListExtra("SearchData", SearchData);
				intent.putExtra("Search", ok);
				setResult(272,intent);
				finish();//结束当前 activity
				
			}
				
		}else {
			showNotification = false;
			Intent intent = new Intent();
			intent.putStringArrayListExtra("SearchData", SearchData);
			intent.putExtra("Search", ok);
			setResult(272,intent);
			finish();
		}
	}
	
	
		
	private void showNotification() {
		
		if (!showNotification) {
			showNotification = true;
		}else {
		// Unless the flag was cleared by ComeBack, a set close-project flag is only reset, an
		// "IsUpdata" value of "YES" finishes the screen, and otherwise a notification that opens
		// ComeBackNotification is posted.
		if (MyApp.IsColseProject()) {
			MyApp.SetColseProject(false);
			}else if (MyApp.getString("IsUpdata").equals("YES")) {
				finish();
			}else {
				MyApp.showNotification(getString(R.string.app_name), getString(R.string.app_name), getString(R.string.apprunning), ComeBackNotification.class);
			}
		}
	}
	
	
	@Override
	protected void onStop() {
		showNotification();
		System.out.println("onStop");
		super.onStop();
	}
	
	
}
