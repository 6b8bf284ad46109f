package com.cymevo.yd;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.rennonia.base.bean.AttributeBean;
import com.rennonia.base.bean.DefineFields;
import com.rennonia.base.bean.DefineForm;
import com.rennonia.base.bean.DisplayContentTitleBean;
import com.rennonia.base.bean.SaveDatafieldsValue;
import com.rennonia.base.bean.SaveSubmitData;
import com.rennonia.base.features.GetLocation;
import com.rennonia.base.features.MyTools;
import com.rennonia.base.location.RedLocationManager;
import com.rennonia.base.service.SQLite;
import com.rennonia.base.service.SubmitData;
import com.rennonia.base.service.UpdateOneFormDefine;
import com.rennonia.base.service.VersionUpdate;
import com.rennonia.base.viewitems.ButtomToolBar;
import com.rennonia.base.viewitems.CameraDialog;
import com.rennonia.base.viewitems.CheckBoxDisplay;
import com.rennonia.base.viewitems.ChooseTime;
import com.rennonia.base.viewitems.MultichoicePop;
import com.rennonia.base.viewitems.PopupMenu;
import com.rennonia.base.viewitems.SelectWindow;
import com.rennonia.base.viewitems.SetServiceDialog;
import com.rennonia.base.viewitems.TopToolBar;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 表单界面的基类(新建、列表、详细、查询、选择窗口等Display*界面)。
 * onCreate: 加载界面 -> InitPopupMenu -> GetBundle(读取Title, formName, showType, MenuConds, Conditions,
 * OnlyCloseThisPage, Number) -> 后台读取OaDefineForm/OaDefineFields, 新建表单调用InitNewForm,
 * 查询表单调用InitIsSearchForm, 其余读取本地数据后调用LoadingScreenOk。
 * 子类重写GetBundle并返回false时自行显示内容。
 * 本地数据表的栏位以"_"开头(_id, _listType, _字段名)。
 */
public class DisplayMainFormActivity extends Activity {

	private static final int REQUEST_SELECT_WINDOW = 20001;
	private static final int REQUEST_SCAN = 20002;
	private static final int REQUEST_FILE = 20003;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyApp = (MyApplication) getApplicationContext();
		Tag = getClass().getSimpleName();
		setContentView(getContentLayout());
		InitView();
		InitPopupMenu();
		if (mPopupMenu != null) {
			mPopupMenu.setOnPopupMenuListener(new PopupMenu.PopupMenuListener() {
				@Override
				public void OnClick(int ChooseNum) {
					PopupMenuClick(ChooseNum);
				}
			});
		}
		mButtomToolBarType();
		if (GetBundle()) {
			new GetDefineData().execute();
		}
	}

	/** 界面布局 */
	protected int getContentLayout() {
		return R.layout.display_main_form;
	}

	private void InitView() {
		mTopToolBar = (TopToolBar) findViewById(R.id.main_toptoolbar);
		myListView = (ListView) findViewById(R.id.listView);
		myListView.setVisibility(View.GONE);
		mButtomToolBar = (ButtomToolBar) findViewById(R.id.main_toolbar);
		mButtomToolBar.setOnButtomToolBarListener(new ButtomToolBar.ButtomToolBarListener() {
			@Override
			public void OnClick(int viewId, View v) {
				switch (viewId) {
					case ButtomToolBar.BUTTONTOOLBAR_MENU:
						if (mPopupMenu != null) {
							mPopupMenu.MyPopupWindow(findViewById(R.id.main_toolbar), mButtomToolBar.getHeight());
						}
						break;
					case ButtomToolBar.BUTTONTOOLBAR_BACK:
						mButtomToolBarBack();
						break;
					case ButtomToolBar.BUTTONTOOLBAR_LEFTBUTTON:
						CustomButton(LeftButtonCode);
						break;
					case ButtomToolBar.BUTTONTOOLBAR_RIGHTBUTTON:
						CustomButton(RightButtonCode);
						break;
				}
			}
		});
		// 查询结果提示、加载更多、明细列表在布局之外按需显示
		ViewGroup root = (ViewGroup) myListView.getParent();
		LoadingTopTipsText = new TextView(this);
		LoadingTopTipsText.setPadding(10, 6, 10, 6);
		LoadingTopTipsText.setBackgroundColor(Color.rgb(255, 250, 205));
		LoadingTopTips = LoadingTopTipsText;
		LoadingTopTips.setVisibility(View.GONE);
		root.addView(LoadingTopTips, 1);
		int bottom = root.indexOfChild(mButtomToolBar);
		SmallLoading = new ProgressBar(this, null, android.R.attr.progressBarStyleSmall);
		SmallLoading.setVisibility(View.GONE);
		root.addView(SmallLoading, bottom);
		myDetailListView = new ListView(this);
		myDetailListView.setVisibility(View.GONE);
		root.addView(myDetailListView, bottom);
		// 记录手指按下/抬起的位置, 列表在顶端向下拉时刷新
		myListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					downCoordinateY = event.getY();
					View first = myListView.getChildAt(0);
					listViewReachTopEdge = myListView.getFirstVisiblePosition() == 0
							&& (first == null || first.getTop() >= 0);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					upCoordinateY = event.getY();
				}
				return false;
			}
		});
	}

	/**
	 * 读取上个页面传来的参数。返回true时由本类读取表单定义与数据
	 */
	public boolean GetBundle() {
		Bundle b = getIntent().getExtras();
		if (b == null) {
			b = new Bundle();
		}
		Title = b.getString("Title", "");
		formName = b.getString("formName", "");
		showType = b.getString("showType", "");
		MenuConds = b.getString("MenuConds", "");
		Conditions = b.getString("Conditions", "");
		OnlyCloseThisPage = b.getBoolean("OnlyCloseThisPage", false);
		Number = b.getString("Number", "");
		if (MenuConds == null) MenuConds = "";
		if (Conditions == null) Conditions = "";
		formNameCopy = formName;
		if (showType.startsWith("MD")) {
			// 主从表: formName为"主表,子表,子表中对应主表的栏位"
			String[] names = formName.split(",");
			MDforName = formName;
			formNames = new String[]{names[0]};
			detailFormName = names.length > 1 ? names[1] : "";
			masterFieldName = "_id";
			detailFieldName = names.length > 2 ? names[2] : "";
			if (showType.equals("MDnewForm") && MyApplication.MDnewFormDeep == 2) {
				// 新建主从表的第二层录入一条明细: 本页的表单是子表(formNameCopy仍为"主表,子表,栏位", 用于返回第一层)
				formName = detailFormName;
				formNames = new String[]{detailFormName};
			}
		} else {
			formNames = formName.split(",");
		}
		mTopToolBar.setText(Title);
		try {
			OnePageMaxDataNum = Integer.parseInt(new SQLite(this).getDefineFormData(formNames[0]).getDataCounts());
		} catch (Exception e) {
			OnePageMaxDataNum = 20;
		}
		// 只有自定义按钮打开的页面带入上个页面的值
		if (!b.getBoolean("UsedCustomButton", false)) {
			CustomButtonContent = new ArrayList<String>();
		}
		return true;
	}

	/** 读取表单定义, 并按显示类型初始化 */
	private class GetDefineData extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			SQLite sqLite = new SQLite(DisplayMainFormActivity.this);
			List<DefineForm> forms = new ArrayList<DefineForm>();
			for (String name : formNames) {
				List<DefineForm> m = sqLite.getDefineFormScrollData("select * from OaDefineForm where formName = ?",
						new String[]{name.trim()});
				if (!m.isEmpty()) {
					forms.add(m.get(0));
				}
			}
			if (forms.isEmpty()) {
				return "DefineDataEmpty";
			}
			int size = forms.size();
			mDefineForms = forms;
			mDefineFieldss = new ArrayList<List<DefineFields>>();
			formNames = new String[size];
			sql_select = new String[size];
			sql_listtype = new String[size];
			sql_order = new String[size];
			Fieldss.clear();
			for (int i = 0; i < size; i++) {
				formNames[i] = forms.get(i).getName();
				mDefineFieldss.add(sqLite.getDefineFieldsScrollData("select * from OaDefineFields where formName = ?",
						new String[]{formNames[i]}));
				Fieldss.add(sqLite.GetFields("select * from " + formNames[i], null));
				sql_select[i] = "select * from " + formNames[i];
				sql_listtype[i] = "(_listType is null or _listType in ('" + showType.replace("'", "''") + "',''))";
				sql_order[i] = OrderBy(forms.get(i).getSortFields());
			}
			BLB = forms.get(0).getBLB();
			if (!TextUtils.isEmpty(forms.get(0).getSubmitUrl())) {
				submitUrl = forms.get(0).getSubmitUrl();
			}
			if (showType.equals("newForm") || showType.equals("measureForm")
					|| showType.equals("MDnewForm") || showType.equals("MDlistModifyForm")) {
				return "IsNewForm";
			} else if (showType.toLowerCase().startsWith("searchform")
					&& !showType.toLowerCase().equals("searchform_local")) {
				return "IsSearchForm";
			}
			LoadData("", null);
			return "OK";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result.equals("DefineDataEmpty")) {
				Toast.makeText(DisplayMainFormActivity.this, "没有找到表单定义", Toast.LENGTH_SHORT).show();
				return;
			}
			CheckBottomButton();
			if (result.equals("IsNewForm")) {
				InitNewForm();
			} else if (result.equals("IsSearchForm")) {
				InitIsSearchForm();
			} else {
				LoadingScreenOk(ClearScreen);
			}
		}
	}

	/** 排序栏位"a,*b"转为" order by _a asc,_b desc" */
	private String OrderBy(String sortFields) {
		if (TextUtils.isEmpty(sortFields)) {
			return "";
		}
		String[] fields = TextUtils.split(sortFields, ",");
		StringBuilder sb = new StringBuilder(" order by ");
		for (int i = 0; i < fields.length; i++) {
			String field = fields[i].trim();
			boolean desc = field.startsWith("*");
			field = desc ? field.substring(1) : field;
			sb.append(field.startsWith("_") ? field : "_" + field).append(desc ? " desc" : " asc")
					.append(i == fields.length - 1 ? "" : ",");
		}
		return sb.toString();
	}

	/**
	 * 读取本地数据: type为"LoadListView"时读下一页并追加, "Search"时按sql重新读取, 其余重新读取第一页。
	 * 结果追加到fieldsValue, 本次读到的标题放在mDispTitle。
	 */
	private void LoadData(String type, String[] sql) {
		LoadingListView = true;
		if (type.equals("LoadListView")) {
			ClearScreen = false;
			NowHaspage++;
		} else {
			ClearScreen = true;
			NowHaspage = 1;
			currentSql = type.equals("Search") ? sql : null;
		}
		String limit = " limit " + (NowHaspage - 1) * OnePageMaxDataNum + "," + OnePageMaxDataNum;
		SQLite sqLite = new SQLite(this);
		List<SaveDatafieldsValue> rows = new ArrayList<SaveDatafieldsValue>();
		for (int i = 0; i < formNames.length; i++) {
			if (!TextUtils.isEmpty(Number)) {
				rows.addAll(sqLite.getDesignatedDataFieldsValue(sql_select[i] + " where _mobile = ?" + limit,
						Fieldss.get(i), i, new String[]{Number}));
			} else {
				String base = currentSql != null ? currentSql[i] : sql_select[i] + " where " + sql_listtype[i]
						+ MenuConds + Conditions + sql_order[i];
				rows.addAll(sqLite.GetDataFieldsValue(base + limit, Fieldss.get(i), i));
			}
		}
		getTitleData(rows);
		if (ClearScreen) {
			fieldsValue.clear();
		}
		fieldsValue.addAll(rows);
	}

	/** 按表单的listFields组成每条数据的标题(替换数据替换项), 并取已读标记 */
	protected void getTitleData(List<SaveDatafieldsValue> rows) {
		List<DisplayContentTitleBean> titles = new ArrayList<DisplayContentTitleBean>();
		for (SaveDatafieldsValue row : rows) {
			int num = row.getFormNameNum();
			String title = "";
			for (String field : TextUtils.split(mDefineForms.get(num).getListFields(), ",")) {
				String value = row.GetFieldValue("_" + field);
				for (DefineFields fields : mDefineFieldss.get(num)) {
					if (field.equals(fields.getName()) && !TextUtils.isEmpty(fields.getDataReplacer())) {
						value = MyApp.getdataReplacer(this, fields.getDataReplacer(), value, 1);
						break;
					}
				}
				title += value + " ";
			}
			row.setListTitle(title.trim());
			DisplayContentTitleBean bean = new DisplayContentTitleBean();
			bean.setTitle(title.trim());
			bean.setIsRead(MyApp.SaveRecord(formNames[num] + row.GetFieldValue("_id"), true, ""));
			titles.add(bean);
		}
		mDispTitle = titles;
	}

	/**
	 * 读取数据: execute(sql数组或null, {"LoadListView"|"Search"|其他})
	 */
	public class GetData extends AsyncTask<String[], Integer, String> {
		@Override
		protected String doInBackground(String[]... params) {
			String type = params.length > 1 && params[1] != null && params[1].length > 0 ? params[1][0] : "";
			LoadData(type, params[0]);
			return type;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			LoadingScreenOk(ClearScreen);
		}
	}

	/************************* 子类实现的界面 *************************/

	/** 新建表单: 子类显示输入项 */
	public void InitNewForm() {
	}

	/** 查询表单: 子类显示查询条件 */
	public void InitIsSearchForm() {
	}

	/** 数据读取完成 */
	public void LoadingScreenOk(boolean ClearScreen) {
		SmallLoading.setVisibility(View.GONE);
		LoadingListView = false;
	}

	public void sout(String Message) {
		System.out.println(Tag + ">>>" + Message);
	}

	/************************* 菜单与工具条 *************************/

	/** 弹出式菜单 */
	public void InitPopupMenu() {
		mPopupMenu = new PopupMenu(this, new String[]{"网络设置", "帮助更新", "设置IP", "系统设置", "查询", "刷新",
				"重新登录", "退出程序"}, new int[]{R.drawable.login_net_setting_menu_icon,
				R.drawable.login_help_menu_icon, R.drawable.login_ipset_menu_icon,
				R.drawable.login_menu_setting, R.drawable.login_menu_search, R.drawable.login_menu_refresh,
				R.drawable.login_menu_person_opt, R.drawable.login_exit_menu_icon});
	}

	/** 菜单项按图标id区分 */
	private void PopupMenuClick(int ChooseNum) {
		mPopupMenu.MyPopupWindow(findViewById(R.id.main_toolbar), mButtomToolBar.getHeight());
		if (ChooseNum == R.drawable.login_net_setting_menu_icon) {
			showNotification = false;
			startActivityForResult(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS), 0);
		} else if (ChooseNum == R.drawable.login_help_menu_icon) {
			showNotification = false;
			new VersionUpdate(this).WithDialog();
		} else if (ChooseNum == R.drawable.login_ipset_menu_icon) {
			new SetServiceDialog(this).Show();
		} else if (ChooseNum == R.drawable.login_menu_setting) {
			showNotification = false;
			startActivity(new Intent(this, SystemSettingsActivity.class));
		} else if (ChooseNum == R.drawable.login_menu_search) {
			PopupMenu_SearchHandle("");
		} else if (ChooseNum == R.drawable.login_menu_refresh) {
			PopupMenu_Refresh();
		} else if (ChooseNum == R.drawable.filesystem_doc) {
			SendOfflineData();
		} else if (ChooseNum == R.drawable.login_menu_person_opt) {
			// 重新登录: 关闭服务, 从启动页重新登录
			MyApp.ColseSerivce();
			MyApp.DeleteMenuIcon();
			showNotification = false;
			Intent intent = new Intent(this, startActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else if (ChooseNum == R.drawable.login_exit_menu_icon) {
			MyApp.putString("Hide", "0");
			MyApp.MyCloseProjectDialog(this);
		}
	}

	/** 查询: 不支持查询的页面给出提示 */
	public void PopupMenu_SearchHandle(String Msg) {
		Toast.makeText(this, "此页面不支持查询", Toast.LENGTH_SHORT).show();
	}

	/** 刷新: 从服务器重新取得本表单的数据后重新读取 */
	public void PopupMenu_Refresh() {
		if (mDefineForms.isEmpty()) {
			return;
		}
		UpdateOneFormDefine upfd = new UpdateOneFormDefine(this, new String[]{TextUtils.join(",", formNames)}, "ALL");
		upfd.GetDataStart(true, new UpdateOneFormDefine.UpdateDataCallback() {
			@Override
			public void OnRefresh(String show) {
				SmallLoading.setVisibility(View.VISIBLE);
				new GetData().execute(null, new String[]{"Refresh"});
			}
		});
	}

	/** 默认底部工具条: 菜单、返回 */
	public void mButtomToolBarType() {
		mButtomToolBar.SetButtonName(null);
		mButtomToolBar.SetButtonPic(new int[]{R.drawable.controlbar_nor, R.drawable.controlbar_nor,
				R.drawable.controlbar_menu, R.drawable.controlbar_nor, R.drawable.controlbar_back_btn});
		mButtomToolBar.SetButtonPicID(new int[]{-1, -1, ButtomToolBar.BUTTONTOOLBAR_MENU, -1,
				ButtomToolBar.BUTTONTOOLBAR_BACK});
		mButtomToolBar.Show();
	}

	/** 带自定义按钮(名称为空则不显示)的底部工具条 */
	public void mButtomToolBarType(String LeftName, String RightName) {
		UsedCustomButton = true;
		mButtomToolBar.SetButtonName(new String[]{LeftName, null, null, RightName});
		mButtomToolBar.SetButtonPic(new int[]{R.drawable.controlbar_nor, R.drawable.controlbar_menu,
				R.drawable.controlbar_back_btn, R.drawable.controlbar_nor});
		mButtomToolBar.SetButtonPicID(new int[]{LeftName == null ? -1 : ButtomToolBar.BUTTONTOOLBAR_LEFTBUTTON,
				ButtomToolBar.BUTTONTOOLBAR_MENU, ButtomToolBar.BUTTONTOOLBAR_BACK,
				RightName == null ? -1 : ButtomToolBar.BUTTONTOOLBAR_RIGHTBUTTON});
		mButtomToolBar.Show();
	}

	/** 检查底部按钮: 有自定义按钮时显示 */
	public void CheckBottomButton() {
		mButtomToolBarType();
		UsedCustomButton = false;
		String[] names = Left_Right_ButtonName(BLB);
		if (names != null) {
			mButtomToolBarType(names[0], names[1]);
		}
	}

	/** 工具条返回 */
	public void mButtomToolBarBack() {
		ComeBack();
	}

	/**
	 * BLB为"左按钮代码,右按钮代码"(OaButton.mCode), 返回两个按钮的名称; 都没有时返回null
	 */
	public String[] Left_Right_ButtonName(String BLB) {
		if (TextUtils.isEmpty(BLB)) {
			return null;
		}
		String[] codes = BLB.split(",");
		LeftButtonCode = codes[0].trim();
		RightButtonCode = codes.length > 1 ? codes[1].trim() : "";
		String[] left = GetButtonRow(LeftButtonCode), right = GetButtonRow(RightButtonCode);
		if (left == null && right == null) {
			return null;
		}
		return new String[]{left == null ? null : left[3], right == null ? null : right[3]};
	}

	/** OaButton中该代码的{mGoName, mGoType, mConditions, mButton}, 没有时返回null */
	private String[] GetButtonRow(String code) {
		if (TextUtils.isEmpty(code)) {
			return null;
		}
		String[] row = null;
		SQLiteDatabase db = new SQLite(this).getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from OaButton where mCode = ?", new String[]{code});
			if (cursor.moveToFirst()) {
				row = new String[]{cursor.getString(cursor.getColumnIndex("mGoName")),
						cursor.getString(cursor.getColumnIndex("mGoType")),
						cursor.getString(cursor.getColumnIndex("mConditions")),
						cursor.getString(cursor.getColumnIndex("mButton"))};
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return row;
	}

	/**
	 * 自定义按钮: 打开按钮指定的表单, mConditions("栏位=本页栏位,...")指定带入的本页数据(Key_Value)
	 */
	private void CustomButton(String code) {
		String[] row = GetButtonRow(code);
		if (row == null) {
			return;
		}
		CustomButtonContent = new ArrayList<String>();
		SetCustomButtonContent(row[2] == null ? "" : row[2]);
		Bundle b = new Bundle();
		b.putString("Title", row[3]);
		b.putString("formName", row[0]);
		b.putString("showType", row[1]);
		b.putString("MenuConds", "");
		b.putString("Conditions", "");
		b.putBoolean("OnlyCloseThisPage", true);
		b.putString("Number", "");
		b.putBoolean("UsedCustomButton", true);
		Class<?> target;
		String type = row[1] == null ? "" : row[1];
		if (type.equals("newForm") || type.equals("MDnewForm") || type.equals("measureForm")) {
			target = DisplayFormNewActivity.class;
		} else if (type.toLowerCase().startsWith("searchform")) {
			target = DisplayFormSearchActivity.class;
		} else if (type.equals("mapForm") || type.equals("traceForm")) {
			target = DisplayFormMapListActivity.class;
		} else {
			target = DisplayFormListActivity.class;
		}
		showNotification = false;
		startActivity(new Intent(this, target).putExtras(b));
	}

	/** 自定义按钮带入的"栏位=来源栏位"项, 以逗号分隔 */
	public void SetCustomButtonContent(String content) {
		CustomButtonContent.addAll(Arrays.asList(TextUtils.split(content, ",")));
	}

	/** 自定义按钮带入的该栏位的值, 没有时为"" */
	public String GetCustomButtonContent(String name) {
		for (String item : CustomButtonContent) {
			String[] kv = item.split("=");
			if (kv.length == 2 && kv[0].trim().equals(name)) {
				String value = Key_Value.get(kv[1].trim());
				return value == null ? "" : value;
			}
		}
		return "";
	}

	/************************* 提交与返回 *************************/

	/** 提交Submit中各项的值到submitUrl */
	public void Submit() {
		Map<String, String> keyValue = new LinkedHashMap<String, String>();
		for (SaveSubmitData ssd : Submit) {
			String pair = ssd.GetValue(this);// "&名称=值"
			keyValue.put(ssd.GetSubName(), pair.substring(ssd.GetSubName().length() + 2));
		}
		SubmitData sd = new SubmitData(this);
		sd.SetBackClass(this);
		sd.SetSubUrl(submitUrl);
		sd.SetUserid(MyApp.getUserID());
		sd.SetFormName(formName);
		sd.SetID(id);
		sd.SetShowType(showType);
		sd.SetSubData(Submit);
		sd.setKeyValueMap(keyValue);
		sd.SubMitData();
	}

	/**
	 * 发送离线数据: 把保存在离线库(Get_DbName3)本表单中的记录逐条提交, 服务器收下的记录从离线库删除
	 */
	public void SendOfflineData() {
		if (formNames.length == 0) {
			return;
		}
		final String table = formNames[0];
		final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		final List<String> rowids = new ArrayList<String>();
		SQLiteDatabase db = new SQLite(this, MyApp.Get_DbName3()).getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select rowid, * from " + table, null);
			while (cursor.moveToNext()) {
				rowids.add(cursor.getString(0));
				Map<String, String> row = new HashMap<String, String>();
				for (String column : cursor.getColumnNames()) {
					if (column.startsWith("_")) {
						String value = cursor.getString(cursor.getColumnIndex(column));
						row.put(column.substring(1), value == null ? "" : value);
					}
				}
				rows.add(row);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		if (rows.isEmpty()) {
			Toast.makeText(this, "没有离线数据", Toast.LENGTH_SHORT).show();
			return;
		}
		final SubmitData sd = new SubmitData(this);
		sd.SetSubUrl(submitUrl);
		sd.SetUserid(MyApp.getUserID());
		sd.SetFormName(table);
		sd.SetID("");
		sd.SetShowType(showType);
		sd.setIsNeedDialog(false);
		new Thread() {
			@Override
			public void run() {
				// SubmitData在每条回复后notify本页面, 成功时SubMitOK为OK
				final List<String> sent = new ArrayList<String>();
				synchronized (DisplayMainFormActivity.this) {
					for (int i = 0; i < rows.size(); i++) {
						MyApp.putString("SubMitOK", "");
						sd.setKeyValueMap(rows.get(i));
						sd.SubMitData();
						try {
							DisplayMainFormActivity.this.wait(60 * 1000);
						} catch (InterruptedException e) {
							return;
						}
						if ("OK".equals(MyApp.getString("SubMitOK"))) {
							sent.add(rowids.get(i));
						}
					}
				}
				for (String rowid : sent) {
					new SQLite(DisplayMainFormActivity.this, MyApp.Get_DbName3()).Delete("delete from " + table + " where rowid = ?", new String[]{rowid});
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(DisplayMainFormActivity.this, "离线数据已发送" + sent.size() + "条",
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		}.start();
	}

	/** 返回: 不是只关闭本页时回到主菜单 */
	public void ComeBack() {
		if (mGetLocation != null) {
			mGetLocation.Close();
			mGetLocation = null;
		}
		showNotification = false;
		if (!OnlyCloseThisPage) {
			startActivity(new Intent(this, MainMenuAct.class));
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showNotification = false;
			ComeBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU && mPopupMenu != null) {
			mPopupMenu.MyPopupWindow(findViewById(R.id.main_toolbar), mButtomToolBar.getHeight());
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 离开应用时在通知栏提示正在运行; 在应用内跳转(showNotification为false)时不提示 */
	@Override
	protected void onStop() {
		if (!showNotification) {
			showNotification = true;
		} else if (MyApp.IsColseProject()) {
			MyApp.SetColseProject(false);
		} else if (MyApp.getString("IsUpdata").equals("YES")) {
			finish();
		} else {
			MyApp.showNotification(getString(R.string.app_name), getString(R.string.app_name),
					getString(R.string.apprunning), ComeBackNotification.class);
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (String link : SentAttachments) {
			new File(link).delete();
		}
		MyApp.DeleteActivity.remove(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SELECT_WINDOW && resultCode == DisplayFromSelectWindows.SELECT_WINDOW_COMEBACK
				&& data != null && pendingSelectWindow != null) {
			pendingSelectWindow.setText(data.getStringExtra("SelectWindowText"));
		} else if (resultCode != RESULT_OK || data == null || pendingButton == null) {
			return;
		} else if (requestCode == REQUEST_SCAN) {
			pendingButton.setText(data.getStringExtra("SCAN_RESULT"));
		} else if (requestCode == REQUEST_FILE && data.getData() != null) {
			pendingButton.setText(data.getData().toString());
		} else if (requestCode == CameraDialog.PICK_FROM_CAMERA && data.getExtras() != null) {
			SavePhoto((Bitmap) data.getExtras().get("data"));
		}
	}

	/** 照片存为本地文件(提交时上传), 路径加到按钮内容 */
	private void SavePhoto(Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		File dir = new File(MyTools.GetSdcardPath() + "/redyd");
		dir.mkdirs();
		String path = dir.getAbsolutePath() + "/k0_" + pendingName + "_f" + MyTools.GetNowTime2() + "$LOCALFILE_IMAGE.jpg";
		try {
			FileOutputStream out = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		if (mCameraDialog != null) {
			mCameraDialog.RefreshCameraDialog(bitmap);
		}
		ImageLinks.add(path);
		String text = pendingButton.getText().toString();
		pendingButton.setText(TextUtils.isEmpty(text) ? path : text + "," + path);
	}

	/** 删除拍照产生的文件(本页关闭时) */
	public void DeleteTheAttachment(List<String> links) {
		// SubmitData uploads the files about 500 ms later on its own thread: they are deleted when the screen closes
		SentAttachments.addAll(links);
		links.clear();
	}

	private final List<String> SentAttachments = new ArrayList<String>();

	/************************* 输入项 *************************/

	/** 记录提交项 */
	private SaveSubmitData AddSubmit(View view, String name, String type, boolean UsedReplacer,
									 String ReplacerName, String IsNull, String Title) {
		SaveSubmitData ssd = new SaveSubmitData();
		ssd.SetNum(subnum++);
		ssd.SetSubName(name);
		ssd.SetThisView(view);
		ssd.SetUsedReplacer(UsedReplacer, ReplacerName);
		ssd.SetNameType(type);
		ssd.setIsNull(IsNull);
		ssd.setTitle(Title);
		Submit.add(ssd);
		return ssd;
	}

	/** 标题, 必填项后加* */
	public View addTextView(String Title, String IsNull) {
		TextView tv = new TextView(this);
		tv.setText(IsNull != null && IsNull.toLowerCase().contains("true") ? Title + " *" : Title);
		tv.setTextColor(Color.BLACK);
		tv.setTextSize(16);
		tv.setPadding(10, 10, 10, 0);
		return tv;
	}

	/** 文本输入框: Lines为最少行数, 类型含multi时多行, 含int/num时只能输入数字, 含pwd时为密码 */
	public View addEditText(int Lines, String content, String name, String type, boolean UsedReplacer,
							String ReplacerName, String IsNull, String Title) {
		EditText et = new EditText(this);
		et.setText(content);
		et.setHint("请输入" + Title);
		String lower = type.toLowerCase();
		if (lower.contains("int") || lower.contains("num")) {
			et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		} else if (lower.contains("pwd")) {
			et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		et.setMinLines(lower.contains("multi") ? Math.max(3, Lines) : Lines);
		AddSubmit(et, name, type, UsedReplacer, ReplacerName, IsNull, Title);
		return et;
	}

	/** 下拉列表, 提交时按数据替换转为代码 */
	public View addSpinner(List<String> items, String name, String type, boolean UsedReplacer,
						   String ReplacerName, String IsNull) {
		Spinner spinner = new Spinner(this);
		ArrayAdapter<String> adapter = buildFirstList(items, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(R.layout.myspinner_dropdown);
		spinner.setAdapter(adapter);
		AddSubmit(spinner, name, type, UsedReplacer, ReplacerName, IsNull, name);
		return spinner;
	}

	/** 多选框 */
	public View addCheckBox(List<String> items, String name, String type, boolean UsedReplacer,
							String ReplacerName, String IsNull) {
		CheckBoxDisplay checkBox = new CheckBoxDisplay(this, CheckBoxDisplay.MULTI, null, new AttributeBean());
		checkBox.setChooseItems(items);
		checkBox.notifyDataSetChanged();
		AddSubmit(checkBox, name, type, UsedReplacer, ReplacerName, IsNull, name);
		return checkBox;
	}

	public ArrayAdapter<String> buildFirstList(List<String> items, int id) {
		return new ArrayAdapter<String>(this, id, items);
	}

	/** 选择窗口: 按查询条件在服务器上查询ReplacerName表单, 选择一项, 其标题作为值(返回结果10009) */
	public View addSelectWindows(String name, String type, boolean UsedReplacer, final String ReplacerName,
								 String IsNull) {
		final SelectWindow selectWindow = new SelectWindow(this);
		selectWindow.setOnSelectWindowListener(new SelectWindow.SelectWindowListener() {
			@Override
			public void onClick(View view) {
				pendingSelectWindow = selectWindow;
				Bundle b = new Bundle();
				b.putString("Title", MyApp.QueryTheTitle(DisplayMainFormActivity.this, ReplacerName));
				b.putString("formName", ReplacerName);
				b.putString("showType", "searchForm");
				b.putString("MenuConds", "");
				b.putString("Conditions", "");
				b.putBoolean("OnlyCloseThisPage", true);
				b.putString("Number", "");
				showNotification = false;
				startActivityForResult(new Intent(DisplayMainFormActivity.this, DisplayFromSelectWindows.class)
						.putExtras(b), REQUEST_SELECT_WINDOW);
			}
		});
		AddSubmit(selectWindow.getView(), name, type, UsedReplacer, ReplacerName, IsNull, name);
		return selectWindow;
	}

	/** 选择时间, 类型为date时只选日期 */
	public View addButtonSetTime(String content, String name, final String type, boolean UsedReplacer,
								 String ReplacerName, String IsNull, String Title) {
		final Button button = new Button(this);
		button.setText(content);
		button.setHint("请选择" + Title);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChooseTime chooseTime = new ChooseTime(DisplayMainFormActivity.this, !type.equalsIgnoreCase("date"));
				chooseTime.SetTime(button.getText().toString());
				chooseTime.setOnChooseTimeHandle(new ChooseTime.OnChooseTimeHandle() {
					@Override
					public void OnComeBackTime(String time) {
						button.setText(time);
					}
				});
				chooseTime.show();
			}
		});
		AddSubmit(button, name, type, UsedReplacer, ReplacerName, IsNull, Title);
		return button;
	}

	/** 拍照 */
	public View addButtonTakePhoto(String content, final String name, String type, boolean UsedReplacer,
								   String ReplacerName, String IsNull, String Title) {
		final Button button = new Button(this);
		button.setText(content);
		button.setHint("拍照");
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TakePhoto(button, name);
			}
		});
		AddSubmit(button, name, type, UsedReplacer, ReplacerName, IsNull, Title);
		return button;
	}

	/** 添加文件; 图片类型为拍照 */
	public View addButtonSetfile(String content, final String name, final String type, boolean UsedReplacer,
								 String ReplacerName, String IsNull, String Title) {
		final Button button = new Button(this);
		button.setText(content);
		button.setHint("添加文件");
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type.equals("image")) {
					TakePhoto(button, name);
				} else {
					pendingButton = button;
					showNotification = false;
					startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"), REQUEST_FILE);
				}
			}
		});
		AddSubmit(button, name, type, UsedReplacer, ReplacerName, IsNull, Title);
		return button;
	}

	private void TakePhoto(Button button, String name) {
		pendingButton = button;
		pendingName = name;
		mCameraDialog = new CameraDialog(this);
		mCameraDialog.setOnCameraListener(new CameraDialog.CameraListener() {
			@Override
			public void OnCliskCamera() {
				showNotification = false;
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CameraDialog.PICK_FROM_CAMERA);
			}
		});
		mCameraDialog.Show();
	}

	/** 扫码(CaptureActivity), 结果作为值 */
	public View addButtonScan(String content, String name, String type, boolean UsedReplacer,
							  String ReplacerName, String IsNull, String Title) {
		final Button button = new Button(this);
		button.setText(content);
		button.setHint("扫描");
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pendingButton = button;
				showNotification = false;
				startActivityForResult(new Intent(DisplayMainFormActivity.this, CaptureActivity.class), REQUEST_SCAN);
			}
		});
		AddSubmit(button, name, type, UsedReplacer, ReplacerName, IsNull, Title);
		return button;
	}

	/** 录制视频(VideoActivity把文件路径写到按钮上) */
	public View addButtonView(String content, String name, String type, boolean UsedReplacer,
							  String ReplacerName, String IsNull, String Title) {
		Button button = new Button(this);
		button.setText(content);
		button.setHint("录制视频");
		final String num = String.valueOf(subnum);
		MyApp.SetButton(num, button);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showNotification = false;
				startActivity(new Intent(DisplayMainFormActivity.this, VideoActivity.class).putExtra("subnum", num));
			}
		});
		AddSubmit(button, name, type, UsedReplacer, ReplacerName, IsNull, Title);
		return button;
	}

	/** 人员多选, 值为所选人员的id */
	public View addPop(String name, String type, boolean UsedReplacer, String ReplacerName, String IsNull) {
		final MultichoicePop pop = new MultichoicePop(this);
		TextView view = (TextView) pop.getView();
		final SaveSubmitData ssd = AddSubmit(view, name, type, UsedReplacer, ReplacerName, IsNull, name);
		view.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				ssd.SetValue(pop.id);
			}
		});
		return view;
	}

	/************************* 只读显示项 *************************/

	/** 经纬度"经度;纬度", 点击在地图上查看 */
	public View addMapButton(final String content) {
		Button button = new Button(this);
		button.setText(TextUtils.isEmpty(content) ? "无位置" : "查看位置 " + content);
		button.setEnabled(!TextUtils.isEmpty(content));
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showNotification = false;
				startActivity(new Intent(DisplayMainFormActivity.this, MapViewActivity.class)
						.putExtra("points", new String[]{content.replace(";", ",")}));
			}
		});
		return button;
	}

	/** 附件, 点击从文件服务器打开 */
	public View addButtonDownFile(String file) {
		return DownFileButton(file, file);
	}

	/** 流程附件 */
	public View addProcessButtonDownFile(String file) {
		return DownFileButton("流程附件: " + file, file);
	}

	private View DownFileButton(String text, final String file) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showNotification = false;
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MyApp.getString("DocumentAddress") + Uri.encode(file))));
			}
		});
		return button;
	}

	/** 电话号码, 点击拨号 */
	public View addTele(final String content, String IsNull, List<DefineFields> DefineFields) {
		TextView tv = (TextView) addTextViewUnderline(content, IsNull, DefineFields);
		tv.setTextColor(Color.BLUE);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showNotification = false;
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + content)));
			}
		});
		return tv;
	}

	/** 只读内容, 带下划线 */
	public View addTextViewUnderline(String content, String IsNull, List<DefineFields> DefineFields) {
		TextView tv = new TextView(this);
		tv.setText(content);
		tv.setTextColor(Color.BLACK);
		tv.setTextSize(16);
		tv.setPadding(10, 6, 10, 10);
		tv.setPaintFlags(tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		return tv;
	}

	/************************* 属性 *************************/

	public MyApplication MyApp;
	public String Tag;
	public String Title = "", formName = "", formNameCopy = "", showType = "", MenuConds = "", Conditions = "",
			Number = "", id = "", BLB = "", submitUrl = "submitData.aspx";
	public String[] formNames = new String[0];
	public boolean OnlyCloseThisPage = false;
	public SaveDatafieldsValue sdv;
	public int subnum = 0;
	public List<SaveSubmitData> Submit = new ArrayList<SaveSubmitData>();
	/** 当前记录的栏位与值, 自定义按钮打开的页面由此取得带入的值 */
	public static Map<String, String> Key_Value = new HashMap<String, String>();
	/** 自定义按钮带入的"栏位=来源栏位" */
	public static List<String> CustomButtonContent = new ArrayList<String>();
	public boolean UsedCustomButton = false;
	private String LeftButtonCode = "", RightButtonCode = "";
	public List<View> NewFormView = new ArrayList<View>();
	public Map<String, Spinner> SaveSpinner = new HashMap<String, Spinner>();
	public Map<Integer, String> SaveSpinnerRepName = new HashMap<Integer, String>();
	public Map<Spinner, View> SaveSpinnerTitle = new HashMap<Spinner, View>();
	/** 拍照产生的文件 */
	public List<String> ImageLinks = new ArrayList<String>();
	public ButtomToolBar mButtomToolBar;
	public TopToolBar mTopToolBar;
	public PopupMenu mPopupMenu;
	public GetLocation mGetLocation;
	public RedLocationManager mRedLocationManager;
	public CameraDialog mCameraDialog;
	public ListView myListView, myDetailListView;
	public View LoadingTopTips, SmallLoading;
	public TextView LoadingTopTipsText;
	/** 为false时离开本页不在通知栏提示(在应用内跳转) */
	public boolean showNotification = true;
	public int PointWhich = 0;
	public List<SaveDatafieldsValue> fieldsValue = new ArrayList<SaveDatafieldsValue>();
	public List<DefineForm> mDefineForms = new ArrayList<DefineForm>();
	public List<List<DefineFields>> mDefineFieldss = new ArrayList<List<DefineFields>>();
	public List<DisplayContentTitleBean> mDispTitle = new ArrayList<DisplayContentTitleBean>();
	private final List<String[]> Fieldss = new ArrayList<String[]>();
	public String[] sql_select, sql_listtype, sql_order;
	private String[] currentSql;
	public boolean LoadingListView = false, ClearScreen = true, listViewReachTopEdge = false;
	public int OnePageMaxDataNum = 20, NowHaspage = 1;
	public float downCoordinateY, upCoordinateY;
	/** 主从表: 主从表名, 子表名, 主表取值栏位, 子表中对应主表的栏位, 主表的值 */
	public String MDforName = "", detailFormName = "", masterFieldName = "", detailFieldName = "", masterFieldValue = "";
	private Button pendingButton;
	private String pendingName = "";
	private SelectWindow pendingSelectWindow;
}
