/*
 * Builds an entry screen from stored field definitions, with one title view and one input view per
 * field type, and sends the result through the inherited submit. It also runs a two-level
 * master/detail mode driven by the static MyApplication.MDnewFormDeep. The comma-separated
 * formName names the master table at part [0], the detail table at part [1] and, for the update,
 * the detail column at part [2] that receives the order number. At depth 1 the master form is
 * shown with a grid of detail rows read from the local database; its add button saves the master
 * into SQLite and restarts the screen at depth 2, whose add button saves a detail row and returns
 * to depth 1. Submitting at depth 1 posts the master, after which handlerMaster receives each
 * reply, writes the order number into the detail rows and posts one detail row per message.
 * Offline rows and their images are replayed by a worker thread that waits on the activity between
 * posts.
 */
package com.cymevo.yd;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.rennonia.base.adapter.MergeAdapter;
import com.rennonia.base.bean.DefineFields;
import com.rennonia.base.bean.SaveSubmitData;
import com.rennonia.base.features.MyTools;
import com.rennonia.base.location.BaiduLocationV7_0;
import com.rennonia.base.location.RedLocationManager;
import com.rennonia.base.service.MyHttpClient;
import com.rennonia.base.service.SQLite;
import com.rennonia.base.service.SubmitData;
import com.rennonia.base.viewitems.MessageDialog;
import com.rennonia.base.viewitems.PopupMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 新建 修改 列表页面中的添加 
 * 功能：新建 ；新建有子表的主体信息；修改无子表主体信息；和修改有子表的主体信息
 */
public class DisplayFormNewActivity extends DisplayMainFormActivity implements AdapterView.OnItemSelectedListener
{
	/**
	 * Public and static, so it is shared by all instances; Input sets it true before replaying
	 * offline rows and false when it reaches the last row.
	 */
	public static boolean ComeBack = false;

	/**
	 * Field definitions taken from the first entry of mDefineFieldss; DisplayNewForm renders them
	 * in list order.
	 */
	private List<DefineFields>				DefineFields;

	/**
	 * Merged list of the visible title and content views, rebuilt whenever a spinner change may
	 * have hidden or shown views.
	 */
	private MergeAdapter					adapter;

	private Map<Integer, String>			DataSource	= new HashMap<Integer, String>();// 每个下拉框的dataSource, 以其ID为键

	/**
	 * Set when an image field is built, so the temporary attachments are deleted after a submit or
	 * local save; cleared again once that deletion has run.
	 */
	private boolean pictures = false;

	GridViewAdapterGridView gridViewAdapterGridView;

	MyHttpClient myHttpClient;

	ListView tab_id;
	/**
	 * 创建标题Id
	 */
	List<String>					tableTitleList	= new ArrayList<String>();
	
	/**
	 * Detail grid data stored column-first: one inner list per listed detail field, holding that
	 * field's value for every detail row.
	 */
	List<List<String>>					tableDataLists	= new ArrayList<List<String>>();
	// 外键
	List<String>					tableLinkList = new ArrayList<String>();
	//   保存外键和值
	List<List<String>>					tableLinkDataList = new ArrayList<List<String>>();
	// 主体信息
	int rowIndex = 0;
    /**
     * Query-style text for the current detail row, built by handlerMaster as "&name=value" pairs
     * in field order just before it calls the inherited Submit; fields a and b with values 1 and 2
     * give "&a=1&b=2".
     */
    public static String string;
	/**
	 * Reset to true in onCreate and set false by handlerMaster when it posts the last detail row.
	 */
	public static boolean booFor   =  true;
	private BaiduLocationV7_0 baiduLocationV7_0;

	/**
	 * Static reference to the handler of the most recently created instance, replaced in every
	 * onCreate.
	 */
	public static	handlerMaster 			ha ;		 

	/**
	 * Last "OrderNumber" text read by handlerMaster; the same key also carries the success message
	 * that ends the detail chain.
	 */
	public String   OrderNumber = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		// Resets "SubMitOK" to an empty value and registers this activity in MyApp.DeleteActivity
		// before the handler is created.
		MyApp.putString("SubMitOK", "");
		MyApp.DeleteActivity.add(this);
		ha=new handlerMaster();
		 booFor = true;
	}

	@Override
	public void InitNewForm()
	{

		// Nothing is built when no definitions were loaded; otherwise only the first definition
		// list is rendered, so any later entries in mDefineFieldss are not used here.
		if (mDefineFieldss != null)
		{
			myListView.setVisibility(View.VISIBLE);
			MyApp.ReSetButton();
			MyApp.ReStarCamer_Iamge();
			adapter = new MergeAdapter();

				DefineFields = mDefineFieldss.get(0);
				sout(DefineFields.getClass().toString());
				DisplayNewForm();
		}
	}

	@Override
	public void InitPopupMenu()
	{

		mPopupMenu = new PopupMenu(this, new String[] { "网络设置", "帮助更新", "设置IP", "系统设置", "重新登录", "发送离线数据", "退出程序" },
				new int[] { R.drawable.login_net_setting_menu_icon, R.drawable.login_help_menu_icon, R.drawable.login_ipset_menu_icon, R.drawable.login_menu_setting,
						R.drawable.login_menu_person_opt, R.drawable.filesystem_doc, R.drawable.login_exit_menu_icon });
	}

	@Override
	public void CheckBottomButton()
	{

		mButtomToolBarType();
		UsedCustomButton = false;	
		// The footer with OK, offline-save and cancel buttons is added only for these five show
		// types; other types get only the bottom tool bar set up below.
		if (showType.equals("newForm") || showType.equals("measureForm") || showType.equals("listModifyForm") || showType.equals("MDnewForm") || showType.equals("MDlistModifyForm"))
		{
			View mView = LayoutInflater.from(this).inflate(R.layout.displayformlist_buttombutton, null);
			myListView.addFooterView(mView);
			Button mButtonOK = (Button) mView.findViewById(R.id.DisplayForm_Bottom_button01);
			mButtonOK.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{

					// At depth 2 the OK button, relabelled 添加 below, stores the detail row instead
					// of submitting.
					if (showType.equals("MDnewForm") && MyApplication.MDnewFormDeep == 2)
					{
						MDnewFormSetData();

					}
					else
					{
						// At depth 1 of a new master/detail form the detail table is read first;
						// tableLinkDataList.get(0) holds the first field's column, so its size is
						// the detail row count, and an empty detail table blocks the submit with a
						// message.
						if (showType.equals("MDnewForm") && MyApplication.MDnewFormDeep == 1)
						{
							// 清空数据表，并且赋值
							setTableLinkDataList();
							
							//如果商明细不为空
							if(tableLinkDataList.get(0).size()>0){
								Submit();
							}else{
								MessageDialog m = new MessageDialog(DisplayFormNewActivity.this, R.layout.myview_alertdialog_onebutton);
								m.setTitle("提示");
								m.setMessage("你还没添加商品明细呢！");
								m.Show();
							}
						}
						else
						{
							Submit();
						}
					}

				}
			});

			 Button lxbc = (Button) mView.findViewById(R.id.lxbc);
			 lxbc.setOnClickListener(new View.OnClickListener()
			 {
			
				@Override
				public void onClick(View v)
				{
					// Offline save: MDnewFormSetData checks the required fields and inserts the
					// row into SQLite; only when it reports success are the current camera images
					// queued in offline_Camer_Image_List and a fresh map started, so the next
					// record begins without images.
					boolean boo = MDnewFormSetData();

					if (boo)
					{
						MyApp.offline_Camer_Image_List.add(MyApp.Camer_Image_Map);
						MyApp.Camer_Image_Map = new HashMap<String, List<Bitmap>>();
						MyApplication.MDnewFormDeep = 1;
						MessageDialog m = new MessageDialog(DisplayFormNewActivity.this, R.layout.myview_alertdialog_onebutton);
						m.setTitle("提示");
						m.setMessage("保存成功");
						m.Show();
						ComeBack();
					}
				}
			});
			Button mButtonCancel = (Button) mView.findViewById(R.id.DisplayForm_Bottom_button02);
			mButtonCancel.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{

					// At depth 1 the cancel button is relabelled 添加 and saves the master in order
					// to move on to detail entry instead of leaving the screen.
					if (showType.equals("MDnewForm") && MyApplication.MDnewFormDeep == 1)
					{
						// 此时添加明细
						MDnewFormSetData();
					}
					else
					{
						ComeBack();
					}

				}
			});

			// In master/detail mode at depth 1 the footer also shows the detail grid, but only
			// when setTableTitleListData found at least one listed field with at least one row;
			// the adapter count is the row count plus one header row.
			if ((showType.equals("MDnewForm")  || showType.equals("MDlistModifyForm") ) && MyApplication.MDnewFormDeep == 1)
			{
				mButtonCancel.setText("添加");
				// 列表显示
				setTableTitleListData();
				if (tableDataLists.size() > 0&&tableDataLists.get(0).size()>0)
				{
					tab_id = (ListView) mView.findViewById(R.id.tab_id);
					tab_id.setVisibility(View.VISIBLE);
					gridViewAdapterGridView = new GridViewAdapterGridView(this, tableDataLists.get(0).size()+1);
					tab_id.setAdapter(gridViewAdapterGridView);
					setView();
				}
			}
			else if (showType.equals("MDnewForm") && MyApplication.MDnewFormDeep == 2)
			{
				mButtonOK.setText("添加");
			}

		}
		// 底部工具条的设置
		String[] Left_Right_ButtonName = Left_Right_ButtonName(BLB);

		// The tool bar labels are applied only when Left_Right_ButtonName yields a pair; index 0
		// is the left name and index 1 the right one.
		if (Left_Right_ButtonName != null)
		{
			mButtomToolBarType(Left_Right_ButtonName[0], Left_Right_ButtonName[1]);
		}
	}
	/**
	 * 设置Listview的高度
	 */
	public void setHigh() {	
		// Sizes the detail list so that every row shows without scrolling: the height of row 0
		// (the header), measured unconstrained, times the row count, plus 10 pixels; a 40 px row
		// and 4 rows give 170. This needs tab_id and gridViewAdapterGridView, which
		// CheckBottomButton sets before calling setView.
		ViewGroup.LayoutParams  params= tab_id.getLayoutParams();
		View listItem = gridViewAdapterGridView.getView(0, null, tab_id);
		listItem.measure(0, 0); 
		int x=listItem.getMeasuredHeight(); 
		params.height =  gridViewAdapterGridView.count*x+10;
		tab_id.setLayoutParams(params);
	}
	/** 子表list信息 标题和内容显示 */
	public class GridViewAdapterGridView extends BaseAdapter
	{
		private LayoutInflater	mInflater;
		/**
		 * Header row plus data rows; a count of 1 or less means there are no data rows, so the
		 * list is emptied instead of showing a lone header.
		 */
		int count = 0;		
		public GridViewAdapterGridView(Context c, int count)
		{
			mInflater = LayoutInflater.from(c);
			this.count = count;
			if(this.count <=1){
				this.count = 0;
			}
		}

		@Override
		public int getCount()
		{
			return count;
		}

		@Override
		public Object getItem(int item)
		{
			return null;
		}

		@Override
		public long getItemId(int id)
		{
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			
					View view ;
					// Row 0 is the header grid with one cell per title; every other row shows data
					// row position-1, so list row 3 shows data row 2.
					if(position == 0){
						 view = mInflater.inflate(R.layout.displayformnew_item1, null);
						GridView in_gv = (GridView)view.findViewById(R.id.in_gv);
						in_gv.setNumColumns(tableTitleList.size());
						in_gv.setAdapter(new GridViewTitle(DisplayFormNewActivity.this, tableTitleList.size()));
						in_gv.setEnabled(false);
						
						
					}else{
					  view = mInflater.inflate(R.layout.displayformnew_item2, null);
					GridView in_gv = (GridView)view.findViewById(R.id.in_gv2);
					in_gv.setNumColumns(tableTitleList.size());
					in_gv.setAdapter(new GridViewData(DisplayFormNewActivity.this, tableTitleList.size(), position-1));
					
					in_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position2, long id) {
						}
					});
					
					
					}
					return view;
				}
	
	}
	/** 子表list信息 头标题显示 */
	public class GridViewTitle extends BaseAdapter
	{
		private LayoutInflater	mInflater;

		int						count	= 0;

		public GridViewTitle(Context c, int count)
		{
			mInflater = LayoutInflater.from(c);
			this.count = count;
		}

		@Override
		public int getCount()
		{
			return count;
		}

		@Override
		public Object getItem(int item)
		{
			return null;
		}

		@Override
		public long getItemId(int id)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{

			// A new view is inflated for each cell and convertView is ignored; position indexes
			// tableTitleList directly.
			View view = mInflater.inflate(R.layout.displayformnew_item3, null);
			TextView displayformlist_text = (TextView) view.findViewById(R.id.displayformlist_text);
			displayformlist_text.setText(tableTitleList.get(position));

			return view;
		}
	}
	/** 子表list信息 内容显示 */
	public class GridViewData extends BaseAdapter
	{
		private LayoutInflater	mInflater;
		int count = 0;		
		/**
		 * line is the data row this grid shows, and count is the number of columns, which is the
		 * number of titles.
		 */
		int line = 0;
		public GridViewData(Context c, int count,int line)
		{
			mInflater = LayoutInflater.from(c);
			this.count = count;
			this.line = line;
		}

		@Override
		public int getCount()
		{
			return count;
		}

		@Override
		public Object getItem(int item)
		{
			return null;
		}

		@Override
		public long getItemId(int id)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view = mInflater.inflate(R.layout.displayformnew_item_data, null);
			TextView data = (TextView) view.findViewById(R.id.data);
			// tableDataLists is column-first, so position picks the field column and line picks
			// the row: with columns a and b, cell 1 of row 0 reads tableDataLists.get(1).get(0).
			data.setText(tableDataLists.get(position).get(line));
			return view;
		}
	}

	private void DisplayNewForm()
	{
		// The submit list, the spinner lookup maps and the view list are all recreated here, so
		// building the form again starts from empty state.
		MyApp.ReStarCamer_Iamge();

		// 创建提交的容器
		Submit = new ArrayList<SaveSubmitData>();
		// 创建保存替换的容器
		SaveSpinner = new HashMap<String, Spinner>();
		// 创建保存替换的容器
		SaveSpinnerRepName = new HashMap<Integer, String>();
		// 创建保存替换的容器
		SaveSpinnerTitle = new HashMap<Spinner, View>();

		// 创建视图的单位
		NewFormView = new ArrayList<View>();

		String name = "";
		String type = "";
		String IsNull = "";
		String TitleContent = "";
		String IsShow = "";

		// Numbers the spinners in creation order; the number becomes each spinner's view ID and
		// its key in DataSource and SaveSpinnerRepName, and onItemSelected relies on this order to
		// find the spinners that come after a changed one.
		int SpinnerNum = 0;
		
		// 遍历字段信息，跳过只属于列表的字段
		for (DefineFields fields : DefineFields)
		{
			IsShow = fields.getShowType();
			// A field is shown when its show type mentions newForm, or mentions neither listForm
			// nor listModifyForm: "listForm" alone is skipped, while "listForm,newForm" and "" are
			// kept.
			if (IsShow.indexOf("newForm") != -1 || (IsShow.indexOf("listForm") == -1 && IsShow.indexOf("listModifyForm") == -1)){
				name = fields.getName();
				type = fields.getType();
				IsNull = fields.getIsNull();
				TitleContent = fields.getTitle();
				// Hidden fields get neither a view nor a submit entry here.
				if (type.equals("hide"))
				{
					continue;
				}

				// In master/detail modes returnStr is run again for each shown field, refilling
				// Key_Value from the stored row chosen by the "item" extra and passing its
				// name=name list to SetCustomButtonContent before GetCustomButtonContent looks up
				// this field.
				if (showType.equals("MDnewForm") || showType.equals("MDlistModifyForm"))
				{
					CustomButtonContent = new ArrayList<String>();
					SetCustomButtonContent(returnStr());

				}
				String content = GetCustomButtonContent(name);
				View Content = null;
				View Title = addTextView(TitleContent, IsNull);
				
					// Any type ending in "text", in any letter case, becomes an edit field
					// prefilled with content.
					if (type.toLowerCase().endsWith("text"))
					{
						Content = addEditText(1, content, name, type, false, "", IsNull, TitleContent);

					}
					else if (type.equals("select"))
					{
						// 下拉框
						String dataSource = fields.getDataSource();
						// Recorded under the current spinner number even when empty;
						// onItemSelected uses a non-empty entry to choose the dataSource lookups.
						DataSource.put(SpinnerNum, dataSource);
						if (!TextUtils.isEmpty(dataSource))
						{
							// A non-empty class name means this list depends on an earlier
							// spinner: its items come from that parent's selected text mapped
							// through getdataReplacer. With no parent, or a parent with no items,
							// the list stays empty, and the spinner and its title are hidden.
							String ClassName = MyApp.ReplacerClass(this, dataSource);
							if (!TextUtils.isEmpty(ClassName))
							{
								// Spinners are stored in SaveSpinner under their dataSource or
								// name, so the class name is used as the key to find the parent.
								Spinner LSpinner = SaveSpinner.get(ClassName);

								List<String> items = new ArrayList<String>();
								if (LSpinner != null)
								{
									if (LSpinner.getCount()!= 0)
									{
										String LChooseA = (String) LSpinner.getSelectedItem().toString();
										String LChooseB = MyApp.getdataReplacer(this, ClassName, LChooseA, 0);
										items = MyApp.GetdataSource(this, dataSource, LChooseB);
									}
								}
								Spinner mSpinner = (Spinner) addSpinner(items, name, type, true, dataSource, IsNull);
								mSpinner.setId(SpinnerNum);
								mSpinner.setOnItemSelectedListener(this);

								Content = mSpinner;
								SaveSpinner.put(dataSource, mSpinner);
								SaveSpinnerRepName.put(SpinnerNum++, dataSource);
								SaveSpinnerTitle.put(mSpinner, Title);
								// Views set to GONE here are left out when the merged adapter is
								// filled below.
								if (items.isEmpty())
								{
									mSpinner.setVisibility(View.GONE);
									Title.setVisibility(View.GONE);
								}
							}
							else
							{
								List<String> items = new ArrayList<String>();
								items = MyApp.GetdataSource(this, dataSource);

								Spinner mSpinner = (Spinner) addSpinner(items, name, type, true, dataSource, IsNull);
								mSpinner.setId(SpinnerNum);
								mSpinner.setOnItemSelectedListener(this);
								Content = mSpinner;

								SaveSpinner.put(dataSource, mSpinner);
								SaveSpinnerRepName.put(SpinnerNum++, dataSource);
								SaveSpinnerTitle.put(mSpinner, Title);
								if (items.isEmpty())
								{
									mSpinner.setVisibility(View.GONE);
									Title.setVisibility(View.GONE);
								}
							}
						}
						else
						{
							// With no dataSource the field name is the key, and the lookups also
							// pass formName, plus id for dependent lists.
							if (!TextUtils.isEmpty(name))
							{
								String ClassName = MyApp.ReplacerClass(this, name, formName);
								if (TextUtils.isEmpty(ClassName))
								{
									List<String> items = new ArrayList<String>();
									items = MyApp.GetReplacement(this, name, formName);

									Spinner mSpinner = (Spinner) addSpinner(items, name, type, true, name, IsNull);

									mSpinner.setId(SpinnerNum);
									mSpinner.setOnItemSelectedListener(this);
									Content = mSpinner;

									SaveSpinner.put(name, mSpinner);

									SaveSpinnerRepName.put(SpinnerNum++, name);
									
									SaveSpinnerTitle.put(mSpinner, Title);
									if (items.isEmpty())
									{
										mSpinner.setVisibility(View.GONE);
										Title.setVisibility(View.GONE);
									}

								}
								else
								{
									Spinner LSpinner = SaveSpinner.get(ClassName);

									List<String> items = new ArrayList<String>();
									// If no parent spinner was built earlier, LSpinner is null and
									// the list stays empty.
									if (LSpinner != null && LSpinner.getCount() != 0)
									{
										String LChooseA = (String) LSpinner.getSelectedItem().toString();
										String LChooseB = MyApp.getdataReplacer(this, ClassName, LChooseA, 0);
										items = MyApp.GetdataSource(this, name, LChooseB, id, formName);
									} 
									// Unlike the other spinner branches, an empty dependent list
									// here leaves the spinner and its title visible.
									Spinner mSpinner = (Spinner) addSpinner(items, name, type, true, name, IsNull);

									mSpinner.setId(SpinnerNum);
									mSpinner.setOnItemSelectedListener(this);
									Content = mSpinner;

									SaveSpinner.put(name, mSpinner);
									SaveSpinnerRepName.put(SpinnerNum++, name);
									
									SaveSpinnerTitle.put(mSpinner, Title);
								}
							} 
						} 
					}
					else if (type.toLowerCase().startsWith("checkbox"))
					{
						// Every type starting with "checkbox", in any letter case, builds a
						// multi-choice view from the dataSource list.
						String dataSource = fields.getDataSource();
						// 多选框
						List<String> items = new ArrayList<String>();
						items = MyApp.GetdataSource(this, dataSource);
						Content = addCheckBox(items, name, type, true, dataSource, IsNull);

					}
					else if (type.toLowerCase().equals("selectwindow"))
					{
						// 多选窗口
						String dataSource = fields.getDataSource();
						Content = addSelectWindows(name, type, false, dataSource, IsNull);

					}
					else if (type.toLowerCase().indexOf("date") != -1)
					{
						// 时间
						Content = addButtonSetTime("", name, type, false, "", IsNull, TitleContent);

					}
					else if (type.equals("file"))
					{

						// 文件

						Content = addButtonSetfile("", name, type, false, "", IsNull, TitleContent);

					}
					else if (type.equals("image"))
					{
						// 图片

						Content = addButtonSetfile("", name, type, false, "", IsNull, TitleContent);
						// An image field makes a successful submit delete the temporary
						// attachments in ImageLinks once the screen closes.
						pictures = true;
					}	
					else if (type.equals("ocode"))
					{
						// 扫码

						Content = addButtonScan("", name, type, false, "", IsNull, TitleContent);
					}
					else if (type.equals("tcode"))
					{
						// 扫码

						Content = addButtonScan("", name, type, false, "", IsNull, TitleContent);
					}
					else if (type.equals("video"))
					{
						// 视频

						Content = addButtonView("", name, type, false, "", IsNull, TitleContent);
					}
					else if (type.equalsIgnoreCase("Location") || type.equalsIgnoreCase("lonlat"))
					{
						// Location fields create no view, so Content stays null and nothing is
						// added to NewFormView; the location manager is started once, and the
						// submit entry carries mGetLocation to supply its value.
						if (mRedLocationManager == null)
						{
							mRedLocationManager = new RedLocationManager(this);
							mRedLocationManager.getNowLocation();
						}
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

					}
					else if (type.equals("userid"))
					{
						// The user ID entry has no view and carries the current user ID as its
						// value.
						SaveSubmitData ssd = new SaveSubmitData();
						ssd.SetNum(subnum++);
						ssd.SetSubName(name);
						ssd.SetThisView(null);
						ssd.SetUsedReplacer(false, "");
						ssd.SetNameType(type);
						ssd.SetValue(MyApp.getUserID());
						ssd.setIsNull(IsNull);
						ssd.setTitle(TitleContent);
						Submit.add(ssd);
					}

					else if (type.equals("PersonCheckbox"))
					{// 多选框
						String dataSource = fields.getDataSource();
						Content = addPop(name, type, true, dataSource, IsNull);
					}
					

					
				// Only fields that produced a view add a title and content pair, and the two stay
				// adjacent in NewFormView so that hiding a spinner and its title removes both from
				// the list.
				if (Content != null)
				{
					NewFormView.add(Title);
					NewFormView.add(Content);
				}

			}

		}
		// Views marked GONE, such as spinners with empty lists, are left out of the merged list.
		for (int i = 0; i < NewFormView.size(); i++)
		{
			if (NewFormView.get(i).getVisibility() != View.GONE)
			{
				adapter.addView(NewFormView.get(i));
			}
		}

		myListView.setAdapter(adapter);
	}
	/**
	 * 双向联动设置的
	 */
	// 多选框 等等事件点击
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
	{

		String ClassName;

		// A spinner created with a dataSource uses the dataSource lookups; otherwise the
		// name-based lookups, which also pass id and formName, are used.
		if (!TextUtils.isEmpty(DataSource.get(arg0.getId())))
		{

			int ThisViewID = arg0.getId();
			int Size = SaveSpinnerRepName.size();
			int StartNum = ThisViewID;
			// Only spinners numbered after the changed one are refreshed: with 3 spinners,
			// selecting spinner 0 gives StartNum 1 and refreshes 1 and 2, while selecting spinner
			// 2 gives StartNum 3 and refreshes none.
			if ((ThisViewID + 1) <= Size)
			{
				StartNum = ThisViewID + 1;
			}
			for (int i = StartNum; i < Size; i++)
			{
				// The stored key is the dataSource or the name under which the child spinner was
				// saved, so it finds both the child and its parent class.
				String dataSource = SaveSpinnerRepName.get(i);
				ClassName = MyApp.ReplacerClass(this, dataSource);
				if (!TextUtils.isEmpty(ClassName))
				{
					Spinner LSpinner = SaveSpinner.get(ClassName);
					List<String> items = new ArrayList<String>();			
					if(LSpinner != null){
						if (LSpinner.getCount() != 0)
						{
							String LChooseA = (String) LSpinner.getSelectedItem().toString();
							String LChooseB = MyApp.getdataReplacer(this, ClassName, LChooseA, 0);
							items = MyApp.GetdataSource(this, dataSource, LChooseB);
						}
					}

					// The new adapter replaces the child's items, and the child and its title are
					// shown or hidden depending on whether any items are left.
					ArrayAdapter<String> arrayAdapter = buildFirstList(items, android.R.layout.simple_spinner_item);
					arrayAdapter.setDropDownViewResource(R.layout.myspinner_dropdown);
					SaveSpinner.get(dataSource).setAdapter(arrayAdapter);
					if (items.isEmpty())
					{
						SaveSpinner.get(dataSource).setVisibility(View.GONE);
						SaveSpinnerTitle.get(SaveSpinner.get(dataSource)).setVisibility(View.GONE);
					}
					else
					{
						SaveSpinner.get(dataSource).setVisibility(View.VISIBLE);
						SaveSpinnerTitle.get(SaveSpinner.get(dataSource)).setVisibility(View.VISIBLE);
					}

				}
			}
			// The MergeAdapter is rebuilt so that only views not marked GONE are listed, and it is
			// passed to myListView here.
			adapter = new MergeAdapter();
			for (int i = 0; i < NewFormView.size(); i++)
			{
				if (NewFormView.get(i).getVisibility() != View.GONE)
				{
					adapter.addView(NewFormView.get(i));
				}
			}
			myListView.setAdapter(adapter);
		}
		else
		{
			int ThisViewID = arg0.getId();
			int Size = SaveSpinnerRepName.size();
			int StartNum = ThisViewID;
			if ((ThisViewID + 1) <= Size)
			{
				StartNum = ThisViewID + 1;
			}
			// This branch sets the children's new items but leaves their visibility unchanged.
			for (int i = StartNum; i < Size; i++)
			{
				String dataSource = SaveSpinnerRepName.get(i);
				ClassName = MyApp.ReplacerClass(this, dataSource, id, formName);
				if (!TextUtils.isEmpty(ClassName))
				{
					Spinner LSpinner = SaveSpinner.get(ClassName);
					List<String> items = new ArrayList<String>();
					// A class name that maps to no stored spinner leaves the list empty.
					if (LSpinner != null && LSpinner.getCount() != 0)
					{
						String LChooseA = (String) LSpinner.getSelectedItem().toString();
						String LChooseB = MyApp.getdataReplacer(this, ClassName, LChooseA, 0);
						items = MyApp.GetdataSource(this, dataSource, LChooseB, id, formName);
					}
					ArrayAdapter<String> arrayAdapter = buildFirstList(items, android.R.layout.simple_spinner_item);
					arrayAdapter.setDropDownViewResource(R.layout.myspinner_dropdown);
					SaveSpinner.get(dataSource).setAdapter(arrayAdapter);
				}
			}

			adapter = new MergeAdapter();
			for (int i = 0; i < NewFormView.size(); i++)
			{
				if (NewFormView.get(i).getVisibility() != View.GONE)
				{
					adapter.addView(NewFormView.get(i));
				}
			}
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0)
	{

	}

	// *************************工具条监听*************************
	@Override
	public void mButtomToolBarBack()
	{
		ComeBack();
	}

	// *************************返回*************************
	@Override
	public void ComeBack()
	{

		System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>");
		// Stops the location getter and clears it before leaving.
		if (mGetLocation != null)
		{
			mGetLocation.Close();
			mGetLocation = null;
		}

		showNotification = false;
		// When OnlyCloseThisPage is false the main menu is opened before this screen finishes.
		if (!OnlyCloseThisPage)
		{
			Intent intent = new Intent();
			intent.setClass(this, MainMenuAct.class);
			startActivity(intent);
		}
		finish();
	}

	// *************************提交数据*************************
	public void SetSubmit(EditText username, EditText password)
	{
		// Appends username and password entries to the current Submit list and posts it at once to
		// submitData.aspx for form bma_users in newForm mode, so any entries already in the list
		// are sent as well. Each entry is first given the user ID and then has GetValue(this)
		// called with the activity.
		SaveSubmitData ssd1 = new SaveSubmitData();
		ssd1.SetNum(0);
		ssd1.SetSubName("username");
		ssd1.SetThisView(username);
		ssd1.SetUsedReplacer(false, "");
		ssd1.SetNameType("text");
		ssd1.SetValue(MyApp.getUserID());
		ssd1.setIsNull("true");
		ssd1.setTitle("用户名");
		ssd1.GetValue(this);
		Submit.add(ssd1);
		SaveSubmitData ssd2 = new SaveSubmitData();
		ssd2.SetNum(2);
		ssd2.SetSubName("password");
		ssd2.SetThisView(password);
		ssd2.SetUsedReplacer(false, "");
		ssd2.SetNameType("text");
		ssd2.SetValue(MyApp.getUserID());
		ssd2.setIsNull("true");
		ssd2.setTitle("密码");
		ssd2.GetValue(this);
		Submit.add(ssd2);
		SubmitData sd = new SubmitData(this);
		sd.SetBackClass(null);
		sd.SetSubUrl("submitData.aspx");
		sd.SetUserid(MyApp.getUserID());
		sd.SetFormName("bma_users");
		sd.SetID(id);
		sd.SetShowType("newForm");
		sd.SetSubData(Submit);
		sd.SubMitData();
	}

	@Override
	public void Submit()
	{

		// 检测必输项
		String Msg = "";
		boolean CheckIsNull = false;
		String value = "";
		// Required entries are those whose isNull text contains "true" in any letter case; each
		// reads its value with the activity, and every empty one adds a line to Msg, so all
		// missing fields are listed in one dialog.
		for (int i = 0; i < Submit.size(); i++)
		{
			SaveSubmitData ssb = Submit.get(i);
			if (ssb.getIsNull().toLowerCase().indexOf("true") != -1)
			{
				// 如果是必输项
				ssb.GetValue(this);
				value = ssb.GetValue();
				Log.i("Master", value + "<<value");
				if (value == null || TextUtils.isEmpty(value))
				{
					CheckIsNull = true;
					Msg += ssb.getTitle() + "不能为空！\n";
				}
			}
		}
		if (CheckIsNull)
		{
			MessageDialog m = new MessageDialog(this, R.layout.myview_alertdialog_onebutton);
			m.setTitle("提示");
			m.setMessage(Msg);
			m.Show();
		}
		else
		{

			super.Submit();
			// The attachments are deleted when this screen closes, after SubmitData has uploaded them.
			if (pictures)
			{
				super.DeleteTheAttachment(ImageLinks);
				pictures = false;
				// The location client is stopped only when an image field was present and one was
				// created.
				if (baiduLocationV7_0 != null)
				{
					baiduLocationV7_0.stop();
				}
				System.out.println("删除SD卡中的文件了");
			}

		}

	}

	/**
	 * 先判断方式一个按钮是 确定还是 添加
	 * @return
	 */
	public boolean MDnewFormSetData()
	{
		// 先判断方式一个按钮是 确定还是 添加
		boolean boo = false;
		String Msg = "";
		boolean CheckIsNull = false;
		String value = "";
		Map<String, String> mapValues = new HashMap<String, String>(); 
		// Unlike Submit, every entry's value is read and put into mapValues under its sub-name, so
		// saveSQL can match columns by field name; a later entry with the same name overwrites an
		// earlier one.
		for (int i = 0; i < Submit.size(); i++)
		{
			SaveSubmitData ssb = Submit.get(i);
			ssb.GetValue(this);
			value = ssb.GetValue();
			Log.i("Master", value + "<<value");
			mapValues.put(ssb.GetSubName(),value);
			if (ssb.getIsNull().toLowerCase().indexOf("true") != -1)
			{
				if (value == null || TextUtils.isEmpty(value))
				{
					CheckIsNull = true;
					Msg += ssb.getTitle() + "不能为空！\n";
				}
			}
		}

		if (CheckIsNull)
		{
			MessageDialog m = new MessageDialog(this, R.layout.myview_alertdialog_onebutton);
			m.setTitle("提示");
			m.setMessage(Msg);
			m.Show();
		}
		else
		{
		
			// The depth flips from 1 to 2 or from 2 to 1 before the screen is restarted, so the
			// new instance shows the other level; the flip and the restart happen even when the
			// insert fails, and the return value reports only the insert.
			if (MyApplication.MDnewFormDeep == 1)
			{
				boo = saveSQL(mapValues);
				MyApplication.MDnewFormDeep = 2;
				// 传递信息
				gotoElseActivity();
			}
			else
			{
				boo = saveSQL(mapValues);
				MyApplication.MDnewFormDeep = 1;
				gotoElseActivity();
			}
			if (pictures)
			{
				super.DeleteTheAttachment(ImageLinks);
				pictures = false;
				if (baiduLocationV7_0 != null)
				{
					baiduLocationV7_0.stop();
				}
				System.out.println("删除SD卡中的文件了");
			}

		}
		return boo;
	}
	/**
	 * 跳转页面
	 */
	public void gotoElseActivity(){

		
		// formNameCopy is inherited; the restart reuses the current title, show type and menu
		// conditions, with empty conditions and number. CLEAR_TOP closes activities above an
		// existing instance in the task, and this instance finishes itself.
		String Name = formNameCopy;
		Bundle b = new Bundle();
		// 传递标题
		b.putString("Title", Title);
		b.putString("formName", Name);
		b.putString("showType", showType);
		b.putString("MenuConds", MenuConds);
		b.putString("Conditions", "");
		b.putBoolean("OnlyCloseThisPage", false); // 是否只关闭当前页面
		b.putString("Number", "");

		Intent intent = new Intent();
		intent.setClass(this, DisplayFormNewActivity.class);
		intent.putExtras(b);
		// 重建
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		showNotification = false;
		finish();
		
	}
	/**
	 * 保存离线数据
	 */
	public boolean saveSQL(Map<String, String> mapValues)
	{
		String myFormName ; 
		SQLite mLite;
		SQLiteDatabase mdb = null;
		Cursor cur = null ;
		boolean boo = false;
		try 
		{
			// Stores mapValues as a row of the table named by the first comma-separated part of
			// formName; the columns are that form's OaDefineFields names with a "_" prefix.
			myFormName = ((formName.split(","))[0]);
			 mLite = new SQLite(this,MyApp.Get_DbName3());
			 mdb = mLite.getReadableDatabase();
			List<String> listFieldAll = new ArrayList<String>();
			Log.i("Master", "myFormName:"+myFormName);
			String sql = "select * from OaDefineFields where formName=?";
			 cur  = mdb.rawQuery(sql, new String[]{myFormName});
			
			while (cur.moveToNext())
			{
				String name = cur.getString(cur.getColumnIndex("name"));
				listFieldAll.add(name);
			}

		
			String x = "";
			String ask = "";
			Object[] object = new Object[listFieldAll.size()];
			for (int i = 0; i < listFieldAll.size(); i++)
			{
				// Fields a and b give "insert into T (_a,_b)values(?,?)" with values
				// mapValues.get("a") and mapValues.get("b"), and null for a missing key.
				x += "_"+listFieldAll.get(i) + ",";
				ask += "?,";
				object[i] = mapValues.get(listFieldAll.get(i));
			}
			// With no field rows x is empty and substring(0, -1) throws, which the catch turns
			// into a false result.
			x = x.substring(0, x.length() - 1);
			ask = ask.substring(0, ask.length() - 1);
			String sqlInsert = "insert into "+myFormName+" ("+x+")values("+ask+")";
		    boo = mLite.addSQL(sqlInsert, object);
		
		
		}
		catch (Exception e)
		{
			
		}
		// The database is closed only when the cursor was opened.
		if(cur != null){
			cur.close();
			mdb.close();
		}
		return boo;
	}

	/**
	 * 获取下一个activity的字符串
	 */
	public String returnStr()
	{
		Key_Value.clear();
		String str = "";
		Cursor cur = null ;
		// 根据item取出某一行的信息
		int item = 0;
		try{
			// item is the row index passed by gotoElseActivity(int); missing extras leave it at 0.
			item = getIntent().getExtras().getInt("item") ;
		}catch(Exception e){}
		
		SQLiteDatabase mdb = null;
		try
		{
		
			String myFormName = ((formName.split(","))[0]);
			SQLite mLite = new SQLite(this, MyApp.Get_DbName3());
			 mdb = mLite.getReadableDatabase();
			String sql = "select * from OaDefineFields where formName=?";
			 cur = mdb.rawQuery(sql, new String[] { myFormName });
			while (cur.moveToNext())
			{
				String x = cur.getString(cur.getColumnIndex("name"));
				// 查询
				String y = "";
				// The whole table is opened again for each field and stepped through rows 0..item,
				// keeping the last value read: with item 2 and only two rows, the second row's
				// value is kept, and an empty table leaves "".
				Cursor cur2 = mdb.query(myFormName, null, null, null, null, null, null);
				for (int j = 0; cur2.moveToNext() && j <= item;j++)
				{
					y = cur2.getString(cur2.getColumnIndex("_" + x));
				}
							
				Key_Value.put(x, y);
				// Each name is paired with itself, so fields a and b give "a=a,b=b"; the stored
				// values go into Key_Value. With no fields the trailing-comma cut throws and "" is
				// returned.
				str += x + "=" + x + ",";

				cur2.close();

			}
			
			// 去掉最后一个字符
			str = str.substring(0, str.length() - 1);
		}
		catch (Exception e)
		{
			Log.i("Master", "e:" + e.toString());
		}
		if (cur != null)
		{
			cur.close();
			mdb.close();
		}
		Log.i("Master", "str:" + str);
		Log.i("Master", "Key_Value:" + Key_Value);
		return str;
	}

	/*** 将listFields的字段信息放入到tableTitleList中 */
	public void setTableTitleListData()
	{
		SQLite mLite ; 
		Cursor cur = null;
		SQLiteDatabase mdb = null;
		tableTitleList.clear();
		tableDataLists.clear();
		// 初始化2维
		try
		{
			// Uses the detail table, part [1] of formName; a formName without a comma throws here
			// and leaves both lists empty.
			String myFormName = ((formName.split(","))[1]);
			 mLite = new SQLite(this,  MyApp.Get_DbName3());
			 mdb = mLite.getReadableDatabase();
			String sql = "select * from OaDefineForm where formName=?";
			 cur = mdb.rawQuery(sql, new String[] { myFormName });
			// 遍历获取listFields的值
			String x = "";
			// If several OaDefineForm rows match, the last listFields value is used.
			while (cur.moveToNext())
			{
				x = cur.getString(cur.getColumnIndex("listFields"));
			}
			// 分割字段
			String[] y = x.split(",");
			// For each listed field in order, its title goes into tableTitleList and its full
			// detail-table column goes into tableDataLists as one inner list, giving the
			// column-first layout that GridViewData reads.
			for (String i : y)
			{
				String sql2 = "select * from OaDefineFields where formName=? and name=? ";
				cur = mdb.rawQuery(sql2, new String[] { myFormName, i });
				// 遍历获取标题
				while (cur.moveToNext())
				{
					x = cur.getString(cur.getColumnIndex("title"));
					tableTitleList.add(x);

				}
				// 保存外键对应的值
				cur = mdb.query(myFormName, null, null, null, null, null, null);
				List<String> tableDataList = new ArrayList<String>();
				while (cur.moveToNext())
				{
					x = cur.getString(cur.getColumnIndex("_" + i));
					tableDataList.add(x);
				}
				tableDataLists.add(tableDataList);
			}

		}
		catch (Exception e)
		{
			Log.i("Master", "e:" + e.toString());
		}
		if (cur != null)
		{
			cur.close();
			mdb.close();
		}

	}

	/*** 查询外键的信息 */
	public void setTableLinkDataList()
	{
	
		SQLite mLite ; 
		Cursor cur = null;
		SQLiteDatabase mdb = null;
		
		tableLinkList.clear();
		tableLinkDataList.clear();
	
		try
		{

			// Reads every defined field of the detail table, not only the listed ones; for each it
			// stores the column values in table order and the prefix "&name=", at the same index,
			// so that handlerMaster can join prefix j with value j of one row.
			String myFormName = ((formName.split(","))[1]);
			 mLite = new SQLite(this, MyApp.Get_DbName3());
			 mdb = mLite.getReadableDatabase();
			String sql = "select * from OaDefineFields where formName=?";
			 cur = mdb.rawQuery(sql, new String[] { myFormName });
			// 遍历获取外键
			Cursor cur2 ;
			while (cur.moveToNext())
			{
				String x = cur.getString(cur.getColumnIndex("name"));
				// 保存外键对应的值
				cur2 = mdb.query(myFormName, null, null, null, null, null, null);
				List<String> tableLinkListSon = new ArrayList<String>();
				while (cur2.moveToNext())
				{
					String y = cur2.getString(cur2.getColumnIndex("_" + x));
					tableLinkListSon.add(y);
					
				}
				
				tableLinkDataList.add(tableLinkListSon);
				x = "&" + x + "=";
				tableLinkList.add(x);
				
				if(cur2 != null){
					cur2.close();
				}
			}


		}
		catch (Exception e)
		{
			Log.i("Master", "e:" + e.toString());
		}
		if (cur != null)
		{
			
			cur.close();
			mdb.close();
		}
	}

	public void upTableLinkDataList(String OrderNumber)
	{
		

		SQLite mLite; 
		SQLiteDatabase mdb = null;
		// Both lists are cleared here and refilled only by a later setTableLinkDataList call.
		tableLinkList.clear();
		tableLinkDataList.clear();

		try
		{
			String myFormName = ((formName.split(","))[1]);
			String myFormName2 = ((formName.split(","))[2]);
			 mLite = new SQLite(this, MyApp.Get_DbName3());
			 mdb = mLite.getReadableDatabase();
			
			// Sets the "_"-prefixed link column, part [2] of formName, to the order number in
			// every detail row, since the update has no WHERE clause; parts T,D,orderNo give
			// "update D set _orderNo=?".
			mdb.execSQL("update " + myFormName + " set _" + myFormName2 + "=?", new Object[] { OrderNumber });
		}
		catch (Exception e)
		{
			Log.i("Master", "e:" + e.toString());
		}

		if (mdb != null)
		{
			mdb.close();
		}
	}

	public void setView()
	{

		// Refreshes the grid and then resizes it, so the list height matches the current row
		// count.
		tab_id.setVisibility(View.VISIBLE);
		// 刷新视图
		gridViewAdapterGridView.notifyDataSetChanged();

		setHigh();
	}

	/** 删除数据表 */
	public void delTable(String[] formNames)
	{
		// Deletes every row of each named table; a null result from GetFields skips that name, so
		// the whole list split from formName can be passed in.
		for (String form : formNames)
		{
			SQLite mLite = new SQLite(this, MyApp.Get_DbName3());

			String sql = "select * from " + form;

			String[] Fields = mLite.GetFields(sql, null);

			if (Fields != null)
			{
				SQLiteDatabase mdb = mLite.getWritableDatabase();
				String sql2 = "DELETE FROM " + form;
				mdb.execSQL(sql2);
			}
		}

	}

	/**
	 * 传递点击的行号并跳转
	 */
	public void gotoElseActivity(int position)
	{
		// Opens the detail level for the tapped row, passing its position as the "item" extra that
		// returnStr uses to prefill fields; unlike the no-argument version, this one keeps the
		// current screen open and waits for a result with request code 12.
		MyApplication.MDnewFormDeep = 2;
		String Name = formName;
		
		Log.i("Master", "formName==" + formName);
	
		Bundle b = new Bundle();
		// 传递点击的行 的条数
		b.putInt("item", position);
		// 传递标题
		b.putString("Title", Title);

		b.putString("formName", Name);
		b.putString("showType", showType);
		b.putString("MenuConds", MenuConds);
		b.putString("Conditions", "");
		b.putBoolean("OnlyCloseThisPage", false); // 是否只关闭当前页面
		b.putString("Number", "");

		Intent intent = new Intent();
		intent.setClass(this, DisplayFormNewActivity.class);
		intent.putExtras(b);
		// 重建
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent,12);
		showNotification = false;

	}
	//表格内存在，发送离线数据
		@Override
		public void SendOfflineData()
		{
			
			// The progress dialog is shown on this thread before the worker starts; a failure to
			// show it is logged and the send continues.
			myHttpClient = new MyHttpClient(this);
			
			String DialogMessage = "数据提交中,请稍候...";
			try
			{
				myHttpClient.DisplayDialog(DialogMessage);
				
			}
			catch (Exception e)
			{
				Log.i("Master", e.toString());
			}
			// SetBackClass(this) passes the activity to SubmitData; the values of each row are
			// filled in later by Input.
			SubmitData sd = new SubmitData(this);
			sd.SetBackClass(this);
			sd.SetSubUrl(submitUrl);
			sd.SetUserid(MyApp.getUserID());
			sd.SetFormName(formName);
			sd.SetID(id);
			sd.SetShowType(showType);
			Input in = new Input(this, sd);
			Thread t1 = new Thread(in);
			t1.start();
		}		
		
		
		class Input implements Runnable
		{
			/**
			 * The activity itself, used both to open the database and as the monitor that the
			 * replay loop locks and waits on.
			 */
			private Context context;

			SubmitData sd =null;
			
			Input(Context context,SubmitData sd)
			{
				this.context = context;
				this.sd = sd;
			}

			@Override
			public void run()
			{
				// The whole replay holds the activity's monitor; wait() inside the loop releases
				// it while a post is in progress, and the loop continues only after notify or
				// notifyAll is called on the same object.
				synchronized (context)
				{
					try
					{
						String myFormName = ((formName.split(","))[0]);
						SQLite mLite = new SQLite(context, MyApp.Get_DbName3());
						// Keys are "_" plus each entry's sub-name, matching the prefixed columns
						// of the offline table, so the rows come back keyed the same way.
						String key[] = new String[Submit.size()];
						for (int i = 0; i < Submit.size(); i++)
						{
							SaveSubmitData ssb = Submit.get(i);						
							key[i] =  "_"+ssb.GetSubName() ;
						}
						
						List<Map<String, String>> all = mLite.getOfflineData(myFormName, key);
						if (myHttpClient != null)
						{
							if (all.size() == 0)
							{
								myHttpClient.SetDialogMessage("没有离线数据!");
							}
						}
						// Stays true for every offline row except the last, which sets it false
						// before its post.
						ComeBack = true;
						for (int i = 0; i < all.size(); i++)
						{
							if(i == all.size()-1){
								ComeBack = false;
							}
							// 离线组合图片
							String path = MyTools.GetSdcardPath()+"/redyd";
							File fil  = new File(path);
							if(fil.exists()){
								if (fil.isDirectory()) {
									Map<String, List<Bitmap>> Camer_Image_Map = new HashMap<String, List<Bitmap>>();
									String[] file = fil.list();
									for (String key2 : file)
									{
										//保存所有图片
										if(key2.startsWith("k"+i+"_")){
											// The file name is split on "_" and part [1] is the
											// grouping key.
											String[] keys = key2.split("_");										
											
											 // A name such as "k0_a_1" splits into k0, a and 1, so
											 // its bitmap is grouped under a.
											 List<Bitmap> Camer_Image = Camer_Image_Map.get(keys[1]);
										if ( null ==  Camer_Image)
										{				
											Camer_Image = new ArrayList<Bitmap>();
											Camer_Image_Map.put(keys[1], Camer_Image);
										}
										String url = path+"/"+key2;
										Bitmap bm = MyTools.GetRennoniaMoblie(url);
										 // Each stored image is loaded and resized with 320 as the
										 // target size before it is added to its group.
										 bm = MyTools.ResizeBitmap(bm, 320);
										Camer_Image.add(bm);
										}
										
										Log.i("Master", "file="+key2);
									}
									 
									// The shared image map is replaced for each row only when the
									// folder exists; otherwise the previous map is left in place.
									MyApp.Camer_Image_Map = Camer_Image_Map;

								}
							}else{
								System.out.println("文件不存在！");
							}
							

						
							for(int j = 0; j < Submit.size(); j++)
							{
								SaveSubmitData ssb = Submit.get(j);							
								// 得到字段名
								String name = "_"+ssb.GetSubName();
								// 得到值   离线的 取出来的值
								String value = all.get(i).get(name);
								// A missing value or the 添加文件 placeholder is sent as an empty
								// string.
								if (value == null)
								{
									value = "";
								}
								
								if(value.equals("添加文件")){
									value = "";
								}
								
								ssb.SetValue(value);
								ssb.SetsendfileName("");
								
								View v = ssb.GetThisView();
								
								// Button-based fields also show the replayed value as their text.
								if (v instanceof Button)
								{
									Button button = (Button) v;
									try{
										button.setText(value);
									}catch(Exception e){
										e.printStackTrace();
									}
									
								}
							}
							sd.SetSubData(Submit);
							// SubmitData posts its key/value map: the stored row's values
							Map<String, String> keyValue = new LinkedHashMap<String, String>();
							for (SaveSubmitData ssb : Submit)
								keyValue.put(ssb.GetSubName(), ssb.GetValue());
							sd.setKeyValueMap(keyValue);
							sd.SubMitData();
							try
							{
								Log.i("Master", "等待第" + i + "个提交...");
								// Blocks until the activity is notified, so only one offline row
								// is posted at a time.
								context.wait();
								Log.i("Master", "第" + i + "个提交完成");
							}
							catch (InterruptedException e)
							{
								e.printStackTrace();
							}
							if (myHttpClient != null)
							{
								// The progress dialog is closed after the last row has been
								// posted.
								if (i == (all.size() - 1))
								{
									myHttpClient.CancelDialog();
								}
							}
						}
						// After all rows are posted the offline table is emptied, the queued image
						// list is cleared and every plain file in redyd is deleted, while
						// subfolders are kept; an exception earlier in the loop skips these steps.
						mLite.Delete("delete from " + myFormName);
						
						
						MyApp.offline_Camer_Image_List.clear();
						
						 try
						 {
						 String path2 = MyTools.GetSdcardPath()+"/redyd";
						 File fil2  = new File(path2);
							if(fil2.exists()&&fil2.isDirectory()){
								
				
								Map<String, List<Bitmap>> Camer_Image_Map = new HashMap<String, List<Bitmap>>();
								
								String[] file = fil2.list();
								for (String key2 : file)
								{
									
									String url2 = path2+"/"+key2;
									File fil3  = new File(url2);
									if(!fil3.isDirectory())
									{
										fil3.delete();
									}
								}
								
								
								
							}
					
							
						 
						 }
						 catch (Exception e)
						{
							e.printStackTrace();
						}	
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}

		
	

		@Override
		protected void onDestroy()
		{
			super.onDestroy();
			// Clears the images held by the camera dialog when the screen is destroyed.
			if (mCameraDialog != null)
			{
				mCameraDialog.Camer_Image.clear();
			}
		}

		/**
		 * 创建handler
		 *
		 */
		public class handlerMaster extends  Handler{
			
			
			@Override
			public void handleMessage(Message msg)
			{
				
				// Each message carries "OrderNumber": the text 数据提交成功！ ends the chain by emptying
				// every table named in formName, and any other value is taken as an order number
				// and leads to the post of the next detail row.
				Bundle b = msg.getData();
				OrderNumber =b.getString("OrderNumber");
				
				//判断表格是否提交完成，提交完成，则删除生产的表
				
				if(OrderNumber.equals("数据提交成功！")){
					
					String[] x = formName.split(",");				
					//清空表格
					delTable(x);
					
				}else{
					//当表格刚开始提交时，将订单号添加到子表中
					if(rowIndex==0){
						
						// The order number is written into the detail table only once, before the
						// first detail row is posted.
						upTableLinkDataList(OrderNumber);				
					}
					
					setTableLinkDataList();	
					//保存当前key值和数据
					String formNameCopy = formName;
					// formName is switched to the detail table for the inherited Submit and
					// restored afterwards; the local formNameCopy here shadows the inherited
					// field.
					String[] x = formName.split(",");
						formName = x[1];
					// With 3 detail rows, rows 0, 1 and 2 are posted on three messages; booFor
					// turns false when row 2 is posted, and messages that arrive after the end
					// post nothing.
					if(rowIndex<tableLinkDataList.get(0).size()){
						//将值和key值传递过去
						string = "";
						for (int j = 0; j < tableLinkList.size(); j++) {
							string = string +tableLinkList.get(j)+tableLinkDataList.get(j).get(rowIndex);
						}
						if(rowIndex ==tableLinkDataList.get(0).size()-1){
							//循环结束
							booFor =false;
						}
						
						// Calls the inherited Submit directly, so the required-field check in this
						// class's Submit is not run for detail rows.
						DisplayFormNewActivity.super.Submit();
												
						rowIndex++;
					}

					formName = formNameCopy;	
				
				}

		}
		}
	
		
		
}
