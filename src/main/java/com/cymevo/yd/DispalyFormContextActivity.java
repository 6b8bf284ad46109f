/*
 * Shows one form record as a list of title and value rows, either editable or read-only, and lets
 * the user submit it or leave. GetBundle reads a DisPlayContent from the intent, fills the
 * inherited state (sdv, formName, showType, BLB, submitUrl) and calls DisplayContent.
 * DisplayContent filters the field definitions, builds a view pair per field into NewFormView and
 * feeds the visible ones into a MergeAdapter on myListView. Spinners for radio and select fields
 * are numbered in build order and indexed in SaveSpinner, SaveSpinnerRepName and SaveSpinnerTitle;
 * onItemSelected uses those maps to reload later linked spinners and rebuild the adapter. Submit
 * defers to the parent and then deletes photos taken in the form, while ComeBack closes location
 * tracking and finishes with result code 7.
 */
package com.cymevo.yd;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.rennonia.base.adapter.MergeAdapter;
import com.rennonia.base.bean.DefineFields;
import com.rennonia.base.bean.DisPlayContent;
import com.rennonia.base.bean.SaveSubmitData;
import com.rennonia.base.location.RedLocationManager;
import com.rennonia.base.viewitems.ImageViewItem;
import com.rennonia.base.viewitems.PopupMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DispalyFormContextActivity extends DisplayMainFormActivity
		implements AdapterView.OnItemSelectedListener {

	private DisPlayContent mDisPlayContent;
	/**
	 * Field definitions from the intent; DisplayContent iterates this list and GetBundle only
	 * builds the screen when it is non-null.
	 */
	private List<DefineFields> DefineFields;
	/**
	 * Set by DisplayContent when a radio or select field is editable, and read again by
	 * onItemSelected to choose between the Id/FormName lookups and the dataSource lookups, so
	 * DisplayContent must run before any spinner fires.
	 */
	private List<String> IdFormName;
	private MergeAdapter adapter;
	/**
	 * Output slot of AcquisitionValue; each caller reads it right after the call to set the
	 * spinner selection.
	 */
	private int replacementUnitValue = 0;
	/**
	 * True once an editable image field has been built, so Submit knows there may be photo files
	 * to delete.
	 */
	private boolean pictures = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Clears the stored "SubMitOK" flag and registers this activity in MyApp.DeleteActivity.
		MyApp.putString("SubMitOK", "");
		MyApp.DeleteActivity.add(this);
	}

	@Override
	public boolean GetBundle() {
		// A fresh adapter per bundle; DisplayContent appends views to it, so it must exist before
		// DisplayContent(0) runs.
		adapter = new MergeAdapter();
		mDisPlayContent = (DisPlayContent) getIntent().getSerializableExtra(
				"mDisPlayContent");
		Title = mDisPlayContent.getTitle();
		DefineFields = mDisPlayContent.getDefineFields();

		if (DefineFields != null) {
			sdv = mDisPlayContent.getData_Value();
			formName = mDisPlayContent.getFormName();
			showType = mDisPlayContent.getShowType();
			// BLB comes from the form definition and is later turned into the toolbar button
			// labels by CheckBottomButton.
			BLB = mDisPlayContent.getmDefineForm().getBLB();
			Submit = new ArrayList<SaveSubmitData>();

			// submitUrl keeps its inherited value unless the form definition supplies a non-empty
			// one.
			if (!TextUtils.isEmpty(mDisPlayContent.getmDefineForm()
					.getSubmitUrl())) {
				submitUrl = mDisPlayContent.getmDefineForm().getSubmitUrl();
			}

			MyApp.ReSetButton();
			MyApp.ReStarCamer_Iamge();
			myListView.setVisibility(View.VISIBLE);
			// Divider height and side padding are both the second screen dimension divided by 120,
			// so 1920 gives 16 pixels.
			myListView.setDividerHeight(MyApp.getScreenSize()[1] / 120);
			myListView.setPadding(MyApp.getScreenSize()[1] / 120, 0,
					MyApp.getScreenSize()[1] / 120, 0);
			myListView.setAdapter(adapter);
			DisplayContent(0);
		}

		// Always false, whether or not the screen was built.
		return false;
	}

	@Override
	public void InitPopupMenu() {
		// 弹出式菜单
		mPopupMenu = new PopupMenu(this, new String[] { "网络设置", "帮助更新",
				"设置IP", "系统设置", "重新登录", "退出程序" }, new int[] {
				R.drawable.login_net_setting_menu_icon,
				R.drawable.login_help_menu_icon,
				R.drawable.login_ipset_menu_icon,
				R.drawable.login_menu_setting, R.drawable.login_menu_person_opt,
				R.drawable.login_exit_menu_icon });
	}

	@Override
	public void mButtomToolBarBack() {
		ComeBack();
	}

	@Override
	public void CheckBottomButton() {

		mButtomToolBarType();
		/**
		 * 显示底部功能界面
		 *  */

		UsedCustomButton = false;

		// Only new forms and list-modify forms get the OK and Cancel footer; OK runs Submit and
		// Cancel runs ComeBack.
		if (showType.equals("newForm") || showType.equals("listModifyForm")) {
			View mView = LayoutInflater.from(DispalyFormContextActivity.this)
					.inflate(R.layout.displayformlist_buttombutton, null);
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
		

		// The toolbar is given custom left and right labels only when Left_Right_ButtonName
		// returns a pair for BLB.
		String[] Left_Right_ButtonName = Left_Right_ButtonName(BLB);
		if (Left_Right_ButtonName != null) {
			mButtomToolBarType(Left_Right_ButtonName[0],
					Left_Right_ButtonName[1]);
		}

	}

	public void DisplayContent(int num) {

		MyApp.ReSetButton();
		MyApp.ReStarCamer_Iamge();
		// The footer and toolbar are set up before any field view is built.
		CheckBottomButton();
		int SpinnerNum = 0; // spinner计数

		List<String> Items = null;
		// The three spinner maps are recreated on every call, so the spinner numbers restart at 0
		// and match the ids given below.
		SaveSpinner = new HashMap<String, Spinner>();
		SaveSpinnerRepName = new HashMap<Integer, String>();
		SaveSpinnerTitle = new HashMap<Spinner, View>();
		// id is set from the record's "_id" value and passed to the Id/FormName replacement
		// lookups further down.
		id = sdv.GetFieldValue("_id");

		//当前表单信息的ModifyFields
		String DataModifyFields = sdv.GetFieldValue("_modifyFields");
		//当前节点的ModifyFields
		String modifyFields = mDisPlayContent.getmDefineForm()
				.getModifyFields();
		// Starts false for every field and stays false unless the form is a list-modify form and
		// the field is named in the modify list.
		boolean IsModifyField = false;

		NewFormView = new ArrayList<View>();
		for (DefineFields mDefineFields : DefineFields) {
			
		    // In search forms a field is kept if its showType contains "list" or "noform" (case
		    // ignored) or is empty; otherwise it is kept if its showType contains the screen's
		    // showType, is empty, or contains "noform".
		    if(showType.toLowerCase().startsWith("searchform")){
			
		    	if((!mDefineFields.getShowType().toLowerCase().contains("list"))
						&& (!mDefineFields.getShowType().equals(""))
						&& (!mDefineFields.getShowType().toLowerCase().contains("noform"))) {
						continue;
					}
			
		    }else{
			
		    	if(mDefineFields.getShowType().contains(showType)
						|| mDefineFields.getShowType().equals("")
						|| mDefineFields.getShowType().toLowerCase().contains("noform")){
					
				}else{
					continue;
				}
		    }
				
			String name = mDefineFields.getName();
			String type = mDefineFields.getType();
			String IsNull = mDefineFields.getIsNull();
			String TitleContent = mDefineFields.getTitle();
			String dataSource = mDefineFields.getDataSource();
			String dataReplacer = mDefineFields.getDataReplacer();
			// Record values are stored under the field name with a leading underscore, so field
			// "city" reads "_city".
			String content = sdv.GetFieldValue("_" + name);
			View Title = addTextView(TitleContent, "");
			View Content = null;

			// With a replacer, a null value becomes "" and a comma-separated value is mapped part
			// by part with mode 1.
			if (!dataReplacer.equals("")) {

				if(content != null){
					String[] cons = TextUtils.split(content, ",");
					if (cons.length == 1) {
						content = MyApp.getdataReplacer(DispalyFormContextActivity.this,dataReplacer, content, 1);
						
					}else{
						content = "";
						for (int i = 0; i < cons.length; i++) {
							// Each part is mapped on its own and the mapped parts are joined with
							// commas, so "a,b" becomes the mapped a, a comma and the mapped b.
							content = content + MyApp.getdataReplacer(DispalyFormContextActivity.this,dataReplacer, cons[i], 1);
							if (i != cons.length - 1) {
								content += ",";
							}
						}
					}
				}else{
					content = "";
				}
			}
			// 将字段名称和数据项放到map中，方便显示详细信息的时候调用数据替换
			Key_Value.put(name, content);
			// Fields marked "noform" only reach Key_Value; no view is built for them.
			if(!mDefineFields.getShowType().toLowerCase().contains("noform")){
				
				IsModifyField = false;
				// The record's own "_modifyFields" list overrides the form node's list when it is
				// non-empty.
				if(showType.equals("listModifyForm") || showType.equals("MDlistModifyForm")){
					if(TextUtils.isEmpty(DataModifyFields)){
						IsModifyField = CheckModify(modifyFields,name);
					}else{
						IsModifyField = CheckModify(DataModifyFields,name);
					}
				}
				if(IsModifyField){
					// Any type ending in "text", case ignored, becomes an edit box prefilled with
					// the value.
					if (type.toLowerCase().endsWith("text")) {
						Content = addEditText(1, content, name, type, false, "",
								IsNull, TitleContent);
					} else if (type.equals("radio") || type.equals("select")) { // 下拉列表
						
						IdFormName = new ArrayList<String>();
						IdFormName = MyApp.GetReplacement2(this, name,"Id");
						IdFormName = MyApp.GetReplacement2(this, name,"FormName");
						// When no Id/FormName replacement exists, radio fields get a plain spinner
						// and select fields go through the dataSource lookups.
						if(IdFormName.equals("") || (IdFormName == null) || (IdFormName.size() == 0)){
							if(!type.equals("select")){
								Content = addSpinner(MyApp.GetdataSource(this, dataSource), name, type, true, dataSource, IsNull);	
							}else{
								String ClassName = MyApp.ReplacerClass(this,dataSource);
								
								// An empty ClassName means this select has no parent spinner, so
								// its items come straight from the dataSource.
								if (TextUtils.isEmpty(ClassName)) {// 是否需要取得第一个复选框项中选择
									Items = new ArrayList<String>();
									Items = MyApp.GetdataSource(this, dataSource);
									Spinner mSpinner = (Spinner) addSpinner(Items, name, type, true,dataSource, IsNull);
									
									// The spinner id is its build index, which onItemSelected uses
									// as the position to start reloading from.
									mSpinner.setId(SpinnerNum);
									
									// The stored value is preselected only when there are at least
									// two items, and for non-empty content; for items "A","B" and
									// content "B" the selection becomes 1.
									if (Items.size() > 1 && !content.equals("")) {
										AcquisitionValue(Items, content);
										mSpinner.setSelection( replacementUnitValue, true);
										
									}
									// 创建一个AdpterViewlistener
									mSpinner.setOnItemSelectedListener(this);
									Content = mSpinner;
									SaveSpinner.put(dataSource, mSpinner);
									SaveSpinnerRepName.put(SpinnerNum, dataSource);
									SaveSpinnerTitle.put(mSpinner, Title);
									SpinnerNum++;
									
									// A spinner with no items is hidden together with its title,
									// and hidden views are left out of the adapter.
									if(Items.isEmpty()){
										mSpinner.setVisibility(View.GONE);
										Title.setVisibility(View.GONE);
									}
									
									
								} else {// 增加联动
									
									// The parent spinner must have been built earlier in this loop
									// to be found here; its current choice, mapped with mode 0,
									// selects the child's items.
									Spinner LSpinner = SaveSpinner.get(ClassName);
									Items = new ArrayList<String>();
									
									if(LSpinner != null && LSpinner.getCount() != 0){
										String LChooseA = LSpinner.getSelectedItem().toString();
										String LChooseB = MyApp.getdataReplacer(this,ClassName,LChooseA, 0);
										Items = MyApp.GetdataSource(this, dataSource, LChooseB);	
										// 取到对应的值，进行联动处理	
									}
	
									Spinner mSpinner = (Spinner) addSpinner(Items, name, type, true,dataSource, IsNull);
									mSpinner.setId(SpinnerNum);
									if (Items.size() > 1 && !content.equals("")) {
										AcquisitionValue(Items, content);
										mSpinner.setSelection( replacementUnitValue, true);
										
									}
									// 创建一个AdpterViewlistener
									mSpinner.setOnItemSelectedListener(this);
									Content = mSpinner;
									SaveSpinner.put(dataSource, mSpinner);
									SaveSpinnerRepName.put(SpinnerNum, dataSource);
									SaveSpinnerTitle.put(mSpinner, Title);
									SpinnerNum++;
									
									if(Items.isEmpty()){
										mSpinner.setVisibility(View.GONE);
										Title.setVisibility(View.GONE);
									}
								}
								
							}
						}else{
							// The Id/FormName path keys the spinner maps by the field name rather
							// than by the dataSource.
							if (!TextUtils.isEmpty(name)) {
								
								 // ClassName here is looked up from the field name, the record id
								 // and the form name.
								 String ClassName = MyApp.ReplacerClass(this,name, id,formName);
								 
								 if (TextUtils.isEmpty(ClassName)) {// 是否需要取得第一个复选框项中选择
								
									 	Items = new ArrayList<String>();
									 	Items = MyApp.GetReplacement(this,name,id,formName);
									 	Spinner mSpinner = (Spinner) addSpinner(Items, name, type, true,name, IsNull);
									 	mSpinner.setId(SpinnerNum);
									 	
										if (Items.size() > 1 && !content.equals("")) {
											AcquisitionValue(Items, content);
											mSpinner.setSelection( replacementUnitValue, true);
											
										}
										// 创建一个AdpterViewlistener
										mSpinner.setOnItemSelectedListener(this);
										Content = mSpinner;
										SaveSpinner.put(name, mSpinner);
										SaveSpinnerRepName.put(SpinnerNum, name);
										SaveSpinnerTitle.put(mSpinner, Title);
										SpinnerNum++;
										
										if(Items.isEmpty()){
											mSpinner.setVisibility(View.GONE);
											Title.setVisibility(View.GONE);
										}
									 	
									} else {// 增加联动
										// 取得名称
										Spinner LSpinner = SaveSpinner.get(ClassName);
										Items = new ArrayList<String>();
										// When the parent spinner is missing or empty the linked
										// spinner starts with no items.
										if(LSpinner != null && LSpinner.getCount() != 0){
											String LChooseA = LSpinner.getSelectedItem().toString();
											String LChooseB = MyApp.getdataReplacer(this,ClassName,LChooseA, 0);
											Items = MyApp.GetdataSource(this, name, LChooseB, id,formName);	
											// 取到对应的值，进行联动处理	
										}
										
										Spinner mSpinner = (Spinner) addSpinner(Items, name, type, true,name, IsNull);
										mSpinner.setId(SpinnerNum);
										if (Items.size() > 1 && !content.equals("")) {
											AcquisitionValue(Items, content);
											mSpinner.setSelection( replacementUnitValue, true);
										}
										// 创建一个AdpterViewlistener
										mSpinner.setOnItemSelectedListener(this);
										Content = mSpinner;
										SaveSpinner.put(name, mSpinner);
										SaveSpinnerRepName.put(SpinnerNum, name);
										SaveSpinnerTitle.put(mSpinner, Title);
										SpinnerNum++;
										
									}
							 }
						}						
						
					} else if (type.equals("checkbox")) { // 复选框
						Content = addCheckBox(MyApp.GetdataSource(this, dataSource), name, type, true, dataSource, IsNull);
					} else if (type.toLowerCase().indexOf("date") != -1) { // 时间类型
						// Date-like types, any type containing "date" case ignored, get an empty
						// time button.
						Content = addButtonSetTime("", name, type, false, "", IsNull,TitleContent);
					} else if (type.equals("image")) {
						Content = addButtonTakePhoto("", name, type, false, "", IsNull,TitleContent);
						pictures = true;
					} else if (type.equalsIgnoreCase("Location")
							|| type.equalsIgnoreCase("lonlat")) { // 地图位置
						// The location manager is created once per screen and asked for the
						// current position straight away.
						if (mRedLocationManager == null) {
							mRedLocationManager = new RedLocationManager(this);
							// 初始化坐标
							mRedLocationManager.getNowLocation();
						}

						// A location field adds no view: it adds a submit entry holding
						// mGetLocation and takes the next subnum, and Content stays null so no row
						// is shown.
						SaveSubmitData ssd = new SaveSubmitData();
						ssd.SetNum(subnum++);
						ssd.SetSubName(name);
						ssd.SetThisView(null);
						ssd.SetUsedReplacer(false, "");
						ssd.SetNameType(type);
						ssd.setmGetLocation(mGetLocation);
						ssd.setIsNull(IsNull);
						ssd.setTitle(TitleContent);

						Submit.add(ssd);
					}else if (type.equals("PersonCheckbox")) { // 复选框
						// PersonCheckbox fields become a popup picker fed from the same
						// dataSource.
						String dataSource2 = mDefineFields.getDataSource();
						Content = addPop(name, type, true, dataSource2,IsNull);
						
					}

				}else{
						// Read-only file fields get one download button per comma-separated name;
						// "process_file" uses the process variant.
						if (type.equals("file")) {
													 
							if (!content.equals("")) {
								String[] files = TextUtils.split(content, ",");
								for (int i = 0; i < files.length; i++) {
									if (name.equals("process_file")) {
										Content = addProcessButtonDownFile(files[i]);
									} else {
										Content = addButtonDownFile(files[i]);
									}
		
								}
		
							}
						} else {
							if (type.equals("image")) {
								Content = new ImageViewItem(getApplicationContext(), content);
							} else if (type.equals("usedid")) {
								Content = addTextViewUnderline(content, IsNull,DefineFields);
							} else if (type.equals("lonlat")) {
								Content = addMapButton(content);
							}else if (type.equals("tele")) {
								// tele and plain text values pass through getResult first, and an
								// empty result hides both the title and the value.
								content = getResult(content);
								Content = addTele(content, IsNull,DefineFields);
								
								if(TextUtils.isEmpty(content)){
									Title.setVisibility(View.GONE);
									Content.setVisibility(View.GONE);
								}
								
							}else {
								content= getResult(content);
								Content = addTextViewUnderline(content, IsNull,DefineFields);
								
								if(TextUtils.isEmpty(content)){
									Title.setVisibility(View.GONE);
									Content.setVisibility(View.GONE);
								}
								
								}
							}
				}
				
				
				// Title and content are added as a pair, so a field with no content view adds no
				// row at all.
				if(Content != null){
					NewFormView.add(Title);
					NewFormView.add(Content);
				}
			}
		}

		// Only views that are not GONE reach the adapter, which is then re-attached to the list.
		for (int i = 0; i < NewFormView.size(); i++) {
			if (NewFormView.get(i).getVisibility() != View.GONE) {
				adapter.addView(NewFormView.get(i));
			}

		}
		myListView.setAdapter(adapter);

	}
	
	/**
	 * Exact, case-sensitive match against a comma list; "a,b" with "b" gives true, and an empty
	 * list gives false.
	 */
	public boolean CheckModify(String ModifyFields,String CheckName){
		boolean IsModify = false;
		if(!TextUtils.isEmpty(ModifyFields)){
			String[] ModifyContents = TextUtils.split(ModifyFields, ",");
			for (int i = 0; i < ModifyContents.length; i++) {
				if(CheckName.equals(ModifyContents[i])){
					IsModify = true;
					break;
				}
			} 
		} 
		return IsModify;
	}
	
	@Override
	public void ComeBack() {
		
		// Releases location tracking before finishing so the listener does not outlive the screen;
		// result code 7 is returned to the caller.
		System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>");
		
		if (mGetLocation != null) {
			mGetLocation.Close();
			mGetLocation = null;

		}
		showNotification = false;
		setResult(7, null);
		finish();
	}

	/**
	 * With two or more comma parts, it keeps the middle part, at index length/2, minus its first
	 * character, followed by every later part; "a,b,xc,d" gives "c,d". A value without commas is
	 * returned as it is.
	 */
	public String getResult(String str) {

			String[] aString = str.split(",");

			StringBuffer sb = new StringBuffer();

			if(aString.length > 1){
				int index = aString.length/2;
				String sub = aString[index].substring(1, aString[index].length());
				System.out.println("sub="+sub);
				sb.append(sub);
				sb.append(",");
				
				for (int i = index + 1; i < aString.length; i++) {
					sb.append(aString[i]);
					if(i != aString.length-1){
						sb.append(",");
					}
				}
			}else{
				sb.append(str);
			}
			Log.i("tag", "sb.toString()="+sb.toString());
			return sb.toString();

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		// The menu key opens the popup above the toolbar; the back key goes through ComeBack like
		// the Cancel button.
		case KeyEvent.KEYCODE_MENU: // menu按键，弹出菜单
			mPopupMenu.MyPopupWindow(findViewById(R.id.main_toolbar),
					mButtomToolBar.getHeight());
			break;
		case KeyEvent.KEYCODE_BACK: // 读到back
			showNotification = false;
			ComeBack();
			break;
		default:
			break;
		}
		// Always false, whichever key was pressed.
		return false;
	}

	@Override
	public void Submit() {
		super.Submit();
		// The photo files are deleted when this screen closes, after SubmitData has uploaded them.
		if(pictures){
			// Runs only when this form built an image field, and the flag is cleared so the
			// deletion happens once.
			super.DeleteTheAttachment(ImageLinks); //删除拍照产生的图片
			pictures = false;
			System.out.println("删除SD卡中的文件了");
		}
	}

	// 创建一个AdpterViewlistener
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long rowId) {
		// Chooses the lookup family used at build time: Id/FormName replacement when a list was
		// found, otherwise plain dataSource.
		if(!IdFormName.equals("") && IdFormName != null && IdFormName.size()!=0) {
			// 如果点击当前的下拉列表，就把其后面下拉列表改变！
			int ThisViewID = parent.getId();
			List<String> Items = null;
			int Size = SaveSpinnerRepName.size();

			// Reloading starts after the changed spinner, because children are built after their
			// parent; when the start index would exceed the spinner count it falls back to the
			// changed spinner's own id.
			int StartNum = ThisViewID + 1;
			if (StartNum > Size) {
				StartNum = ThisViewID;
			}

			// 对比进行刷新
			for (int i = StartNum; i < Size; i++) {
				String dataSource = SaveSpinnerRepName.get(i);
				// 根据替换类型进行替换
				String ClassName = MyApp.ReplacerClass(this,dataSource, id, formName);
				if (!TextUtils.isEmpty(ClassName)) {// 是否需要取得第一个复选框项中选择
					// 取得名称
					Spinner LSpinner = SaveSpinner.get(ClassName);
					Items = new ArrayList<String>();
					// A parent with no items leaves the child with an empty list.
					if(LSpinner != null && LSpinner.getCount() != 0){
						String LChooseA = LSpinner.getSelectedItem().toString();
						String LChooseB = MyApp.getdataReplacer(this,ClassName,
								LChooseA, 0);
						Items = MyApp.GetdataSource(this, dataSource, LChooseB, id,formName);	
						// 取到对应的值，进行联动处理	
					}
					ArrayAdapter<String> arrayAdapter = super.buildFirstList(
							Items, android.R.layout.simple_spinner_item);
					// 设置下拉风格
					arrayAdapter
					.setDropDownViewResource(R.layout.myspinner_dropdown);
					// The child keeps its visibility in this branch; only its items are replaced.
					SaveSpinner.get(dataSource).setAdapter(arrayAdapter);
				}
			}
			// The adapter is rebuilt from NewFormView so rows whose visibility changed appear or
			// disappear, and the list then scrolls to the position equal to the changed spinner's
			// id.
			adapter = new MergeAdapter();
			for (int i = 0; i < NewFormView.size(); i++) {
				if (NewFormView.get(i).getVisibility() != View.GONE) {
					adapter.addView(NewFormView.get(i));
				}
			}
			myListView.setAdapter(adapter);
			myListView.setSelection(ThisViewID);

		}else{ //非IdFormName
			// 如果点击当前的下拉列表，就把其后面下拉列表改变！
			int ThisViewID = parent.getId();
			List<String> Items = null;
			int Size = SaveSpinnerRepName.size();

			int StartNum = ThisViewID + 1;
			if (StartNum > Size) {
				StartNum = ThisViewID;
			}
			// 对比进行刷新
			for (int i = StartNum; i < Size; i++) {
				String dataSource = SaveSpinnerRepName.get(i);
				// 根据替换类型进行替换
				String ClassName = MyApp.ReplacerClass(this,dataSource);
				if (!TextUtils.isEmpty(ClassName)) {// 是否需要取得第一个复选框项中选择
					// 取得名称
					Spinner LSpinner = SaveSpinner.get(ClassName);
					Items = new ArrayList<String>();
					if(LSpinner != null){
						if(LSpinner.getCount() != 0){
							String LChooseA = LSpinner.getSelectedItem().toString();
							String LChooseB = MyApp.getdataReplacer(this,ClassName,
									LChooseA, 0);
							Items = MyApp.GetdataSource(this, dataSource, LChooseB);	
							// 取到对应的值，进行联动处理	
						}
					}
					ArrayAdapter<String> arrayAdapter = super.buildFirstList(
							Items, android.R.layout.simple_spinner_item);
					// 设置下拉风格
					arrayAdapter
					.setDropDownViewResource(R.layout.myspinner_dropdown);
					SaveSpinner.get(dataSource).setAdapter(arrayAdapter);
					// In this branch an empty child is hidden with its title, and a filled one is
					// shown again, before the adapter is rebuilt.
					if(Items.isEmpty()){
						SaveSpinner.get(dataSource).setVisibility(View.GONE);
						SaveSpinnerTitle.get(SaveSpinner.get(dataSource))
						.setVisibility(View.GONE);
						
					}else{
						SaveSpinner.get(dataSource).setVisibility(View.VISIBLE);
						SaveSpinnerTitle.get(SaveSpinner.get(dataSource))
						.setVisibility(View.VISIBLE);
					}
				}
			}

			adapter = new MergeAdapter();
			for (int i = 0; i < NewFormView.size(); i++) {
				if (NewFormView.get(i).getVisibility() != View.GONE) {
					adapter.addView(NewFormView.get(i));
				}
			}
			myListView.setAdapter(adapter);
			myListView.setSelection(ThisViewID);
		}


	}

	/**
	 * Leaves replacementUnitValue at the index of the last item equal to Content. If nothing
	 * matches, it is 0.
	 */
	public void AcquisitionValue(List<String> Items, String Content) {
		// Reset first, so a list with no match leaves the selection at the first item.
		replacementUnitValue = 0;
		for (int i = 0; i < Items.size(); i++) {
			String BeforeVloue = Items.get(i).toString();
			if (BeforeVloue.equals(Content)) {
				replacementUnitValue = i;
			}
		}

	}

	/**
	 * No action is needed when the selection is cleared; reloading happens only on a new choice.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

}
