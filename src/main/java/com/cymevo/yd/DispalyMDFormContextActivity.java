/*
 * Shows one master record as a list of title and value rows, followed by a grid of the detail
 * records linked to it, all in one MergeAdapter on myListView. GetBundle reads the DisPlayContent
 * extra and loads detail titles and column values from SQLite through setTableTitleListData.
 * DisplayContent then builds a title view and a value view for each field whose show type matches,
 * with editable widgets only for fields marked modifiable in the list-modify show types. Select
 * fields become spinners registered by index in SaveSpinner, SaveSpinnerRepName and
 * SaveSpinnerTitle; onItemSelected uses these maps to reload the spinners that depend on the
 * changed one and to rebuild the merged adapter. The methods at the end read and write the
 * Product_In table, keyed by the master field value, to read, insert and open detail rows.
 */
package com.cymevo.yd;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.rennonia.base.adapter.MergeAdapter;
import com.rennonia.base.bean.DefineFields;
import com.rennonia.base.bean.DefineForm;
import com.rennonia.base.bean.DisPlayContent;
import com.rennonia.base.bean.SaveSubmitData;
import com.rennonia.base.bean.DisplayContentTitleBean;
import com.rennonia.base.bean.SaveDatafieldsValue;
import com.rennonia.base.service.SQLite;
import com.rennonia.base.viewitems.ImageViewItem;
import com.rennonia.base.viewitems.PopupMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as its own spinner selection listener, so every spinner registered in DisplayContent
 * reports to onItemSelected.
 */
public class DispalyMDFormContextActivity  extends DisplayMainFormActivity implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener{

	
	/**
	 * Field definitions of the master form from the passed DisPlayContent; GetBundle stops early
	 * when it is null. DisplayContent walks it in order, so a dependent select must come after the
	 * field it depends on.
	 */
	private List<DefineFields> DefineFields;
	/**
	 * Replacement list from the last radio or select field handled in DisplayContent;
	 * onItemSelected picks its refresh branch by whether it is empty.
	 */
	private List<String> IdFormName;
	/**
	 * Holds the visible master views followed by detailAdapter; rebuilt from NewFormView after a
	 * spinner change so hidden views drop out.
	 */
	private MergeAdapter adapter;
	private MyDetailAdapter detailAdapter;
	
	private DisPlayContent mDisPlayContent;

	/**
	 * Output of AcquisitionValue: the index of the item matching the stored content, read right
	 * after the call to preselect a spinner.
	 */
	private int replacementUnitValue = 0;
	/**
	 * Set once an image upload field is created; Submit then deletes the local attachments and
	 * clears it.
	 */
	private boolean pictures = false;// 是否加载图片
    /**
     * Grid of the data row that MyDetailAdapter built most recently.
     */
    GridView in_gv2 = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Clears the shared submit flag and registers this screen in MyApp.DeleteActivity before
		// wiring the detail list click handler.
		MyApp.putString("SubMitOK", "");
		MyApp.DeleteActivity.add(this);
		InitForm();

	}

	/**
	 * @funcName: GetBundle
	 * @Description: 得到上个页面的信息
	 */
	@Override
	public boolean GetBundle() {
		
		// Must exist before DisplayContent, which appends the master views and the detail grid to
		// it.
		adapter = new MergeAdapter();

		mDisPlayContent = (DisPlayContent) getIntent().getSerializableExtra(
				"mDisPlayContent");
		Title = mDisPlayContent.getTitle();
		Conditions = "";
		MenuConds = "";
		DefineFields = mDisPlayContent.getDefineFields();
		if (DefineFields == null)
			return false;
		
		sdv = mDisPlayContent.getData_Value();//主表所有内容
		formName = mDisPlayContent.getFormName();//主表名称（带有master，Length）
		detailFormName = mDisPlayContent.getDetailFormName();//子表名称（带有master，Length）
		masterFieldName=mDisPlayContent.getMasterFieldName();//主表要取值的字段
		// This value becomes the query parameter that selects the detail rows belonging to this
		// master record.
		masterFieldValue = sdv.GetFieldValue(masterFieldName);//主表要取值的字值
		detailFieldName=mDisPlayContent.getDetailFieldName();//子表里面对应主表的字段

		showType = mDisPlayContent.getShowType();//列表还是增加列表
		BLB = mDisPlayContent.getmDefineForm().getBLB();//得到按钮配置
		Submit = new ArrayList<SaveSubmitData>();
		//有提交地址时才设置submitUrl
		if (!TextUtils.isEmpty(mDisPlayContent.getmDefineForm().getSubmitUrl())) {
			submitUrl = mDisPlayContent.getmDefineForm().getSubmitUrl();
		}
		MyApp.ReSetButton();
		MyApp.ReStarCamer_Iamge();
		myListView.setVisibility(View.VISIBLE);

		
		// Must run before formName is cut to its first part below, because the detail query reads
		// the third comma-separated part of formName as the link column.
		setTableTitleListData();
		if (tableDataLists.size()>0) {
			// Each column list holds one value per detail record, so the first list's size plus a
			// header row gives the row count; two records give 3, header at 0 and records at 1 and
			// 2.
			detailAdapter = new MyDetailAdapter(this, tableDataLists.get(0).size()+1);
		}else{
			// With no columns the count is 1, which MyDetailAdapter turns into 0, so not even the
			// header shows.
			detailAdapter = new MyDetailAdapter(this, 1);
		}
		
		// From here on formName holds only the master table name, which DisplayContent passes to
		// the MyApp replacement lookups.
		formName=formName.split(",")[0];
		myListView.setAdapter(adapter);
		DisplayContent(0);
		return false;
	}

	public void InitForm() {
		
		// The row's formNameNum picks the matching form name, form definition and field
		// definitions from the inherited lists; position indexes both fieldsValue and mDispTitle,
		// so these must stay aligned.
		myDetailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				PointWhich = position;
				SaveDatafieldsValue sdv = fieldsValue.get(position);
				String id = sdv.GetFieldValue("_id");
				int num = sdv.getFormNameNum();

				// Marks the record as read under the key form name plus record id, and flags its
				// title so the redraw shows it as read.
				MyApp.SaveRecord(formNames[num] + id, false, "");
				mDispTitle.get(position).setIsRead(true);
				adapter.notifyDataSetChanged();

				Intent intent = new Intent();
				if (showType.equals("MDlistForm")
						|| showType.equals("MDlistModifyForm")) {
					intent.setClass(DispalyMDFormContextActivity.this,
							DispalyFormContextActivity.class);
				} else {
					intent.setClass(DispalyMDFormContextActivity.this,
							DispalyFormContextActivity.class);
				}
				// The detail names and master link fields are passed on unchanged so the opened
				// screen can reach the same detail table.
				DisPlayContent mDisPlayContent = new DisPlayContent();
				mDisPlayContent.setTitle(Title);

				mDisPlayContent.setFormName(formNames[num]);
				String s=formNames[num];
				mDisPlayContent.setDetailFormName(detailFormName);//子表名称（带有master，Length）
				mDisPlayContent.setMasterFieldName(masterFieldName);//主表要取值的字段
				mDisPlayContent.setDetailFieldName(detailFieldName);//子表里面对应主表的字段

				mDisPlayContent.setShowType(showType);
				mDisPlayContent.setMenuConds(MenuConds);
				mDisPlayContent.setOnlyCloseThisPage(OnlyCloseThisPage);

				mDisPlayContent.setmDefineForm(mDefineForms.get(num));
				mDisPlayContent.setDefineFields(mDefineFieldss.get(num));

				mDisPlayContent.setData_Value(fieldsValue.get(position));

				intent.putExtra("mDisPlayContent", mDisPlayContent);
				showNotification = false;
				
				// Request code 1 identifies this launch in the activity result.
				startActivityForResult(intent, 1);
			}
		});
	}

	@Override
	public void InitPopupMenu() {
		// Labels and icons are matched by index, so both arrays must keep the same length and
		// order.
		mPopupMenu = new PopupMenu(this, new String[] { "网络设置", "帮助更新",
				"设置IP", "系统设置", "重新登录", "退出程序" }, new int[] {
				R.drawable.login_net_setting_menu_icon,
				R.drawable.login_help_menu_icon,
				R.drawable.login_ipset_menu_icon, R.drawable.login_menu_setting,
				R.drawable.login_menu_person_opt,
				R.drawable.login_exit_menu_icon, });
	}
	
	
	@Override
	public void mButtomToolBarBack() {
		// The bottom toolbar back button closes the screen the same way as the back key.
		ComeBack();
	} 

	@Override
	public void CheckBottomButton() {
		// Resets the toolbar first; the BLB-specific left and right names are applied at the end,
		// and only when Left_Right_ButtonName returns a pair.
		mButtomToolBarType();

		UsedCustomButton = false;
		// Only the editable show types get an OK and Cancel footer: OK submits, Cancel closes
		// through ComeBack. Each call adds another footer view.
		if (showType.equals("newForm") || showType.equals("listModifyForm")
				|| showType.equals("MDlistModifyForm")) {

			View mView = LayoutInflater.from(this).inflate(
					R.layout.displayformlist_buttombutton, null);
			myListView.addFooterView(mView);
			Button mButtonOK = (Button) mView
					.findViewById(R.id.DisplayForm_Bottom_button01);
			mButtonOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Submit();
				}
			});

			Button mButtonCancel = (Button) mView
					.findViewById(R.id.DisplayForm_Bottom_button02);
			mButtonCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ComeBack();
				}
			});

		}
		String[] Left_Right_ButtonName = Left_Right_ButtonName(BLB);
		if (Left_Right_ButtonName != null) {
			mButtomToolBarType(Left_Right_ButtonName[0],
					Left_Right_ButtonName[1]);
		}
	}
	

	/**
	 * @funcName: LoadingScreenOk
	 * @Description: 加载ListView启动下刷新
	 */
	@Override
	public void LoadingScreenOk(boolean ClearScreen) {
		// ClearScreen scrolls the detail list back to its first row before the redraw.
		if (ClearScreen) {
			myDetailListView.setSelection(0);
		}
		
		System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+mDispTitle.size());
		// Redraws the detail grid, then hides the small loading indicator and clears the
		// LoadingListView flag.
		detailAdapter.notifyDataSetChanged();
		System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+mDispTitle.size());
		SmallLoading.setVisibility(View.GONE);
		LoadingListView = false;

	}

	
	/**
	 *  显示内容
	 */
	public void DisplayContent(int num) {
		// Resets shared buttons and camera images and rebuilds the bottom toolbar before any field
		// view is made.
		MyApp.ReSetButton();
		MyApp.ReStarCamer_Iamge();
		CheckBottomButton();
		// Running spinner index: each registered spinner gets i as its view id and as its key in
		// SaveSpinnerRepName, so ids run 0, 1, 2 in field order.
		int i = 0;
		String NewContent;
		String IsNull;
		String ModifyFields;
		boolean IsModifyField;

		// The three spinner maps start empty on each build; onItemSelected relies on them matching
		// the spinners now on screen.
		SaveSpinner = new HashMap<String, Spinner>();
		SaveSpinnerRepName = new HashMap<Integer, String>();
		SaveSpinnerTitle = new HashMap<Spinner, View>();

		id = sdv.GetFieldValue("_id");
		// A record-level _modifyFields list, when non-empty, replaces the form's ModifyFields when
		// deciding which fields are editable.
		String DataModifyFields = sdv.GetFieldValue("_modifyFields");
		ModifyFields = mDisPlayContent.getmDefineForm().getModifyFields();

		NewFormView = new ArrayList<View>();
		// For search show types a field is kept if its show type contains list, is empty or
		// contains noform; otherwise it must contain the current show type. Example: with
		// MDlistModifyForm, a field typed listForm,MDlistModifyForm is kept and one typed newForm
		// is skipped.
		for (DefineFields fields : DefineFields) {
			// 检查每一个字段类型，是否匹配要显示的FORM名称
			if (showType.toLowerCase().startsWith("searchform")) {
				if (!fields.getShowType().toLowerCase().contains("list")
						&& !fields.getShowType().equals("")
						&& !fields.getShowType().toLowerCase().contains("noform"))
					continue;
			} else {
				if (!fields.getShowType().contains(showType)
						&& !fields.getShowType().equals("")
						&& !fields.getShowType().toLowerCase().contains("noform"))
					continue; // 无是否匹配FORM名称
			}
			String name = fields.getName();
			String type = fields.getType();
			IsNull = fields.getIsNull();
			String TitleContent = fields.getTitle();
			String dataSource = fields.getDataSource();
			String dataReplacer = fields.getDataReplacer();

			// Stored values are read with an underscore before the field name.
			String content = sdv.GetFieldValue("_" + name);
			View Title = addTextView(TitleContent, ""); // 得到fields表中title名称
			View Content = null;

			// 替换数据源
			if (!dataReplacer.equals("")) {
				if (content != null) {
					String[] cons = TextUtils.split(content, ",");
					if (cons.length == 1) {
						content = MyApp.getdataReplacer(this, dataReplacer,
								content,1);
					} else {
						NewContent = "";
						for (int i1 = 0; i1 < cons.length; i1++) {
							NewContent = NewContent
									+ MyApp.getdataReplacer(this, dataReplacer,
											cons[i1],1);
							if (i1 != cons.length-1)
								NewContent = NewContent + ",";
						}
						content = NewContent;
					}
				} else
					content = "";
			}
			// Every kept field goes into Key_Value, including noform fields, which get no view
			// below.
			Key_Value.put(name, content);

			if (!fields.getShowType().toLowerCase().contains("noform")){
				// 检查该字段是否允许修改，列表状态下的修改页面
				IsModifyField = false;
				// Editing is possible only in the two list-modify show types; in every other show
				// type all fields are shown read-only.
				if (showType.equals("listModifyForm")
						|| showType.equals("MDlistModifyForm")) {
					if (TextUtils.isEmpty(DataModifyFields))
						IsModifyField = CheckModify(ModifyFields, name);
					else
						IsModifyField = CheckModify(DataModifyFields, name);
				}

				if (IsModifyField) {//可以修改，按类型生成可编辑框
					// Types ending in text, radio, select, checkbox, types containing date, and
					// image each get an editor; any other type leaves Content null, so the field
					// gets no row.
					if (type.toLowerCase().endsWith("text")) {
						// 1-一般编辑框
						Content = addEditText(1, content, name, type, false, "", IsNull,
								TitleContent);
					} else if (type.equals("radio") || type.equals("select")) {
						// radio-RadioGroup
						// select-下拉框
						IdFormName = new ArrayList<String>();
						// 查看是否是ID与名称的替换
						IdFormName = MyApp.GetReplacement2(this, name, "Id");// 获得id的值
						// Only the FormName lookup is kept, as it overwrites the Id result just
						// above.
						IdFormName = MyApp.GetReplacement2(this, name, "FormName");// 获得对应的值
						if (!IdFormName.equals("") && IdFormName != null && IdFormName.size() != 0) {
							if (!TextUtils.isEmpty(name)) {
								// 下拉框ID显示名称
								String ClassName = MyApp.ReplacerClass(this, name, id, formName);
								if (TextUtils.isEmpty(ClassName)) {
									// 只有IDFORMNAME替换
									List<String> items = new ArrayList<String>();
									items = MyApp.GetReplacement(this, name, id, formName);
									Spinner mSpinner = (Spinner) addSpinner(items, name, type, true,name, IsNull);
									mSpinner.setId(i);
									// Preselection happens only with more than one option.
									// AcquisitionValue leaves replacementUnitValue at 0
									// when the content matches no option.
									if (items.size() > 1 && !content.equals("")) {
										AcquisitionValue(items, content);
										mSpinner.setSelection(replacementUnitValue, true);
									}
									mSpinner.setOnItemSelectedListener(this);
									Content = mSpinner;
									// Registered under the field name so dependent spinners and
									// onItemSelected can find it.
									SaveSpinner.put(name, mSpinner);
									SaveSpinnerRepName.put(i++, name);
									SaveSpinnerTitle.put(mSpinner, Title);

									// An empty list hides both spinner and title; the pair still
									// goes into NewFormView but is skipped when the adapter is
									// filled, because it is GONE.
									if (items.isEmpty()) {
										mSpinner.setVisibility(View.GONE);
										Title.setVisibility(View.GONE);
									}
								} else {
									// 由它所连接的下拉框的选中值决定选项
									Spinner LSpinner = SaveSpinner.get(ClassName);
									List<String> items = new ArrayList<String>();
									if (LSpinner != null && LSpinner.getCount() != 0) {
										String LChooseA = LSpinner.getSelectedItem().toString();
										// The parent's shown text goes back through
										// getdataReplacer with 0, rather than the 1 used for
										// display, and the result selects this field's options.
										String LChooseB = MyApp.getdataReplacer(this, ClassName, LChooseA, 0);
										items = MyApp.GetdataSource(this, name, LChooseB, id, formName);
									}
									Spinner mSpinner = (Spinner) addSpinner(items, name, type, true, name, IsNull);
									mSpinner.setId(i);
									if (items.size() > 1 && !content.equals("")) {
										AcquisitionValue(items, content);
										mSpinner.setSelection(replacementUnitValue, true);
									}
									mSpinner.setOnItemSelectedListener(this);
									Content = mSpinner;
									SaveSpinner.put(name, mSpinner);
									SaveSpinnerRepName.put(i++, name);
									SaveSpinnerTitle.put(mSpinner, Title);
									
								}
							}
						} else {
							// Without a replacement list, a radio field gets a plain spinner of
							// its data source that is not put in the spinner maps, so it neither
							// drives nor receives a refresh.
							if (!type.equals("select")) {
								Content = addSpinner(MyApp.GetdataSource(this, dataSource),
										name, type, true, dataSource, IsNull);
							} else {
								// Select fields from here on are keyed by data source rather than
								// field name, and ReplacerClass also takes the data source to find
								// a parent.
								String ClassName = MyApp.ReplacerClass(this, dataSource);
								if (TextUtils.isEmpty(ClassName)) {
									List<String> items = new ArrayList<String>();
									items = MyApp.GetdataSource(this, dataSource);
									Spinner mSpinner = (Spinner) addSpinner(items, name, type, true,dataSource, IsNull);
									mSpinner.setId(i);
									if (items.size() > 1 && !content.equals("")) {
										AcquisitionValue(items, content);
										mSpinner.setSelection(replacementUnitValue, true);
									}
									mSpinner.setOnItemSelectedListener(this);
									Content = mSpinner;
									SaveSpinner.put(dataSource, mSpinner);
									SaveSpinnerRepName.put(i++, dataSource);
									SaveSpinnerTitle.put(mSpinner, Title);

									if (items.isEmpty()) {
										mSpinner.setVisibility(View.GONE);
										Title.setVisibility(View.GONE);
									}
								} else {
									Spinner LSpinner = SaveSpinner.get(ClassName);
									List<String> items = new ArrayList<String>();
									if (LSpinner != null && LSpinner.getCount() != 0) {
										String LChooseA = LSpinner.getSelectedItem().toString();
										String LChooseB = MyApp.getdataReplacer(this, ClassName, LChooseA, 0);
										items = MyApp.GetdataSource(this, dataSource, LChooseB);
									}
									Spinner mSpinner = (Spinner) addSpinner(items, name, type, true,dataSource, IsNull);
									mSpinner.setId(i);
									if (items.size() > 1 && !content.equals("")) {
										AcquisitionValue(items, content);
										mSpinner.setSelection(replacementUnitValue, true);
									}
									mSpinner.setOnItemSelectedListener(this);
									Content = mSpinner;
									SaveSpinner.put(dataSource, mSpinner);
									SaveSpinnerRepName.put(i++, dataSource);
									SaveSpinnerTitle.put(mSpinner, Title);

									if (items.isEmpty()) {
										mSpinner.setVisibility(View.GONE);
										Title.setVisibility(View.GONE);
									}
								}
							}
						}
					} else if (type.equals("checkbox")) {
						// checkbox
						Content = addCheckBox(MyApp.GetdataSource(this, dataSource), name,
								type, true, dataSource, IsNull);
					} else if (type.toLowerCase().indexOf("date") != -1) {
						// date日期选择框
						Content = addButtonSetTime("", name, type, false, "", IsNull,
								TitleContent);
					} else if (type.equals("image")) {
						// 图片上传按钮
						Content = addButtonSetfile("", name, type, false, "", IsNull,
								TitleContent);
						pictures = true;// 需要显示图片
					}
				} else {// 不可修改，按类型生成不可编辑框
					// One download button is made per comma-separated file name; Content ends as
					// the last one made.
					if (type.equals("file")) {

						if (!content.equals("")) {
							String[] files = TextUtils.split(content, ",");
							for (int i1 = 0; i1 < files.length; i1++) {
								Content = addButtonDownFile(files[i1]);
							}
						}
					} else if (type.equals("image")) {
						// A read-only image shows the stored value through ImageViewItem.
						Content = new ImageViewItem(getApplicationContext(),
								content);
					} else if(type.equals("userid")){
						
						// 固定一般文本
						Content = addTextViewUnderline(content, IsNull,DefineFields);
					} else {
						// 固定一般文本
						Content = addTextViewUnderline(content, IsNull,DefineFields);

						if (TextUtils.isEmpty(content)) {
							Title.setVisibility(View.GONE);
							Content.setVisibility(View.GONE);
						}

					}
				}
			}
			
	
				
				
				// Only fields that produced a view add a title and content pair, which keeps
				// NewFormView in pairs.
				if (Content != null) {
					NewFormView.add(Title);
					NewFormView.add(Content);
				}
			
		}

		// Hidden views are left out of the merged adapter, and the detail grid always follows the
		// master fields.
		for (int i1 = 0; i1 < NewFormView.size(); i1++) {
			if (NewFormView.get(i1).getVisibility() != View.GONE) {
				adapter.addView(NewFormView.get(i1));
			}
		}
		
		adapter.addAdapter(detailAdapter);
		myListView.setAdapter(adapter);
	}

	/**
	 * @funcName: CheckModify
	 * @Description: 检查是否允许修改字段，在ModifyFields列表中
	 */
	public boolean CheckModify(String ModifyFields, String CheckName) {
		// Exact, case-sensitive match against each comma-separated name, with no trimming; an
		// empty list allows nothing. Example: title,amount with amount gives true, and with amt or
		// with the list title, amount (space before amount) gives false.
		boolean IsModify = false;
		if (!TextUtils.isEmpty(ModifyFields)) {
			String[] ModifyContents = TextUtils.split(ModifyFields, ",");
			for (int i = 0; i < ModifyContents.length; i++) {
				if (CheckName.equals(ModifyContents[i])) {
					IsModify = true;
					break;
				}
			}
		}
		return IsModify;
	}

	@Override
	public void ComeBack() {
		System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>");
		// Stops location tracking if it was started, then finishes with result code 7 and no data.
		if (mGetLocation != null) {
			mGetLocation.Close();
			mGetLocation = null;
		}
		showNotification = false;
		setResult(7, null);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes through ComeBack and Menu opens the popup above the toolbar; false is
		// returned for every key.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			showNotification = false;
			ComeBack();
			break;
		case KeyEvent.KEYCODE_MENU:
			mPopupMenu
					.MyPopupWindow(findViewById(R.id.main_toolbar),
							mButtomToolBar.getHeight());
			break;
		default:
			break;

		}
		return false;
	}

	@Override
	public void Submit() {
		// The local image attachments are deleted when this screen closes, after SubmitData has
		// uploaded them, and only when an image field was created.
		super.Submit();
		if (pictures) {
			super.DeleteTheAttachment(ImageLinks);// 删除SD卡中的文件
			// Clearing the flag keeps a second submit from deleting again.
			pictures = false;
			System.out.println("删除SD卡中的文件了");
		}

	}

	// 当下拉框改变后，跟随改变它所连接的其他下拉框
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		int ThisViewID, Size, StartNum;
		String dataSource;
		// The branch depends on IdFormName as left by DisplayContent: the first looks parents up
		// by data source and also hides or shows each refreshed spinner; the second passes the
		// record id and form name and leaves visibility as it is.
		if (IdFormName.equals("") || IdFormName == null
				|| IdFormName.size() == 0) {
			ThisViewID = arg0.getId();
			Size = SaveSpinnerRepName.size();
			// Only spinners registered after the changed one are refreshed. Example: with ids 0 to
			// 2, changing 1 refreshes 2 only, and changing 2 gives a start of 3, so nothing runs.
			StartNum = (ThisViewID + 1) > Size ? ThisViewID : (ThisViewID + 1);
			for (int i = StartNum; i < Size; i++) {
				dataSource = SaveSpinnerRepName.get(i);
				// Spinners without a parent keep their options.
				String ClassName = MyApp.ReplacerClass(this, dataSource);
				if (TextUtils.isEmpty(ClassName))
					continue;
				
				Spinner LSpinner = SaveSpinner.get(ClassName);
				List<String> items = new ArrayList<String>();
				if (LSpinner != null && LSpinner.getCount() != 0) {
					String LChooseA = LSpinner.getSelectedItem().toString();
					String LChooseB = MyApp.getdataReplacer(this, ClassName,
							LChooseA, 0);
					// Options come from the parent's current choice, turned back through
					// getdataReplacer with 0; a missing or empty parent gives an empty list.
					items = MyApp.GetdataSource(this, dataSource, LChooseB);
					
				}
				// Each refreshed spinner gets a new adapter that uses the custom drop-down layout.
				ArrayAdapter<String> arrayAdapter = buildFirstList(items,
						android.R.layout.simple_spinner_item);
				arrayAdapter
						.setDropDownViewResource(R.layout.myspinner_dropdown);

				SaveSpinner.get(dataSource).setAdapter(arrayAdapter);

				// Visibility follows whether any options remain, and the title is found through
				// SaveSpinnerTitle so both change together.
				if (items.isEmpty()) {
					SaveSpinner.get(dataSource).setVisibility(View.GONE);
					SaveSpinnerTitle.get(SaveSpinner.get(dataSource)).setVisibility(View.GONE);
				} else {
					SaveSpinner.get(dataSource).setVisibility(View.VISIBLE);
					SaveSpinnerTitle.get(SaveSpinner.get(dataSource)).setVisibility(View.VISIBLE);
				}

			}
			// The merged adapter is built again from NewFormView so views hidden or shown above
			// are dropped or restored; the detail adapter again goes last.
			adapter = new MergeAdapter();
			for (int i = 0; i < NewFormView.size(); i++) {
				if (NewFormView.get(i).getVisibility() != View.GONE) {
					adapter.addView(NewFormView.get(i));
				}
			}
			adapter.addAdapter(detailAdapter);
			myListView.setAdapter(adapter); 
			// Scrolls to the list position equal to the changed spinner's index.
			myListView.setSelection(ThisViewID);
		} else {
			// 连动下拉框
			ThisViewID = arg0.getId();
			// 注意，这里的SaveSpinnerRepName需要在前面的函数中把所有的Spinner都保存起来
			Size = SaveSpinnerRepName.size();
			StartNum = (ThisViewID + 1) > Size ? ThisViewID : (ThisViewID + 1);
			for (int i = StartNum; i < Size; i++) {
				dataSource = SaveSpinnerRepName.get(i);
				String ClassName = MyApp.ReplacerClass(this, dataSource, id, formName);
				if (TextUtils.isEmpty(ClassName))
					continue;

				Spinner LSpinner = SaveSpinner.get(ClassName);
				List<String> items = new ArrayList<String>();
				if (LSpinner != null && LSpinner.getCount() != 0) {
					String LChooseA = LSpinner.getSelectedItem().toString();
					String LChooseB = MyApp.getdataReplacer(this, ClassName,LChooseA, 0);
					items = MyApp.GetdataSource(this, dataSource, LChooseB, id, formName);
				}
				ArrayAdapter<String> arrayAdapter = buildFirstList(items,
						android.R.layout.simple_spinner_item);
				arrayAdapter.setDropDownViewResource(R.layout.myspinner_dropdown);
				SaveSpinner.get(dataSource).setAdapter(arrayAdapter);

			}
			adapter = new MergeAdapter();
			for (int i = 0; i < NewFormView.size(); i++) {
				if (NewFormView.get(i).getVisibility() != View.GONE) {
					adapter.addView(NewFormView.get(i));
				}
			}
			// The detail adapter is re-added after the master fields.
			adapter.addAdapter(detailAdapter);
			myListView.setAdapter(adapter);
			myListView.setSelection(ThisViewID);
		}
	}

	/**
	 * @funcName: AcquisitionValue
	 * @Description: 下拉框选项的获取
	 */
	public void AcquisitionValue(List<String> items, String content) {
		// Starts at 0, so with no match the first item is selected; with duplicates the last match
		// wins, as items A, B, A with content A give 2.
		replacementUnitValue = 0;
		for (int i = 0; i < items.size(); i++) {
			String BeforeVloue = items.get(i).toString();
			if (BeforeVloue.equals(content)) {
				replacementUnitValue = i;
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

						
	// -----------------------------------------子表配置信息------------------------------------------
		//表数据
		List<String> tableTitleList = new ArrayList<String>();
		/**
		 * Detail data stored by column: one inner list per listed field, each holding that field's
		 * value for every detail record in query order, with tableTitleList holding the matching
		 * titles.
		 */
		List<List<String>> tableDataLists =new ArrayList<List<String>>();
		public List<DisplayContentTitleBean> DispTitle= new ArrayList<DisplayContentTitleBean>();
		
		/**
		 * Header row adapter with one cell per title and a count fixed at construction; getItem
		 * and getItemId carry no data, and each cell is inflated anew.
		 */
		public class GridViewTitle extends BaseAdapter{
			int count=0;
			private LayoutInflater mInflater;
			
			public GridViewTitle(Context context, int count) {
				mInflater = LayoutInflater.from(context);
				this.count=count;
			}
			
			@Override
			public int getCount() {
				return count;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = mInflater.inflate(R.layout.displayformnew_item3,null);
				TextView displayformlist_text = (TextView) view.findViewById(R.id.displayformlist_text);
				displayformlist_text.setText(tableTitleList.get(position));
				return view;
			}
		
		}
		
		/**
		 * One detail record row: position is the column and line the record, so cell c shows
		 * tableDataLists.get(c).get(line).
		 */
		public class GridViewData extends BaseAdapter{
			private LayoutInflater mInflater;
			int count=0;
			int line=0;
			public GridViewData(Context context, int count,int line) {
				mInflater = LayoutInflater.from(context);
				this.count=count;
				this.line=line;
			}
			
			@Override
			public int getCount() {
				return count;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = mInflater.inflate(R.layout.displayformnew_item_data,null);
				TextView data = (TextView) view.findViewById(R.id.data);
				data.setText(tableDataLists.get(position).get(line));
				return view;
			}
			
		}
		
		/**
		 * Row 0 is the title header and row n shows record n-1. The constructor turns a count of 0
		 * or 1 into 0, so with no records not even the header appears.
		 */
		public class MyDetailAdapter extends BaseAdapter{
			private ViewHolder holder;
			private LayoutInflater mInflater;
			public int count=0;
			public MyDetailAdapter(Context context, int count) {
				mInflater = LayoutInflater.from(context);
				this.count=count;
		    	if(this.count<=1) this.count=0;
			}

			@Override
			public int getCount() {
				return count;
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
			public View getView(final int position, View convertView, ViewGroup parent) {
				View view=null;
				if (position==0) {
					view = mInflater.inflate(R.layout.displayformnew_item1,null);
					GridView in_gv = (GridView) view.findViewById(R.id.in_gv);
					// Header and data grids both use one column per title, so each record row
					// lines up under the header.
					in_gv.setNumColumns(tableTitleList.size());
					in_gv.setAdapter(new GridViewTitle(DispalyMDFormContextActivity.this, tableTitleList.size()));
					in_gv.setEnabled(false);
				}else{
					view = mInflater.inflate(R.layout.displayformnew_item2,null);
					in_gv2 = (GridView) view.findViewById(R.id.in_gv2);
					in_gv2.setNumColumns(tableTitleList.size());
					// position-1 turns the adapter row into the record index, since the header
					// takes row 0.
					in_gv2.setAdapter(new GridViewData(DispalyMDFormContextActivity.this, tableTitleList.size(),position-1));
					in_gv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
						}
					});
				}
				
				return view;
			}
			private class ViewHolder {
				TextView mTime;
				TextView mTitle;
			}

			
		}

		public void setTableTitleListData(){
			// Reads the detail form's listFields from OaDefineForm, where the last matching row
			// wins, then for each listed field adds its titles and, for MDnewForm and
			// MDlistModifyForm, a column of that field's values from detail rows whose link column
			// equals masterFieldValue.
			Cursor cur=null;
			SQLiteDatabase sQLiteDatabase=null;
			tableTitleList.clear();
			tableDataLists.clear();
			try {
				// Only the first comma-separated part of detailFormName is used as form and table
				// name.
				String myFormName=detailFormName.split(",")[0];
				SQLite mLite=new SQLite(this);
				sQLiteDatabase=mLite.getReadableDatabase();
				String x="";
				cur=sQLiteDatabase.rawQuery("select * from OaDefineForm where formName=?", new String[]{myFormName});
				while(cur.moveToNext()){
					x=cur.getString(cur.getColumnIndex("listFields"));
				}
				String []y=x.split(",");
				for (String fieldName : y) {
					cur=sQLiteDatabase.rawQuery("select * from OaDefineFields where formName=? and name=? ", new String[]{myFormName,fieldName});
					while(cur.moveToNext()){
						x=cur.getString(cur.getColumnIndex("title"));
						// Each OaDefineFields row with that name adds a title, so a field with no
						// definition adds no title but still adds a column.
						tableTitleList.add(x);
					}
					
					if (showType.equals("MDnewForm")||showType.equals("MDlistModifyForm")) {
						// The link column is the third comma-separated part of the unsplit
						// formName with an underscore in front; for other show types no new query
						// is made, and the loop below reads a cursor already read to its end,
						// leaving the column empty.
						cur=sQLiteDatabase.rawQuery("select * from "+myFormName+" where _"+formName.split(",")[2]+"=?", new String[]{masterFieldValue});
					}
					List<String> mlist=new ArrayList<String>();
					while(cur.moveToNext()){
						String value=cur.getString(cur.getColumnIndex("_"+fieldName));
						mlist.add(value);
					}
					// Each field adds one column list, so tableDataLists keeps the order of
					// listFields.
					tableDataLists.add(mlist);
				}
				
			} catch (Exception e) {
				// Any failure is only logged; the lists keep whatever was added before it.
				Log.i("Master", "e:"+e.toString());
			}
			if (cur!=null) {
				cur.close();
				sQLiteDatabase.close();
			}
		
			
		}
		
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			
		}
		
		
		public void setData(int position){
			
		}
		public void saveSQL(Object object[]){
			// Inserts one Product_In row from object, whose values must follow the field order
			// read from OaDefineFields. When MyApplication.MDnewFormDeep is 2, the field named by
			// the second part of the master form name is left out of the column list.
			SQLiteDatabase sQLiteDatabase=null;
			Cursor cur=null;
			try {
				String myFormName="Product_In";
				SQLite mLite=new SQLite(this);
				sQLiteDatabase=mLite.getReadableDatabase();
				String x="";
				List<String> listFieldAll=new ArrayList<String>();
				String s="";
				Log.i("Master", "myFormName:"+myFormName);
				cur=sQLiteDatabase.rawQuery("select * from OaDefineFields where formName=?", new String[]{myFormName});
				while(cur.moveToNext()){
					 s=cur.getString(cur.getColumnIndex("name"));
					 if (MyApplication.MDnewFormDeep==2) {
						 if (!s.equals(mDisPlayContent.getFormName().split(",")[1])) {
							 listFieldAll.add(s);	
						}
					}else{
						listFieldAll.add(s);
					}
				}
				x="";
				String ask="";
				// Builds matching column and placeholder lists, then drops the trailing comma;
				// fields a and b give _a,_b and ?,?. With no fields the trim throws and the insert
				// is skipped.
				for (int i = 0; i < listFieldAll.size(); i++) {
					x+="_"+listFieldAll.get(i)+",";
					ask+="?,";
				}
				x=x.substring(0, x.length()-1);
				ask=ask.substring(0, ask.length()-1);
				
				mLite.addSQL( "insert into "+myFormName+" ("+x+")values("+ask+")", object);
				
				
			} catch (Exception e) {
			}
			if (cur!=null) {
				cur.close();
				sQLiteDatabase.close();
			}
		}
		public String returnStr(int item){
			// Returns detail record item (counted from 0) as a comma-joined string in
			// OaDefineFields order, after clearing Key_Value. For each field the detail query runs
			// again and rows are read while the count is at most item, so item 1 keeps row 1's
			// value; an item past the end keeps the last row's value.
			Key_Value.clear();
			Cursor cur=null;
			SQLiteDatabase sQLiteDatabase=null;
			String str="";
			try {
				String myFormName="Product_In";
				SQLite mLite=new SQLite(this);
				sQLiteDatabase=mLite.getReadableDatabase();
				
				
				
				cur=sQLiteDatabase.rawQuery("select * from OaDefineFields where formName=?", new String[]{myFormName});
				while(cur.moveToNext()){
					String x=cur.getString(cur.getColumnIndex("name"));
					String y="";
					Cursor cur2=null;
					// The row query runs only for MDnewForm and MDlistModifyForm; for other show
					// types the exception is logged and an empty string is returned.
					if (showType.equals("MDnewForm")||showType.equals("MDlistModifyForm")) {
						cur2=sQLiteDatabase.rawQuery("select * from "+myFormName+" where _"+mDisPlayContent.getFormName().split(",")[2]+"=?", new String[]{masterFieldValue});
					}
					int i=0;
					while(cur2.moveToNext()&&i<=item){
						y=cur2.getString(cur2.getColumnIndex("_"+x));
						i++;
					}
					str+=y+",";
					cur2.close();
				}
				// Removes the trailing comma left by the loop.
				str=str.substring(0, str.length()-1);
			} catch (Exception e) {
				Log.i("Master", "e:"+e.toString());
			}
			if (cur!=null) {
				cur.close();
				sQLiteDatabase.close();
			}
			return str;
			
		}
		public void gotoElseActivity(int position) {
			// Reloads the Product_In form and field definitions and the detail rows, then opens
			// record position in a new instance of this screen with request code 1. The form
			// definition is fetched position+1 times so mDefineForms has an entry at index num,
			// which setFieldsValue makes equal to the row index.
			SQLite sqlite=new SQLite(this);
			
			List<List<DefineForm>> mDefineForm=new ArrayList<List<DefineForm>>();
			List<DefineForm> m;
			for (int i = 0; i <= position; i++) {
				m = sqlite
						.getDefineFormScrollData(
								"select * from OaDefineForm where formName = ?",
								new String[] {"Product_In" });
				if (!m.isEmpty()) {
					mDefineForm.add(m);
				}
			}
			
			mDefineForms=new ArrayList<DefineForm>();
			// Every entry of mDefineFieldss shares this one field list.
			List<DefineFields> mDefineFields = sqlite.getDefineFieldsScrollData("select * from OaDefineFields where formName = ?", new String[]{"Product_In"});;
			mDefineFieldss=new ArrayList<List<DefineFields>>();
			for (int i = 0; i < mDefineForm.size(); i++) {
				mDefineForms.add(mDefineForm.get(i).get(0));
				mDefineFieldss.add(mDefineFields);
			}
			// fieldsValue is replaced here because setFieldsValue only appends.
			fieldsValue=new ArrayList<SaveDatafieldsValue>();
			setFieldsValue();
			PointWhich = position;
			SaveDatafieldsValue sdv = fieldsValue.get(position);


			int num = sdv.getFormNameNum();

			Intent intent = new Intent();
			
			intent.setClass(this,
					DispalyMDFormContextActivity.class);
			
			DisPlayContent mDisPlayContent = new DisPlayContent();
	

	

			// The full comma-separated master form name is passed on, since the new screen's
			// GetBundle reads its third part before cutting it.
			mDisPlayContent.setFormName(this.mDisPlayContent.getFormName());//主表名称（带有master，Length）
			mDisPlayContent.setDetailFormName(detailFormName);//子表名称（带有master，Length）
			mDisPlayContent.setMasterFieldName(masterFieldName);//主表要取值的字段
			mDisPlayContent.setDetailFieldName(detailFieldName);//子表里面对应主表的字段

			mDisPlayContent.setShowType(showType);
			mDisPlayContent.setMenuConds(MenuConds);
			mDisPlayContent.setOnlyCloseThisPage(OnlyCloseThisPage);

			mDisPlayContent.setmDefineForm(mDefineForms.get(num));
			mDisPlayContent.setDefineFields(mDefineFieldss.get(num));

			mDisPlayContent.setData_Value(fieldsValue.get(position));

			intent.putExtra("mDisPlayContent", mDisPlayContent);
			showNotification = false;
			
			startActivityForResult(intent, 1);
			
		}
		


		public void setFieldsValue() {
			// Appends one SaveDatafieldsValue per Product_In row whose link column equals
			// masterFieldValue, holding every defined field under an underscore-prefixed key with
			// null stored as empty, and numbering rows from 0 in formNameNum.
			Cursor cur = null;
			SQLiteDatabase sQLiteDatabase = null;
			try {
				String myFormName = "Product_In";
				SQLite mLite=new SQLite(this);
				sQLiteDatabase = mLite.getReadableDatabase();
				cur = sQLiteDatabase
						.rawQuery(
								"select * from OaDefineFields where formName=?",
								new String[] { myFormName });
				List<String> list = new ArrayList<String>();
				String x = "";
				while (cur.moveToNext()) {
					x = cur.getString(cur.getColumnIndex("name"));
					list.add(x);
				}

				int i = 0;
				Cursor cur2 = null;

				// Rows are queried only for MDnewForm and MDlistModifyForm; otherwise cur2 stays
				// null, and the resulting exception is logged, leaving fieldsValue as it was.
				if (showType.equals("MDnewForm")
						|| showType.equals("MDlistModifyForm")) {
					cur2 = sQLiteDatabase.rawQuery("select * from "
							+ myFormName + " where _"
							+ mDisPlayContent.getFormName().split(",")[2] + "=?",
							new String[] { masterFieldValue });
				}

				String y;
				while (cur2.moveToNext()) {

					SaveDatafieldsValue dfv = new SaveDatafieldsValue();
					dfv.setFormNameNum(i);
					for (int ii = 0; ii < list.size(); ii++) {
						y = cur2
								.getString(cur2.getColumnIndex("_" + list.get(ii)));
						dfv.SetFieldValue("_" + list.get(ii), y == null ? "" : y);
					}
					i++;
					fieldsValue.add(dfv);
				}
				cur2.close();
			} catch (Exception e) {
				Log.i("Master", "e:" + e.toString());
			}
			if (cur != null) {
				cur.close();
				sQLiteDatabase.close();
			}

		}




}
