/*
 * Runs a paged search screen on top of DisplayMainFormActivity. Field definitions marked
 * "searchform" become either fixed "&name=value" conditions or input controls built through
 * ItemsHandler. A submit reads the visible controls, appends a page window and sends the list
 * through SubmitSearchData. The reply's page count drives the progress tip, and its formData
 * records are parsed in an AsyncTask into fieldsValue, which SearchFormListAdapter shows.
 * Scrolling to the bottom reveals a "more" footer that requests the next window, and tapping a row
 * opens DispalyFormContextActivity with that record; SearchData, FixedData, GetCount and AllCount
 * carry state between these steps.
 */
package com.cymevo.yd;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.rennonia.base.bean.DefineFields;
import com.rennonia.base.bean.DisPlayContent;
import com.rennonia.base.bean.SaveDatafieldsValue;
import com.rennonia.base.location.GetLocations;
import com.rennonia.base.location.OnGetLocationListener;
import com.rennonia.base.service.BasicDataServices;
import com.rennonia.base.service.SubmitSearchData;
import com.rennonia.base.viewitems.ItemsHandler;
import com.rennonia.base.viewitems.LoadingDialog;
import com.rennonia.base.viewitems.PopupMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DisplayFormSearchActivity extends DisplayMainFormActivity{
	private View SearchFooterView;
	private View SearchMoreView;
	/**
	 * Reset to true by every submit and set false in GetAllCount when an empty reply arrives after
	 * all AllCount rows are loaded; the scroll listener reveals the footer only while it is true.
	 */
	private boolean DisplaySearchMoreView=true;//是否显示查询更多页面
	/**
	 * Each name here is looked up as "_"+name in a parsed record by GetListTitle, and the values
	 * are joined into the row title.
	 */
	private String[] DisPlay=null;//列表标题显示的字段
	private List<DefineFields> DefineFields;//当前表单的字段定义


	
	/**
	 * Keyed by field name; DisplaySearchFromConditions fills it and SubmitSearchConditions reads
	 * each control back by the names in ConditionsFields.
	 */
	private HashMap<String,View> SearchView=new HashMap<String,View>();//存放自定义查询控件的View
	private List<String> ConditionsFields=new ArrayList<String>();//存放查询条件的字段
	private HashMap<String,String> SearchType=new HashMap<String,String>();//存放自定义查询条件的类型


	/**
	 * Entries are query fragments of the form "&name=value": fixed ones first, then entered
	 * values, then one "&page=from,to" fragment added last.
	 */
	private List<String> SearchData=new ArrayList<String>();//存放查询条件
	private List<String> FixedData=new ArrayList<String>();//存放不用输入的固定查询条件
	/**
	 * 1-based first row of the next request, advanced by GETCOUNT_ONETIME after each reply with
	 * data: 1 asks for rows 1..20, then 21 asks for 21..40.
	 */
	private int GetCount=1;//下次获取数据的起始位置
	private static final int GETCOUNT_FIRST=1;//初次获取数据的起始位置
	private static final int GETCOUNT_ONETIME=20;//每次获取数据的数量
	
	private ItemsHandler itemsHandler;
	LinearLayout mLayout;
	private SearchFormListAdapter adapter;
	private ScrollView mlayout;
	private Context context;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp.putString("SubMitOK", "");//记录提交数据是否成功
		MyApp.DeleteActivity.add(this);
		context=this;

	}
	
	@Override
	public void InitIsSearchForm() {
		// With no field definitions none of the search UI or list listeners are set up.
		if(mDefineFieldss!=null){
			InitItemsHandler();
			mlayout=(ScrollView)findViewById(R.id.bodyScrollView);
			mlayout.setVisibility(View.VISIBLE);
			mLayout=(LinearLayout)findViewById(R.id.bodyVG);
			mLayout.setBackgroundResource(R.drawable.white_searchform_bg);
			// Conditions and row titles come from the first form's definitions only, while a row
			// click picks its definitions by the record's form index.
			DefineFields=mDefineFieldss.get(0);
			DisPlay=TextUtils.split(mDefineForms.get(0).getListFields(),",");//列表标题显示的字段
			GetSearchConditionsFields();
			
			InitSearchMorefooterView();//初始化查询更多View
			// The footer is added here, before XmlData or PopupMenu_SearchHandle sets an adapter
			// on the list.
			myListView.addFooterView(SearchMoreView);//增加更多查询的脚
			myListView.setOnScrollListener(new OnScrollListener());//注册滑动事件，来判断滑动到底部了
			
			myListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){//为列表添加点击事件
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					// Positions at or past fieldsValue.size() belong to the footer, so clicks on
					// it open nothing.
					if(position<fieldsValue.size()){
						SaveDatafieldsValue sdv=fieldsValue.get(position);
						// This index selects the matching entry in formNames, mDefineForms and
						// mDefineFieldss, so all three arrays must stay aligned by position.
						int num=sdv.getFormNameNum();//获取当前跳转的数据是在第几个fields
						Intent intent=new Intent();
						intent.setClass(DisplayFormSearchActivity.this,DispalyFormContextActivity.class);
						DisPlayContent mDisPlayContent=new DisPlayContent();//进入下个页面的对象
						mDisPlayContent.setTitle(Title);
						mDisPlayContent.setFormName(formNames[num]);
						mDisPlayContent.setShowType(showType);
						mDisPlayContent.setMenuConds(MenuConds);
						mDisPlayContent.setOnlyCloseThisPage(OnlyCloseThisPage);
						mDisPlayContent.setmDefineForm(mDefineForms.get(num));
						mDisPlayContent.setDefineFields(mDefineFieldss.get(num));
						mDisPlayContent.setData_Value(fieldsValue.get(position));	
						intent.putExtra("mDisPlayContent", mDisPlayContent);
						showNotification=false;
						startActivity(intent);

					}
				}
			});	

		}
	}
	/**
	 * 获取当前页面需要初始化的数据
	 */
	
	public void GetSearchConditionsFields(){
		// Becomes true as soon as one searchform field needs user input, which decides between
		// showing the form and searching at once.
		boolean DisPlaySearchConditions=false;
		for(DefineFields fields:DefineFields){
			String showtype=fields.getShowType().toLowerCase();
			String nametype=fields.getType().toLowerCase();
			// Case-insensitive substring test, so a showType can name this page among others.
			if(showtype.indexOf("searchform")!=-1){//是否为本页面
				// Input-free fields go into both lists: SearchData for the coming submit, and
				// FixedData so later rebuilds of SearchData keep them.
				if(nametype.equals("notext")){//当前控件是不用输入的，比如自定义按钮
					String name=fields.getName();
					String content = GetCustomButtonContent(name);
					SearchData.add("&"+name+"="+content);
					FixedData.add("&"+name+"="+content);
				}else{
				DisPlaySearchConditions=true;
				}
			}
		}
		if(DisPlaySearchConditions){
			DisplaySearchFromConditions();
		}else{//如果没有显示条件，则直接查询
			// With no input fields the search runs at once on the fixed conditions; if there are
			// none, SubmitSearchConditions shows a toast and returns false.
			boolean OK=SubmitSearchConditions();
			if(OK){
	   			  // Emptying fieldsValue makes XmlData.onPreExecute treat the next parsed reply as
	   			  // a first page and install a fresh adapter.
	   			  fieldsValue=new ArrayList<SaveDatafieldsValue>();
	   			  mlayout.setVisibility(View.GONE);
	   			  myListView.setVisibility(View.VISIBLE);
			}else{
				 // Needed for the time-span error return in SubmitSearchConditions, which leaves
				 // the loading image started there running.
				 mTopToolBar.closeLoadImage();		 
			}
		}

	}
	/**
	 * 初始化处理Views的类
	 */
	
	public void InitItemsHandler(){
		// A shared instance; it is re-initialised with this activity and its footer callback is
		// replaced on each call.
		itemsHandler=ItemsHandler.getInstance();
		itemsHandler.init(context);
		itemsHandler.setOnSearchfooterViewHandle(new ItemsHandler.OnSearchfooterViewHandle(){
			// 0 comes from the search button and 1 from the back button of the footer built by
			// InitSearchButtonfooterView.
			public void OnClick(int BUTTOM_FOOTER_TYPE) {
				switch(BUTTOM_FOOTER_TYPE){
				case 0://点击查询
			  			// The condition list is rebuilt on each search click from the fixed
			  			// "notext" entries gathered at start-up, so conditions and the page
			  			// parameter from an earlier submit are not sent twice.
			  			SearchData=new ArrayList<String>(FixedData);		  		
			  			  boolean OK=SubmitSearchConditions();
			  			  if(OK){
				  			  fieldsValue=new ArrayList<SaveDatafieldsValue>();
				  			  mlayout.setVisibility(View.GONE);
				  			  myListView.setVisibility(View.VISIBLE);
			  			  }else{
			  				 mTopToolBar.closeLoadImage();				  				
			  			  }
			  			  
			  		break;
				case 1://点击返回
			  			ComeBack();
			  		break;
				}
			}
		});
	}
	
	/**
	 * 初始化查询更多的底View
	 */
	
	private void InitSearchMorefooterView(){
		// Inflated without a parent; visibility is toggled on the footer root and its first two
		// children.
		SearchMoreView=LayoutInflater.from(this).inflate(R.layout.more_search_footerview, null);
		RelativeLayout SearchMore=(RelativeLayout)SearchMoreView.findViewById(R.id.more_property);
		SearchMore.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// The first child is the idle "more" row and the second the loading state; a click
				// only submits while the second is hidden, so taps during a request do nothing.
				if(((RelativeLayout)SearchMoreView).getChildAt(1).getVisibility()==View.GONE){
				((RelativeLayout)SearchMoreView).getChildAt(0).setVisibility(View.GONE);
				((RelativeLayout)SearchMoreView).getChildAt(1).setVisibility(View.VISIBLE);
	  		  	// Because the list is rebuilt from the fixed conditions, a "more" request re-reads
	  		  	// the current controls and sends those conditions with the new page window.
	  		  	SearchData=new ArrayList<String>(FixedData);		  		
	  			  SubmitSearchConditions();
				}
				
			}
		});
		// Hidden until the scroll listener sees the list's end.
		SearchMoreView.setVisibility(View.GONE);
	}
	
	/**
	 * 显示查询条件界面
	 */
	private void DisplaySearchFromConditions(){
		// The condition controls are appended to mLayout in definition order below this header.
		itemsHandler.InitSearchTopView(mLayout,"查询条件");

		  ConditionsFields=new ArrayList<String>();

		  SearchType=new HashMap<String,String>();
		  // Each select control gets the next index, counting from 0, in the order the fields are
		  // defined.
		  int SpinnerNum=0;
		  NewFormView=new ArrayList<View>();
		  for(DefineFields fields:DefineFields){
			  String IsShow=fields.getShowType();
			  if(IsShow.toLowerCase().indexOf("searchform")!=-1){

				  String name=fields.getName();
				  String type=fields.getType();
				  // Every searchform field is listed here, but only those that receive a control
				  // below are read back at submit time.
				  ConditionsFields.add(name);
				  View mView;
				  String content = GetCustomButtonContent(name);
				  SearchType.put(name, type);
				  // The type's suffix picks the control: any "...text" gets an edit box and any
				  // "...date" or "...time" a time picker, while "select" and "tcode" must match
				  // exactly and case-sensitively.
				  if(type.toLowerCase().endsWith("text")){
					  mView=itemsHandler.EditTextView(name,mLayout,fields.getTitle(),content);
					  SearchView.put(name, mView);
					  
				  }else if(type.toLowerCase().endsWith("date")||type.toLowerCase().endsWith("time")){
					  mView=itemsHandler.TimeView(name,fields.getTitle(),mLayout,type,content);
					  SearchView.put(name, mView);
					  
				  }else if(type.equals("select")){

					  String dataSource=fields.getDataSource();
					  mView=itemsHandler.SpinnerView(name, mLayout,fields.getTitle(), dataSource, SpinnerNum++,content);
					  SearchView.put(name, mView);
				  }else if(type.equals("tcode")){
						mView=itemsHandler.addButtonScan(
								"",name,type,false,"","NULL",
								fields.getTitle(),DisplayFormSearchActivity.this,mLayout);
						SearchView.put(name, mView);
				  }

			  }
		  }
		  // The search button is added last so it sits below all condition controls.
		  itemsHandler.InitSearchButtonfooterView(mLayout, "查询");

	}
	@Override
	public void InitPopupMenu() {
		// Labels and icons pair by index, six of each.
		mPopupMenu=new PopupMenu(this, new String[]{"网络设置","帮助更新","系统设置","查询","重新登录","退出程序"},
                new int[]{R.drawable.login_net_setting_menu_icon,
						R.drawable.login_help_menu_icon,
						R.drawable.login_menu_setting,	
						R.drawable.login_menu_search,
						R.drawable.login_menu_person_opt,
		                R.drawable.login_exit_menu_icon,}
	
	);

	}

	@Override
	public void PopupMenu_SearchHandle(String Msg) {
		// Returns to the condition form: the page window restarts at row 1 and an empty adapter
		// replaces the list, while fieldsValue itself is emptied only when the next search is
		// submitted.
		mlayout.setVisibility(View.VISIBLE);
		GetCount=GETCOUNT_FIRST;
		adapter=new SearchFormListAdapter(this);
		myListView.setAdapter(adapter);		 
		myListView.setVisibility(View.GONE);
		SearchMoreView.setVisibility(View.GONE);
	}

	@Override
	public void CheckBottomButton() {
		mButtomToolBarType();
		UsedCustomButton=false;
		String[] Left_Right_ButtonName = Left_Right_ButtonName(BLB);
		if(Left_Right_ButtonName!=null){
			mButtomToolBarType(Left_Right_ButtonName[0],Left_Right_ButtonName[1]);
		}
	}
	/**
	 * 设置查询条件并查询
	 */
	public  boolean  SubmitSearchConditions(){
		// Each new request re-enables the "more" footer until GetAllCount finds nothing left.
		DisplaySearchMoreView=true;
		 mTopToolBar.startLoadImage();
		  for(int i=0;i<ConditionsFields.size();i++){
			  String name=ConditionsFields.get(i);
			  String type=SearchType.get(name);
			  View mView=SearchView.get(name);
			  // Fields without a control, or with a hidden control, add no condition.
			  if(mView!=null){
			  if(mView.getVisibility()==View.VISIBLE){//当前控件需要输入
				  String msg=itemsHandler.GetSearchData(mView,type);
				  if(!TextUtils.isEmpty(msg)){//判断控件是否有输入
					  // GetSearchData signals a bad time span with this string; the method returns
					  // before sending and leaves the loading image for the caller to stop.
					  if(msg.equals("SUBMIT_SETTIME_ERROR")){//时间跨度错误。
						  return false;
					  }
					  SearchData.add("&"+name+"="+msg);
				  }
			  }
			  }
		  }

		// Empty only when there are no fixed conditions and no control has a value.
		if(SearchData.isEmpty()){
			Toast.makeText(DisplayFormSearchActivity.this, "请输入查询条件", Toast.LENGTH_SHORT).show();
			mTopToolBar.closeLoadImage();
			return false;
		}else{	
			
			// An inclusive row window: GetCount 21 gives "&page=21,40".
			SearchData.add("&page="+GetCount+","+(GETCOUNT_ONETIME+GetCount-1));

		  		SubmitSearchData sdata=new SubmitSearchData(this);
		  		sdata.SetWithDialog(false, "");
		  		sdata.SetFormParams(formName, MyApp.getUserID(),"",showType,SearchData );
		  		sdata.setOnSubmitSearchDataListener(new SubmitSearchData.SubmitSearchDataListener(){
					public void OnComeBack(String XmlData) {
						// "GetXmlDataError" marks a failed request; the footer is set back to idle
						// so the user can tap "more" again.
						if(!XmlData.equals("GetXmlDataError")){
							GetAllCount(XmlData);
						}else{
							sout("查询失败");
							
							mTopToolBar.closeLoadImage();
							Toast.makeText(DisplayFormSearchActivity.this, "查询数据失败", Toast.LENGTH_SHORT).show();
							((RelativeLayout)SearchMoreView).getChildAt(1).setVisibility(View.GONE);
							((RelativeLayout)SearchMoreView).getChildAt(0).setVisibility(View.VISIBLE);
						}

					}
		  		});
		  		sdata.SubMit();
		  		   
		}
		return true;
	}
	
	/**
	 * Expects replies like "<pagecount>45</pagecount><formData...>...". With 45, the first page
	 * moves GetCount to 21 and shows "20 / 45"; the third moves it to 61, so len 60 is capped to
	 * 45 and the footer is removed.
	 */
	public void GetAllCount(String ComeBackData){
		int CheckData;
		int CheckPageCount;
		String Count,s;
		  CheckData = ComeBackData.indexOf("<formData");
		  CheckPageCount = ComeBackData.indexOf("</pagecount>");
		  // The count is read only when "</pagecount>" comes before the first "<formData"; the
		  // records string s starts at that first "<formData".
		  if(!ComeBackData.equals("nodata:")&&CheckData!=-1){
			  if(CheckPageCount!=-1&&CheckPageCount<CheckData){//判断是否包含总数据量
				   Count = ComeBackData.substring(0, CheckPageCount);
				   s = ComeBackData.substring(CheckData,ComeBackData.length());
				  String s1=Count.replace("<pagecount>", "");
				  try{
					  // A count that is not an integer ends the handling with a "no data" toast,
					  // and no records are parsed.
					  AllCount=Integer.parseInt(s1);
				  }catch(Exception e){
					  Toast.makeText(DisplayFormSearchActivity.this, "没有查询到数据", Toast.LENGTH_SHORT).show();
					  mTopToolBar.closeLoadImage();
					  return;
				  }
				  if(LoadingTopTips.getVisibility()==View.VISIBLE){
					  LoadingTopTips.setVisibility(View.GONE);
				  }
					LoadingTopTips.setVisibility(View.VISIBLE);
					System.out.println("共查询到"+AllCount+"条数据");
	  		  
					GetCount+=GETCOUNT_ONETIME;
					  int len=GetCount-1;
						// Once the window passes the total, the shown count is capped at AllCount
						// and the footer is removed if it is currently visible.
						if(len>=AllCount){
							len=AllCount;
							if(SearchMoreView.getVisibility()==View.VISIBLE){
								myListView.removeFooterView(SearchMoreView);	
							}						
						}	
					LoadingTopTipsText.setText("共查询到"+len+" / "+AllCount+"条数据");
					// 8秒后隐藏提示
					new Handler().postDelayed(new Runnable(){
						public void run() {
								LoadingTopTips.setVisibility(View.GONE);						
						}
					}, 8000); 	
					sout("查询成功");
					((RelativeLayout)SearchMoreView).getChildAt(1).setVisibility(View.GONE);
					((RelativeLayout)SearchMoreView).getChildAt(0).setVisibility(View.VISIBLE);	
					// Records are parsed off the UI thread and shown in onPostExecute.
					new XmlData().execute(s);
			  }
		  }else{
			  Toast.makeText(DisplayFormSearchActivity.this, "没有查询到数据", Toast.LENGTH_SHORT).show();
			  // An empty reply with every row already loaded turns off further "more" requests;
			  // otherwise the footer just returns to idle for a retry.
			  if(AllCount==fieldsValue.size()){
				  DisplaySearchMoreView=false;
				  if(SearchMoreView.getVisibility()==View.VISIBLE){
					 myListView.removeFooterView(SearchMoreView);
			  }
			  }else{
				  ((RelativeLayout)SearchMoreView).getChildAt(1).setVisibility(View.GONE);
				  ((RelativeLayout)SearchMoreView).getChildAt(0).setVisibility(View.VISIBLE);	
			  }
			  mTopToolBar.closeLoadImage();
		  }
	}
	
	/**
	 * 提交查询条件后，查询到的数据，封装到adapter的类,可以自行重写
	 */
	
	   public class SearchFormListAdapter extends BaseAdapter{ 

	        private LayoutInflater mInflater; 

	        /**
	         * The list shows Count rows, not fieldsValue.size(), so rows parsed in the background
	         * appear only once onPostExecute updates Count.
	         */
	        public int Count=0;//与列表显示的个数匹配
	        
	        public SearchFormListAdapter(Context c){ 
	            mInflater = LayoutInflater.from(c); 

	        } 

	        @Override 

	        public int getCount() { 
	            return Count; 
	        } 

	        @Override 
	        public Object getItem(int position) { 			
	            // Returns the position itself; rows are read from fieldsValue by position in
	            // getView.
	            return position;
	           
	        } 

	        @Override 
	        public long getItemId(int position) { 

	             return position; 
	        } 
	        private ViewHolder holder;
	        @Override 
	        public View getView(int position, View Myview, ViewGroup MyViewGroup) { 
	                  if(Myview==null){ 
	                      Myview = mInflater.inflate(R.layout.displaycontentbean_adpate, null); 
	                      holder = new ViewHolder(); 
	                      //设置当前项显示的控件
	                      holder.mTitle=(TextView)Myview.findViewById(R.id.item_title);
	                      // setTextSize(float) is in scaled pixels, so 20 follows the user's font
	                      // scale.
	                      holder.mTitle.setTextSize(20);
	                      holder.mTime=(TextView)Myview.findViewById(R.id.item_time);
	                      Myview.setTag(holder); 
	                  }else{
	                 	 holder = (ViewHolder)Myview.getTag(); 
	                    
	                  }

	                  // Only the title line is used; the time view is hidden on every bind,
	                  // recycled rows included.
	                  holder.mTime.setVisibility(View.GONE);
	                  holder.mTitle.setText(fieldsValue.get(position).getListTitle());//设置列表显示的内容，listTitle在GetListTitle中设置

	                  return Myview; 
	        } 

	        private class ViewHolder { 
	           TextView mTitle; 
	           TextView mTime;
	        } 
	   } 
		/**
		 * 查询到的数据的解析类,可以自行重写
		 */
	   private class XmlData extends AsyncTask<String, String, String> {

		    // 执行之前处理UI
		    protected void onPreExecute() {  	
		    	// An empty fieldsValue means a first page, which gets a new adapter; later pages
		    	// keep the adapter and append to fieldsValue.
		    	if(fieldsValue.size()==0){//第一次查询		    		
		        adapter=new SearchFormListAdapter(DisplayFormSearchActivity.this);
				myListView.setAdapter(adapter);	
		    	}
		        super.onPreExecute();
		    }

			// 执行程序
		    protected String doInBackground(String... params) {
		    	// TextUtils.split keeps the trailing empty piece, so
		    	// "<formData>a</formData><formData>b</formData>" gives three pieces; the loop
		    	// parses the first two and adds the closing tag back to each.
		    	String[] GetALLXML=TextUtils.split(params[0], "</formData>");
		    	System.out.println(">>"+GetALLXML.length);
		    	int THisLength=GetALLXML.length;
	    		for(int i=0;i<THisLength-1;i++){
		    		if(!TextUtils.isEmpty(GetALLXML[i])){
		    			
		    			// A record that fails to parse is skipped, and the rest of the page still
		    			// loads.
		    			try {
		    				SaveDatafieldsValue OfieldsValue=new SaveDatafieldsValue();
		    				HashMap<String, String> context = BasicDataServices.ParserXml_Data(GetALLXML[i]+"</formData>",false,false);//调用解析类
		    				Iterator<Map.Entry<String, String>> it = context.entrySet().iterator();
		    				while (it.hasNext()) {
		    					Map.Entry<String, String> entry = it.next();
		    					OfieldsValue.SetFieldValue(entry.getKey(), entry.getValue());
		    				}

		    				fieldsValue.add(GetListTitle(OfieldsValue));
		    			} catch (Exception e) {
		    				e.printStackTrace();
		    			}
		    		}
		    	}
	    		System.out.println(">>>>>>>>>>>"+fieldsValue.size());
		    	
		        return "";
		    }

		    // 异步执行，返回处理后的结果
		    protected void onPostExecute(String result) {
		        super.onPostExecute(result);
		        
		    	mTopToolBar.closeLoadImage();
		        // Clears the base class's loading flag once the page is shown.
		        LoadingListView=false;
				// Count is set before notifyDataSetChanged, so the list sees the new rows.
				adapter.Count=fieldsValue.size();
				adapter.notifyDataSetChanged();//告诉控件数据已经改变了
				
		    }
		    /**
		     * 解析返回的数据见dataReplacer的字段进行解析，并添加到listTitle
		     * @param OfieldsValue 解析出来放的数据对象
		     * @return 设置了listTitle的数据对象
		     */
		    public SaveDatafieldsValue GetListTitle(SaveDatafieldsValue OfieldsValue){
              String title = "";
		  		if(DisPlay==null){
		  			// Without display fields every row gets the literal title "null".
		  			OfieldsValue.setListTitle("null");
		  		}else{
		          for(int i=0;i<DisPlay.length;i++){
		          	// Parsed keys carry a "_" prefix, so display field "name" is read as "_name".
		          	String Value=OfieldsValue.GetFieldValue("_"+DisPlay[i]);//获取对应的值
		          	for(DefineFields fields:DefineFields){
		          		// The first definition whose name occurs in the display field supplies the
		          		// replacement rule; the search stops there.
		          		if(DisPlay[i].contains(fields.getName())){
		          			String dataReplacer = fields.getDataReplacer();//获取当前的替换条件
		          			if(!dataReplacer.equals("")){
		          				// context here is the activity field, since the parsed map of the
		          				// same name exists only inside doInBackground.
		          				Value=MyApp.getdataReplacer(context,dataReplacer,Value,1);//根据替换条件替换
		          			}
		          			break;
		          		}
		          	}

		          	// Each value is followed by one space, so two fields give titles like "A B ".
		          	title += Value+" ";
		          }
		          OfieldsValue.setListTitle(title);
			        }
		  		return OfieldsValue;
		    }
		}
	   /**
	     * 监听查询更多事件
	     * 
	     */
	   public class OnScrollListener implements android.widget.AbsListView.OnScrollListener {
		    public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		    }

		    public void onScrollStateChanged(AbsListView view, int scrollState) {
		        switch(scrollState){
		        case OnScrollListener.SCROLL_STATE_IDLE:
		        	System.out.println(OnScrollListener.SCROLL_STATE_IDLE);
		            // view.getCount() includes the footer, so 20 loaded rows plus the footer give
		            // 21, which passes the more-than-19 test when the last row is in view.
		            if(view.getLastVisiblePosition()==(view.getCount()-1)&&view.getCount()>19&&DisplaySearchMoreView){
		            	
		            	SearchMoreView.setVisibility(View.VISIBLE);
		        		((RelativeLayout)SearchMoreView).getChildAt(0).setVisibility(View.VISIBLE);
		        		((RelativeLayout)SearchMoreView).getChildAt(1).setVisibility(View.GONE);	
		            }
		            break;
		        case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
		                  break;
		        case OnScrollListener.SCROLL_STATE_FLING:
		            break;
		        }
		    }

		}
	   private LoadingDialog mLoadingDialog;
	   private double Latitude,Longitude;
	   private String Address;
	   /**
	    * Set after the first usable fix so later updates do not overwrite the recorded position.
	    */
	   private boolean CheckLocation=false;
	   /**
	    * 检测定义的当期的fields是否包含有位置
	    */
	   public void CheckLocation(){
		   boolean HasLocation=false;
		   for(DefineFields fields:DefineFields){
			   if(fields.getType().equals("Location")||fields.getType().equals("lonlat")){
				   HasLocation=true;
				   break;
			   }
		   }
		   if(!HasLocation){
			   DisplaySearchFromConditions();
		   }else{
			   mLoadingDialog=new LoadingDialog(this);
			   mLoadingDialog.SetDisPlayMessage("获取地址信息中...");
				mLoadingDialog.setOnCancelLoadingDialog(new LoadingDialog.LoadingDialogCancelListener(){
					public void CancelLoadingDialog() {									
					mLoadingDialog.Cancel();
					System.out.println("Cancel——Dialog");
					System.gc();
					}			
				});
			   GetLocation();
		   }
	   }
	   private GetLocations mGetLocations;
	   private void GetLocation(){
		   // Only one request runs at a time; mGetLocations is set to null again once a fix or a
		   // close arrives.
		   if(mGetLocations==null){
			   CheckLocation=false;
			   mGetLocations=new GetLocations(this);
			   // Base-station, GPS and network sources are all started, and the first usable
			   // reading from any of them is taken.
			   mGetLocations.BaseStationProvider(5*1000);
			   mGetLocations.GpsProvider();
			   mGetLocations.NetWorkProvider();
			   mGetLocations.setOnGetLocationListener(new OnGetLocationListener(){
				public void OnLocationUpdata(Location mlocation) {
					// A reading with latitude or longitude exactly 0.0 counts as no fix, and the
					// providers keep running.
					if(mlocation!=null&&mlocation.getLatitude()!=0.0&&mlocation.getLongitude()!=0.0){
					if(!CheckLocation){
						if(mGetLocations!=null){
							CheckLocation=true;
							Longitude=mlocation.getLongitude();
							Latitude=mlocation.getLatitude();
							Bundle b=mlocation.getExtras();
							if(b==null){
								// "无" stands in when the fix carries no address in its extras.
								Address="无";
							}else{
								Address=b.getString("address");
								if(Address==null||TextUtils.isEmpty(Address)){
									Address="无";
								}
							}	
						
						}
					}
					if(mGetLocations!=null){
						// After a usable fix the providers are closed and the loading dialog
						// dismissed.
						mGetLocations.CloseGetLocations();
						mGetLocations=null;
						mLoadingDialog.Cancel();
					}
					}
				}
				public void OnClose() {
					if(mGetLocations!=null){
						mGetLocations.CloseGetLocations();
						mGetLocations=null;
					}
				}

				@Override
				public void OnAddressnOkListener(String Address) {
				}

			   });
		   }
	   }
	   /**
	    * Total row count from the last reply's pagecount; GetAllCount compares it with the loaded
	    * rows to decide when "more" ends.
	    */
	   public int AllCount=0;

		

	    
}
