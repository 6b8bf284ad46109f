/*
 * Builds a form for entering a new record as a list of label and input views in myListView, then
 * checks the required fields before handing the data to the parent's Submit. InitNewForm takes the
 * first field group from mDefineFieldss, and DisplayNewForm creates one view pair per field by its
 * type and puts the visible pairs into a MergeAdapter. Select fields become spinners tracked in
 * three maps: SaveSpinner by data source or name, SaveSpinnerRepName by spinner id, and
 * SaveSpinnerTitle from spinner to label. A spinner whose source has a parent is filled from that
 * parent's current choice, and onItemSelected refills the spinners created after the one that
 * changed. DisplayNewForm must run before onItemSelected or Submit, because it creates the maps
 * and the Submit list both use.
 */
package com.cymevo.yd;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.rennonia.base.adapter.MergeAdapter;
import com.rennonia.base.bean.DefineFields;
import com.rennonia.base.bean.SaveSubmitData;
import com.rennonia.base.location.BaiduLocationV7_0;
import com.rennonia.base.location.RedLocationManager;
import com.rennonia.base.viewitems.MessageDialog;
import com.rennonia.base.viewitems.PopupMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DisplayMDFormNewActivity extends DisplayMainFormActivity implements AdapterView.OnItemSelectedListener {

	/**
	 * Views can only be added to this adapter, so each visibility change builds a new one from
	 * NewFormView.
	 */
	private MergeAdapter adapter;
	/**
	 * Holds the data source of each select field, keyed by its spinner id; onItemSelected picks
	 * its refresh path by whether the changed spinner's entry is empty.
	 */
	private HashMap<Integer,String> DataSource = new HashMap<Integer,String>();
	
	/**
	 * The field group the form is built from: only the first entry of mDefineFieldss.
	 */
	private List<DefineFields> DefineFields;//用于新增的定义项
	
	/**
	 * Set when an image field is built; Submit deletes the attachments only while this is true,
	 * then clears it.
	 */
	private boolean pictures = false;// true = 存在 图片
	
	private BaiduLocationV7_0 baiduLocationV7_0;//百度地图
	
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		
		// Each time the screen is created, the shared "SubMitOK" entry is reset to empty and this
		// activity is registered in MyApp.DeleteActivity.
		MyApp.putString("SubMitOK", "");
		MyApp.DeleteActivity.add(this);
		

	}

	// 初始化新增表单
	public void InitNewForm() {
		// With no field groups loaded, nothing is built and the list is left unchanged.
		if (mDefineFieldss != null ) {
			myListView.setVisibility(View.VISIBLE);
			MyApp.ReSetButton();//重置按钮
			MyApp.ReStarCamer_Iamge();
			adapter = new MergeAdapter();
			DefineFields =   mDefineFieldss.get(0);//新增表单只取第一组
			
			sout(DefineFields.getClass().toString());
			DisplayNewForm();
		}
	}

	// 初期化 弹出菜单
	public void InitPopupMenu() {
		// 添加选项卡
		mPopupMenu = new PopupMenu(this, new String[] { "网络设置", "帮助更新", "设置IP",
				"系统设置", "重新登录", "退出程序" }, new int[] {
				R.drawable.login_net_setting_menu_icon,
				R.drawable.login_help_menu_icon,
				R.drawable.login_ipset_menu_icon,
				R.drawable.login_menu_setting,
				R.drawable.login_menu_person_opt,
				R.drawable.login_exit_menu_icon });
		
	}

	// 检定底部buttom
	public void CheckBottomButton() {
		
		mButtomToolBarType();
		UsedCustomButton = false;//新增和修改无定义按钮
		// 如果是新增表单
		if (showType.equals("newForm")|| showType.equals("listModifyForm")) {

			// 引入布局对象
			View mView = LayoutInflater.from(this).inflate(
					R.layout.displayformlist_buttombutton, null);
			// 给listView添加底部。。
			myListView.addFooterView(mView);
				
			Button mButtonOK = (Button) mView
						.findViewById(R.id.DisplayForm_Bottom_button01);
			mButtonOK.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v) {
					Submit();
				}
			});
			Button mButtonCancel = (Button) mView
						.findViewById(R.id.DisplayForm_Bottom_button02);
			mButtonCancel.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v) {
					ComeBack();
				}
			});
		}
			
		// When Left_Right_ButtonName returns null, the toolbar keeps the setup from the earlier
		// mButtomToolBarType() call.
		String[] Left_Right_ButtonName = Left_Right_ButtonName(BLB);//button标签
		if (Left_Right_ButtonName !=null) {
			mButtomToolBarType(Left_Right_ButtonName[0],Left_Right_ButtonName[1]);
		}
		
		
	}
	
	private void DisplayNewForm() {//列表方式显示
		MyApp.ReStarCamer_Iamge();
		
		// All collections are created again, so a rebuild keeps no views or submit entries from an
		// earlier build.
		Submit = new ArrayList<SaveSubmitData>();//保存数据
		SaveSpinner = new HashMap<String, Spinner>();
		SaveSpinnerRepName = new HashMap<Integer,String>();
		SaveSpinnerTitle = new HashMap<Spinner,View>();
		NewFormView = new ArrayList<View>();//新增时使用
		
		// SpinnerNum is both a spinner's view id and its key in SaveSpinnerRepName, and it grows
		// only when a spinner is created, so the ids run 0..n-1 in creation order; onItemSelected
		// walks the spinners after the changed one by this order.
		int SpinnerNum = 0;//定义 spanner ID
		for (DefineFields mDefineFields : DefineFields) {
			//取得每条定义数据
			String IsShow = mDefineFields.getShowType();
			
			// A field is skipped only when its showType lacks "newForm" but has "listForm" or
			// "listModifyForm": "listForm" is skipped, while "newForm,listForm" and "searchForm"
			// are kept.
			if (IsShow.indexOf("newForm") == -1) {
				if (IsShow.indexOf("listForm") !=-1 || IsShow.indexOf("listModifyForm") !=-1 ) {
					continue;
				}
			}
			
			String name = mDefineFields.getName();
			String type = mDefineFields.getType();
			String IsNull = mDefineFields.getIsNull();
			String TitleContent = mDefineFields.getTitle();
			// Hidden fields get no view and no submit entry.
			if(type.equals("hide")) continue ;

			
			String content = GetCustomButtonContent(name);//其他按钮跳转时带过来的值
			
			View mView = addTextView(TitleContent, IsNull);
			View Content = null;

			// The match ignores case and needs only the ending, so "text" and "multiText" both
			// become edit fields.
			if (type.toLowerCase().endsWith("text")) {
				Content = addEditText(1, content, name, type, false,"",IsNull,TitleContent);
				
			}else if (type.equals("select")) {
				
				String dataSource = mDefineFields.getDataSource();
				
				// Stored under the current SpinnerNum before any spinner exists; when both
				// dataSource and name are empty, no spinner is made and the next select field
				// overwrites this entry.
				DataSource.put(SpinnerNum, dataSource);
				
				if (!TextUtils.isEmpty(dataSource)) {
					// An empty result means this list depends on no other spinner; otherwise it is
					// the SaveSpinner key of the parent spinner.
					String ClassName =  MyApp.ReplacerClass(this,dataSource);//为空时非替代类型
					
					if (TextUtils.isEmpty(ClassName)) {
						List<String> dataSources = new ArrayList<String>();
						dataSources = MyApp
								.GetdataSource(this, dataSource);
						
						Spinner mSpinner = (Spinner) addSpinner(dataSources, name, type
								, true,dataSource,IsNull);
						mSpinner.setId(SpinnerNum);
						mSpinner.setOnItemSelectedListener(this);
						Content = mSpinner;
						SaveSpinner.put(dataSource, mSpinner);
						SaveSpinnerRepName.put(SpinnerNum++,dataSource);
						SaveSpinnerTitle.put(mSpinner,mView);
						// A hidden spinner and its label stay in the maps although they are left
						// out of the adapter, so onItemSelected can show them again.
						if (dataSources.isEmpty()) {//如果为空就不显示
							mSpinner.setVisibility(View.GONE);
							mView.setVisibility(View.GONE);
						}
						
						
					}else {//如果是替代类型
						
						//按父级的选择过滤数据
						Spinner LSpinner = SaveSpinner.get(ClassName);
						// The parent must have been built earlier in this loop; if it is missing
						// or has no items, the child gets an empty list and is hidden.
						List<String> dataSources = new ArrayList<String>();
	
						if (LSpinner  != null && LSpinner.getCount() != 0) {
							String LChooseA = LSpinner.getSelectedItem().toString();
							// getdataReplacer turns the parent's shown text into the value used to
							// filter the child list.
							String LChooseB = MyApp.getdataReplacer(this,
									ClassName, LChooseA, 0);
							
							dataSources = MyApp.GetdataSource(this, dataSource, LChooseB);
						}//end if 为空
						
						Spinner mSpinner = (Spinner) addSpinner(dataSources, name, type, true,dataSource,IsNull);
						mSpinner.setId(SpinnerNum);//保存在恢复时使用
						mSpinner.setOnItemSelectedListener(this);
						Content = mSpinner;
						SaveSpinner.put(dataSource, mSpinner);
						SaveSpinnerRepName.put(SpinnerNum++,dataSource);//保存替代类
						SaveSpinnerTitle.put(mSpinner,mView);
						if (dataSources.isEmpty()) {//如果为空就不显示
							mSpinner.setVisibility(View.GONE);
							mView.setVisibility(View.GONE);
						}
						
						
					
						
					}
					
					
				}else if(!TextUtils.isEmpty(name)) {//如果是替代类型2

					// The name-based lookup also takes formName, because the list comes from the
					// field name, not from a data source.
					String ClassName =  MyApp.ReplacerClass(this,name,formName);//为空时非替代类型
					if (TextUtils.isEmpty(ClassName)) {
						List<String> dataSources = new ArrayList<String>();
						dataSources = MyApp
								.GetReplacement(this, name,formName);
				
						Spinner mSpinner = (Spinner) addSpinner(dataSources, name, type, true,name,IsNull);
						mSpinner.setId(SpinnerNum);//保存在恢复时使用
						mSpinner.setOnItemSelectedListener(this);
						Content = mSpinner;
						SaveSpinner.put(name, mSpinner);
						SaveSpinnerRepName.put(SpinnerNum++,name);//保存替代类
						SaveSpinnerTitle.put(mSpinner,mView);
						if (dataSources.isEmpty()) {//如果为空就不显示
							mSpinner.setVisibility(View.GONE);
							mView.setVisibility(View.GONE);
						}
						
						
					}else {//如果是替代类型
						
						//按父级的选择过滤数据
						Spinner LSpinner = SaveSpinner.get(ClassName);
						List<String> dataSources = new ArrayList<String>();
						
						//取父级的选择内容
						if (LSpinner != null && LSpinner.getCount() != 0) {
							String LChooseA = LSpinner.getSelectedItem().toString();
							String LChooseB = MyApp.getdataReplacer(this,
									ClassName, LChooseA, 0);
							
							// The name-based fetch also passes id and formName.
							dataSources = MyApp.GetdataSource(this, name, LChooseB,id,formName);
						}//end if 为空
						
						// Unlike the other spinner branches, this one leaves the spinner and its
						// label visible when the list is empty.
						Spinner mSpinner = (Spinner) addSpinner(dataSources, name, type, true,name,IsNull);
						mSpinner.setId(SpinnerNum);//保存在恢复时使用
						mSpinner.setOnItemSelectedListener(this);
						Content = mSpinner;
						SaveSpinner.put(name, mSpinner);
						SaveSpinnerRepName.put(SpinnerNum++,name);//保存替代类
						SaveSpinnerTitle.put(mSpinner,mView);

					}
				}
			} else if (type.toLowerCase().startsWith("checkbox")) {
				String dataSource = mDefineFields.getDataSource();
				Content = addCheckBox(MyApp.GetdataSource(this,
						dataSource), name, type, true,dataSource,IsNull);
			}else if(type.toLowerCase().equals("selectwindow")) {
				String dataSource = mDefineFields.getDataSource();
				Content = addSelectWindows(name,type,false,dataSource,IsNull);
			}else if (type.toLowerCase().indexOf("date") != -1) {//如果是 datatime 或 date
				Content = addButtonSetTime("", name, type, false,"",IsNull,TitleContent);
			}else if (type.equals("file")) {
				Content = addButtonSetfile("", name, type, false,"",IsNull,TitleContent);
			} else if (type.equals("image")) {//照片表单直接使用 file 表单
				// Images use the same file button as files; only the pictures flag sets them
				// apart.
				Content = addButtonSetfile("", name, type, false,"",IsNull,TitleContent);
				pictures = true;//有照片
			}else if (type.equals("ocode")) {
				Content = addButtonScan("", name, type, false,"",IsNull,TitleContent);
			}else if (type.equals("tcode")) {
				Content = addButtonScan("", name, type, false,"",IsNull,TitleContent);
			}else if (type.equals("video")) {
				Content = addButtonView("", name, type, false,"",IsNull,TitleContent);
			}else if (type.equalsIgnoreCase("Location") || type.equalsIgnoreCase("lonlat")) {
				//获取当前位置
				if (mRedLocationManager == null) {//尚未创建定位管理器
					// One location manager is created per activity and shared by all location
					// fields.
					mRedLocationManager = new RedLocationManager(DisplayMDFormNewActivity.this);
					mRedLocationManager.getNowLocation();
				}
				// Location and userid fields get a submit entry but no view; subnum gives the
				// entry its place in the order.
				SaveSubmitData ssd = new SaveSubmitData();
				ssd.SetNum(subnum++);//規定順序位
				ssd.SetSubName(name);
				ssd.SetThisView(null);//因為不需要顯示 所以不需要任何數據
				ssd.SetUsedReplacer(false, "");//自动生成 不需要替换
				ssd.SetNameType(type);
				// Stores mGetLocation as it is at build time; ComeBack closes that same object
				// later.
				ssd.setmGetLocation(mGetLocation);//用于关闭
				ssd.setIsNull(IsNull);
				ssd.setTitle(TitleContent);
				
				Submit.add(ssd);
			}else if(type.equals("userid")) {
			//如果是userid 自动添加 值
				SaveSubmitData ssd = new SaveSubmitData();
				ssd.SetNum(subnum++);//規定順序位
				ssd.SetSubName(name);
				ssd.SetThisView(null);//因為不需要顯示 所以不需要任何數據
				ssd.SetUsedReplacer(false, "");//自动生成 不需要替换
				ssd.SetNameType(type);
				// The user id is read once, when the form is built.
				ssd.SetValue(MyApp.getUserID());
				ssd.setIsNull(IsNull);
				ssd.setTitle(TitleContent);
				Submit.add(ssd);
				
			}else if (type.equals("PersonCheckbox")) {
				String dataSource = mDefineFields.getDataSource();
				Content = addPop(name, type, true, dataSource,IsNull);
			}
			
			// Only fields with an input view are listed, so for location, userid and unmatched
			// types the label made by addTextView is left out.
			if (Content != null) {
				NewFormView.add(mView);
				NewFormView.add(Content);
			}
			

		}//for
		
		
		
		
		// GONE views are skipped, and the visible ones keep their label-then-input order.
		for (int i = 0 ; i < NewFormView.size(); i++) {
			
			if (NewFormView.get(i).getVisibility() != View.GONE) {
				adapter.addView(NewFormView.get(i));
			}

		}
		myListView.setAdapter(adapter);
		
	}
	

	/**
	 * Android also calls this when a spinner first sets its selection, so a refresh can run with
	 * no action by the user.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long rowId) {
		
		// The path is chosen by the spinner that fired: one built from a dataSource or one built
		// by its name.
		if (!TextUtils.isEmpty(DataSource.get(parent.getId()))) {//从AReplacer中取值
			// Only spinners created after the changed one are refreshed: id 1 of 3 gives i = 2,
			// while id 2 of 3 starts at 3 and loops zero times. The decrement keeps the start at
			// Size when id + 1 passes it, so the loop stays empty.
			int ThisViewID = parent.getId();
			int Size = SaveSpinnerRepName.size();
			ThisViewID++;
			if (ThisViewID > Size) {
				ThisViewID--;
			}
			
			for (int i = ThisViewID; i < Size; i++) {
				
				String dataSource = SaveSpinnerRepName.get(i);
				String ClassName =  MyApp.ReplacerClass(this,dataSource);//为空时非替代类型
				
				
				// Spinners with no parent keep their lists. A parent is always created before its
				// children, so a spinner refilled earlier in this loop is read with its new
				// selection by the children that follow.
				if (!TextUtils.isEmpty(ClassName)) {
					//配置自己
					
					Spinner LSpinner = SaveSpinner.get(ClassName);
					List<String> dataSources = new ArrayList<String>();
	
					if (LSpinner  != null && LSpinner.getCount() != 0) {
						String LChooseA = LSpinner.getSelectedItem().toString();
						String LChooseB = MyApp.getdataReplacer(this,
								ClassName, LChooseA, 0);
						
						dataSources = MyApp.GetdataSource(this, dataSource, LChooseB);
					}//end if 为空
					
					// Setting a new adapter also resets that spinner's selection to the first item
					// of the new list.
					ArrayAdapter<String> arrayAdapter = buildFirstList(dataSources, android.R.layout.simple_spinner_item);
					arrayAdapter.setDropDownViewResource(R.layout.myspinner_dropdown);
					
					SaveSpinner.get(dataSource).setAdapter(arrayAdapter);
					
					// Visibility is set here so that the adapter rebuilt below lists or drops this
					// spinner and its label.
					if (dataSources.isEmpty()) {//如果为空就不显示
						SaveSpinner.get(dataSource).setVisibility(View.GONE);
						SaveSpinnerTitle.get(SaveSpinner.get(dataSource)).setVisibility(View.GONE);
						
					}else {
						SaveSpinner.get(dataSource).setVisibility(View.VISIBLE);
						SaveSpinnerTitle.get(SaveSpinner.get(dataSource)).setVisibility(View.VISIBLE);
					}
				}
			}
			
			// The rebuilt adapter is set on myListView here, so it lists only the visible views.
			adapter = new MergeAdapter();
			for (int i = 0 ; i < NewFormView.size(); i++) {
				if (NewFormView.get(i).getVisibility() != View.GONE) {
					adapter.addView(NewFormView.get(i));
				}

			}
			myListView.setAdapter(adapter);
				
		}else {
			int ThisViewID = parent.getId();
			int Size = SaveSpinnerRepName.size();
			ThisViewID++;
			if (ThisViewID > Size) {
				ThisViewID--;
			}
			
			for (int i = ThisViewID; i < Size; i++) {
				
				String dataSource = SaveSpinnerRepName.get(i);
				// The name-based lookup needs id and formName, matching how these spinners were
				// built.
				String ClassName =  MyApp.ReplacerClass(this,dataSource,id,formName);//为空时非替代类型
				
				if (!TextUtils.isEmpty(ClassName)) {
					//配置自己
					
					Spinner LSpinner = SaveSpinner.get(ClassName);
					List<String> dataSources = new ArrayList<String>();

					// This path does not hide spinners whose new list is empty.
					if (LSpinner != null && LSpinner.getCount() != 0) {
						String LChooseA = LSpinner.getSelectedItem().toString();
						
						String LChooseB = MyApp.getdataReplacer(this,
								ClassName, LChooseA, 0);
						
						
						dataSources = MyApp.GetdataSource(this, dataSource, LChooseB,id,formName);
					}//end if 为空
					
					ArrayAdapter<String> arrayAdapter = buildFirstList(dataSources, android.R.layout.simple_spinner_item);
					arrayAdapter.setDropDownViewResource(R.layout.myspinner_dropdown);
					
					SaveSpinner.get(dataSource).setAdapter(arrayAdapter);
				}
			}
			
			adapter = new MergeAdapter();
			for (int i = 0 ; i < NewFormView.size(); i++) {
				if (NewFormView.get(i).getVisibility() != View.GONE) {
					adapter.addView(NewFormView.get(i));
				}

			}
		}
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

	@Override
	public void mButtomToolBarBack() {
		// The toolbar's back button leaves the screen the same way as Cancel and the Back key.
		ComeBack();
	}

	// 返回
	public void ComeBack() {
		//关闭定位
		System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>");
		// Location updates are closed and the reference dropped before the screen ends.
		if (mGetLocation != null) {
			mGetLocation.Close();
			mGetLocation = null;
		}
		
		showNotification = false;
		// 如果不是只关闭本页
		if (!OnlyCloseThisPage) {
			Intent intent = new Intent();
			intent.setClass(this, MainMenuAct.class);
			startActivity(intent);
		}

		finish();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			showNotification = false;
			ComeBack();
			break;
		case KeyEvent.KEYCODE_MENU:
			mPopupMenu.MyPopupWindow(findViewById(R.id.main_toolbar),
					mButtomToolBar.getHeight());
			break;
		default:

		}
		// Returns false for every key, including Back and Menu, after handling them.
		return false;

	}

	public void Submit() {
		
		boolean CheckIsNull = false;
		String Msg = "";
		for (int i = 0; i < Submit.size(); i++) {
			
			
			SaveSubmitData ssb = Submit.get(i);
			
			// A field is required when IsNull contains "true" in any case, for example "TRUE".
			if (ssb.getIsNull().toLowerCase().indexOf("true") != -1) {
				// The value is cleared first and then read again by GetValue(this), so an earlier
				// value cannot pass the check.
				ssb.SetValue("");
				ssb.GetValue(DisplayMDFormNewActivity.this);
				String value = ssb.GetValue();
				if (value == null || TextUtils.isEmpty(value)) {
					CheckIsNull = true;
					// One line is added per empty required field, and all of them are shown in a
					// single dialog.
					Msg += ssb.getTitle()+"不能为空！\n";
				}
				
			}

		}
		
		
		if (CheckIsNull) {
			 MessageDialog m = new MessageDialog(this, R.layout.myview_alertdialog_onebutton);//初始化一个提示框
			 m.setTitle("提示");
			 m.setMessage(Msg);
			 m.Show();//显示提示框
		}else {//没有为空的项
			// The data reaches the parent's Submit only when every required field has a value.
			super.Submit();
			// The photo files are deleted when this screen closes, after SubmitData has uploaded them.
			if (pictures) {//有图片时删除附件
				super.DeleteTheAttachment(ImageLinks);
				pictures = false;
				
				if (baiduLocationV7_0 != null) {
					baiduLocationV7_0.stop();
				}
				System.out.println("删除SD卡中的文件了");
			}
		
		}
		

	}


}
