/*
 * Lets the user pick a city and returns it to the calling screen. Level-1 areas are read from the
 * local SQLite database, tagged with the first letter of their pinyin, sorted, and shown in a list
 * that the letter sidebar jumps through and the search box filters. Unless the starting intent
 * carries a "type" extra, two grids are also filled from server downloads, one with hot cities and
 * one with history. A tap in any of the three puts the name and id into the result intent, uploads
 * the id to the history form, stores it as "lastAreaId" in the application, and closes the screen.
 */
package com.rennonia.view.CitySelect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennonia.base.bean.OaAreasBean;
import com.rennonia.base.bean.SaveDatafieldsValue;
import com.rennonia.base.service.SQLite;
import com.pellaDex.interfaces.DownloadDataIf;
import com.pellaDex.interfaces.UploadDataIf;
import com.pellaDex.net.asynchttp.DownloadFromServerThird;
import com.pellaDex.net.asynchttp.UploadToServer;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;
import com.cymevo.yd.startActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 城市选择页面
 */

public class CitySelectActivity extends Activity implements UploadDataIf {
	/**
	 * Upload helper. It is created in onCreate before any click can call putUserOaAreaId, and this
	 * activity receives its uploadResponse callback.
	 */
	private UploadToServer uts;
	private ListView mSortListView;
	private SideBar mSideBar;
	private TextView dialog;
	private SortAdapter mSortAdapter;
	private ClearEditText mClearEditText;
	private GridView mHotLV, mHistoryLV;// 热门

	private CharacterParser characterParser;
	/**
	 * Full sorted city list from the database. filterData always filters from this list, so
	 * clearing the search restores every city.
	 */
	private List<OaAreasBean> oaAreasBeans;

	private RelativeLayout rl_history, rl_hot;
	/**
	 * Shared by the hot and history grids, so it holds whichever of the two downloads answered
	 * last.
	 */
	private HHSortSelectAdapter mHHAdapter;

	protected SQLite sqLite;
	/**
	 * Reassigned by getHotData and then getHistoryData, so after onCreate it refers to the history
	 * download.
	 */
	protected DownloadFromServerThird mDownloadFromServerThird;

	private List<HotSelectItem> mHotListDatas = new ArrayList<HotSelectItem>();
	private List<HotSelectItem> mHistoryListDatas = new ArrayList<HotSelectItem>();

	/**
	 * 拼音比较器
	 */
	private PinyinComparator pinyinComparator;
	/**
	 * Name and id of the last tapped city, kept so that putUserOaAreaId can upload the id after a
	 * tap.
	 */
	private String mAreaname;
	private String mAreaId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.addresslistviewsortselect_activity);
		uts = new UploadToServer(this, this);
		// initViews must run before listeners, because the listeners use the views and the adapter
		// that it creates.
		initViews();

		listeners();
	}

	private void listeners() {
		// 点击关闭
		((ImageView)findViewById(R.id.back_iv)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() { // 侧边栏滑动事件
					@Override
					public void onTouchingLetterChanged(String s) {
						// getPositionForSection returns -1 when no city has that letter, and then
						// the list is not scrolled.
						int position = mSortAdapter.getPositionForSection(s.charAt(0));
						if (position != -1) {
							mSortListView.setSelection(position);
						}
					}
				});

		mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = mSortAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					mSortListView.setSelection(position);
				}

			}
		});

		/** 搜索框 **/
		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		/** 记录下表单对应的值 **/
		/** 普通listview的点击事件 **/
		mSortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The adapter holds the filtered list, so position indexes the rows currently
				// shown, not oaAreasBeans.
				mAreaname = ((OaAreasBean)mSortAdapter.getItem(position)).getAreaname();
				mAreaId = ((OaAreasBean)mSortAdapter.getItem(position)).getAreaId();
				Intent intent = new Intent();
				intent.putExtra("AREANAME", mAreaname);
				intent.putExtra("AREAID", mAreaId);
				// The result is set before finish so that the caller receives AREANAME and AREAID.
				setResult(RESULT_OK, intent);
				// 网络上传修改表单
				putUserOaAreaId();

				finish();
			}
		});

		// 热门点击
		mHotLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Hot and history items store the city name in the field named mHotText and its id
				// in mHotId.
				mAreaname = mHotListDatas.get(position).getmHotText();
				mAreaId = mHotListDatas.get(position).getmHotId();
				Intent intent = new Intent();
				intent.putExtra("AREANAME", mAreaname);
				intent.putExtra("AREAID", mAreaId);
				setResult(RESULT_OK, intent);
				putUserOaAreaId();
				finish();
			}
		});

		// 历史点击
		mHistoryLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mAreaname = mHistoryListDatas.get(position).getmHotText();
				mAreaId = mHistoryListDatas.get(position).getmHotId();
				Intent intent = new Intent();
				intent.putExtra("AREANAME", mAreaname);
				intent.putExtra("AREAID", mAreaId);
				setResult(RESULT_OK, intent);
				putUserOaAreaId();
				finish();
			}
		});
	}

	/**
	 * 修改用户操作信息，历史城市记录表单
	 */
	private void putUserOaAreaId() {
		String formName = "OaAreasHistory";// 表单名
		String type = "newForm"; // 更新表单方式
		String[] fieldsName = new String[] { "area_id" };// 属性值
		String[] fieldsValue = new String[] { mAreaId }; // 获取当前点击的城市id值
		List<String> nameList = Arrays.asList(fieldsName);
		List<String> valueList = Arrays.asList(fieldsValue);
		// Sends a single field, area_id, holding mAreaId to the "OaAreasHistory" form. The reply
		// arrives in uploadResponse, which ignores it.
		uts.uploadStart(formName, "Id", "", type, nameList, valueList, "area", "...", 0);
		// The chosen city is the one LoginBiz makes the session's area at the next login.
		((MyApplication) getApplication()).putString("lastAreaId", mAreaId);
	}

	private void initViews() {
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		// Opens the database of back-office areas that the level query below reads.
		sqLite = new SQLite(this, startActivity.DATABASE_NAME_BACKSTAGE_AREAS);

		pinyinComparator = new PinyinComparator();

		mSideBar = (SideBar)findViewById(R.id.sidrbar);
		dialog = (TextView)findViewById(R.id.dialog);
		mSideBar.setTextView(dialog);
		mSortListView = (ListView)findViewById(R.id.country_lvcountry);
		mClearEditText = (ClearEditText)findViewById(R.id.filter_edit);
		mHotLV = (GridView)findViewById(R.id.hotlist);
		mHistoryLV = (GridView)findViewById(R.id.historylist);
		rl_history = (RelativeLayout)findViewById(R.id.rl_history);
		rl_hot = (RelativeLayout)findViewById(R.id.rl_hot);

		/** 获取当前账号对应的该表单的历史记录,针对该类页面如果有type值则选择历史记录和热门记录都将隐藏 **/
		String historyOrhotSelect = getIntent().getStringExtra("type");
		// Any non-empty "type" extra hides both sections and skips both downloads. With no extra,
		// both are shown and their data is requested.
		if (!TextUtils.isEmpty(historyOrhotSelect)) {
			rl_history.setVisibility(View.GONE);
			rl_hot.setVisibility(View.GONE);
			mHotLV.setVisibility(View.GONE);
			mHistoryLV.setVisibility(View.GONE);
		} else {
			rl_history.setVisibility(View.VISIBLE);
			rl_hot.setVisibility(View.VISIBLE);
			mHotLV.setVisibility(View.VISIBLE);
			mHistoryLV.setVisibility(View.VISIBLE);

			getHotData();
			getHistoryData();
		}

		/** 获取对应城市本地数据库返回信息 **/
		oaAreasBeans = filledData(sqLite.getOaAreasNoOptional("SELECT * FROM OaAreas where level = ? ",
				new String[] { String.valueOf(1) }));

		// 根据a-z进行排序源数据
		Collections.sort(oaAreasBeans, pinyinComparator);
		mSortAdapter = new SortAdapter(this, oaAreasBeans);

		mSortListView.setAdapter(mSortAdapter);
	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param date
	 * @return
	 */
	private List<OaAreasBean> filledData(List<OaAreasBean> date) {
		// Not a copy: the beans of the list passed in are changed in place and that same list is
		// returned.
		List<OaAreasBean> mSortList = date;

		for (int i = 0; i < date.size(); i++) {
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(date.get(i).getAreaname());
			// Only the first pinyin character is used. For example, a name whose pinyin begins
			// "beijing" becomes "B", and a name whose pinyin starts with a digit or symbol falls
			// to "#".
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				mSortList.get(i).setSortLetters(sortString.toUpperCase());
			} else {
				mSortList.get(i).setSortLetters("#");
			}
		}
		return mSortList;
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		List<OaAreasBean> filterDateList = new ArrayList<OaAreasBean>();

		// An empty filter re-sorts and shows the full list itself rather than a copy.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = oaAreasBeans;
		} else {
			filterDateList.clear();
			for (OaAreasBean country : oaAreasBeans) {
				String name = country.getAreaname();
				// A city matches when the typed text appears anywhere in its name, or when its
				// pinyin begins with the typed text.
				if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
					filterDateList.add(country);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		mSortAdapter.updateListView(filterDateList);
	}

	public void getHotData() {
		// 下载从服务器上的数据
		mDownloadFromServerThird = new DownloadFromServerThird(getApplicationContext(), new DownloadDataIf() {
			@Override
			public void downloadResponse(List<SaveDatafieldsValue> list, String formName) {
				// Only replies for the "OaAreas" form with at least one row fill the grid. Each
				// reply appends to mHotListDatas, so earlier items are kept.
				if (formName.equals("OaAreas") && list.size() > 0) {
					for (SaveDatafieldsValue saveDatafieldsValuechilden : list) {
						HotSelectItem item = new HotSelectItem();
						item.setmHotText(saveDatafieldsValuechilden.GetFieldValue("areaName"));
						item.setmHotId(saveDatafieldsValuechilden.GetFieldValue("areaId"));
						mHotListDatas.add(item);
					}
					mHHAdapter = new HHSortSelectAdapter(mHotListDatas, getApplication());
					mHotLV.setAdapter(mHHAdapter);
				}

			}

		});
		// 下载列表的数据/**默认的热门城市编码**/
		String tpCondition = " order by hotRatio desc ";
		mDownloadFromServerThird.downloadStart("OaAreas", tpCondition, "OaAreas");
	}

	public void getHistoryData() {
		// 下载从服务器上的数据
		mDownloadFromServerThird = new DownloadFromServerThird(getApplicationContext(), new DownloadDataIf() {
			@Override
			public void downloadResponse(List<SaveDatafieldsValue> list, String formName) {
				// Matched against the same "OaAreashistory" name passed to downloadStart below. An
				// empty reply leaves the history grid without an adapter.
				if (formName.equals("OaAreashistory") && list.size() > 0) {
					for (SaveDatafieldsValue saveDatafieldsValuechilden : list) {
						HotSelectItem item = new HotSelectItem();
						item.setmHotText(saveDatafieldsValuechilden.GetFieldValue("areaName"));
						item.setmHotId(saveDatafieldsValuechilden.GetFieldValue("areaId"));
						mHistoryListDatas.add(item);
					}
					mHHAdapter = new HHSortSelectAdapter(mHistoryListDatas, getApplication());
					mHistoryLV.setAdapter(mHHAdapter);
				}

			}

		});
		/** 表单的名字 过滤条件 表名 **/
		mDownloadFromServerThird.downloadStart("OaAreashistory", "", "OaAreashistory");
	}

	// 上传到服务器
	@Override
	public void uploadResponse(String uploadInformation, String UploadFlag) {

	}

}
