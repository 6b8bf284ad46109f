/*
 * Singleton helper that inflates the widgets of a search form (title bar, text fields, start/end
 * time pickers, data-bound spinners, scan buttons and an OK/cancel footer) into a caller's
 * LinearLayout. It later reads their values back through GetSearchData. init must run first, since
 * it sets the context, the application object and the two spinner maps; calling it again clears
 * those maps. SpinnerView registers each spinner by data source and by number, and onItemSelected
 * uses those maps to reload every later-numbered dependent spinner from its parent's current
 * choice.
 */
package com.rennonia.base.viewitems;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cymevo.yd.CaptureActivity;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 所有的组件控制类
 */
public class ItemsHandler implements AdapterView.OnItemSelectedListener {
	/**
	 * Created lazily by getInstance; init must be called on it before any builder method.
	 */
	private static ItemsHandler INSTANCE = null;

	private Context mContext;
	private MyApplication MyApp;
	// 保存所有的下拉菜单View
	private HashMap<String, View> SaveSpinner;
	// 保存所有的下拉菜单对应的数据源
	private HashMap<Integer, String> SaveSpinnerRepName;
	// 哪一个按钮点击了扫描操作
	public int ScanNum;
	// 扫描按钮的序号
	public int subnum = 0;
	// 是否显示通知，开始扫描时置为 false
	public boolean showNotification = true;

	// 提交按钮 0，取消按钮 1
	public static final int BUTTOM_FOOTER_OK = 0;
	public static final int BUTTOM_FOOTER_CANCLE = 1;
	/**
	 * Returned by GetSearchData when only one of the two times is filled; TimeView treats it like
	 * empty content and shows both fields blank.
	 */
	public static final String SUBMIT_ERROR = "SUBMIT_SETTIME_ERROR";

	/**
	 * 底部按钮点击回调
	 * 
	 */
	public interface OnSearchfooterViewHandle {
		public void OnClick(int type);// 0 提交查询按钮 1 取消 默认 隐藏view
	}

	public OnSearchfooterViewHandle mListener = null;

	public void setOnSearchfooterViewHandle(OnSearchfooterViewHandle mL) {
		this.mListener = mL;
	}

	public static ItemsHandler getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new ItemsHandler();
		}
		return INSTANCE;
	}

	/**
	 * Both spinner maps are replaced, so spinners registered before a new init are no longer
	 * reached by onItemSelected.
	 */
	public void init(Context ctx) {
		mContext = ctx;
		MyApp = (MyApplication) mContext.getApplicationContext();
		SaveSpinner = new HashMap<String, View>();
		SaveSpinnerRepName = new HashMap<Integer, String>();
	}

	/**
	 * 获取查询条件的内容
	 * 
	 * @param mView
	 *            组件对象
	 * @param type
	 *            Text 文本框 date 日期控件 select 下拉菜单 tcode 扫描结果
	 * @return 查询条件的内容
	 */
	public String GetSearchData(View mView, String type) {
		// Type matching is by suffix and ignores case, except for "select", which must match
		// exactly; a null view or an unknown type gives an empty string.
		String code = "";
		if (mView == null) {
			code = "";
		} else {
			if (type.toLowerCase().endsWith("text")) {
				EditText edt = (EditText) mView.findViewById(R.id.items_Edit);
				code = edt.getText().toString();
			} else if (type.toLowerCase().endsWith("date") || type.toLowerCase().endsWith("time")) {
				TextView open = (TextView) mView
						.findViewById(R.id.items_StartTime_Txt);
				TextView close = (TextView) mView
						.findViewById(R.id.items_EndTime_Txt);
				String Open = open.getText().toString();
				String Close = close.getText().toString();

				// Both blank gives "". Exactly one blank shows a short toast (duration 0) and
				// returns SUBMIT_ERROR. Both set gives "start&end", the form TimeView splits back
				// apart.
				if ((TextUtils.isEmpty(Open) && TextUtils.isEmpty(Close))) {
					code = "";
				} else if ((TextUtils.isEmpty(Open) && !TextUtils
						.isEmpty(Close))
						|| (!TextUtils.isEmpty(Open) && TextUtils
								.isEmpty(Close))) {
					Toast.makeText(mContext, "时间设置错误,必须要填写开始和结束时间", 0)
							.show();
					code = SUBMIT_ERROR;
				} else {
					code = Open + "&" + Close;
				}
			} else if (type.equals("select")) {
				Spinner sp = (Spinner) mView.findViewById(R.id.items_spinner);
				// Position 0 is the "==请选择==" entry that SpinnerView inserts, so it means no
				// choice.
				if (sp.getSelectedItemPosition() == 0) {
					code = "";
				} else {
					code = sp.getSelectedItem().toString();
					if (TextUtils.isEmpty(code)) {
						code = "";
					} else {
						// 判断有没有设置替代，如果有那么这个内容必须要替代掉
						String ReplacerName = TextUtils.split(sp.getTag()
								.toString(), ",")[1];
						// The tag is "SpinnerNum,dataSource" as set in SpinnerView, so element 1
						// is the data source name; mode 0 converts the shown text to the submitted
						// value, the reverse of the mode 1 call in SpinnerView.
						if (!TextUtils.isEmpty(ReplacerName)) {
							code = MyApp.getdataReplacer(mContext,
									ReplacerName, code, 0);
						}
					}
				}
			}else if (type.toLowerCase().endsWith("tcode")){
				TextView txtResult=(TextView) mView;
				code=txtResult.getText().toString();
				if(code==null||TextUtils.isEmpty(code)){
					
				}else{
					// Only the text after the last colon is kept when there is one, so "label:123"
					// gives "123" and "a:b:c" gives "c"; text without a colon is returned whole.
					String[] str=TextUtils.split(code, ":");
					if(str!=null&&str.length>=2){
						code=str[str.length-1];
					}
				}
			}else {
				code = "";
			}
		}
		return code;
	}

	/**
	 * 设置标题
	 * 
	 * @param mLoyaut
	 * @param Title
	 */
	public void InitSearchTopView(LinearLayout mLoyaut, String Title) {
		View TopView = LayoutInflater.from(mContext).inflate(
				R.layout.items_set_top, null);
		TextView title = (TextView) TopView.findViewById(R.id.items_top_title);
		title.setText(Title);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(5, 10, 5, 5);
		mLoyaut.addView(TopView, layoutParams);
	}

	/**
	 * 设置底部按钮
	 * 
	 * @param mLoyaut
	 * @param ButtonName
	 */
	public void InitSearchButtonfooterView(LinearLayout mLoyaut,
			String ButtonName) {
		View SearchFooterView = LayoutInflater.from(mContext).inflate(
				R.layout.items_set_buttomcontrol, null);
		Button mButtonOK = (Button) SearchFooterView
				.findViewById(R.id.items_search_Button);
		mButtonOK.setText(ButtonName);
		// The footer only reports clicks; what OK and cancel do is left to the listener set by
		// setOnSearchfooterViewHandle, and clicks are dropped while none is set.
		mButtonOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.OnClick(BUTTOM_FOOTER_OK);
				}
			}
		});
		Button mButtonCancel = (Button) SearchFooterView
				.findViewById(R.id.items_back_Button);
		mButtonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.OnClick(BUTTOM_FOOTER_CANCLE);
				}
			}
		});
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(5, 5, 5, 10);
		mLoyaut.addView(SearchFooterView, layoutParams);
	}

	@SuppressLint("NewApi")
	public View addButtonScan(String content, String name, String type,
			boolean UsedReplacer, String ReplacerName, String IsNull,
			String TitleContent, final Activity activity,
			LinearLayout mLayout) {
		final Button result = new Button(mContext);
		result.setText("扫描");
		result.setBackgroundResource(R.drawable.white_nom_bg);
		result.setMinimumHeight(45);
		// The button is registered with the application under the current subnum, and ScanNum
		// records it as the last scan button built; subnum is not advanced here, so two buttons
		// built without changing it share one key.
		MyApp.SetButton("" + subnum, result);
		ScanNum = subnum;
		final Bundle bundle = new Bundle();
		bundle.putInt("Type", 0);
		bundle.putString("subnum", "" + subnum);
		result.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, CaptureActivity.class);
				// Notifications are switched off before the capture screen opens; its result comes
				// back to the given activity under request code 1.
				showNotification = false;
				activity.startActivityForResult(intent, 1);
			}
		});
		mLayout.addView(result);
		return result;
	}

	/**
	 * 设置编辑框并且设置内容
	 * 
	 * @param mLoyaut
	 *            组件加载框
	 * @param Title
	 *            文字描述
	 * @param content
	 *            原本的编辑内容
	 * @return
	 */
	public View EditTextView(String SearchName, LinearLayout mLoyaut,
			String Title, String content) {
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.items_set_edittext, null);
		TextView title = (TextView) v.findViewById(R.id.items_title);
		title.setText(Title + ":");
		EditText edit = (EditText) v.findViewById(R.id.items_Edit);
		// The search name is kept as the EditText's tag, and GetSearchData later reads the text
		// from the same items_Edit id.
		edit.setTag(SearchName);
		edit.setText(content);
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams2.setMargins(5, 0, 5, 0);
		mLoyaut.addView(v, layoutParams2);
		return v;
	}

	/**
	 * 设置时间过滤 并设置内容
	 * 
	 * @param mLoyaut
	 * @param Title
	 * @param type
	 *            控件类型
	 * @param content
	 *            原本的编辑内容
	 * @return
	 */
	public View TimeView(String SearchName, String Title,
			LinearLayout mLoyaut, final String type, String content) {
		// content is expected in the "start&end" form produced by GetSearchData; empty content or
		// SUBMIT_ERROR leaves both fields blank.
		String[] Time = { "", "" };
		if (!TextUtils.isEmpty(content) && !content.equals(SUBMIT_ERROR)) {
			Time = TextUtils.split(content, "&");
		} else {
			Time[0] = "";
			Time[1] = "";
		}
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.items_set_searchtime, null);
		TextView title = (TextView) v.findViewById(R.id.items_title);
		title.setText(Title + ":");

		Button Open = (Button) v.findViewById(R.id.items_StartTime_Button);
		final TextView OpenText = (TextView) v
				.findViewById(R.id.items_StartTime_Txt);
		OpenText.setText(Time[0]);
		Open.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker is in date mode only when type equals "date" ignoring case; any other
				// type, such as "time", gets the other mode, and it starts from the text currently
				// shown.
				ChooseTime ct = new ChooseTime(mContext, type.toLowerCase()
						.equals("date"));
				ct.SetTime(OpenText.getText().toString());
				ct.setOnChooseTimeHandle(new ChooseTime.OnChooseTimeHandle() {

					@Override
					public void OnComeBackTime(String time) {
						OpenText.setText(time);
					}
				});
				ct.show();
			}
		});
		Button End = (Button) v.findViewById(R.id.items_EndTime_Button);
		final TextView EndText = (TextView) v
				.findViewById(R.id.items_EndTime_Txt);
		// The guard covers content without "&": "A" splits to a single element, so the start shows
		// "A" and the end stays blank.
		EndText.setText(Time.length > 1 ? Time[1] : "");
		End.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChooseTime ct = new ChooseTime(mContext, type.toLowerCase()
						.equals("date"));
				ct.SetTime(EndText.getText().toString());
				ct.setOnChooseTimeHandle(new ChooseTime.OnChooseTimeHandle() {

					@Override
					public void OnComeBackTime(String time) {
						EndText.setText(time);
					}
				});
				ct.show();
			}
		});

		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams2.setMargins(5, 0, 5, 0);
		mLoyaut.addView(v, layoutParams2);
		return v;
	}

	/**
	 * 设置下拉菜单
	 * 
	 * @param mLoyaut
	 * @param Title
	 * @param dataSource
	 * @param SpinnerNum
	 *            下拉菜单的序号，用于联动
	 * @param content
	 *            选中的内容
	 * @return
	 */
	public View SpinnerView(String SearchName, LinearLayout mLoyaut,
			String Title, String dataSource, int SpinnerNum, String content) {
		// A spinner needs a data source; without one nothing is added and null is returned.
		if (TextUtils.isEmpty(dataSource)) {
			return null;
		} else {
			// A non-empty ClassName names the parent spinner's data source, which must already be
			// in SaveSpinner, so parents are built before their children; the child's items are
			// then fetched for the parent's current choice, converted with mode 0.
			String ClassName = MyApp.ReplacerClass(mContext, dataSource);
			List<String> items = new ArrayList<String>();
			if (!TextUtils.isEmpty(ClassName)) {
				Spinner LSpinner = (Spinner) SaveSpinner.get(ClassName)
						.findViewById(R.id.items_spinner);
				// An empty parent leaves the list empty, so the child shows only the placeholder.
				if (LSpinner.getCount() == 0) {
				} else {
					String LChooseA = LSpinner.getSelectedItem().toString();
					String LChooseB = MyApp.getdataReplacer(mContext,
							ClassName, LChooseA, 0);
					items = MyApp.GetdataSource(mContext, dataSource,
							LChooseB);
				}
			} else {
				items = MyApp.GetdataSource(mContext, dataSource);
			}

			View v = LayoutInflater.from(mContext).inflate(
					R.layout.items_set_spinner, null);
			TextView title = (TextView) v.findViewById(R.id.items_title);
			title.setText(Title + ":");
			Spinner spinner = (Spinner) v.findViewById(R.id.items_spinner);
			// The tag "SpinnerNum,dataSource" is what GetSearchData and onItemSelected parse, and
			// every spinner shares this handler as its selection listener.
			spinner.setTag(SpinnerNum + "," + dataSource);
			spinner.setOnItemSelectedListener(this);
			// Inserting the placeholder at index 0 shifts every real entry up by one, which is why
			// position 0 means no choice elsewhere.
			items.add(0, "==请选择==");
			ArrayAdapter<String> arrayAdapter = buildFirstList(items,
					android.R.layout.simple_spinner_item);
			arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(arrayAdapter);
			if (!TextUtils.isEmpty(content)) {
				// 获取的是替代后的内容，但是下拉框展示必须是没替代后的
				String s = MyApp.getdataReplacer(mContext, dataSource,
						content, 1);
				// The first entry equal to the converted content is selected; if none matches, the
				// placeholder stays selected.
				for (int i = 0; i < items.size(); i++) {
					if (s.equals(items.get(i))) {
						spinner.setSelection(i);
						break;
					}
				}
			}
			LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams2.setMargins(5, 0, 5, 0);
			mLoyaut.addView(v, layoutParams2);
			// 存储所有的view组件
			SaveSpinner.put(dataSource, v);
			// onItemSelected looks spinners up here by consecutive integer keys below the map
			// size.
			SaveSpinnerRepName.put(SpinnerNum, dataSource);
			if (items.isEmpty()) {
				v.setVisibility(View.GONE);
			}
			return v;
		}
	}

	public ArrayAdapter<String> buildFirstList(List<String> items, int id) {
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(mContext,
				id, items);
		return arrayAdapter;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Every spinner numbered after the changed one is reloaded. Example: with spinners 0, 1
		// and 2 registered (Size 3), a choice in spinner 0 gives StartNum 1 and rebuilds 1 and 2;
		// a choice in spinner 2 gives StartNum 3, so the loop does not run.
		if (parent instanceof Spinner) {
			// 获取这个View的ID
			int ThisViewID = Integer.parseInt(TextUtils.split(parent.getTag()
					.toString(), ",")[0]);
			System.out.println("ThisViewID>>>" + ThisViewID);
			// 根据这个ID获取MAP
			int Size = (int) SaveSpinnerRepName.size();
			int StartNum = ThisViewID;
			// 计算添加组件的个数
			if (StartNum + 1 <= Size) {
				StartNum = StartNum + 1;
			} else {

			}
			System.out.println("Size>>>" + Size + "StartNum>>" + StartNum);
			for (int i = StartNum; i < Size; i++) {
				// 获取id对应的数据源
				String dataSource = SaveSpinnerRepName.get(i);
				String ClassName = MyApp.ReplacerClass(mContext, dataSource);
				// Only spinners with a parent data source are rebuilt; independent ones keep their
				// lists.
				if (!TextUtils.isEmpty(ClassName)) {
					Spinner LSpinner = (Spinner) SaveSpinner.get(ClassName)
							.findViewById(R.id.items_spinner);
					List<String> items = new ArrayList<String>();
					if (LSpinner.getCount() == 0) {
					} else {
						String LChooseA = LSpinner.getSelectedItem().toString();
						String LChooseB = MyApp.getdataReplacer(mContext,
								ClassName, LChooseA, 0);
						items = MyApp.GetdataSource(mContext, dataSource,
								LChooseB);
					}
					// The placeholder is re-added so the rebuilt list keeps the same index layout
					// as in SpinnerView.
					items.add(0, "==请选择==");
					ArrayAdapter<String> arrayAdapter = buildFirstList(items,
							android.R.layout.simple_spinner_item);
					arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					Spinner spinner = (Spinner) SaveSpinner.get(dataSource)
							.findViewById(R.id.items_spinner);
					// Keep the current choice when it is still offered by the new list.
					Object oldItem = spinner.getSelectedItem();
					spinner.setAdapter(arrayAdapter);
					if (oldItem != null) {
						// keep > 0 skips the placeholder, so a previous "no choice" or a value
						// missing from the new list leaves the new adapter's default selection.
						int keep = items.indexOf(oldItem.toString());
						if (keep > 0) {
							spinner.setSelection(keep);
						}
					}
					// A rebuilt spinner is made visible again, whatever its new item count.
					SaveSpinner.get(dataSource).setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
