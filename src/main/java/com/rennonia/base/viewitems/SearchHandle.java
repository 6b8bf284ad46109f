/*
 * Builds search dialogs over a list of field definitions and turns the user's input into a SQL
 * condition string, which is handed to a registered OnSearchHandle listener. The constructor
 * splits the requested field names into a keyword flag and a list of condition fields. Show then
 * either offers a mode menu or opens the condition dialog directly. The condition dialog builds
 * one input block per searchable field (a text box, start and end buttons, or a spinner), records
 * each block in SearchView and its type in SearchType, and reads them back when search is pressed.
 * A spinner whose data source maps, through MyApp.ReplacerClass, to another spinner's data source
 * is refilled in onItemSelected, which uses the SpinnerNum ids and the SaveSpinner maps to find
 * it.
 */
package com.rennonia.base.viewitems;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.rennonia.base.bean.DefineFields;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SearchHandle implements AdapterView.OnItemSelectedListener{
	private static final int KEYWORDS_SEARCH = 0;
	private static final int CONDITIONS_SEARCH = 1;
	private Context context;
	private MyApplication MyApp;
	private List<DefineFields> mDefineFields;
	/**
	 * Field names other than "keywords", in the order given; this order decides the order of the
	 * conditions in the final SQL.
	 */
	private List<String> ConditionsFields = new ArrayList<String>();
	/**
	 * Maps a field name to the container LinearLayout built for it, whose children are read back
	 * by position on search: child 1 is the EditText for text fields, children 2 and 4 are the
	 * start and end buttons for date or time fields, and child 1 is the Spinner for select fields.
	 */
	private HashMap<String, View> SearchView = new HashMap<String, View>();
	/**
	 * Maps a field name to the type string from its DefineFields, filled while the condition
	 * dialog is built and used to choose how each block is read.
	 */
	private HashMap<String, String> SearchType = new HashMap<String, String>();
	/**
	 * Maps a field name to its finished SQL fragment for the current press of the search button.
	 */
	private HashMap<String, String> SearchData = new HashMap<String, String>();
	/**
	 * Maps a data source to that spinner's container view; if a later field uses the same data
	 * source, it replaces the earlier entry.
	 */
	public HashMap<String, View> SaveSpinner ;
	/**
	 * Maps a spinner id (0, 1, 2 … in creation order) to that spinner's data source;
	 * onItemSelected walks it upward from the id of the changed spinner.
	 */
	public HashMap<Integer, String> SaveSpinnerRepName;
	boolean WITH_KEYWORDS = false;
	private int SpinnerNum = 0;
	/**
	 * Entries equal to "keywords", ignoring case, only set WITH_KEYWORDS and are not added as
	 * conditions; for example {"Keywords","a","b"} gives the flag true and conditions ["a","b"].
	 * The cast requires the application object to be a MyApplication.
	 */
	public SearchHandle(Context context, String [] Fields,
			List<DefineFields> mDefineFields) {
		this.context = context;
		this.mDefineFields = mDefineFields;
		this.MyApp = (MyApplication) context.getApplicationContext();
		for (int i = 0; i < Fields.length; i++) {
			if (Fields[i].toLowerCase().equals("keywords")) {
				WITH_KEYWORDS = true;
			}else {
				ConditionsFields.add(Fields[i]);
			}
		}
	}

	public void setOnSearchHandle(OnSearchHandle mListener) {
		this.mListener = mListener;
	}

	/**
	 * With keyword search enabled, the user first picks a mode; otherwise the condition dialog
	 * opens straight away.
	 */
	public void Show() {
		if (WITH_KEYWORDS) {
			String [] menu = {"关键字搜索","条件搜索"};
			SearchMode(menu);
		} else {
			ConditionsSearch();
		}

	}

	/**
	 * Lists the menu entries in a dialog: position 0 opens keyword search and position 1 opens
	 * condition search, so the menu must keep that order. The dialog closes after either choice,
	 * and its single button is relabelled to act as cancel.
	 */
	public void SearchMode(String[] menu) {
		/**
		 * 搜索模式
		 */
		View mView = LayoutInflater.from(context).inflate(
				R.layout.myview_alertdialog_onebutton_bobylistview, null);
		final Dialog mDialog = new Dialog(context,
				R.style.dialog);
		mDialog.setContentView(mView);
		mDialog.show();
		TextView title = (TextView) mView.findViewById(R.id.title);
		title.setText("搜索模式");
		ListView mListView = (ListView) mView.findViewById(R.id.bodyVG_list);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				R.layout.myspinner_dropdown, new ArrayList<String>(
						Arrays.asList(menu)));
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int which, long arg3) {
				System.out.println(which);
				if (which == 0) {
					KeywordsSearch();
				}else if (which == 1) {
					ConditionsSearch();
				}
				mDialog.cancel();
			}
		});
		Button mButtonOK = (Button) mView.findViewById(R.id.okbut);
		mButtonOK.setText("取消");
		mButtonOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.cancel();
			}
		});
	}

	/**
	 * Shows one multi-line box. On search, it builds a like-contains test on every defined column,
	 * joined with " or ", so a row matches if any column contains the text; for example, fields a
	 * and b with input x give "_a like '%x%' or _b like '%x%'".
	 */
	private void KeywordsSearch() {
		View mView = LayoutInflater.from(context).inflate(
				R.layout.myview_alertdialog_search, null);
		final Dialog mDialog = new Dialog(context,
				R.style.dialog);
		mDialog.setContentView(mView);
		mDialog.show();
		TextView title = (TextView) mView.findViewById(R.id.title);
		title.setText("关键字搜索");

		final LinearLayout mLayout = (LinearLayout) mView
				.findViewById(R.id.bodyVG);

		mLayout.removeAllViews();

		final EditText edit = new EditText(context);
		edit.setTag("KeyWords");
		edit.setMinLines(3);
		edit.setBackgroundResource(R.drawable.input);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(10, 20, 10, 20);
		mLayout.addView(edit, layoutParams);

		Button mButtonOK = (Button) mView.findViewById(R.id.okbut);
		mButtonOK.setText("搜索");
		mButtonOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog closes before the input is checked, so after the empty-input toast
				// the user must open the search again.
				mDialog.cancel();
				// single quotes are doubled so the input stays inside the SQL literal
				String keyWords = edit.getText().toString().replace("'", "''");

				if (TextUtils.isEmpty(keyWords)) {
					Toast.makeText(context, "关键字搜索字段不能为空",
							Toast.LENGTH_SHORT).show();
				} else {
					int FieldSize = mDefineFields.size();
					int Size = 0;
					String sql = "";

					for (DefineFields fields : mDefineFields) {
						String ColumnName = "_" + fields.getName();
						// Size counts the fields already appended, and only the last field gets no
						// trailing " or ".
						if (Size == FieldSize - 1) {
							sql += ColumnName + " like '%" + keyWords + "%'";
						} else {
							sql += ColumnName + " like '%" + keyWords + "%' or ";
						}

						Size++;
					}
					// With no defined fields, sql stays empty and is still passed on.
					if (mListener != null) {
						mListener.OnSQL(sql);
					}

				}

			}
		});

		Button mButtonCancel = (Button) mView.findViewById(R.id.cancelbut);
		mButtonCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.cancel();
			}
		});

	}

	/**
	 * The search button's handler is attached before the field blocks are built, but it only runs
	 * after they have been added, so SearchView and SearchType are filled by then.
	 */
	private void ConditionsSearch() {
		View mView = LayoutInflater.from(context).inflate(
				R.layout.myview_alertdialog_search, null);
		final Dialog mDialog = new Dialog(context,
				R.style.dialog);
		mDialog.setContentView(mView);
		mDialog.show();
		TextView title = (TextView) mView.findViewById(R.id.title);
		title.setText("搜索条件");

		final LinearLayout mLayout = (LinearLayout) mView
				.findViewById(R.id.bodyVG);

		mLayout.removeAllViews();

		Button mButtonOK = (Button) mView.findViewById(R.id.okbut);
		mButtonOK.setText("搜索");
		mButtonOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// conditions of an earlier search must not carry over
				SearchData.clear();

				for (int i=0;i<ConditionsFields.size();i++) {
					String name = ConditionsFields.get(i);
					String type = SearchType.get(name);
					// For a text field, non-empty input becomes a like-contains fragment; blocks
					// that are hidden are skipped.
					if (type.toLowerCase().endsWith("text")) {
						LinearLayout layout = (LinearLayout) SearchView.get(name);
						if (layout.getVisibility()!=View.GONE) {
							EditText edt = (EditText) layout.getChildAt(1);
						String msg = edt.getText().toString().replace("'", "''");
						if (!TextUtils.isEmpty(msg)) {   
							SearchData.put(name, "_"+name+" like '%"+msg+"%'");

						}
						}

					}else if (type.toLowerCase().endsWith("date") || type.toLowerCase().endsWith("time")){
						// A start value gives "> start" and an end value gives "< end"; when both
						// are set they are joined with " and ". For example, start A and end B
						// give "_f > 'A' and _f < 'B'", so both bounds are excluded. A bound left
						// blank adds nothing.
						LinearLayout layout = (LinearLayout) SearchView.get(name);
						if (layout.getVisibility()!=View.GONE) {

							Button open = (Button) layout.getChildAt(2);
						String Open = open.getText().toString();
						String opntime = "";
						String endtime = "";
						if (!TextUtils.isEmpty(Open)) {   
							opntime = "_"+name+" > '"+Open.replace("'", "''")+"'";
						}
						Button close = (Button) layout.getChildAt(4);
						String Close = close.getText().toString();
						if (!TextUtils.isEmpty(Close)) {   
							endtime = "_"+name+" < '"+Close.replace("'", "''")+"'";
						}
						if (!TextUtils.isEmpty(Open)&&!TextUtils.isEmpty(Close)) {   
							SearchData.put(name, opntime+" and "+endtime);
						}else if (!TextUtils.isEmpty(Open)) {
							SearchData.put(name, opntime);
						}else if (!TextUtils.isEmpty(Close)) {
							SearchData.put(name, endtime);
						}

						}
					}else if (type.equals("select")) {
						// A visible select field always adds an equality fragment. The shown item
						// is first mapped through getdataReplacer when the spinner's tag, which
						// holds its data source, is non-empty.
						LinearLayout layout = (LinearLayout) SearchView.get(name);
						if (layout != null && layout.getVisibility()!=View.GONE) {
							Spinner sp = (Spinner) layout.getChildAt(1);
							String msg = sp.getSelectedItem().toString();
							String ReplacerName = sp.getTag().toString();
							if (!TextUtils.isEmpty(ReplacerName)) {
								
								msg = MyApp.getdataReplacer(context, ReplacerName, msg,0);
							}
							SearchData.put(name, "_"+name+" = '"+String.valueOf(msg).replace("'", "''")+"'");

						}

					}
				}
				// Fragments are joined with " and " in ConditionsFields order, and fields without
				// a fragment are skipped; with no input at all, the listener receives an empty
				// string.
				String sql = "";
				for (int j=0;j<ConditionsFields.size();j++) {
					try {
						String msg = SearchData.get(ConditionsFields.get(j));
						if (msg != null) {
							if (!TextUtils.isEmpty(sql)) {
								sql += " and ";
							}
							sql += SearchData.get(ConditionsFields.get(j));
						}

					} catch (Exception e) {
					}

				}
				System.out.println(sql);
				if (mListener != null) {
					mListener.OnSQL(sql);
				}
				mDialog.cancel();
			}
		});

		Button mButtonCancel = (Button) mView.findViewById(R.id.cancelbut);
		mButtonCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.cancel();
			}
		});
		// These are reset each time the dialog opens, so spinner ids restart at 0 and refer only
		// to this dialog's spinners.
		SpinnerNum =0;
		SaveSpinner = new HashMap<String, View>();
		SaveSpinnerRepName = new HashMap<Integer, String>();
		// Blocks are created in mDefineFields order, not in ConditionsFields order. A field that
		// is requested but has no definition gets no block.
		for (DefineFields fields : mDefineFields) {
			String name = fields.getName();
			boolean IsSearch = false;
			for (int i=0;i<ConditionsFields.size();i++) {
				if (ConditionsFields.get(i).equals(name)){
					IsSearch = true;
				}
			}
			if (IsSearch) {
				String type = fields.getType();
				SearchType.put(name, type);
				if (type.toLowerCase().endsWith("text")) {
					SearchView.put(name, EditTextView(name, mLayout,fields.getTitle()));
				} else if (type.toLowerCase().endsWith("date") || type.toLowerCase().endsWith("time")) {
					SearchView.put(name, TimeView(name, fields.getTitle(),mLayout,type));
				}
				else if (type.equals("select")) {
					String dataSource = fields.getDataSource();
					if (!TextUtils.isEmpty(dataSource)) {
						List<String> items = new ArrayList<String>();
						// A non-empty class name means this list depends on the spinner registered
						// under that name in SaveSpinner, which must come earlier in
						// mDefineFields. That spinner's current selection, mapped through
						// getdataReplacer, filters this list, and if that spinner is empty, items
						// stays empty.
						String ClassName = MyApp.ReplacerClass(context, dataSource);
						if (!TextUtils.isEmpty(ClassName)) {
							Spinner LSpinner = (Spinner) (((LinearLayout) SaveSpinner
									.get(ClassName)).getChildAt(1));
							if (LSpinner.getCount() == 0) {
							} else {
								String LChooseA = LSpinner.getSelectedItem().toString();
								String LChooseB = MyApp.getdataReplacer(context, ClassName, LChooseA,0);
								items = MyApp.GetdataSource(context, dataSource,LChooseB);
							}

						} else {
							items = MyApp.GetdataSource(context, dataSource);
						}
						
						View vm = SpinnerView(name, mLayout, fields.getTitle(), items, dataSource);
						Spinner mSpinner = (Spinner) (((LinearLayout) vm).getChildAt(1));
						SearchView.put(name, vm);
						// The view id is this spinner's key in SaveSpinnerRepName, which
						// onItemSelected reads back through getId.
						mSpinner.setId(SpinnerNum);
						mSpinner.setOnItemSelectedListener(this);
						SaveSpinner.put(dataSource, vm);
						SaveSpinnerRepName.put(SpinnerNum++, dataSource);
						// An empty list hides the block, and the search handler then skips it.
						if (items.isEmpty()) {
							vm.setVisibility(View.GONE);
						}
					}
				}

			}
		}
	}
	/**
	 * Appends a bold "Name:" label with the given left margin; field titles use 10 and the start
	 * and end sub-labels use 25.
	 */
	public void TextViewTitle(LinearLayout mLayout,String Name,int left) {

		TextView et_text = new TextView(context);

		et_text.setText(Name + ":");
		et_text.setTextSize(15);
		et_text.getPaint().setFakeBoldText(true);
		et_text.setTextColor(context.getResources().getColor(R.color.black));
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(left, 0, 10, 2);
		mLayout.addView(et_text, layoutParams);

	}

	/**
	 * The title label is added first, so the EditText is child 1 of the returned container.
	 */
	public View EditTextView(String SearchName ,LinearLayout mLayout, String Name) {
		LinearLayout v = new LinearLayout(context);
		v.setOrientation(android.widget.LinearLayout.VERTICAL);
		v.removeAllViews();
		TextViewTitle(v, Name, 10);
		EditText edit = new EditText(context);
		edit.setTag(SearchName);
		edit.setMinLines(1);
		edit.setBackgroundResource(R.drawable.input);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(10, 0, 10, 5);
		v.addView(edit, layoutParams);
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams2.setMargins(0, 0, 0, 5);
		mLayout.addView(v, layoutParams2);
		return v;
	}
	/**
	 * Adding title, start label, start button, end label and end button in this order is what puts
	 * the buttons at children 2 and 4. Each button opens ChooseTime preset with its own text. The
	 * flag is true only when the type is exactly "date", ignoring case, so other types ending in
	 * "date" or "time" pass false.
	 */
	public View TimeView(String SearchName,String Title,LinearLayout mLayout,final String type) {
		final LinearLayout v = new LinearLayout(context);
		v.setTag(SearchName);
		v.setOrientation(android.widget.LinearLayout.VERTICAL);
		v.removeAllViews();
		TextViewTitle(v, Title, 10);
		TextViewTitle(v, "开始", 25);

		final Button Open = new Button(context);
		Open.setBackgroundResource(R.drawable.button_bg);
		Open.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ChooseTime ct = new ChooseTime(context,type.toLowerCase().equals("date"));

				ct.SetTime(Open.getText().toString());

				ct.setOnChooseTimeHandle(new com.rennonia.base.viewitems.ChooseTime.OnChooseTimeHandle() {

					@Override
					public void OnComeBackTime(String time) {
						Open.setText(time);
					}
				});
				ct.show();
			}
		});

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(10, 0, 10, 5);
		v.addView(Open, layoutParams);

		TextViewTitle(v, "结束", 25);
		final Button Close = new Button(context);
		Close.setBackgroundResource(R.drawable.button_bg);
		Close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChooseTime ct = new ChooseTime(context,type.toLowerCase().equals("date"));
				ct.SetTime(Close.getText().toString());
				ct.setOnChooseTimeHandle(new com.rennonia.base.viewitems.ChooseTime.OnChooseTimeHandle() {
					@Override
					public void OnComeBackTime(String time) {
						Close.setText(time);
					}
				});
				ct.show();
			}
		});

		v.addView(Close, layoutParams);
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams2.setMargins(0, 0, 0, 5);
		mLayout.addView(v, layoutParams2);
		return v;
	}
	
	/**
	 * The spinner is child 1, and its tag holds the data source, which the search handler uses as
	 * the replacer name.
	 */
	public View SpinnerView(String SearchName,LinearLayout mLayout,String Name, List<String> items,String dataSource) {
		LinearLayout v = new LinearLayout(context);
		v.setTag(SearchName);
		v.setOrientation(android.widget.LinearLayout.VERTICAL);
		v.removeAllViews();
		TextViewTitle(v, Name, 10);
		Spinner spinner = new Spinner(context);
		spinner.setTag(dataSource);
		spinner.setBackgroundResource(R.drawable.select);
		ArrayAdapter<String> arrayAdapter = buildFirstList(
				items,
				android.R.layout.simple_spinner_item);
		arrayAdapter.setDropDownViewResource(R.layout.myspinner_dropdown);
		spinner.setAdapter(arrayAdapter);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(10, 0, 10, 5);
		v.addView(spinner, layoutParams);
		
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams2.setMargins(0, 0, 0, 5);
		mLayout.addView(v, layoutParams2);
		return v;
	}
	/**
	 * Wraps items in an ArrayAdapter that uses the given layout id for each row.
	 */
	public ArrayAdapter<String> buildFirstList(List<String> items, int id) {
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
				context, id, items);
		return arrayAdapter;
	}

	/**
	 * When spinner k changes, each spinner with an id above k whose data source has a parent is
	 * refilled from its parent's current selection, and is hidden if the new list is empty. For
	 * example, with 3 spinners and spinner 0 changed, spinners 1 and 2 are checked in order, so a
	 * chain refreshes from the top down.
	 */
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1,
			int arg2, long arg3) {
		String dataSource,ClassName;
		int ThisViewID=arg0.getId(),Size,StartNum;
		System.out.println("ThisViewID>>>"+ThisViewID);
		Size = SaveSpinnerRepName.size();
		// When the id is the last one or beyond, StartNum ends up at Size or higher and the loop
		// does nothing; for example, Size 3 with id 2 gives 3, and id 5 gives 5.
		StartNum = (ThisViewID+1 > Size) ? ThisViewID:ThisViewID+1 ;
		System.out.println("Size>>>"+Size+"StartNum>>"+StartNum);
		
		for (int i=StartNum;i<Size;i++) {
			dataSource = SaveSpinnerRepName.get(i);
			
			ClassName = MyApp.ReplacerClass(context, dataSource);
			// Only spinners with a parent are rebuilt; independent lists keep their adapter.
			if (!TextUtils.isEmpty(ClassName)) {
				Spinner LSpinner = (Spinner) (((LinearLayout) SaveSpinner
						.get(ClassName)).getChildAt(1));
				List<String> items = new ArrayList<String>();
				if (LSpinner.getCount() == 0) {
				} else {
					String LChooseA = LSpinner.getSelectedItem().toString();
					String LChooseB = MyApp.getdataReplacer(context, ClassName, LChooseA,0);
					items = MyApp.GetdataSource(context, dataSource,LChooseB);
				}
				//重构数据
				ArrayAdapter<String> arrayAdapter = buildFirstList(
						items,
						android.R.layout.simple_spinner_item);
				arrayAdapter.setDropDownViewResource(R.layout.myspinner_dropdown);
				(((Spinner) (((LinearLayout) SaveSpinner.get(dataSource))
						.getChildAt(1)))).setAdapter(arrayAdapter);
				if (items.isEmpty()) {
					SaveSpinner.get(dataSource).setVisibility(View.GONE);
				}else {
					SaveSpinner.get(dataSource).setVisibility(View.VISIBLE);
				}
			}

		}


	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}



	public OnSearchHandle mListener = null;

	public interface OnSearchHandle {
		public void OnSQL(String sql);
	}

}
