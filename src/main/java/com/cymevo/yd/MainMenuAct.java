/*
 * Shows a grid of menu entries read from the local SQLite table OaMenu for one menu level at a
 * time, and lets the user drill down, step back, or open a form, help, web or settings screen.
 * onCreate runs GetValue, InitView and DisPlayScreen in that order; DisPlayScreen fills
 * ThisScreenMenu, which MenuAdapeter and ClickMenuItems both index by grid position. The current
 * level and its title live in MyApp under "MenuType" and "MenuSubTitle"; GoToNextMenu rewrites
 * them and redraws. The showNotification flag is cleared by each in-app navigation and decides in
 * onStop whether leaving this screen posts the app-running notification.
 */
package com.cymevo.yd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennonia.base.bean.CbmCategory;
import com.rennonia.base.bean.Image;
import com.rennonia.base.bean.MainMenu;
import com.rennonia.base.features.MyTools;
import com.rennonia.base.location.BaiduLocationV7_0;
import com.rennonia.base.service.BasicDataServices;
import com.rennonia.base.service.SQLite;
import com.rennonia.base.service.VersionUpdate;
import com.rennonia.base.viewitems.ButtomToolBar;
import com.rennonia.base.viewitems.PopupMenu;
import com.rennonia.base.viewitems.SetServiceDialog;
import com.rennonia.base.viewitems.TopToolBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MainMenuAct extends Activity
{
	
	/**
	 * Application object, assigned in GetValue; used here as a string key-value store
	 * (getString/putString), as the menu icon cache and as the holder of the last location.
	 */
	private MyApplication MyApp;
	/**
	 * ScreenWidth and ScreenHeight are filled in GetValue and read by CheckImage to size menu
	 * icons.
	 */
	public int ScreenWidth;
	public int ScreenHeight;
	/**
	 * Shown by InitView only until DisPlayScreen replaces the toolbar text with MenuSubTitle or
	 * AppName.
	 */
	private  String SubTitle = "主菜单";
	private TopToolBar mTopToolBar;
	private ButtomToolBar mButtomToolBar;
	private PopupMenu mPopupMenu;
	private GridView mGridView;
	private MenuAdapeter mGridViewAdapter;
	/**
	 * Entries of the menu level on screen; the adapter counts and draws this list and
	 * ClickMenuItems indexes it by grid position, so it must be replaced only through
	 * DisPlayScreen, which notifies the adapter.
	 */
	private List<MainMenu> ThisScreenMenu = new ArrayList<MainMenu>();
	private String username = "";
	private String password = "";
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android accepts window features only before the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去除应用程序最顶部显示的程序名称
		setContentView(R.layout.mainmenuact);
		// Order matters: GetValue sets MyApp and the screen size, which DisPlayScreen's icon
		// sizing needs, and DisPlayScreen writes to mTopToolBar and mGridViewAdapter, which
		// InitView creates.
		GetValue();
		InitView();
		DisPlayScreen();
		if(MyApp.getNnotification()){
		}
		Adduser();
		MyApplication.context = this;	//传递上下文到MyApplication
	}
	/**
	 * 保存当前用户到OaUser表
	 */
	private void Adduser(){
		// The first comma-separated field of the stored state 1 row is compared with the current
		// user name; e.g. a stored row for userA while userB is logged in causes the row to be
		// replaced, while an empty result also triggers the insert.
		String CompanyId = MyApp.getString("CompanyId");
		String username = MyApp.getString("UserName");
		String password = MyApp.getString("ofpassword");
		SQLite sqlite = new SQLite(MainMenuAct.this);
		//查询数据表中的数据
		String data = sqlite.getUser("select * from OaUser where state = ?",new String[]{"1"});
		System.out.println("data========"+data);
		if(data.equals("") || !data.split(",")[0].equals(username)){//数据中无数据或者查询的用户名不和现在的相同,重置数据表，并重新添加数据
			// Deleting first means this method leaves one state 1 row, the one for the current
			// user, rather than adding a second.
			sqlite.Delete("delete from OaUser  where state=1");//先删除数据表中的数据
			sqlite.addSQL("insert into OaUser (CompanyId,user,password,state)values(?,?,?,?)",new Object[]{CompanyId, username, password, "1"});
			System.out.println("用户已经添加到数据表");
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	/**
	 * Any message it receives, such as the one Therhe sends, posts the app-running notification
	 * with ComeBackNotification as its target and closes this screen; being created during
	 * construction on the main thread, it handles messages there.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			System.out.println("来隐藏到这个....");
			MyApp.showNotification(getString(R.string.app_name),getString(R.string.app_name),getString(R.string.apprunning), ComeBackNotification.class);
			finish();
		}
	};
	/**
	 * True by default; each path that opens another screen of this app sets it false so the next
	 * onStop skips the notification once and resets it to true.
	 */
	private boolean showNotification = true;

	void GetValue()
	{
		// The callback splits the location string on commas and takes field 0 as longitude, 1 as
		// latitude and 2 as address; a string with fewer than three fields throws inside the
		// callback. The listener is stopped after the first reading, so only one fix is stored.
		final BaiduLocationV7_0 baiduLocationV7_0 = new BaiduLocationV7_0(this,"2");
		baiduLocationV7_0.star();
		baiduLocationV7_0.addEventListener(new BaiduLocationV7_0.BackDataV7_0(){

			@Override
			public void backlocation(String locationdata,HashMap<String, String> detailInfo) {
				MyApp.setAddress(locationdata.split(",")[2]);
				MyApp.setLatitude(locationdata.split(",")[1]);//纬度
				MyApp.setLongitude(locationdata.split(",")[0]);
				baiduLocationV7_0.stop();
			}
			
		});
		MyApp = (MyApplication) getApplicationContext();
		// Adds this activity to MyApp's DeleteActivity list.
		MyApp.DeleteActivity.add(this);
		WindowManager manager = getWindowManager();
		// Pixel size of the default display in the current orientation, so width and height swap
		// on rotation.
		ScreenWidth = manager.getDefaultDisplay().getWidth();
		ScreenHeight = manager.getDefaultDisplay().getHeight();
	}

	void InitView()
	{
		mTopToolBar = (TopToolBar) findViewById(R.id.main_toptoolbar);
		mTopToolBar.setText(SubTitle);
		mGridView = (GridView) findViewById(R.id.main_MemuPage);
		mGridViewAdapter = new MenuAdapeter();
		mGridView.setAdapter(mGridViewAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				ClickMenuItems(position);
			}
		});
		// Labels and icons are parallel arrays; the listener receives the drawable id of the
		// chosen entry, not its position, so each case below matches an icon, e.g. choosing "退出程序"
		// arrives as R.drawable.login_exit_menu_icon.
		mPopupMenu = new PopupMenu(this, new String[] { "网络设置", "帮助更新", "设置IP", "系统设置", "重新登录", "个人中心", "退出程序","修改密码" }, new int[] { R.drawable.login_net_setting_menu_icon, R.drawable.login_help_menu_icon, R.drawable.login_ipset_menu_icon, R.drawable.login_menu_setting, R.drawable.login_menu_person_opt, R.drawable.menu_addbookmark, R.drawable.login_exit_menu_icon,R.drawable.login_menu_refresh });
		mPopupMenu.setOnPopupMenuListener(new PopupMenu.PopupMenuListener()
		{
			public void OnClick(int ChooseNum)
			{
				mPopupMenu.MyPopupWindow(findViewById(R.id.main_toolbar), mButtomToolBar.getHeight());
				switch (ChooseNum)
				{
					case R.drawable.login_menu_setting:
					{
						Intent intent = new Intent(MainMenuAct.this, SystemSettingsActivity.class);
						startActivity(intent);
						// Cleared before finish so the onStop that follows does not post the
						// running notification.
						showNotification = false;
						finish();
					}
						break;
					case R.drawable.login_ipset_menu_icon:
					{
						new SetServiceDialog(MainMenuAct.this).Show();
					}
						break;
					case R.drawable.login_help_menu_icon:
					{
						showNotification = false;
						VersionUpdate Update = new VersionUpdate(MainMenuAct.this);
						Update.WithDialog();
					}
						break;
					case R.drawable.login_net_setting_menu_icon:
					{
						showNotification = false;
						startActivityForResult(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS), 0);
					}
						break;
					case R.drawable.login_menu_person_opt:
					{
						// The entry with the login_menu_person_opt icon closes the service through
						// MyApp and returns to IndexActivity; FLAG_ACTIVITY_CLEAR_TOP removes
						// activities above an existing IndexActivity in the task.
						MyApp.ColseSerivce();
						Intent intent = new Intent(MainMenuAct.this, IndexActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						MyApp.DeleteMenuIcon();
						showNotification = false;
						finish();
					}
						break;
					case R.drawable.login_exit_menu_icon:
					{
						// Unlike the back-to-home paths, which store "Hide" as "1", exiting stores
						// "0" before asking for confirmation.
						MyApp.putString("Hide", "0");
						MyCloseProjectDialog(MainMenuAct.this);
					}
					    break;
					case R.drawable.menu_addbookmark:
					{
						//跳转到个人中心页面
						Intent intent = new Intent(MainMenuAct.this, PersonCenteredActivity.class);
						startActivity(intent);
						showNotification = false;
					}
						break;
					case R.drawable.login_menu_refresh:
					{
						//修改密码
						Intent intent = new Intent(MainMenuAct.this, ModifypasswordActivity.class);
						startActivity(intent);
						showNotification = false;
					}
						break;
				}
			}
		});// 注册click事件回调函数
		mButtomToolBar = (ButtomToolBar) findViewById(R.id.main_toolbar);
		// Five buttons; the ids set next are what the listener receives, -1 marking plain slots,
		// so only the third button (4, popup menu) and the fifth (5, back) do anything.
		mButtomToolBar.SetButtonPic(new int[] { R.drawable.controlbar_nor, R.drawable.controlbar_nor, R.drawable.controlbar_menu, R.drawable.controlbar_nor, R.drawable.controlbar_back_btn });
		mButtomToolBar.SetButtonPicID(new int[] { -1, -1, 4, -1, 5 });
		mButtomToolBar.Show();
		mButtomToolBar.setOnButtomToolBarListener(new ButtomToolBar.ButtomToolBarListener()
		{
			@Override
			public void OnClick(int ChooseNum, View v)
			{
				switch (ChooseNum)
				{
					case 4:// menu
					{
						mPopupMenu.MyPopupWindow(findViewById(R.id.main_toolbar), mButtomToolBar.getHeight());
					}
						break;
					case 5:// back
					{
						// At the top level (MenuType empty or "mainmenu") the home screen is
						// brought forward instead of finishing, so this activity stays alive; at a
						// deeper level it steps up one menu. onKeyDown handles the back key the
						// same way.
						MyApp.putString("Hide", "1");
						String MenuType = MyApp.getString("MenuType");
						System.out.println(">>>>>>>>>>>>>>>>>>>>>>" + MenuType + "<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
						if (MenuType.equals("") || MenuType.equals("mainmenu"))
						{
							Intent defineIntent = new Intent(Intent.ACTION_MAIN);
							defineIntent.addCategory(Intent.CATEGORY_HOME);
							defineIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							startActivity(defineIntent);
						}
						else
						{
							GoToNextMenu("", "", true);
						}
					}
						break;
				}
			}
		});
	}

	/**
	 * Preloads into MyApp's cache the icon of every OaMenu row, whatever its level, plus the "set"
	 * icon of the settings entry that DisPlayScreen appends, so grid drawing mostly hits the
	 * cache.
	 */
	void GetMenuItems()
	{
		//把所有菜单图标加载到内存
		
		if (MyApp.getUserID() == null || MyApp.getUserID().equals("YonGer20111129"))
		{
			// With no user id, or with the fixed id compared above, the process is ended after
			// MyApp.DeleteActivity().
			MyApp.DeleteActivity();
			System.exit(0);
		}

		System.out.println("MyApp.HasMenuIcon()>>" + MyApp.HasMenuIcon());
		System.out.println("MyApp.HasMenuIcon()>>" + MyApp.GetNow_DbName());
		String sql = "select * from OaMenu";
		String[] sqls = null;
		SQLite sqlite = new SQLite(MainMenuAct.this);
		// A null argument array means the query has no bound parameters.
		List<MainMenu> menuALL = sqlite.getMenuScrollData(sql, sqls);
		Iterator<MainMenu> iterator = menuALL.iterator();
		while (iterator.hasNext())
		{
			MainMenu menu = (MainMenu) iterator.next();
			// The returned bitmap is ignored; the call is made for its side effect of filling
			// MyApp's icon cache.
			GetMenuItemsIcon(menu.geticon());
		}
		GetMenuItemsIcon("set");
	}

	/**
	 * Returns a bitmap only when the icon is not yet cached; for a cached icon it returns null,
	 * which is why getView reads the cache first. Lookup order: the ImageType of the first OaImage
	 * row whose Picname matches, then "png"; a found bitmap is cached before being returned, and
	 * any exception yields null.
	 */
	private Bitmap GetMenuItemsIcon(String IconName)
	{
		Bitmap bmp = null;
		SQLite sqlite = new SQLite(MainMenuAct.this);
		try
		{
			if (MyApp.GetMenuIcon(IconName) == null)
			{
				System.out.println(IconName + ">>>>>>>>>>>>>>BItMap>>>>>>>>>>>>>>null");
				List<Image> image = sqlite.getIamgeScrollData("select * from OaImage where Picname=?", new String[]{IconName});
				// With no OaImage row, bmp stays null and the "png" attempt below runs.
				if (image.size() != 0)
				{
					Image img = image.get(0);
					String ImageType = img.getImageType();
					bmp = CheckImage(IconName, ImageType);
				}
				if (bmp == null)
				{
					bmp = CheckImage(IconName, "png");
				}
				if (bmp != null)
				{
					MyApp.SetMenuIcon(IconName, bmp);//将查找的图片保存到内存当中
					image.clear();
					return bmp;
				}
				else
				{
					return null;
				}
			}
		}
		catch (Exception e)
		{
			bmp = null;
		}
		return null;
	}

	/**
	 * Icon side = shorter screen side / 5, e.g. 1080x1920 gives 216. Sources are tried in order:
	 * MyTools.GetRennoniaMoblie, then the asset Name.ImageType, then the asset bucunzai.png.
	 */
	public Bitmap CheckImage(String Name, String ImageType)
	{
		int PicSize ;
		// Using the shorter side keeps the icon size the same in both orientations, e.g. 1920x1080
		// in landscape also gives 216.
		if (ScreenWidth > ScreenHeight){
			PicSize = ScreenHeight / 5 ;
		}else{
			PicSize = ScreenWidth / 5 ;
		}
		
		Bitmap IconBitmap = MyTools.GetRennoniaMoblie(Name, ImageType);
		Bitmap bitmap = null;
		if (IconBitmap != null)
		{
			bitmap = MyTools.decodeResource(IconBitmap, PicSize);
		}
		else
		{
			Bitmap IconBitmap1 = MyApp.getAssetsBitmap(Name + "." + ImageType);
			if (IconBitmap1 != null)
				bitmap = MyTools.decodeResource(IconBitmap1, PicSize);
			else
				bitmap = MyTools.decodeResource(MyApp.getAssetsBitmap("bucunzai.png"), PicSize);
		}
		return bitmap;
	}

	/**
	 * An empty MenuType means the top level "mainmenu", titled with AppName. At that level a
	 * synthetic "设置" entry with icon "set" is appended, so it is always the last item;
	 * ClickMenuItems recognises it by title and CheckTispSize skips its badge by position.
	 */
	void DisPlayScreen()
	{
		GetMenuItems();

		String ChooseMenuName = MyApp.getString("MenuType");
		String SubTitle = MyApp.getString("MenuSubTitle");
		if (TextUtils.isEmpty(ChooseMenuName))
		{
			ChooseMenuName = "mainmenu";
			SubTitle = MyApp.getString("AppName");
		}
		mTopToolBar.setText(SubTitle);

		SQLite sqlite = new SQLite(MainMenuAct.this);
		String sql = "select * from OaMenu where MenuName = ?";
		String[] sqls = new String[] { ChooseMenuName };
		// The field now refers to a new list; the adapter reads the field on every call, so
		// notifyDataSetChanged below is enough to redraw.
		ThisScreenMenu = sqlite.getMenuScrollData(sql, sqls);
		if (ChooseMenuName.equals("mainmenu"))
		{
			MainMenu mainMenu = new MainMenu();
			mainMenu.setTitle("设置");
			mainMenu.seticon("set");
			ThisScreenMenu.add(mainMenu);
		}
		mGridViewAdapter.notifyDataSetChanged();
	}

	// 按层级从数据库中查询分类
	public List<CbmCategory> getCategoryData(String layer)
	{
		// Returns every bma_categories row whose _layer equals the given value; the empty list
		// created first is replaced by the query result.
		SQLite sqlite = new SQLite(MainMenuAct.this);
		String sql = "select * from bma_categories where _layer = ?";

		List<CbmCategory> cateData = new ArrayList<CbmCategory>();
		cateData = sqlite.getBmaCategoryData(sql, new String[] { layer });
		
		return cateData;
	}

	void ClickMenuItems(int position)
	{
		// position comes from the grid, which is backed by this same list, so it is in range when
		// the list has not changed since drawing.
		MainMenu mainMenu = ThisScreenMenu.get(position);//获取本页的MainMenu
		if (mainMenu.getTitle().equals("设置"))//找到标题为设置的，到系统设置页面
		{
			Intent intent = new Intent(MainMenuAct.this, SystemSettingsActivity.class);
			showNotification = false;
			startActivityForResult(intent, 0);
		}
		else
		{
			String showType = mainMenu.getshowType();
			String Name = mainMenu.getformName();
			String Title = mainMenu.getTitle();
			if (showType.equals("menuForm"))
			{
				// formName of a menuForm entry is used as the MenuName of the next level, so its
				// children are the OaMenu rows with that MenuName.
				GoToNextMenu(Name, Title, false);//进入下一层
			}
			else if (showType.equals("setUpdata"))
			{
				StarUpdataALL();
			}
			else if (showType.equals("setHelp"))
			{
				Intent intent = new Intent(MainMenuAct.this, HelpActivity.class);
				Bundle b = new Bundle();
				b.putString("Title", Title);
				intent.putExtras(b);
				showNotification = false;
				startActivityForResult(intent, 0);
			}
			else if (showType.equals("webForm"))
			{
				Intent intent = new Intent(MainMenuAct.this, WebViewDemo.class);
				Bundle b = new Bundle();
				b.putString("Title", Title);
				// The web address is the stored DocumentAddress with formName appended, e.g.
				// "docs/" and "a.html" give "docs/a.html".
				String url = MyApp.getString("DocumentAddress") + Name;
				b.putString("url", url);
				intent.putExtras(b);
				showNotification = false;
				startActivityForResult(intent, 0);
			}
			else
			{
				GoToDisplayForm(mainMenu);		//进去具体单据页面
			}
		}
	}

	public void GoToDisplayForm(MainMenu mainMenu)
	{
		// Some formName values are aliases: DayTip and DayTip2 open tasks and tasks2 with a date
		// condition added, history and history2 open ALLEvents and ALLEvents2, and any other name
		// is passed through unchanged.
		String showType = mainMenu.getshowType();
		String Name = mainMenu.getformName();
		String Title = mainMenu.getTitle();
		String MenuConds = mainMenu.getMenuConds();	
		Bundle b = new Bundle();
		b.putString("Title", Title);
		if (Name.equals("tasks"))
		{
			b.putString("formName", "tasks");
		}
		else if (Name.equals("DayTip"))
		{
			b.putString("formName", "tasks");
			// The condition from MyTools.GetDataConds is appended to the menu's own conditions
			// with a separating space, narrowing the same task table that the plain tasks entry
			// shows.
			MenuConds += " " + MyTools.GetDataConds("NowData:_cAcquisitionTime:0:0");
		}
		else if (Name.equals("tasks2"))
		{
			b.putString("formName", "tasks2");
		}
		else if (Name.equals("DayTip2"))
		{
			b.putString("formName", "tasks2");
			MenuConds += " " + MyTools.GetDataConds("NowData:_cAcquisitionTime:0:0");
		}
		else if (Name.equals("history"))
		{
			b.putString("formName", "ALLEvents");
		}
		else if (Name.equals("history2"))
		{
			b.putString("formName", "ALLEvents2");
		}
		else
		{
			b.putString("formName", Name);
		}
		b.putString("showType", showType);
		b.putString("MenuConds", MenuConds);
		b.putString("Conditions", "");
		b.putBoolean("OnlyCloseThisPage", false);
		b.putString("Number", "");
		Intent intent = new Intent();
		// Each showType value tested below is distinct, so at most one setClass call applies to a
		// given entry.
		if (mainMenu.getshowType().equals("newForm"))
		{
			intent.setClass(MainMenuAct.this, DisplayFormNewActivity.class);//判断单据类型，跳转为新建
		}
		if (mainMenu.getshowType().equals("MDnewForm") || mainMenu.getshowType().equals("measureForm"))	
		{
			intent.setClass(MainMenuAct.this, DisplayFormNewActivity.class);
		}
		if (mainMenu.getshowType().equals("searchForm"))
		{
			intent.setClass(MainMenuAct.this, DisplayFormSearchActivity.class);
		}
		if (mainMenu.getshowType().equals("listForm") || mainMenu.getshowType().equals("listModifyForm"))
		{
			intent.setClass(MainMenuAct.this, DisplayFormListActivity.class);
		}
		if (mainMenu.getshowType().equals("MDlistForm") || mainMenu.getshowType().equals("MDlistModifyForm"))
		{
			intent.setClass(MainMenuAct.this, DisplayFormListActivity.class);
		}
		if (mainMenu.getshowType().equals("mapForm") || mainMenu.getshowType().equals("traceForm"))
		{
			intent.setClass(MainMenuAct.this, DisplayFormMapListActivity.class);
		}
		intent.putExtras(b);  
		// FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing instance of the target in
		// the task; this screen then finishes with showNotification cleared so its onStop stays
		// silent.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		showNotification = false;
		MyApplication.MDnewFormDeep = 1 ;
		finish();
	}

	/**
	 * Forward (comeback false) stores the chosen level and title. Back finds the OaMenu row whose
	 * formName is the current MenuType and reads its MenuName, the parent level. E.g. with entry
	 * sub2 inside menu sub1, itself inside mainmenu: back from sub2 sets MenuType to sub1 and the
	 * title of the row named sub1; back again yields "mainmenu", so MenuType becomes "" and
	 * DisPlayScreen shows AppName.
	 */
	public void GoToNextMenu(String ChooseMenuName, String Title, boolean comeback)		//进到下一级目录
	{
		String MenuType = MyApp.getString("MenuType");
		if (comeback)// 返回
		{
			SQLite sqlite = new SQLite(MainMenuAct.this);
			String Content = sqlite.getMenuType("select * from OaMenu where formName = ?", new String[] { MenuType }, "MenuName");

			if (Content.equals("") || Content.equals("mainmenu"))		//上一级是主菜单时，清空当前菜单
			{
				MyApp.putString("MenuType", "");
			}
			else
			{
				String [] args = new String[] { Content };
				String title = sqlite.getMenuType("select * from OaMenu where formName = ?", args, "title");
				MyApp.putString("MenuType", Content);
				MyApp.putString("MenuSubTitle", title);
			}
		}
		else
		{
			MyApp.putString("MenuType", ChooseMenuName);	//放置当前菜单
			MyApp.putString("MenuSubTitle", Title);	
			
		}
		DisPlayScreen();
	}

	public class MenuAdapeter extends BaseAdapter
	{
		private LayoutInflater inflater;
		private Holder holder;

		public MenuAdapeter()
		{
			// Inflater comes from the activity, so item views take its theme; items are drawn from
			// ThisScreenMenu on each call.
			inflater = LayoutInflater.from(MainMenuAct.this);
		}

		public int getCount()
		{
			return ThisScreenMenu.size();
		}

		public Object getItem(int position)
		{
			return null;
		}

		public long getItemId(int position)
		{
			return 0;
		}

		public View getView(int position, View myView, ViewGroup parent)
		{
			// Recycled views keep their Holder in the view tag, so the child lookups run only when
			// a view is first inflated.
			if (myView == null)
			{
				myView = inflater.inflate(R.layout.menu_view_items2, null);
				holder = new Holder();
				holder.imageView = (ImageView) myView.findViewById(R.id.menu_view_items_image);
				holder.mTextView = (TextView) myView.findViewById(R.id.menu_view_items_text);
				holder.TipsLayout = (RelativeLayout) myView.findViewById(R.id.menu_view_items_Tipslayout);
				holder.TipsTextView = (TextView) myView.findViewById(R.id.menu_view_items_Tipstext);
				myView.setTag(holder);
			}
			else
			{
				holder = (Holder) myView.getTag();
			}

			MainMenu mainMenu = ThisScreenMenu.get(position);
			// Icons already cached are used directly; otherwise GetMenuItemsIcon loads and caches
			// one.
			if (MyApp.GetMenuIcon(mainMenu.geticon()) != null){
				holder.imageView.setImageBitmap(MyApp.GetMenuIcon(mainMenu.geticon()));
			}else{
				holder.imageView.setImageBitmap(GetMenuItemsIcon(mainMenu.geticon()));
			}
			holder.mTextView.setText(mainMenu.getTitle());
			CheckTispSize(position, holder.TipsLayout, holder.TipsTextView);

			return myView;
		}

		/**
		 * Sets the unread badge for one item. It is hidden first, since a recycled view may still
		 * show the badge of another position, and at the top level the last position, the settings
		 * entry, gets none. Only the Notice, tasks, DayTip, tasks2 and DayTip2 entries are
		 * counted; any exception leaves the badge hidden.
		 */
		public void CheckTispSize(int position, RelativeLayout mTipsLayout, TextView mTipsLayoutText)//查询
		{
			mTipsLayout.setVisibility(View.GONE);
			String mainmenu = MyApp.getString("MenuType");
			if (mainmenu.equals("mainmenu") || mainmenu.equals(""))
			{
				if (position == ThisScreenMenu.size() - 1)
					return;
			}
			try
			{
				String Name = ThisScreenMenu.get(position).getformName();
				String formName = "";
				String MenuConds = "";
				if (Name.equals("Notice"))
				{
					formName = Name;
				}
				else if (Name.equals("tasks"))
				{
					formName = "tasks";
				}
				else if (Name.equals("DayTip"))
				{
					formName = "tasks";
					MenuConds = MyTools.GetDataConds("NowData:_cAcquisitionTime:0:0");
				}
				else if (Name.equals("tasks2"))
				{
					formName = "tasks2";
				}
				else if (Name.equals("DayTip2"))
				{
					formName = "tasks2";
					MenuConds = MyTools.GetDataConds("NowData:_cAcquisitionTime:0:0");
				}
				else
					return;
				
				SQLite sqlite = new SQLite(MainMenuAct.this);
				// Counts rows of the form's own table whose _formStatic is '', '1' or '2', plus
				// the date condition for the DayTip entries; the literal ends with a space so the
				// appended condition stays separate.
				String sql = "select * from " + formName + " where _formStatic in ('','1','2') " + MenuConds;
				Cursor c = sqlite.GetDataFieldsValue(sql);
				int TipNumber = 0;
				if (c != null)
				{
					System.out.println(formName + ">>>>>>" + c.getCount());
					String[] Fields = sqlite.GetFields("select * from " + formName.trim(), null);
					// Moves the cursor before the first row so the moveToNext loop visits every
					// row starting from the first.
					c.moveToPosition(-1);// 位置前移一位
					while (c.moveToNext())
					{
						for (int i = 0; i < Fields.length; i++)
						{
							if (Fields[i].equals("_id"))// 判断是否主键
							{
								String Value = c.getString(c.getColumnIndex(Fields[i]));						
								// Each row is keyed by table name plus _id, e.g. "tasks5"; rows
								// for which MyApp.SaveRecord returns false are counted.
								boolean check = MyApp.SaveRecord(formName + Value, true, "");
								if (!check)
									TipNumber += 1;
							}
						}
					}
					String indexType = MyApp.getIndexType();
					// For the YC_ and XY_ index types every matching row counts, except in Notice,
					// which keeps the per-record count.
					if ((indexType.equals("YC_") || indexType.equals("XY_")) && !formName.equals("Notice"))
						TipNumber = c.getCount();
					c.close();
					sqlite.getWritableDatabase().close();
					if (TipNumber != 0)
					{
						mTipsLayout.setVisibility(View.VISIBLE);
						// Counts above 99 show "??" to keep the badge short, e.g. 150 rows display
						// as "??" while 42 displays as "42".
						if (TipNumber > 99)
							mTipsLayoutText.setText("??");
						else
							mTipsLayoutText.setText("" + TipNumber);
					}
				}
			}
			catch (Exception e)
			{
			}
		}

		private class Holder
		{
			private ImageView imageView;
			private TextView mTextView;
			private RelativeLayout TipsLayout;
			private TextView TipsTextView;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The menu key opens the popup like toolbar button 4; the back key repeats toolbar button
		// 5, except that "Hide" is stored only when going home. false is returned for every key.
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_MENU:
			{
				mPopupMenu.MyPopupWindow(findViewById(R.id.main_toolbar), mButtomToolBar.getHeight());
			}
				break;
			case KeyEvent.KEYCODE_BACK:
			{
				String MenuType = MyApp.getString("MenuType");
				System.out.println(">>>>>>>>>>>>>>>>>>>>>>" + MenuType + "<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
				if (MenuType.equals("") || MenuType.equals("mainmenu"))
				{
					MyApp.putString("Hide", "1");
					Intent defineIntent = new Intent(Intent.ACTION_MAIN);
					defineIntent.addCategory(Intent.CATEGORY_HOME);
					defineIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(defineIntent);
				}
				else
				{
					GoToNextMenu("", "", true);
				}
			}
				break;
		}
		return false;
	}

	/**
	 * Called from onStop. A cleared flag means an in-app screen was opened, so it is only reset.
	 * Otherwise a pending close-project mark is consumed silently, "IsUpdata" equal to "YES"
	 * finishes this screen, and any other case posts the running notification that leads to
	 * ComeBackNotification.
	 */
	private void showNotification()
	{
		if (!showNotification)
		{
			showNotification = true;
		}
		else
		{
			System.out.println("------------1------------");
			if (MyApp.IsColseProject())
			{
				MyApp.SetColseProject(false);
			}
			else
			{
				System.out.println("------------2------------");
				if (MyApp.getString("IsUpdata").equals("YES"))
				{
					finish();
				}
				else
				{
					System.out.println("------------3------------");
					MyApp.showNotification(getString(R.string.app_name), getString(R.string.app_name), getString(R.string.apprunning), ComeBackNotification.class);
				}
			}
		}
	}

	@Override
	protected void onStop()
	{
		showNotification();
		System.out.println("onStop");
		super.onStop();
	}

	class Therhe implements Runnable
	{
		/**
		 * Sends the handler one message from whichever thread runs it; the "test" value is put in
		 * the bundle but handleMessage does not read it.
		 */
		public void run()
		{
			// 子线程把需要和主线程交换的信息放入消息循环队列
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("test", "1");
			msg.setData(b);
			handler.sendMessage(msg);
		}
	}

	public void StarUpdataALL()
	{
		// Shared BasicDataServices instance, initialised with this screen before the update is
		// started; its completion listener does nothing here.
		BasicDataServices bs = BasicDataServices.getInstance();
		bs.init(MainMenuAct.this, false);
		bs.setOnUpdateListener(new BasicDataServices.UpdateListener()
		{
			@Override
			public void OnComeBack(String dbName)
			{
			}
		});
		bs.ParserInNetWork(true, 4, 6);
	}//更新
	
	
	
	/**
	 * Confirmation dialog for leaving the app: OK closes the dialog, brings the home screen
	 * forward and then ends the process with System.exit(0); Cancel only closes the dialog.
	 */
	public void MyCloseProjectDialog(Context context){
		 View mView = LayoutInflater.from(context).inflate(R.layout.myview_alertdialog_twobutton, null);
	     final Dialog mDialog = new Dialog(context,R.style.dialog);
	     mDialog.setContentView(mView);
	     mDialog.show();
	     Button mButtonOK = (Button)mView.findViewById(R.id.okbut);
	     mButtonOK.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					mDialog.cancel();
					String MenuType = MyApp.getString("MenuType");
					System.out.println(">>>>>>>>>>>>>>>>>>>>>>" + MenuType + "<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
					Intent defineIntent = new Intent(Intent.ACTION_MAIN);
					defineIntent.addCategory(Intent.CATEGORY_HOME);
					defineIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(defineIntent);
					System.exit(0);
				}
			});
	       Button mButtonCancel = (Button) mView.findViewById(R.id.cancelbut);
	       mButtonCancel.setOnClickListener(new View.OnClickListener()
			{
				 @Override
				 public void onClick(View v)
				 {
					mDialog.cancel();
				 }
			});
	}
}
