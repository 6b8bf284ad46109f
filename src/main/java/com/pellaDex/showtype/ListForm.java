/*
 * Builds and runs a scrolling list screen for a configured form. setForm first lays out the view
 * tree: a horizontal parent with an optional left area, and a vertical column holding an optional
 * top area, a sort grid, search bars and an inner scroll view. It then loads rows either from the
 * server through DownloadFromServerThird (getDataOnline) or locally through inherited loaders.
 * Every load ends in LoadingScreenOk, which copies tempFieldsValue into fieldsValueForDisplay and
 * builds one row view per record in notifyDataSetChanged. Filter controls write into shared state
 * (searchFieldsMap, vagueFieldsMap, onlyOnesortField, isRepeat), which getDataOnline folds into
 * condition on the next request. Scrolling to the bottom fetches the next page, and scrolling to
 * the top reloads.
 */
package com.pellaDex.showtype;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.rennonia.base.bean.AttributeBean;
import com.rennonia.base.bean.DefineFields;
import com.rennonia.base.bean.DefineForm;
import com.rennonia.base.bean.DisplayContentTitleBean;
import com.rennonia.base.bean.SaveDatafieldsValue;
import com.rennonia.base.service.SQLite;
import com.rennonia.view.InnerScrollView;
import com.pellaDex.adapter.TopClassfyAdapter;
import com.pellaDex.biz.TargetManager;
import com.pellaDex.commandcenter.CommandCenter;
import com.pellaDex.interfaces.DownloadDataIf;
import com.pellaDex.interfaces.ICallBackClickList;
import com.pellaDex.net.asynchttp.DownloadFromServerThird;
import com.pellaDex.utils.AlertDialogUtils;
import com.pellaDex.utils.AnalyzeAttributeUtils;
import com.pellaDex.utils.BitmapShowUtils;
import com.pellaDex.utils.CombineUtils;
import com.pellaDex.utils.LayoutInflaterUtils;
import com.pellaDex.utils.LogUtils;
import com.pellaDex.utils.SetAttributeUtils;
import com.pellaDex.utils.TextUtilsOA;
import com.pellaDex.utils.ToastUtils;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Extends ParentForm, which supplies the shared loading state and loaders. Empty hooks
 * (addTopForm, addLeftForm, RefreshLeftForm, setSubClassForm, dealExtraAfter) and the overridable
 * setDownLoadStartAttribute let subclasses add areas or change the condition.
 */
public class ListForm extends ParentForm {
	/**
	 * Stays true until 500 ms after the search bar is built, so the spinner's initial position-0
	 * selection callback neither removes a filter nor triggers a reload.
	 */
	boolean firstCreate = true;
	public List<DisplayContentTitleBean> dispTitle = new ArrayList<DisplayContentTitleBean>();
	/**
	 * Set by getDataMethod and pageTurningGetDataMethod. It decides which field list
	 * notifyDataSetChanged renders and whether topEvent reloads from the server or calls
	 * popupMenu_Refresh.
	 */
	protected boolean isOnline = false;
	protected InnerScrollView myScrollView;
	protected LinearLayout inScrollViewLL;
	protected LinearLayout listFormLL;
	/**
	 * Server query condition. getDataOnline rebuilds it on every request, starting from
	 * tpCondition.
	 */
	protected String condition = "";
	/**
	 * Keyword passed as its own argument to downloadStart, separate from condition.
	 */
	protected String indistinctSearch = "";
	/** 是否是展示的基本listform,false为表示空白的三合一主表 **/
	protected boolean isAddFrom = false;

	/**
	 * Text last taken from the keyword box when its search button was clicked.
	 */
	private String content = "";
	private boolean isDesc = true;
	/**
	 * Last scroll offset reported by InnerScrollView, and -1 until the first report. The top and
	 * bottom handlers act only when the edge position equals this value.
	 */
	private int currentPosition = -1;

	/**
	 * When true, getDataOnline still builds condition but sends no request.
	 */
	protected boolean isFirstSearch = false;

	/**
	 * Style read from the system form attributes for "listform"/"matrix". Only its background
	 * colour is used here.
	 */
	protected AttributeBean attributeBeanMatrix;
	private String conditionKey;
	/**
	 * Records currently rendered. It is also published in MyApplication.fieldsValueForDisplayMap
	 * under formName + showType.
	 */
	protected ArrayList<SaveDatafieldsValue> fieldsValueForDisplay;
	protected BitmapShowUtils bitmapShowUtils;
	/**
	 * Static, so the last yes/no answer from the offline-copy dialog carries over to every
	 * ListForm. It is reused when detailFormNames is empty.
	 */
	private static boolean readOffLineData;
	/**
	 * 1-based index of the first row requested for the current page.
	 */
	protected int startRow;

	private SizeReceiver sizeReceiver;
	/**
	 * Full width and 1 pixel high, created at the end of setAttribute and shared by every divider.
	 */
	protected LinearLayout.LayoutParams paramsDivider;
	protected LinearLayout parentLayout;

	/**
	 * Set by autoScroll. The lifecycle methods stop or restart rolling only while it is true.
	 */
	private boolean isAutoScroll = false;
	/**
	 * Placeholder added to listFormLL by LoadingScreenOk when a load returns no records.
	 */
	private TextView emptyTV;
	/**
	 * False until addDivider's first call, so the very first row gets no divider above it.
	 */
	protected boolean isAddDivider;

	/**
	 * The order is required: setAttribute creates listFormLL, myScrollView and inScrollViewLL,
	 * which initForm and the search bars use, and initLoadingBar creates SmallLoading before any
	 * load can show it.
	 */
	@Override
	protected void setForm() {
		attributeBeanMatrix = AnalyzeAttributeUtils.getSystemFormAttributeBean(context, formName, "listform", "matrix");
		setAttribute();
		initLoadingBar();
		initForm();
		// 加载查询条件
		getListFilter();
		// 查询或加载数据
		getDataMethod();
		// 控制标题展示
		initTitle();
	}

	/**
	 * Hook called by setAttribute after the left area and before the sort grid, so views added
	 * here sit at the top of the list column.
	 */
	protected void addTopForm(LinearLayout listFormLL) {

	}


	/**
	 * Hook called before listFormLL is attached, so views a subclass adds here appear to the left
	 * of the list.
	 */
	protected void addLeftForm(LinearLayout parentLayout) {

	}

	/**
	 *
	 * 功能：刷新左侧区域，留给继承类来完成
	 *
	 */
	protected void RefreshLeftForm() {

	}

	/**
	 * Picks the load path from loadWay, compared case-insensitively. Empty or "offline" uses
	 * loadDataOA2_0("reset"). "checkupdate" splits formName on commas into formNames and calls
	 * popupMenu_Refresh. Any other value, e.g. "Online", loads the field definitions for showType
	 * and fetches page 1 from the server. Forms with isAddFrom call setSubClassForm instead of
	 * loading. Every filter control calls this, so each filter change restarts from page 1.
	 */
	protected void getDataMethod() {
		if (!TextUtils.isEmpty(loadWay) && !loadWay.toLowerCase().equals("offline")) {
			if (loadWay.toLowerCase().equals("checkupdate")) {
				isOnline = false;
				formNames = TextUtils.split(formName, ",");
				if (isAddFrom) {
					setSubClassForm();
				} else {
					popupMenu_Refresh();
				}
			} else {
				isOnline = true;
				dfBeanList = sqLite.getShowTypeData(formName, showType, "");
				if (isAddFrom) {
					setSubClassForm();
				} else {
					getDataOnline("reset");
				}
				getItemView();
			}
		} else {
			isOnline = false;
			if (isAddFrom) {
				setSubClassForm();
			} else {
				loadDataOA2_0("reset");
			}
		}
	}

	/**
	 * Fired by the bottom-scroll listener. It shows SmallLoading and sets LoadingListView so the
	 * listener cannot fire again until LoadingScreenOk clears it. Online it requests the next page
	 * and keeps the existing rows. Here both "offLine" and "checkUpdate" fall to
	 * loadDataOA2_0("LoadListView").
	 */
	private void pageTurningGetDataMethod() {
		SmallLoading.setVisibility(View.VISIBLE);
		LoadingListView = true;
		if (!TextUtils.isEmpty(loadWay) && !loadWay.equalsIgnoreCase("offLine") && !loadWay.equalsIgnoreCase("checkUpdate")) {
			isOnline = true;
			dfBeanList = sqLite.getShowTypeData(formName, showType, "");
			getItemView();
			getDataOnline("LoadListView");
		} else {
			isOnline = false;
			loadDataOA2_0("LoadListView");
		}
	}

	/**
	 * Hook used instead of loading data when isAddFrom is true.
	 */
	protected void setSubClassForm() {

	}

	/**
	 * Listens for "actionReoganizeSize". SizeReceiver unregisters itself after the first matching
	 * broadcast.
	 */
	protected void registerBroadcasterReceiver() {
		sizeReceiver = new SizeReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("actionReoganizeSize");
		context.registerReceiver(sizeReceiver, filter);
	}

	/**
	 * Builds the "loading" bar with centred black text. It is not attached to any parent here,
	 * only shown and hidden by the load paths.
	 */
	protected void initLoadingBar() {
		SmallLoading = new LinearLayout(context);
		SmallLoading.setGravity(Gravity.CENTER);
		TextView textView = new TextView(context);
		textView.setText("正在读取数据，请稍候");
		textView.setTextColor(Color.BLACK);
		ViewGroup.LayoutParams paramsTV = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		textView.setGravity(Gravity.CENTER);
		textView.setLayoutParams(paramsTV);
		SmallLoading.addView(textView);
	}

	/**
	 * Builds matrix → parentLayout (horizontal: left area, then listFormLL) and listFormLL
	 * (vertical: top area, sort grid, search bars, then myScrollView wrapping inScrollViewLL).
	 * Rows are later added to inScrollViewLL.
	 */
	protected void setAttribute() {
		LinearLayout.LayoutParams paramslistForm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		parentLayout = new LinearLayout(context);
		parentLayout.setBackgroundColor(white);
		// The configured background goes through Color.parseColor, e.g. "#F0F0F0". That call
		// throws IllegalArgumentException for text it cannot parse.
		if (attributeBeanMatrix != null && !TextUtils.isEmpty(attributeBeanMatrix.getBackGround())) {
			int backGrounColor = Color.parseColor(attributeBeanMatrix.getBackGround());
			parentLayout.setBackgroundColor(backGrounColor);
		}
		parentLayout.setLayoutParams(paramslistForm);
		parentLayout.setOrientation(LinearLayout.HORIZONTAL);
		addLeftForm(parentLayout);
		listFormLL = new LinearLayout(context);
		listFormLL.setBackgroundColor(context.getResources().getColor(R.color.translucent));
		listFormLL.setLayoutParams(paramslistForm);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) (listFormLL.getLayoutParams());
		listFormLL.setLayoutParams(layoutParams);
		listFormLL.setOrientation(LinearLayout.VERTICAL);
		parentLayout.addView(listFormLL);

		// Without attributeid, the size receiver is registered only when CommandCenter.matrixRL is
		// parentNoScrollViewMiddleRL and not parentMiddleRL. With attributeid, styling comes from
		// that attribute and no receiver is registered.
		if (TextUtils.isEmpty(attributeid)) {
			if (CommandCenter.matrixRL != CommandCenter.parentMiddleRL) {
				if (CommandCenter.matrixRL == CommandCenter.parentNoScrollViewMiddleRL) {
					registerBroadcasterReceiver();
				}
			}
		} else {
			AttributeBean attributeBean = AnalyzeAttributeUtils.analyzeAttributeId(attributeid, context);
			SetAttributeUtils.getInstance(context).setAttribute(parentLayout, null, attributeBean);
		}

		addTopForm(listFormLL);

		// Added after the top area and before myScrollView, so the sort grid and search bars stay
		// fixed above the scrolling rows.
		addClassfyLinearLayout(listFormLL);

		RelativeLayout.LayoutParams paramsScrollView = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		myScrollView = new InnerScrollView(context);
		myScrollView.setLayoutParams(paramsScrollView);
		myScrollView.smoothScrollTo(0, 0);
		myScrollView.setBackgroundColor(wholeBg);
		FrameLayout.LayoutParams paramsLinearLayout = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		inScrollViewLL = new LinearLayout(context);
		inScrollViewLL.setLayoutParams(paramsLinearLayout);
		inScrollViewLL.setBackgroundColor(wholeBg);
		inScrollViewLL.setOrientation(LinearLayout.VERTICAL);
		myScrollView.addView(inScrollViewLL);
		listFormLL.addView(myScrollView);

		matrix.addView(parentLayout);

		paramsDivider = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
	}

	/**
	 * Builds the sort grid first and the search bar second, each only when the form definition
	 * lists such fields. Nothing is built when mDefineForm is null.
	 */
	protected void addClassfyLinearLayout(LinearLayout listFormLL) {
		if (mDefineForm != null) {
			String sortField = mDefineForm.getSortFields();
			String searchField = mDefineForm.getSearchFields();
			if (!TextUtils.isEmpty(sortField)) {
				sortFieldLinearLayout(sortField);
			}
			if (!TextUtils.isEmpty(searchField)) {
				searchFieldLinearLayout(searchField);
			}
		}
	}

	/** 查询栏 **/
	private void searchFieldLinearLayout(String searchField) {
		/** 单独处理 all全文检索配置 或 关键字检索 keyword配置 **/
		String[] searchFields = searchField.split(",");
		// Each entry equal to "keyword" (any case) inflates a keyword box. Its search button
		// stores the text in content, derives vagueContent from it and reloads. The clear icon is
		// visible only while the box holds text.
		for (String field : searchFields) {
			if (field.toLowerCase().equals("keyword")) {
				LinearLayout parentLL = (LinearLayout) LayoutInflaterUtils.actView(context, R.layout.listform_searchfields);
				listFormLL.addView(parentLL);
				final AutoCompleteTextView contentaAotuTV = (AutoCompleteTextView) parentLL.findViewById(R.id.searchAotuTextView);
				contentaAotuTV.setTextSize(SetAttributeUtils.sizeTransform(MyApplication.screenWidth, MyApplication.screenHeight, 14.0F, MyApplication.densityDPI));
				final TextView searchTV = (TextView) parentLL.findViewById(R.id.searchTV);
				searchTV.setTextSize(SetAttributeUtils.sizeTransform(MyApplication.screenWidth, MyApplication.screenHeight, 14.0F, MyApplication.densityDPI));
				final ImageView clearTV = (ImageView) parentLL.findViewById(R.id.clearTV);
				contentaAotuTV.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						if (s.length() > 0) {
							clearTV.setVisibility(View.VISIBLE);
						} else {
							clearTV.setVisibility(View.INVISIBLE);
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});
				searchTV.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						content = contentaAotuTV.getText().toString();
						vagueContent = CombineUtils.combineVagueSearch(mDefineForm, content);
						getDataMethod();
					}
				});
				clearTV.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						contentaAotuTV.getText().clear();
					}
				});
			}
		}
		// combine adds one "name = ?" per entry, including "keyword" and "all", and the same array
		// binds the placeholders. The query returns this form's field definitions whose name is
		// one of the entries, in index order.
		List<DefineFields> defineFieldsList = sqLite.getDefineFieldsScrollData(combine(searchFields), searchFields);
		// The horizontal filter strip and its "all" button are built only when at least one listed
		// name matched a field definition.
		if (defineFieldsList.size() > 0) {

			FrameLayout.LayoutParams paramsLinearLayout = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			HorizontalScrollView leftRightmyScrollView = new HorizontalScrollView(context);
			leftRightmyScrollView.setLayoutParams(paramsLinearLayout);
			leftRightmyScrollView.setBackgroundColor(wholeBg);
			LinearLayout searchFieldLL = new LinearLayout(context);
			searchFieldLL.setLayoutParams(paramsLinearLayout);
			searchFieldLL.setBackgroundColor(wholeBg);
			searchFieldLL.setOrientation(LinearLayout.HORIZONTAL);

			for (String s1 : searchFields) {
				// An "all" entry adds a 综合 label that drops every exact-match filter and reloads.
				if (s1.toLowerCase().equals("all")) {// 显示综合
					TextView tv = new TextView(context);
					tv.setText("综合");
					tv.setTextSize(18);
					tv.setPadding(10, 0, 10, 0);
					tv.setTextColor(context.getResources().getColor(R.color.black));
					searchFieldLL.addView(tv);
					tv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							searchFieldsMap.clear();
							getDataMethod();
						}
					});
				}
			}
			leftRightmyScrollView.addView(searchFieldLL);
			listFormLL.addView(leftRightmyScrollView);

			// Counts every matched field, selects included. A text row shows its search button
			// only when it is the last field, e.g. with two text fields only the second shows one.
			int fieldIndex = 1;
			for (final DefineFields defineFields : defineFieldsList) {
				// A select field becomes a spinner whose item 0 is the field title and whose other
				// items come from the replacer list. Picking item n > 0 maps the shown text back
				// to its stored key via getReplaceKey and sets an exact filter. Picking item 0
				// after setup removes that filter.
				if (defineFields.getType().toLowerCase().equals("select")) {
					final Spinner mSpinner = new Spinner(context);
					final String name = defineFields.getName();
					final String replacer = defineFields.getDataReplacer();
					defineFields.getDataSource();
					List<String> mItems = MyApp.getReplaceList(context, replacer);
					mItems.add(0, defineFields.getTitle());
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.spinner_item, mItems);
					adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
					mSpinner.setAdapter(adapter);
					searchFieldLL.addView(mSpinner);

					mSpinner.setDropDownVerticalOffset(60);
					mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
							if (pos != 0) {
								ToastUtils.shortShow(context, mSpinner.getSelectedItem().toString());
								String beforeValue = sqLite.getReplaceKey(context, replacer, mSpinner.getSelectedItem().toString());
								searchFieldsMap.put(name, beforeValue);
								getDataMethod();
							} else {
								if (!firstCreate) {
									searchFieldsMap.remove(name);
									getDataMethod();
								}
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
				} else {
					// Other field types get a title and input row, added directly to listFormLL
					// below the strip. Each keystroke stores the whole text in vagueFieldsMap.
					// Because getDataOnline empties that map after each request, a value reaches a
					// later request only if the box is edited again.
					LinearLayout textLL = (LinearLayout) LayoutInflaterUtils.actView(context, R.layout.listform_search);
					TextView titleTV = (TextView) textLL.findViewById(R.id.title_tv);
					titleTV.setText(defineFields.getTitle());
					final EditText searchContentET = (EditText) textLL.findViewById(R.id.search_content_et);
					final TextView searchTV = (TextView) textLL.findViewById(R.id.search_tv);
					listFormLL.addView(textLL);
					searchContentET.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							vagueFieldsMap.put(defineFields.getName(), searchContentET.getText().toString());
						}

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {

						}
					});
					if (fieldIndex == defineFieldsList.size()) {// 显示查询
						searchTV.setVisibility(View.VISIBLE);
					} else {
						searchTV.setVisibility(View.GONE);
					}
					searchTV.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							getDataMethod();
						}
					});

				}
				fieldIndex++;
			}
		}
		// The handler runs on the thread building the form, so firstCreate turns false only after
		// the spinners' initial selection callbacks have been delivered.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				firstCreate = false;
			}
		}, 500);
	}

	/** 分类框 **/
	private void sortFieldLinearLayout(String sortField) {
		// Four-column grid. A title-only 综合 entry is inserted at index 0 after the query, so grid
		// positions match defineFieldsList indices.
		String[] sortFields = sortField.split(",");
		final List<DefineFields> defineFieldsList = sqLite.getDefineFieldsScrollData(combine(sortFields), sortFields);
		if (defineFieldsList.size() > 0) {
			LinearLayout.LayoutParams searchFieldParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			GridView mGridView = new GridView(context);
			mGridView.setNumColumns(4);
			mGridView.setLayoutParams(searchFieldParams);
			final TopClassfyAdapter adapter = new TopClassfyAdapter(context);
			DefineFields defineFields = new DefineFields();
			defineFields.setTitle("综合");
			defineFieldsList.add(0, defineFields);
			mGridView.setAdapter(adapter);
			adapter.addItems(defineFieldsList);
			listFormLL.addView(mGridView);
			final int[] flag = new int[defineFieldsList.size()];
			for (int i = 0; i < defineFieldsList.size(); i++) {
				flag[i] = 0;
			}
			// Cell 0 sets openSortFields, which makes getDataOnline clear onlyOnesortField so no
			// order is applied. Any other cell selects its field name. Either way the list
			// reloads, with isRepeat (from the adapter callback) picking desc or asc.
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
					adapter.setSelectItem(position);
					adapter.notifyDataSetChanged();
					if (position == 0) {
						openSortFields = true;
					} else {
						openSortFields = false;
						onlyOnesortField = defineFieldsList.get(position).getName();
					}
					getDataMethod();
				}
			});
			adapter.setOnCallBackClickLisener(new ICallBackClickList() {
				@Override
				public void isRepeatClick(boolean isRepeatClick) {
					isRepeat = isRepeatClick;
				}
			});
		}
	}

	/**
	 * Called once before each row is added, so a divider separates consecutive rows but none
	 * precedes the first row ever built.
	 */
	private void addDivider() {
		if (isAddDivider) {
			View dividerView = new View(context);
			dividerView.setBackgroundColor(gray_line);
			dividerView.setLayoutParams(paramsDivider);
			inScrollViewLL.addView(dividerView);
		} else {
			isAddDivider = true;
		}
	}

	/**
	 * Creates the working lists, including fieldsValueMap, which maps each row view to its record.
	 * It gives myScrollView CommandCenter.mScrollView as its parent scroll view, then sets the
	 * scroll listeners, the scroll lock and auto-scroll.
	 */
	protected void initForm() {
		dfBeanListToShow = new ArrayList<DefineFields>();
		fieldsValueForDisplay = new ArrayList<SaveDatafieldsValue>();
		tempFieldsValue = new ArrayList<SaveDatafieldsValue>();
		fieldsValueAfterPickdByState = new ArrayList<SaveDatafieldsValue>();
		fieldsValueMap = new HashMap<>();
		stateList = new ArrayList<String>();
		emptyTV = new TextView(context);
		ScrollView mScrollView = CommandCenter.mScrollView;
		myScrollView.parentScrollView = mScrollView;
		myScrollView.setOnScrollToTopBottomLintener(new InnerScrollView.OnScrollToBottomListener() {
			@Override
			public void onScrollBottomListener(int bottomPosition) {
				LogUtils.logE("SCROLLVIEW:", "bottomPosition:" + bottomPosition + " currentPosition:" + currentPosition);
				// Pages only when the last reported position equals the bottom position and no
				// load is in flight, and only when isHasTopOrBottomEvent is "all" or "bottom".
				if (currentPosition == bottomPosition && !LoadingListView) {
					LogUtils.logE("SCROLLVIEW:", "已到达底部");
					if (TextUtils.equals(isHasTopOrBottomEvent, "all") || TextUtils.equals(isHasTopOrBottomEvent, "bottom")) {
						pageTurningGetDataMethod();
					}
				}
			}

			@Override
			public void onScrollTopListener(int topPosition) {
				LogUtils.logE("SCROLLVIEW:", "topPosition:" + topPosition + " currentPosition:" + currentPosition);
				// Reloads only when isHasTopOrBottomEvent is "all" or "top". Unlike the bottom
				// case, an in-flight load does not block it.
				if (currentPosition == topPosition) {
					LogUtils.logE("SCROLLVIEW:", "已到达顶部");
					if (TextUtils.equals(isHasTopOrBottomEvent, "all") || TextUtils.equals(isHasTopOrBottomEvent, "top")) {
						topEvent();
					}
				}
			}

			@Override
			public void onScrollCurrentListener(int currentPosition) {
				ListForm.this.currentPosition = currentPosition;
			}
		});
		// Empty or "1" leaves scrolling on. Any other value, e.g. "0", disables it.
		if (!TextUtils.isEmpty(isScroll) && !TextUtils.equals(isScroll, "1")) {// 1,0---是否可滚动
			myScrollView.setEnabled(false);
			myScrollView.setIsScroll(false);
		} else {
			myScrollView.setEnabled(true);
			myScrollView.setIsScroll(true);
		}

		autoScroll();
	}

	/**
	 * Reloads from page 1: from the server when the form is online, otherwise through
	 * popupMenu_Refresh.
	 */
	protected void topEvent() {
		if (isOnline) {
			getDataOnline("reset");
		} else {
			popupMenu_Refresh();
		}
	}

	/**
	 * Shared end of every load. emptyTV is removed first and re-added, a tenth of the screen
	 * height tall, only when tempFieldsValue is empty. ClearScreen true (reset or search) removes
	 * the old rows, while false (paging) appends. tempFieldsValue holds only the newly loaded
	 * records, which are copied into fieldsValueForDisplay and rendered. Clearing LoadingListView
	 * at the end re-arms bottom paging.
	 */
	@Override
	public void LoadingScreenOk(boolean ClearScreen) {
		listFormLL.removeView(emptyTV);
		if (tempFieldsValue.isEmpty()) {
			FrameLayout.LayoutParams paramsTV = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MyApp.getScreenSize()[1] / 10);
			emptyTV.setGravity(Gravity.CENTER);
			emptyTV.setText("暂时未查到相关信息哦~");
			emptyTV.setLayoutParams(paramsTV);
			emptyTV.setTextSize(16);
			listFormLL.removeView(emptyTV);
			listFormLL.addView(emptyTV);
		}
		if (ClearScreen) {
			inScrollViewLL.removeAllViews();
		}
		fieldsValueForDisplay.clear();

		Log.i("valuesAmount", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + tempFieldsValue.size());
		Log.i("valuesAmount", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + fieldsValueForDisplay.size());

		for (int i = 0; i < tempFieldsValue.size(); i++) {
			fieldsValueForDisplay.add(tempFieldsValue.get(i));
		}
		String objectKey = formName + showType;
		// Republishes the same list object under formName + showType so other code sees what is
		// shown.
		MyApplication.fieldsValueForDisplayMap.put(objectKey, fieldsValueForDisplay);
		notifyDataSetChanged();
		Log.i("valuesAmount", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + fieldsValueForDisplay.size());
		SmallLoading.setVisibility(View.GONE);
		checkBottomButton();

		LoadingListView = false;
	}

	/**
	 * Reads tpOther, e.g. "autoScroll=1,pixel=3,interval=40". The flag is checked by removing
	 * "autoScroll=" (case-sensitive) and testing the first character, so it must come first:
	 * "pixel=3,autoScroll=1" starts with "p" and turns auto-scroll off. pixel and interval default
	 * to 2 and 50, and keys match case-sensitively. A non-numeric value makes Integer.parseInt
	 * throw NumberFormatException.
	 */
	private void autoScroll() {
		if (TextUtilsOA.containsIgnoreCase(tpOther, "autoScroll")) {
			if (TextUtilsOA.equalsIgnoreCase(tpOther.replaceAll("autoScroll=", "").substring(0, 1), "1")) {
				isAutoScroll = true;
			} else {
				isAutoScroll = false;
				return;
			}

			int pixel = 2;
			int interval = 50;
			String[] tps = tpOther.split(",");
			for (String s : tps) {
				String[] oneTp = s.split("=");
				switch (oneTp[0]) {
					case "pixel":
						pixel = Integer.parseInt(oneTp[1]);
						break;
					case "interval":
						interval = Integer.parseInt(oneTp[1]);
						break;
					default:
						break;

				}
			}
			// Stops any rolling already running before starting with the new step and interval.
			myScrollView.stopRolling();
			myScrollView.startRolling(myScrollView, inScrollViewLL, pixel, interval);
		} else {
			isAutoScroll = false;
		}
	}

	/**
	 * Builds one RelativeLayout row per record in fieldsValueForDisplay. A set rowCount stops the
	 * loop once position exceeds it: "5" builds positions 0 to 5, six rows. That early return also
	 * skips RefreshLeftForm. sdv is set per row because addItem reads it. The online path renders
	 * dfBeanListToShow, the offline path dfBeanListForListView.
	 */
	protected void notifyDataSetChanged() {

		Log.i("threadTimeList", "-start-" + System.currentTimeMillis());
		for (int position = 0; position < fieldsValueForDisplay.size(); position++) {

			if (!TextUtils.isEmpty(rowCount)) {
				if (position > Integer.parseInt(rowCount)) {
					return;
				}
			}

			MyApplication.positionInAdapter = position;
			final RelativeLayout itemListviewRL = new RelativeLayout(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			itemListviewRL.setLayoutParams(params);
			itemListviewRL.setBackgroundColor(wholeBg);
			sdv = fieldsValueForDisplay.get(position);
			List<DefineFields> dfToShow;
			if (isOnline) {
				dfToShow = ListForm.this.dfBeanListToShow;
			} else {
				dfToShow = ListForm.this.dfBeanListForListView;
			}
			for (int j = 0; j < dfToShow.size(); j++) {
				addItem(itemListviewRL, dfToShow.get(j), j);
			}
			// Per-row state kept in MyApplication is reset so the next row starts fresh.
			MyApplication.idAndView.clear();
			MyApplication.nowBottomPosition = 0;
			// Looks up the record through the row view, then checks a local database (Get_DbName3
			// when detailFormNames is set, else Get_DbName4) for a row with the same id in
			// formNames[0]. If a local copy exists and detailFormNames is set, the user chooses:
			// "是" copies it via a TargetManager command and opens the local record, "否" opens the
			// list record, and the answer is kept in readOffLineData. Without detailFormNames,
			// that remembered answer decides. With no local copy, the list record opens.
			itemListviewRL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final String selectItemId;
					final SaveDatafieldsValue saveDatafieldsValue = fieldsValueMap.get(itemListviewRL);
					selectItemId = saveDatafieldsValue.GetFieldValue("id");
					String[] fields = ListForm.this.Fieldss.get(0);
					SQLite sqLiteDBx;
					if (!detailFormNames.isEmpty()) {
						sqLiteDBx = new SQLite(context, MyApp.Get_DbName3());
					} else {
						sqLiteDBx = new SQLite(context, MyApp.Get_DbName4());
					}
					final List<SaveDatafieldsValue> designatedDataFieldsValue = sqLiteDBx.getDesignatedDataFieldsValue("select * from " + formNames[0] + " where id = ?",
							fields, 0, new String[]{selectItemId});
					if (!designatedDataFieldsValue.isEmpty()) {
						if (!detailFormNames.isEmpty()) {
							AlertDialogUtils.showSingleChoiceDialog(context, "您有一份离线保存的数据，是否需要读取？", new String[]{"是", "否"}, new AlertDialogUtils.CallBack() {
								@Override
								public void onCall(AlertDialog dialog, int which) {
									AlertDialogUtils.dismissAlertDialog(dialog);
									switch (which) {
										case 0:
											readOffLineData = true;
											HashMap<String, Object> condition = new HashMap<>();
											condition.put("selectItemId", selectItemId);
											new TargetManager().judge(context, "copyDesignatedDataFormDB2toDB4:" + formName + "," + showType, condition, null);
											clickItem(designatedDataFieldsValue.get(0), ListForm.this.formName);
											break;
										case 1:
											readOffLineData = false;
											clickItem(saveDatafieldsValue, ListForm.this.formName);
											break;
									}
								}
							});
						} else {
							if (readOffLineData) {
								clickItem(designatedDataFieldsValue.get(0), ListForm.this.formName);
							} else {
								clickItem(saveDatafieldsValue, ListForm.this.formName);
							}
						}
					} else {
						clickItem(saveDatafieldsValue, ListForm.this.formName);
					}

				}
			});
			// Row view → record entry used by the click handler above.
			fieldsValueMap.put(itemListviewRL, fieldsValueForDisplay.get(position));
			addDivider();
			inScrollViewLL.addView(itemListviewRL);
		}
		Log.i("threadTimeList", "-end-" + System.currentTimeMillis());
		RefreshLeftForm();
	}

	@Override
	public void popupMenu_Refresh() {
		super.popupMenu_Refresh();
	}

	/**
	 * Renders one field of the current record sdv. The field appears when it has no showState, the
	 * record has no state, or the state is listed. E.g. showState "1,3" shows it for state "3" and
	 * skips it for state "2". Views get ids i + 1, so ids start at 1. idAndView keeps only the
	 * last index under "viewKey".
	 */
	protected void addItem(RelativeLayout itemListviewRL, DefineFields dfBean, int i) {
		String name = dfBean.getName();
		MyApplication.valueInThisView = sdv.GetFieldValue(name);
		MyApplication.isSetNow = true;
		// 根据showState配置的状态展示
		String showState = dfBean.getShowState();
		List<String> showStateList = new ArrayList<String>();
		if (!TextUtils.isEmpty(showState)) {
			String[] showStateArray = showState.split(",");
			showStateList.addAll(Arrays.asList(showStateArray));
		}
		if (TextUtils.isEmpty(showState) || TextUtils.isEmpty(sdv.GetFieldValue("state")) || showStateList.contains(sdv.GetFieldValue("state"))) {
			mMap.put("editable", "0");
			View view = addOneView(dfBean, itemListviewRL);
			if (view != null) {
				view.setId(i + 1);
				MyApplication.idAndView.put("viewKey", i);
			}
		}
		MyApplication.isSetNow = false;
	}

	/**
	 * "Search" and "reset" request page 1 and clear the screen, and "reset" also empties
	 * tempFieldsValue. "LoadListView" requests the next page and appends. Form definitions are
	 * then re-read for each name in formNames, and names without a definition are dropped, so
	 * formNames is rewritten to the names found. sqLite is replaced by a dbName-specific instance
	 * used by later calls. TLB and BLB come from the last form.
	 */
	protected void getDataOnline(String loadType) {
		if (loadType.equals("Search")) {
			ClearScreen = true;
			LoadingListView = true;
			NowHaspage = 1;
		} else if (loadType.equals("LoadListView")) {
			ClearScreen = false;
			LoadingListView = true;
			NowHaspage++;
		} else if (loadType.equals("reset")) {
			ClearScreen = true;
			LoadingListView = true;
			NowHaspage = 1;
			tempFieldsValue.clear();
		}

		Fieldss = new ArrayList<String[]>();
		fieldsValue = new ArrayList<SaveDatafieldsValue>();
		mDispTitle = new ArrayList<DisplayContentTitleBean>();

		List<List<DefineForm>> mDefineForm = new ArrayList<List<DefineForm>>();
		for (int i = 0; i < formNames.length; i++) {
			List<DefineForm> m = sqLite.getDefineFormScrollData("select * from OaDefineForm where formName = ?", new String[]{formNames[i]});
			if (!m.isEmpty()) {
				mDefineForm.add(m);
			}
		}

		if (!mDefineForm.isEmpty()) {
			mDefineForms = new ArrayList<DefineForm>();
			mDefineFieldss = new ArrayList<List<DefineFields>>();
			int DefineFormSize = mDefineForm.size();
			sql_select = new String[DefineFormSize];
			sql_listtype = new String[DefineFormSize];
			sql_order = new String[DefineFormSize];
			formNames = new String[DefineFormSize];

			for (int i = 0; i < DefineFormSize; i++) {
				mDefineForms.add(mDefineForm.get(i).get(0));
				formNames[i] = mDefineForm.get(i).get(0).getName();

				if (TextUtils.isEmpty(dbName)) {
					sqLite = new SQLite(context);
				} else {
					sqLite = new SQLite(context, dbName);
				}
				String[] Fields = sqLite.GetFields("select * from " + formNames[i].trim(), null);
				Fieldss.add(Fields);


				List<DefineFields> mDefineFields = sqLite.getDefineFieldsScrollData("select * from OaDefineFields where formName = ?", new String[]{formNames[i]});
				mDefineFieldss.add(mDefineFields);
				TLB = mDefineForm.get(i).get(0).getTLB();
				BLB = mDefineForm.get(i).get(0).getBLB();
			}

			// 按列表字段配置筛选要展示的字段
			String[] DisPlay = TextUtils.split(mDefineForms.get(0).getListFields(), ",");
			ArrayList<DefineFields> temDfBeanList = new ArrayList<DefineFields>();
			for (int i = 0; i < DisPlay.length; i++) {
				for (DefineFields defineFields : dfBeanList) {
					if (TextUtils.equals(DisPlay[i], defineFields.getName())) {
						temDfBeanList.add(defineFields);
					}
				}
			}
			// 按照字段的index_number从小到大排序
			Collections.sort(temDfBeanList, new Comparator<DefineFields>() {

				@Override
				public int compare(DefineFields o1, DefineFields o2) {
					// Numeric comparison, so index "3" sorts before "10". A non-numeric index
					// makes Integer.parseInt throw NumberFormatException.
					return (Integer.parseInt(o1.getIndex_number()) - Integer.parseInt(o2.getIndex_number()));
				}
			});
			dfBeanList = temDfBeanList;
		}
		// E.g. page 3 with OnePageMaxDataNum 20 gives (3 - 1) * 20 + 1 = 41.
		startRow = (NowHaspage - 1) * OnePageMaxDataNum + 1;
		// Handles only responses whose flag equals formName, which downloadStart passes as its
		// last argument. The records are copied into tempFieldsValue first because
		// fieldsValueForDisplay becomes the downloaded list itself, and LoadingScreenOk clears it
		// before refilling it from tempFieldsValue. dealExtraAfter runs after rendering.
		mDownloadFromServerThird = new DownloadFromServerThird(context, new DownloadDataIf() {
			@Override
			public void downloadResponse(List<SaveDatafieldsValue> list, String flag) {
				if (flag.equals(ListForm.this.formName)) {
					ListForm.this.fieldsValueForDisplay = (ArrayList<SaveDatafieldsValue>) list;
					String objectKey = formName + showType;
					MyApplication.fieldsValueForDisplayMap.put(objectKey, fieldsValueForDisplay);
					ArrayList<SaveDatafieldsValue> temp = new ArrayList<SaveDatafieldsValue>();
					temp.addAll(fieldsValueForDisplay);
					tempFieldsValue.clear();
					tempFieldsValue.addAll(temp);
					ListForm.this.LoadingScreenOk(ClearScreen);
					dealExtraAfter();
				}
			}
		});
		setDownLoadStartAttribute();

		// Condition is rebuilt on every call: setDownLoadStartAttribute resets it to tpCondition
		// first, then exact filters, vague filters and the sort order are appended in that order.
		if (searchFieldsMap != null && searchFieldsMap.size() > 0) {
			if (TextUtils.isEmpty(condition)) {
				condition = CombineUtils.exactSearchOnline(searchFieldsMap);
			} else {
				condition += " and " + CombineUtils.exactSearchOnline(searchFieldsMap);
			}
		}
		// an emptied keyword box searches without a keyword again
		indistinctSearch = TextUtils.isEmpty(content) ? "" : content;

		// The 综合 grid cell turns off ordering, even if a field was picked earlier.
		if (openSortFields) {
			onlyOnesortField = "";
		}

		// Text filters from the input rows are joined to the existing condition with " and ".
		if (vagueFieldsMap.size() > 0) {
			if (TextUtils.isEmpty(condition)) {
				condition = CombineUtils.combineVagueSearch(vagueFieldsMap);
			} else {
				condition += " and " + CombineUtils.combineVagueSearch(vagueFieldsMap);
			}
		}

		// A picked field yields "order by name desc" when the cell was clicked again and "order by
		// name asc" otherwise.
		if (!TextUtils.isEmpty(onlyOnesortField)) {
			condition += " order by " + onlyOnesortField + (isRepeat ? " desc" : " asc");
		}
		// 最初进入加载页不查询
		if (!isFirstSearch) {
			// Paging is sent as strings, e.g. startRow "41" and page size "20".
			mDownloadFromServerThird.downloadStart(formName, condition, subUrl, String.valueOf(startRow), String.valueOf(OnePageMaxDataNum), indistinctSearch, formName);
		}

		if (vagueFieldsMap != null) {
			// Entries are rebuilt only from later keystrokes.
			vagueFieldsMap.clear();// 清空，防止残留数据
		}
	}

	/** 处理OA服务器返回数据之后，如需展示内容处理跟进的业务，继承类来实现 **/
	protected void dealExtraAfter() {

	}

	/**
	 * Base condition for each request. Subclasses can override it to seed a different starting
	 * condition before filters are appended.
	 */
	protected void setDownLoadStartAttribute() {
		condition = tpCondition;
	}

	/**
	 * For entries {"a", "b"} this yields "SELECT * FROM OaDefineFields where formName =
	 * '<formName>' and ( name = ? or  name = ? )order by cast(Index_number as UNSIGNED INTEGER)".
	 * formName is inserted as text, and the entries are bound to the placeholders.
	 */
	private String combine(String[] sortfield) {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT * FROM OaDefineFields where ");
		for (int i = 0; i < sortfield.length; i++) {
			if (i == 0) {
				sb.append("formName = '" + formName + "' and ( name = ?");
			} else {
				sb.append(" or ");
				sb.append(" name = ?");
			}
		}
		sb.append(" )order by cast(Index_number as UNSIGNED INTEGER)");
		return sb.toString();
	}

	/**
	 * A result with code 938528 whose extras name this same form reloads the list from page 1
	 * through topEvent.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
			case 938528:
				if (TextUtils.equals(data.getExtras().getString("formName"), formName)) {
					// 刷新右侧显示
					topEvent();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Stops the rolling timer only if autoScroll started one.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (isAutoScroll) {
			myScrollView.stopRolling();
		}
	}

	/**
	 * Rolling pauses while the screen is not in the foreground and resumes in onResume.
	 */
	@Override
	public void onPause() {
		super.onPause();

		if (isAutoScroll) {
			myScrollView.stopRolling();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isAutoScroll) {
			myScrollView.restartRolling();
		}
	}

	/**
	 * Applies the height from the "keyData" extra (0 if absent) to parentLayout. It then
	 * unregisters itself, so only the first resize broadcast takes effect.
	 */
	class SizeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("actionReoganizeSize")) {
				int height = intent.getIntExtra("keyData", 0);
				Log.i("模板高度", "设置高度:" + height + "=====");
				ViewGroup.LayoutParams params = parentLayout.getLayoutParams();
				params.height = height;
				parentLayout.setLayoutParams(params);
				context.unregisterReceiver(sizeReceiver);
			}
		}
	}
}
