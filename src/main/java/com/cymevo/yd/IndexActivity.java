/*
 * Builds a two-level list of demos from an index XML and logs into the chosen demo before opening
 * its main menu. onCreate posts message 0, whose handler sets version checking going, creates the
 * adapter and starts CheckLogin. CheckLogin reads the XML in the background, then on the UI thread
 * groups the parsed beans into adapter groups and into mBeans, both in the same order. A child
 * click uses mBeans to find the bean, writes its address, names and credentials into
 * MyApplication, and starts MainMenuAct only after LoginBiz reports success.
 */
package com.cymevo.yd;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellaDex.biz.LoginBiz;
import com.pellaDex.interfaces.ICallBack;
import com.rennonia.base.bean.IndexBean;
import com.rennonia.base.bean.SaveSubmitData;
import com.rennonia.base.features.MyTools;
import com.rennonia.base.service.BasicDataServices;
import com.rennonia.base.service.VersionUpdate;
import com.rennonia.base.viewitems.TopToolBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class IndexActivity extends Activity{

	/**
	 * Created in the handler's case 0, not in onCreate, so it is null until message 0 has been
	 * handled.
	 */
	public ExpandInfoAdapter adapter;
	public ExpandableListView mListView;
	List<IndexTitle> indextitle = new ArrayList<IndexTitle>();
	/**
	 * Keyed by adapter group position; each list holds the beans in the same order as that group's
	 * children, so mBeans.get(group).get(child) matches the row that was tapped.
	 */
	HashMap<Integer, List<IndexBean>> mBeans = new HashMap<Integer, List<IndexBean>>();
	
	private MyApplication MyApp;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		
		// The cast needs the manifest's application class to be MyApplication.
		MyApp = (MyApplication)getApplicationContext();
		
		MyTools.bIfExistRingtoneFolder();
		
		((TopToolBar)findViewById(R.id.main_toptoolbar)).setText("示例科技手机软件演示版本索引");
		
		mListView = (ExpandableListView) findViewById(R.id.index_list);
		registerForContextMenu(mListView);
		mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() 
		{
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,int groupPosition, int childPosition, long id) 
			{	
				System.out.println(groupPosition+">>>"+childPosition+">>>"+mBeans.size());
				// Works only because onPostExecute fills mBeans under the same index it uses when
				// adding the adapter group.
				IndexBean index = mBeans.get(groupPosition).get(childPosition);

				// Keys are scoped by index type, e.g. type "oa" gives "oaServiceAddress", so each
				// demo keeps its own saved address.
				String SErviceAddressName=index.getIndexType()+"ServiceAddress";

				String path=MyApp.getString(SErviceAddressName);
				
				// The bean's Q_Address only seeds the key; once an address is stored for that
				// type, it is used instead.
				if(TextUtils.isEmpty(path))
					MyApp.putString(SErviceAddressName, index.getQ_Address());
				
				MyApp.putString("AppName", index.getDemoName());
				MyApp.putString("TipsTxt", index.getH_AddressTips());
				Bundle bundle = new Bundle();
				bundle.putString("IndexType", index.getIndexType());
				
				// Credentials are stored under per-type keys as well, next to the shared AppName
				// and TipsTxt.
				MyApp.putString(index.getIndexType()+"mUserName", index.getUserName());
				MyApp.putString(index.getIndexType()+"mPassWord", index.getPassWord());
				
				// 用该演示的地址和账号登录, 成功后带着bundle进入主菜单
				MyApp.putString("ServiceAddress", MyApp.getString(SErviceAddressName));
				// Declared final so the anonymous callback can start it; the bundle carries
				// IndexType to the menu.
				final Intent menu = new Intent(IndexActivity.this, MainMenuAct.class).putExtras(bundle);
				// Sends three submit items: company id from the settings bean, user name and
				// password. On success the menu opens; on failure nothing happens and the index
				// stays shown.
				new LoginBiz(IndexActivity.this).login(new ICallBack() {
					public void onSuccess(TYPE type) { startActivity(menu); }
					public void onFail(TYPE type) { }
				}, Arrays.asList(LoginItem("company_id", MyApplication.mOaSystemSettingBean.getCompanyId()),
						LoginItem("username", index.getUserName()), LoginItem("password", index.getPassWord())));
				// Returning false tells ExpandableListView that the click was not consumed.
				return false;
			}
		});
		// Adapter setup and loading run from the handler rather than inline.
		handler.sendEmptyMessage(0);
	}
	/**
	 * Wraps one name/value pair in the submit-item form that LoginBiz.login takes.
	 */
	private static SaveSubmitData LoginItem(String name, String value) {
		SaveSubmitData item = new SaveSubmitData();
		item.SetSubName(name);
		item.SetValue(value);
		return item;
	}

	/**
	 * Reading and parsing run off the UI thread; the adapter and mBeans change only in
	 * onPostExecute, on the UI thread.
	 */
	private class CheckLogin extends AsyncTask<String, String, List<IndexBean>> {
	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	    }
		@Override
		protected List<IndexBean> doInBackground(String... params) {
			List<IndexBean> cBean = new ArrayList<IndexBean>();
			String Temp = null;
			// A copy on external storage comes before the one bundled in assets.
			byte[] data = MyTools.GetFileData(MyTools.GetSdcardPath()+"/redyd/index.xml");
			if(data!=null)
	        {
	        	try {
	        		// If decoding throws, Temp stays null and the asset copy is used.
	        		Temp = new String(data, "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
	        }  			
			if(Temp == null)
				Temp = MyApp.getAssetsString("index.xml");
			
			if(Temp != null)
			{
				System.out.println(Temp);
				try {
					// If parsing throws, cBean stays empty, so no groups are built.
					cBean = BasicDataServices.ReadIndexXmlByPull(Temp);
				} catch (Exception e) 
				{
					e.printStackTrace();
				} 
			}
			return cBean;
		}
		@Override
		protected void onPostExecute(List<IndexBean> result) {
			super.onPostExecute(result);

			if(!result.isEmpty())
			{
				Iterator<IndexBean> iterator = result.iterator();
				// Only neighbouring beans with equal Demonstrate values are merged: the sequence
				// A, A, B, A gives three groups, A(2), B(1) and A(1).
				String OldDemonstrateName = "";
				List<String> indexItems = new ArrayList<String>();
				List<Bitmap> indexItemsIcon = new ArrayList<Bitmap>();
				List<IndexBean> save = new ArrayList<IndexBean>();
				int i=0;
				while (iterator.hasNext()) 
				{
					IndexBean index = iterator.next();
					String Demonstrate = index.getDemonstrate();
					String DemoName = index.getDemoName();
					Bitmap bmp = MyApp.getAssetsBitmap(index.getIcon());
					

					if(Demonstrate.equals(OldDemonstrateName))                           //索引项目组
					{
						indexItems.add(DemoName);
						indexItemsIcon.add(bmp);
						save.add(index);
					}
					else
					{
						// When the name changes and a group is pending, it is flushed to the
						// adapter and to mBeans at i, then fresh lists are started with the
						// current bean.
						if(!indexItems.isEmpty())
						{
							adapter.addItemByValue(OldDemonstrateName, indexItems,indexItemsIcon);
							handler.sendEmptyMessage(1);
							mBeans.put(i++, save);
							save=new ArrayList<IndexBean>();
							indexItems = new ArrayList<String>();
							indexItemsIcon = new ArrayList<Bitmap>();
							indexItems.add(DemoName);
							indexItemsIcon.add(bmp);	
							save.add(index);
						}
						else
						{
							indexItems.add(DemoName);
							indexItemsIcon.add(bmp);	
							save.add(index);
						}
						// Updated only in the else branch, because in the if branch it already
						// equals Demonstrate.
						OldDemonstrateName = Demonstrate;
					}
				}
				
				// The loop flushes a group only on a name change, so the last group has to be
				// flushed here.
				if(!indexItems.isEmpty())
				{
					
					adapter.addItemByValue(OldDemonstrateName, indexItems,indexItemsIcon);
					handler.sendEmptyMessage(1);
					mBeans.put(i++, save);
				}
			}
		}
	}
	
	/**
	 * Created on the main thread, so both cases touch views safely: 0 sets up and starts loading,
	 * 1 refreshes the list.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) 
		{
			switch (msg.what)
			{
				case 0://初始化列表并加载索引数据
					new VersionUpdate(IndexActivity.this).WithoutDialog();
					adapter = new ExpandInfoAdapter();
					mListView.setAdapter(adapter);
					
					// doInBackground ignores the argument.
					new CheckLogin().execute("");
					break;
				case 1:
					adapter.notifyDataSetChanged();
					break;
			}
		}
	};

	
	/**
	 * Back stops the update service, finishes and ends the whole process; other keys return false
	 * and are not consumed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {//按下的如果是BACK
			stopService(new Intent("com.rennonia.indexoa.VersionUpdateService"));
			finish();
			
			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			am.restartPackage(getPackageName());
			System.exit(0);

		} 
		return false;
	}
	
	/**
	 * Keeps three lists in parallel, indexed by group: names, child titles and child icons, where
	 * the inner title and icon lists share positions.
	 */
	public class ExpandInfoAdapter extends BaseExpandableListAdapter {
		private LayoutInflater mInflater;

		public List<String> group;
		public List<List<String>> child;
		public List<List<Bitmap>> childicon;
		private GroupHolder mGroupHolder;
		private ChildHolder mChildHolder;

		public ExpandInfoAdapter() {
			mInflater = LayoutInflater.from(IndexActivity.this);
			group = new ArrayList<String>();
			child = new ArrayList<List<String>>();
			childicon = new ArrayList<List<Bitmap>>();
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return child.get(groupPosition).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return child.get(groupPosition).size();
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// Row views are recycled; the holder stored in the tag saves repeated findViewById
			// calls.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.main_loyout_childs, null);
				mChildHolder = new ChildHolder();
				mChildHolder.icon = (ImageView) convertView
						.findViewById(R.id.my_child_icon);
				mChildHolder.title = (TextView) convertView
						.findViewById(R.id.my_child_title);
				convertView.setTag(mChildHolder);
			} else {
				mChildHolder = (ChildHolder) convertView.getTag();
			}
			
			mChildHolder.icon.setImageBitmap(childicon.get(groupPosition).get(childPosition));
			mChildHolder.title.setText(child.get(groupPosition)
					.get(childPosition).toString());
			return convertView;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return group.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return group.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.main_loyout_group, null);
				mGroupHolder = new GroupHolder();
				mGroupHolder.icon = (ImageView) convertView
						.findViewById(R.id.my_group_icon);
				mGroupHolder.title = (TextView) convertView
						.findViewById(R.id.my_group_title);
				convertView.setTag(mGroupHolder);
			} else {
				mGroupHolder = (GroupHolder) convertView.getTag();
			}
			// The arrow drawable follows the expanded state passed in on each redraw.
			mGroupHolder.icon
					.setBackgroundResource((isExpanded == false) ? R.drawable.expander_close
							: R.drawable.expander_open);
			mGroupHolder.title
					.setText(getGroup(groupPosition).toString());
			return convertView;
		}

		@Override
		public void onGroupExpanded(int groupPosition) {
		}
		@Override
		public void onGroupCollapsed(int groupPosition) {
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		/**
		 * Appends to all three lists together so that group, child and icon indexes stay aligned.
		 */
		public void addItemByValue(String n, List<String> item, List<Bitmap> itemb) {
			group.add(n);
			child.add(item);
			childicon.add(itemb);
		}
		
		/**
		 * Adds only a name; child and childicon get no entry for it.
		 */
		public void addGroup(String GroupName) {
			group.add(GroupName);
		}
		
		/**
		 * Finds the first group whose name matches and appends Item to its child titles without
		 * adding an icon; if no name matches, the item goes to the group at index 1.
		 */
		public void addGroupItem(String GroupName, String Item)
	    {
	        int GroupID=1;
	        for(int i=0;i<group.size();i++)
	        {
	            if(group.get(i).equals(GroupName))
	            {
	                GroupID=i;
	                break;
	            }
	        }
	        List<String> item = child.get(GroupID);
	        item.add(Item);
	    }

		public class ChildHolder {
			ImageView icon;
			TextView title;
		}
		public class GroupHolder {
			ImageView icon;
			TextView title;
		}
	}
	
	/**
	 * Plain holder pairing an icon with a title.
	 */
	public class IndexTitle {
		private Bitmap icon;
		private String Title;

		public IndexTitle(Bitmap icon, String Title) {
			super();
			this.icon = icon;
			this.Title = Title;
		}

		public Bitmap getIcon() {
			return icon;
		}

		public void setIcon(Bitmap icon) {
			this.icon = icon;
		}

		public String getTitle() {
			return Title;
		}

		public void setTitle(String title) {
			Title = title;
		}

	}
}
