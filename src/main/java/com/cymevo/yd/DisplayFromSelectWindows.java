/*
 * Shows a list of records for the user to pick from, and returns the picked row's text to the
 * caller under "SelectWindowText" with result code SELECT_WINDOW_COMEBACK. When showType is
 * "searchform_local", rows come from mDispTitle through LoadingScreenOk into DispTitle, and
 * further pages load through GetData. Otherwise InitIsSearchForm sets the list up. A tap on the
 * tip opens DisplaySearchCondition, and its returned conditions go through SubmitSearchConditions,
 * then GetAllCount, then the XmlData task, which fills fieldsValue. Both modes share the footer
 * SearchMoreView, paging counters GetCount and AllCount, and the adapter whose Count field alone
 * decides how many rows show.
 */
package com.cymevo.yd;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennonia.base.bean.DefineFields;
import com.rennonia.base.bean.DisplayContentTitleBean;
import com.rennonia.base.bean.FormDefineBean;
import com.rennonia.base.bean.SaveDatafieldsValue;
import com.rennonia.base.service.BasicDataServices;
import com.rennonia.base.service.SubmitSearchData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DisplayFromSelectWindows extends DisplayMainFormActivity {

	private boolean searchform_local = false; // 判断是否是信息表单查询

	/**
	 * True while another page may exist; XmlData sets it from the size of each page, and the
	 * scroll listener shows the footer only while it is true.
	 */
	private boolean DisplaySearchMoreView = true;
	private List<DefineFields> DefineFields;
	/**
	 * Field names from the form's comma-separated list fields; GetListTitle reads each value under
	 * "_" plus the name.
	 */
	private String[] DisPlay = null;
	private TextView mTextView;
	private Context context;
	/**
	 * Search conditions returned by the condition screen; SubmitSearchConditions keeps one
	 * "&page=" clause as its last entry.
	 */
	private ArrayList<String> SearchData = new ArrayList<String>();
	private View SearchMoreView;
	/**
	 * Rows for local mode only; the other mode shows fieldsValue instead.
	 */
	public List<DisplayContentTitleBean> DispTitle = new ArrayList<DisplayContentTitleBean>();
	public static final int SELECT_WINDOW_COMEBACK = 10009;
	private SearchFormListAdapter adapter;
	private int GETCOUNT_ONETIME = 20;// 查询数据条数
	private final static int GETCOUNT_FIRST = 1;// 第一页数据
	/**
	 * 1-based number of the first row of the next page to request; GetAllCount advances it by one
	 * page after each counted reply.
	 */
	private int GetCount = GETCOUNT_FIRST; // 目前开始查询数据条数
	/**
	 * Total row count parsed from the reply's pagecount element.
	 */
	public int AllCount = 0; // 最大数据总数

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		MyApp.putString("SubMitOK", "");
		MyApp.DeleteActivity.add(this);
		context = this;
		// Page size comes from the base class value, so paging and the scroll test both use it.
		GETCOUNT_ONETIME=OnePageMaxDataNum;
		// Only local mode is set up here; the search mode is set up in the InitIsSearchForm
		// override.
		if (showType.equals("searchform_local")) {
			InitForm();
		}

	}
	
	public void InitForm() {
		searchform_local = true;
		mButtomToolBar.setVisibility(View.GONE);

		// 查看更多页的工具条
		InitSearchMorefooterView();
		myListView.addFooterView(SearchMoreView);
		myListView.setOnScrollListener(new OnScrollListener());

		// 选中某选项输入框的值设为选中值
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The footer row sits at position DispTitle.size(), so this test ignores taps on
				// it.
				if (position < DispTitle.size()) {
					DisplayContentTitleBean sdv = DispTitle.get(position);
					showNotification = false;
					Intent intent = new Intent();
					intent.putExtra("SelectWindowText",
							sdv.getTitle());
					// The caller must match on SELECT_WINDOW_COMEBACK, since this code never
					// returns RESULT_OK.
					setResult(SELECT_WINDOW_COMEBACK, intent);
					finish();
				}
			}
		});

		myListView.setVisibility(View.VISIBLE);
		adapter = new SearchFormListAdapter(DisplayFromSelectWindows.this);
		myListView.setAdapter(adapter);
	}
	/** 屏蔽自定义右上角显示操作 */
	@Override
	public void InitPopupMenu() {

	}

	@Override
	public void InitIsSearchForm() {
		if (mDefineFieldss != null) {
			mButtomToolBar.setVisibility(View.GONE);
			// Only the first form definition is used, both for the condition screen and for
			// building titles.
			DefineFields = mDefineFieldss.get(0);
			// For example, list fields "a,b" give DisPlay ["a","b"].
			DisPlay = TextUtils.split(mDefineForms.get(0).getListFields(),",");

			mTextView = (TextView) findViewById(R.id.activity_near_list_tv_tip);
			mTextView.setVisibility(View.VISIBLE);
			mTextView.setText("请输入查询条件");
			mTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(DisplayFromSelectWindows.this,
							DisplaySearchCondition.class);
					showNotification = false;
					FormDefineBean m = new FormDefineBean();
					m.setDefineFields(DefineFields);
					intent.putExtra("FormDefineBean", m);
					intent.putStringArrayListExtra("SearchData", SearchData);
					// Request code 0 is not checked on return; onActivityResult acts only on the
					// "Search" extra.
					startActivityForResult(intent, 0);
				}
			});

			// 查看更多页的工具条
			InitSearchMorefooterView();
			myListView.addFooterView(SearchMoreView);
			myListView.setOnScrollListener(new OnScrollListener());

			// 选中某选项输入框的值设为选中值
			myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// Taps at or past fieldsValue.size(), such as on the footer, are ignored.
					if (position < fieldsValue.size()) {
						SaveDatafieldsValue sdv = fieldsValue.get(position);
						showNotification = false;
						Intent intent = new Intent();
						intent.putExtra("SelectWindowText",
								sdv.getListTitle());
						setResult(SELECT_WINDOW_COMEBACK, intent);
						finish();
					}
				}
			});

			myListView.setVisibility(View.VISIBLE);
		}
	}

	/** 得到返回值 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result Intent counts as no search.
		boolean Search = data != null && data.getBooleanExtra("Search", false);

		// The footer is created only in InitForm or InitIsSearchForm, so nothing runs before one
		// of them.
		if ((SearchMoreView != null) && Search) {
			SearchMoreView.setVisibility(View.GONE);
			// A new search starts from a fresh adapter and empty rows, so results from earlier
			// queries are not mixed in. GetCount is reset to the first row.
			GetCount = GETCOUNT_FIRST;
			adapter = new SearchFormListAdapter(DisplayFromSelectWindows.this);
			myListView.setAdapter(adapter);
			// Emptying fieldsValue makes XmlData treat the next reply as a first page.
			fieldsValue.clear();
			// 得到子查询
			SearchData = data.getStringArrayListExtra("SearchData");
			for (int i = 0; i < SearchData.size(); i++) {
				System.out.println(SearchData.get(i));
			}
			// Sends the first page of the new query, since GetCount was just reset.
			SubmitSearchConditions();
		}
	}
	
	// 查看更多界面的工具条
		private void InitSearchMorefooterView() {
			SearchMoreView = LayoutInflater.from(this).inflate(
					R.layout.more_search_footerview, null);
			RelativeLayout SearchMore = (RelativeLayout) SearchMoreView
					.findViewById(R.id.more_property);
			SearchMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 判断是否已经在加载中,防止重复发送请求
					if (((RelativeLayout) SearchMoreView).getChildAt(1)
							.getVisibility() == View.GONE) {
						((RelativeLayout) SearchMoreView).getChildAt(0)
								.setVisibility(View.GONE);
						((RelativeLayout) SearchMoreView).getChildAt(1)
								.setVisibility(View.VISIBLE);
						// Local mode loads the next page through GetData. The search mode resends
						// the same conditions, and GetCount, already advanced by GetAllCount,
						// selects the next page.
						if (searchform_local) {
							LoadingListView = true;
							new GetData().execute(new String[][] { null,
									new String[] { "LoadListView" } });
						} else {
							SubmitSearchConditions();
						}
					}
				}
			});
			// The footer stays hidden until the scroll listener finds the list's end.
			SearchMoreView.setVisibility(View.GONE);
		}

		
		@Override
		public void LoadingScreenOk(boolean ClearScreen) {
			// With ClearScreen false, mDispTitle's rows are appended to those already shown; with
			// true they replace them.
			if (ClearScreen) {
				myListView.setSelection(0);
				adapter.Count = 0;
				DispTitle.clear();
			}
			for (int i = 0; i < mDispTitle.size(); i++) {
				DispTitle.add(mDispTitle.get(i));
			}
			adapter.Count = DispTitle.size();
			adapter.notifyDataSetChanged();
			SearchMoreView.setVisibility(View.GONE);

			// Clears the flag that the footer click set before starting GetData.
			LoadingListView = false;
		}

		public boolean SubmitSearchConditions() {
			

			DisplaySearchMoreView = true;
			// The loading image is closed on failure, on no data, on a bad count, or after XmlData
			// finishes.
			mTopToolBar.startLoadImage();
			// Requests rows GetCount..GetCount+GETCOUNT_ONETIME-1 inclusive; with GetCount 1 and a
			// page size of 20 this sends "&page=1,20". The previous call's page clause is replaced.
			if (!SearchData.isEmpty() && SearchData.get(SearchData.size() - 1).startsWith("&page="))
				SearchData.remove(SearchData.size() - 1);
			SearchData.add("&page=" + GetCount + ","
					+ (GetCount + GETCOUNT_ONETIME - 1));

			SubmitSearchData sdata = new SubmitSearchData(this);
			sdata.SetWithDialog(false, "");
			sdata.SetFormParams(formName, MyApp.getUserID(), "", showType,
					SearchData);

			sdata.setOnSubmitSearchDataListener(new SubmitSearchData.SubmitSearchDataListener() {
				@Override
				public void OnComeBack(String XmlData) {
					// "GetXmlDataError" is the failure value. The footer goes back to its prompt
					// so the user can try again.
					if (!XmlData.equals("GetXmlDataError")) {			
						GetAllCount(XmlData);
					} else {
						sout("查询失败");
						mTopToolBar.closeLoadImage();
						Toast.makeText(DisplayFromSelectWindows.this, "查询数据失败",
								Toast.LENGTH_SHORT).show();
						// 设置为检测下一页按钮
						((RelativeLayout) SearchMoreView).getChildAt(1)
								.setVisibility(View.GONE);
						((RelativeLayout) SearchMoreView).getChildAt(0)
								.setVisibility(View.VISIBLE);
					}
				}
			});
			sdata.SubMit();
			return true;
		}

		/** 得到所有的数据*/
		public void GetAllCount(String ComeBackData) {
			// The reply is expected as "<pagecount>N</pagecount>" followed by one or more formData
			// records.
			int CheckData = ComeBackData.indexOf("<formData");
			int CheckPageCount = ComeBackData.indexOf("</pagecount>");

			// 查询后给出来的内容若不包含"<formData",或等于"nodata:"表示没有查到数据
			if (ComeBackData.equals("nodata:") || CheckData == -1) {
				Toast.makeText(DisplayFromSelectWindows.this, "没有查询到数据",
						Toast.LENGTH_SHORT).show();

				// After a fresh search AllCount is 0 and fieldsValue is empty, so an empty reply
				// removes the footer and stops paging; mid-paging, the prompt is restored instead.
				if (AllCount == fieldsValue.size()) {

					DisplaySearchMoreView = false;
					if (SearchMoreView.getVisibility() == View.VISIBLE) {
						myListView.removeFooterView(SearchMoreView);
					}
				} else {
					((RelativeLayout) SearchMoreView).getChildAt(1)
							.setVisibility(View.GONE);
					((RelativeLayout) SearchMoreView).getChildAt(0)
							.setVisibility(View.VISIBLE);
				}
				mTopToolBar.closeLoadImage();
				return;
			}

			// If the count does not come before the first record, nothing further is done and the
			// loading image stays open.
			if (CheckPageCount != -1 && CheckPageCount < CheckData) {
				// For "<pagecount>45</pagecount><formData…", Count is "<pagecount>45", and
				// removing the opening tag leaves "45".
				String Count = ComeBackData.substring(0, CheckPageCount);
				// s runs from the first record to the end of the reply and is passed to XmlData.
				String s = ComeBackData.substring(CheckData,
						ComeBackData.length());
				String s1 = Count.replace("<pagecount>", "");

				// A count that is not a number ends the load with the no-data toast.
				try {
					AllCount = Integer.parseInt(s1);
				} catch (Exception e) {
					Toast.makeText(DisplayFromSelectWindows.this, "没有查询到数据",
							Toast.LENGTH_SHORT).show();
					mTopToolBar.closeLoadImage();
					return;
				}
				if (LoadingTopTips.getVisibility() == View.VISIBLE) {
					LoadingTopTips.setVisibility(View.GONE);
				}
				LoadingTopTips.setVisibility(View.VISIBLE);

				System.out.println("共查询到" + AllCount + "条数据");

				// With GetCount 1 and page size 20, GetCount becomes 21 and len is min(20, 45) =
				// 20, showing "20 / 45". The third page makes GetCount 61, so len is 45 and the
				// footer is removed.
				GetCount = GetCount + GETCOUNT_ONETIME;
				int len = (GetCount - 1) >= AllCount ? AllCount : (GetCount - 1);

				if ((GetCount - 1) >= AllCount
						&& SearchMoreView.getVisibility() == View.VISIBLE) {
					myListView.removeFooterView(SearchMoreView);
				}

				LoadingTopTipsText.setText("共查询到" + len + " / " + AllCount
						+ "条数据");

				// The count tip hides itself after 8 seconds.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						LoadingTopTips.setVisibility(View.GONE);
					}
				}, 8000);

				sout("查询成功");

				// 设置为检测下一页按钮
				((RelativeLayout) SearchMoreView).getChildAt(1).setVisibility(
						View.GONE);
				((RelativeLayout) SearchMoreView).getChildAt(0).setVisibility(
						View.VISIBLE);

				new XmlData().execute(s);
			}
		}

		/** 自定义adapter */
		public class SearchFormListAdapter extends BaseAdapter {
			/**
			 * Count, not the data lists, sets the row total; LoadingScreenOk and XmlData update it
			 * before notifying.
			 */
			private LayoutInflater mInflater;// 得到一个LayoutInfalter对象用来导入布局
			/**
			 * Holder of the row being bound, reused across getView calls.
			 */
			private ViewHolder holder;
			public int Count = 0;

			public SearchFormListAdapter(Context c) {
				mInflater = LayoutInflater.from(c);
			}

			private class ViewHolder {
				TextView mTitle;// 标题
				TextView mTime;// 时间

			}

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

			@Override
			public View getView(int position, View view, ViewGroup arg2) {
				if (view == null) {
					view = mInflater.inflate(R.layout.displaycontentbean_adpate,
							null);
					holder = new ViewHolder();
					holder.mTitle = (TextView) view
							.findViewById(R.id.item_title);
					holder.mTitle.setTextSize(20);
					holder.mTime = (TextView) view.findViewById(R.id.item_time);
					view.setTag(holder);

				} else {
					holder = (ViewHolder) view.getTag();
				}
				// 时间隐藏
				holder.mTime.setVisibility(View.GONE);
				// The row text comes from DispTitle in local mode and from each record's list
				// title otherwise.
				if (searchform_local) {
					DisplayContentTitleBean mBean = DispTitle.get(position);
					holder.mTitle.setText(mBean.getTitle());
				} else {
					holder.mTitle.setText(fieldsValue.get(position).getListTitle());
				}
				return view;

			}

		}

		/**
		 * Splits the records part of a reply, parses each into a SaveDatafieldsValue with a built
		 * list title, appends it to fieldsValue, then refreshes the list.
		 */
		private class XmlData extends AsyncTask<String, String, String> {
			@Override
			protected void onPreExecute() {
				// On a first page the list gets a new adapter, so its Count starts at 0.
				if (fieldsValue.size() == 0) {
					adapter = new SearchFormListAdapter(DisplayFromSelectWindows.this);
					myListView.setAdapter(adapter);
				}
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(String... params) {
				// Splitting on the closing tag gives one more piece than there are records; for
				// example 20 records give 21 pieces, the last being the text after the final tag.
				String GetALLXML[] = TextUtils.split(params[0], "</formData>");

				System.out.println(">>" + GetALLXML.length);

				// 判断返回数据的长度和规定获取数据的条数
				if (GetALLXML.length == (GETCOUNT_ONETIME + 1)) {
					DisplaySearchMoreView = true;
				} else {
					DisplaySearchMoreView = false;
				}

				int THisLength = GetALLXML.length;
				// The last piece holds no record, and each record gets back its closing tag before
				// parsing.
				for (int i = 0; i < THisLength - 1; i++) {
					
					if (!TextUtils.isEmpty(GetALLXML[i])) {
						// 解析返回的XML
						try {
							SaveDatafieldsValue OfieldsValue = new SaveDatafieldsValue();
							HashMap<String, String> context = BasicDataServices
									.ParserXml_Data(GetALLXML[i] + "</formData>",
											false,false);
							Iterator<Map.Entry<String, String>> iter = context
									.entrySet().iterator();
							Map.Entry<String, String> entry;

							while (iter.hasNext()) {
								entry = iter.next();
								OfieldsValue.SetFieldValue(entry.getKey(), entry
										.getValue());
							}
							fieldsValue.add(GetListTitle(OfieldsValue));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				System.out.println(">>>>>>>>>>>" + fieldsValue.size());
				return "";
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				mTopToolBar.closeLoadImage();
				LoadingListView = false;
				// Count is set before notifyDataSetChanged, so the list is told of the new size
				// at once. getCount reads Count and not fieldsValue directly.
				adapter.Count = fieldsValue.size();						
				adapter.notifyDataSetChanged();
			}

			public SaveDatafieldsValue GetListTitle(SaveDatafieldsValue OfieldsValue) {
				// With no display fields, the title is the literal text "null".
				if (DisPlay == null) {
					OfieldsValue.setListTitle("null");
				} else {
					String Value;
					String dataReplacer;
					String title = "";
					// Values are joined with one space after each; for fields ["a","b"] the title
					// is "<a value> <b value> ".
					for (int i = 0; i < DisPlay.length; i++) {
						Value = OfieldsValue.GetFieldValue("_" + DisPlay[i]);
						for (DefineFields fields : DefineFields) {
							// A substring match is used, and the first definition found supplies
							// the data replacer.
							if (DisPlay[i].contains(fields.getName())) {
								// 获取数据替换器
								dataReplacer = fields.getDataReplacer();
								if (!dataReplacer.equals("")) {
									Value = MyApp.getdataReplacer(context,
											dataReplacer, Value, 1);
								}
								break;
							}
						}
						title += Value + " ";
					}
					OfieldsValue.setListTitle(title);
				}
				return OfieldsValue;
			}
		}

		// 滚动监听
		public class OnScrollListener implements AbsListView.OnScrollListener {
			/**
			 * 在滑动时调用 firstVisibleItem 第一个可见项的下标 有一些是HEADER的
			 * visibleItemCount 可见的Item数量 totalItemCount 全部Item数量
			 */
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}

			/**
			 * OnScrollStateChanged有几种状态 1.SCROLL_STATE_IDLE 停止滚动 2.SCROLL_STATE_FLING
			 * 手指做了抛的动作后惯性滚动 3.SCROLL_STATE_TOUCH_SCROLL 手指在屏幕上拖动滚动
			 */
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only the idle state acts. view.getCount() includes the footer row, so the last
				// visible position is the footer once it is added.
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					// 停止滚动后的动作.

					System.out.println(0);
					// 当整个lisview停止加载后最后一个item完全显示并且有数据
					if (view.getLastVisiblePosition() == (view.getCount() - 1)
							&& view.getCount() > (GETCOUNT_ONETIME - 1)
							&& DisplaySearchMoreView) {
						SearchMoreView.setVisibility(View.VISIBLE);
						// 设置为检测下一页按钮
						((RelativeLayout) SearchMoreView).getChildAt(0)
								.setVisibility(View.VISIBLE);
						((RelativeLayout) SearchMoreView).getChildAt(1)
								.setVisibility(View.GONE);

					}

				default:
					break;
				}
			}
		}
}
