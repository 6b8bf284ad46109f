/*
 * Downloads up to seven kinds of base data as XML, splits each response into single elements,
 * parses them with a pull parser and writes rows and per-form tables into a SQLite database. A run
 * starts with init, then ParserInNetWork, or ParserInLocal for XML already in hand. setBasicData
 * builds one URL per kind, and GetNextBasicData requests the kinds one at a time; each response
 * reaches DataCallback_ToParser, which queues it and asks for the next. Once every kind has
 * answered, the target database is deleted and saveData runs one ParserData task per queued kind,
 * each task's completion starting the next. After the last save, tables the download lacks are
 * copied from the live database, template databases are rebuilt, and allFinish calls the listener
 * when every flag in ParserDataOK is true.
 */
package com.rennonia.base.service;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Xml;

import com.rennonia.base.bean.DwonLoadPicBean;
import com.rennonia.base.bean.IndexBean;
import com.rennonia.base.features.MyTools;
import com.rennonia.base.viewitems.LoadingDialog;
import com.pellaDex.utils.ToastUtils;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.startActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * One shared instance holds the state of a run: the request cursor, the queued responses, the
 * per-kind flags and the status lines. init and allFinish reset parts of it so the instance can be
 * reused.
 */
public class BasicDataServices {
    

	/**
	 * 基础数据获取
	 */
	
	public static final boolean DEBUG=false;
	/**
	 * Switches printCancel output on, the way DEBUG switches print output on.
	 */
	public static final boolean DEBUGCancle=false;
	public static final String TAG = "BasicDataServer";

	public static final int GET_DATATYPE_DOWNLOAD = 0;//正在下载更新信息
	public static final int GET_DATATYPE_ERROR = 1;//下载出错，重新下
	public static final int GET_DATATYPE_OK = 2;//下载完毕
	public static final int GET_DATATYPE_SAVE = 3;//正在存储
	// 获取菜单数据标识---0
	public static final int GET_MENU_DATA = 0; //菜单
	// 获取表结构数据标识---1
	public static final int GET_DEFINE_DATA = 1; //表结构
	// 获取自定义按钮数据标识---2
	public static final int GET_BUTTON_DATA = 2; //自定义按钮
	// 获取自定义服务标识---3
	public static final int GET_AUTSERVICE_DATA = 3; //自定义服务
	// 获取数据标识---4
	public static final int GET_DATA_DATA = 4; //数据
	// 获取图片数据标识---5
	public static final int GET_PICTURE_DATA = 5; //图片
	// 获取替换器数据标识---6
	public static final int GET_REPLACER_DATA = 6; //替换器
	
	
	/*** 存储使用 */
	public static String ids="";//String带转换过来的id
	/**
	 * Target database for the downloaded rows. When ChangDB is set, setBasicData replaces it with
	 * whichever of the application's two database names is not the one in use. The field is
	 * static, so the choice carries over to later runs that do not switch.
	 */
	private static String DBName= "admin_yong_dbname.db";//存储
	/**
	 * Second destination for form definitions only. selectSaveWay writes definitions here as well
	 * when the name differs from DBName.
	 */
	private static String DBNameCopy= "admin_yong_dbname.db";//存储  复制
	
	/**
	 * Toast helper created in init; used for the network error and storage error messages.
	 */
	private static ToastUtils tu;
	/** 获取application类的实例，用来获取全局变量 */
	private MyApplication MyApp;
	/** MyHttpClient实例 */
	private MyHttpClient myHttpClient;
	/**
	 * Stays null when no dialog was asked for, and every use checks for that.
	 */
	private LoadingDialog mLoadingDialog;
	
	/**
	 * Index into kinds of the next request, which is also the number of requests already started.
	 * When it reaches ArrayValue, GetBasicData switches from fetching to saving.
	 */
	private int linkValue = 0;  //指向下一次需要请求的数据表类型
	/**
	 * Number of kinds in this run. It is taken from the ParserInNetWork arguments, and saveData
	 * also uses it as the number of queued responses to save.
	 */
	private int ArrayValue = 7; //需要请求的数据表类型的长度（总长度）
	/**
	 * Order in which the kinds are requested. Responses are queued in arrival order, which is this
	 * order, so it is also the save order.
	 */
	private int[] kinds = {0, 1, 2, 3, 4, 5, 6}; //需要请求的数据表类型
	private String Company_Id = "";
	private String UserID = "admin";
	private String Server_Address = "";
	/**
	 * Request URL for each kind, keyed by the GET_*_DATA constants and filled by setBasicData.
	 */
	private HashMap<Integer, String> ServerUrl = new HashMap<Integer, String>(); //保存需要请求的所有url类型
	/**
	 * Closing text on which a response of each kind is split. It is appended again to every piece
	 * so that each piece is a complete element. Images use the self-closing end instead of a
	 * closing tag.
	 */
	private HashMap<Integer, String> ParserDataEnd = new HashMap<Integer, String>();
	/** 数据解析完毕请求是否成功 */
	private HashMap<Integer, Boolean> ParserDataOK = new HashMap<Integer, Boolean>();
	/**
	 * Display name per kind, indexed by the GET_*_DATA values, so the order must follow those
	 * constants 0 to 6.
	 */
	private String[] MsgName = { "菜单", "结构", "自定义按钮", "自定义服务", "数据", "图片","替换器" };
	/**
	 * One HTML status line per kind, written by setText. The dialog handler shows all of them
	 * joined together.
	 */
	private String[] Msg = new String[MsgName.length];
	/**
	 * Set by a dialog's cancel listener. It stops the callbacks from queuing and makes running
	 * ParserData tasks return early.
	 */
	private boolean IsCancel = false;
	
	/**
	 * Callback for the end of a run. allFinish calls it with the name of the database that was
	 * filled.
	 */
	public static interface UpdateListener {
		/**
		 * Fired when all data is saved.
		 * 
		 */
		public void OnComeBack(String DBName);
	}
	public UpdateListener mListener =null;
	/**
	 * Only one listener is held, so a later call replaces the earlier one.
	 */
	public void setOnUpdateListener(UpdateListener mListener) {
		this.mListener = mListener;
	}
	
	/**
	 * Set by init. It is static because the static ParserXml_Data opens the target database with
	 * it.
	 */
	private static Context mContext;
	/**
	 * Set to null when a network run is cancelled, so the next getInstance call builds a fresh
	 * object.
	 */
	private static BasicDataServices INSTANCE; // 单例
	
	
	/**
	 * Private so that instances only come from getInstance.
	 */
	private BasicDataServices() {
		
	}
	  /** 获取BasicDataServices实例 ,单例模式  */  
    public static BasicDataServices getInstance() {  
        // The instance is created on the first call. Its Handler fields bind to the Looper of that
        // calling thread, so the first call must come from a thread that has one.
        if (INSTANCE == null) {  
        	INSTANCE = new BasicDataServices();  
        }
    	System.out.println("///** 获取CrashHandler实例 ,单例模式*/  ");

      return INSTANCE;  
   }  
	private boolean ChangDB;
	/**
	 * Must run before setBasicData or either Parser method, because mContext and tu come from
	 * here. It also clears the response queue and the save cursor left by an earlier run.
	 */
	public void init( Context context,boolean ChangDB) {		
		mContext = context;
		this.ChangDB = ChangDB;
		tu =  new ToastUtils(context);
		dataTempMap.clear();
		keyTempList.clear();
		saveIndex = 0 ;
	}
	/**
	 * Runs on the worker thread that each Parser method starts. It reads the server address,
	 * company and user from the application object, so those values must be stored before a run
	 * begins.
	 */
	public void setBasicData() {
		MyApp = ((MyApplication) mContext.getApplicationContext());
		// Each page name is appended directly to this value, so the stored address must already
		// end with its path separator.
		Server_Address = MyApp.getString("ServiceAddress");
		
		UserID = MyApp.getUserID();
		Company_Id = MyApp.getString("CompanyId");

		System.out.println("UserID = MyApp.getUserID();" + UserID);
		
			// 获取菜单数据---0
			ServerUrl.put(GET_MENU_DATA, Server_Address + "getMenu.aspx"
					+ "?Company_Id=" + Company_Id + "&userid=" + UserID);

			// 获取表结构数据---1
			ServerUrl.put(GET_DEFINE_DATA, Server_Address
					+ "getFormDefine.aspx" + "?Company_Id=" + Company_Id
					+ "&userid=" + UserID + "&formName=ALL");

			// 获取自定义按钮数据---2
			ServerUrl.put(GET_BUTTON_DATA, Server_Address + "getButton.aspx"
					+ "?Company_Id=" + Company_Id + "&userid=" + UserID
					+ "&updateType=ALL");

			// 获取自定义服务标识---3
			ServerUrl.put(GET_AUTSERVICE_DATA, Server_Address
					+ "getAutService.aspx" + "?Company_Id=" + Company_Id
					+ "&userid=" + UserID + "&updateType=ALL");

			// 获取数据标识---4
			ServerUrl.put(GET_DATA_DATA, Server_Address + "getFormData.aspx"
					+ "?Company_Id=" + Company_Id + "&userid=" + UserID
					+ "&formName=&updateType=ALL");

			// 获取图片数据标识---5
			ServerUrl.put(GET_PICTURE_DATA, Server_Address + "getImage.aspx"
					+ "?Company_Id=" + Company_Id + "&userid=" + UserID
					+ "&updateType=ALL");

			// 获取替换器数据标识---6
			ServerUrl.put(GET_REPLACER_DATA, Server_Address + "getDataReplacer.aspx"
					+ "?Company_Id=" + Company_Id + "&userid=" + UserID
					+ "&updateType=ALL");

			// The form definition and the form data split on different tags, so a definition
			// response holds several forms and a data response several records.
			ParserDataEnd.put(GET_MENU_DATA, "</menu>");
			ParserDataEnd.put(GET_DEFINE_DATA, "</form>");
			ParserDataEnd.put(GET_BUTTON_DATA, "</Button>");
			ParserDataEnd.put(GET_AUTSERVICE_DATA, "</service>");
			ParserDataEnd.put(GET_DATA_DATA, "</formData>");
			ParserDataEnd.put(GET_PICTURE_DATA, "/>");
			ParserDataEnd.put(GET_REPLACER_DATA, "</dataReplacer>");

		// Every kind starts out as finished. ParserInNetWork then marks only the requested kinds
		// false, so allFinish waits only for those.
		ParserDataOK.put(GET_MENU_DATA, true);
		ParserDataOK.put(GET_DEFINE_DATA, true);
		ParserDataOK.put(GET_BUTTON_DATA, true);
		ParserDataOK.put(GET_AUTSERVICE_DATA, true);
		ParserDataOK.put(GET_DATA_DATA, true);
		ParserDataOK.put(GET_PICTURE_DATA, true);
		ParserDataOK.put(GET_REPLACER_DATA, true);
		
		
		// Name of the database the application is using now. With ChangDB, the target becomes the
		// other one; for example, if the current name equals Get_DbName1, the data goes into
		// Get_DbName2.
		String dbName = MyApp.GetNow_DbName();
		// 切换到另一个数据库
		if (ChangDB) {
			if (dbName.equals(MyApp.Get_DbName1())) {
				DBName= MyApp.Get_DbName2();
			} else {
				DBName= MyApp.Get_DbName1();
			}
			
		}

	}
	
	// 显示Dialog的handler

	Handler handler = new Handler() {
		// Message 0 rebuilds the dialog text from every status line in Msg. It runs on the thread
		// whose Looper the handler took and is skipped after a cancel.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 0:
					if (mLoadingDialog != null && !IsCancel) {
						StringBuffer sb = new StringBuffer();
						for (int i = 0; i < Msg.length; i++) {
							sb.append(Msg[i]);
						}
						mLoadingDialog.SetDisPlayMessageLEFT(sb.toString());
					}
				break;
			}
		};
	};


	

	/**
	 * 加载数据（从网络）
	 * 
	 * 
	 */
	public void ParserInNetWork(boolean DisplayDialog,final int... params) {
		
		// The kinds asked for are fetched in the order given; linkValue indexes them.
		ArrayValue = params.length;
		kinds = params;

		myHttpClient = null;
		// A new client is made for each network run, so a client cancelled in an earlier run is
		// not reused.
		myHttpClient = new MyHttpClient(mContext);

		// 显示数据加载对话框

			if (DisplayDialog) {
				mLoadingDialog = new LoadingDialog(mContext);
				mLoadingDialog.SetDisPlayMessage("加载数据中，请稍候");
				mLoadingDialog.SetDisPlayTitleMessage("加载数据中");
				// Cancelling stops the client and puts the counters back to their starting values.
				// The object is dropped from the singleton, while IsCancel makes any of its tasks
				// still running stop.
				mLoadingDialog.setOnCancelLoadingDialog(new LoadingDialog.LoadingDialogCancelListener() {
					public void CancelLoadingDialog() {
						mLoadingDialog.Cancel();
						IsCancel = true;
						INSTANCE=null;
						linkValue = 0; // 下载失败解析指针指向归0
						ArrayValue = 7;// 需要下载的文件类型总数恢复到原来的本地初始值
						myHttpClient.SetIsCancel();
						System.out.println("Cancel——Dialog");
						System.gc();
					}
				});
			}

			// URL building and the first request run off the calling thread. Later requests are
			// started from DataCallback_ToParser.
			new Thread() {

				public void run() {
					setBasicData();
					System.out.println("params.length::" + params.length);
					for (int i = 0; i < params.length; i++) {
						
						// Clears the status line of each requested kind, marks it as downloading
						// and sets its flag to pending.
						Msg[params[i]] ="";
						setText(i, MsgName[params[i]], "下载中", "green");
						ParserDataOK.put(params[i], false);// 现在初始化为全部要更新
					}
					handler.sendEmptyMessage(0);
					
					// Each later request is made from the success handler, so the types are
					// fetched one after another and never in parallel.
					GetNextBasicData();
				}
			}.start();

		
		
	}
	
	/**
	 * Feeds XML that is already available, keyed by kind, into the same queue the network path
	 * uses. No HTTP client is created here.
	 */
	public void ParserInLocal(boolean DisplayDialog,final HashMap<Integer, String> LocalXml){
				if (DisplayDialog) {
					mLoadingDialog = new LoadingDialog(mContext);
					mLoadingDialog.SetDisPlayMessage("加载数据中，请稍候");
					mLoadingDialog.setOnCancelLoadingDialog(new LoadingDialog.LoadingDialogCancelListener() {
						public void CancelLoadingDialog() {
							mLoadingDialog.Cancel();
							IsCancel = true;
							System.out.println("Cancel——Dialog");
							System.gc();
						}
					});
				}
				new Thread() {

					public void run() {
						
						setBasicData();
						
						// ParserDataOK has seven entries after setBasicData, so kinds 0 to 6 are
						// checked in turn.
						for (int i=0;i<ParserDataOK.size();i++) {
							try {
								String Xml=LocalXml.get(i);
								// Kinds with no XML or empty XML keep their true flag and are not
								// saved.
								if(Xml!=null&&!TextUtils.isEmpty(Xml))
								{
									ParserDataOK.put(i, false); 
									// Each posted entry goes through DataCallback_ToParser exactly
									// as a network response would.
									Message message=DataCallback_ToParser.obtainMessage();
									message.obj=Xml;
									message.what=i;
									message.sendToTarget();
								}
									
							
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}.start();


				
	
	}

	
	
	
	/**
	 * Saves one queued response of one kind off the UI thread and reports its progress. When a
	 * task succeeds, its onPostExecute starts saveData for the next kind, so the tasks run
	 * strictly one after another.
	 */
	private class ParserData extends AsyncTask<String, String, String> {
		/** 每类文件数据要解析的数据类型*/
		private int PARSER_TYPE = -1;
		/**
		 * Number of pieces to store, shown as the total in the progress text.
		 */
		private int GetDataLength = 0;

		
		/**
		 * 构造函数
		 * 
		 * @param PARSER_TYPE
		 *            　要解析的数据类型
		 * 
		 */
	
		public ParserData(int PARSER_TYPE) {
			// The kind picks the split delimiter, the save method and the status line used by this
			// task.
			this.PARSER_TYPE = PARSER_TYPE;
		}


		/**
		 * Returns "ParserOK", "ParserERROR" or "IsCancel". A null input or any thrown exception
		 * leaves the default "ParserERROR".
		 */
		@Override
		protected String doInBackground(String... params) {
			String result = "ParserERROR";
			try {
				String GetXml = params[0];
				if (GetXml != null) {
					// Data rows are inserted into tables that the form definition save creates, so
					// a data task waits for the definitions flag first.
					if (PARSER_TYPE==GET_DATA_DATA)
					CheckDefineIsOK();
					// Example: "<menu a>…</menu><menu b>…</menu>" split on "</menu>" gives "<menu
					// a>…", "<menu b>…" and a trailing "". An empty response gives no pieces at
					// all, so GetDataLength becomes -1, the loop is skipped and the kind still
					// ends as "ParserOK". That is how the empty button and service entries from
					// the error handler complete.
					String[] GetALLXML = TextUtils.split(GetXml,
							ParserDataEnd.get(PARSER_TYPE));
					if (GetALLXML != null) {
			
					SQLite mLite = new SQLite(mContext, DBName);
					SQLite mLiteCopy = new SQLite(mContext, DBNameCopy);//存储数据
					// The last piece is whatever follows the final delimiter, so it is left out.
					// With three pieces, only two are stored.
					GetDataLength = GetALLXML.length - 1;

					print("GetALLXML>>>>" + GetDataLength);
					for (int i = 0; i < GetDataLength; i++) {
						// Blank pieces are skipped but still count toward the total, so the
						// progress can jump a step.
						if (!TextUtils.isEmpty(GetALLXML[i])){
							// When cancelled, storing stops and the task returns "IsCancel".
							if (IsCancel) {
								printCancel("IsCancel>>>>" +ServerUrl.get(PARSER_TYPE));
								return "IsCancel";
							}
								String Xml = GetALLXML[i]+ ParserDataEnd.get(PARSER_TYPE);
								// Progress is one-based: the first piece of ten is reported as
								// 1/10.
								publishProgress(new String[] { i + 1 + "" });

								//判断需要存储的服务类型
								selectSaveWay(Xml, mLite, mLiteCopy);
						}
						
					}
					}
					// This is reached when no exception was thrown and the run was not cancelled,
					// so onPostExecute marks the type done and continues the chain.
					result = "ParserOK";
				}
			} catch (Exception e) {
		
				e.printStackTrace();
			}
			return result;
		}

		/**
		 * @see android.os.AsyncTask#onProgressUpdate()
		 */
		protected void onProgressUpdate(String... values) {
			// Runs on the UI thread. It rewrites this kind's status with the count, for example
			// "(3/10)", and refreshes the dialog.
			super.onProgressUpdate(values);
			setText(PARSER_TYPE, MsgName[PARSER_TYPE], "存储中(" + values[0]
					+ "/" + GetDataLength + ")", "green");
			handler.sendEmptyMessage(0);
		}

		/**
		 * @see android.os.AsyncTask#onPostExecute()
		 */
		protected void onPostExecute(String result) {
			// An "IsCancel" result matches neither branch, so a cancelled run simply stops here.
			super.onPostExecute(result);

			if (result.equals("ParserOK")) {
				
				// The flag must be true before allFinish counts flags, and before a waiting data
				// task polls for the definitions.
				ParserDataOK.put(PARSER_TYPE, true);
				setText(PARSER_TYPE, MsgName[PARSER_TYPE], "存储完毕", "blue");
				handler.sendEmptyMessage(0);
				saveData();
			} else if (result.equals("ParserERROR")) {
				
				// saveData is not called on this path, so the remaining kinds are not saved and
				// allFinish is never reached for this run.
				tu.longShow("存储异常,请稍后重新下载!");
				System.out.println(ServerUrl.get(PARSER_TYPE) + ">>>>>>>>"+ result);
				setText(PARSER_TYPE, MsgName[PARSER_TYPE], "存储失败,任务已中断,请重新下载", "red");
				handler.sendEmptyMessage(0);
			}

		}

		/**
		 * 
		 * 选择存储方式
		 * @param GETXML
		 * @param mLite
		 * @param mLiteCopy
		 */
		private void selectSaveWay(String GETXML,SQLite mLite, SQLite mLiteCopy){
			// Each piece holds a single element. Every branch parses it and writes its rows
			// through mLite.
			switch (PARSER_TYPE) {
            case GET_MENU_DATA://菜单
                print("PRINT_GET_MENU_DATA");
                SaveXml_Menu(GETXML,mLite);
                break;
            case GET_DEFINE_DATA://表结构
            	print("PRINT_GET_DEFINE_DATA");
            	SaveXml_Define(GETXML,mLite);
            	// Form definitions also go into DBNameCopy when it is a different database. All
            	// other types go only into DBName.
            	if (!DBName.equals(DBNameCopy))
            		SaveXml_Define(GETXML,mLiteCopy);
                break;
            case GET_BUTTON_DATA://按钮
            	print("PRINT_GET_BUTTON_DATA");
            	SaveXml_Button(GETXML,mLite);
                break;
            case GET_AUTSERVICE_DATA://服务
            	print("PRINT_GET_AUTSERVICE_DATA");
            	SaveXml_Service(GETXML,mLite);
                break;
            case GET_DATA_DATA://数据
            	print("PRINT_GET_DATA_DATA");
            	SaveXml_Data(GETXML,mLite);
                break;
            case GET_PICTURE_DATA://图片
            	print("PRINT_GET_PICTURE_DATA");
            	SaveXml_Image(GETXML,mLite);
            	
                break;
            case GET_REPLACER_DATA://替换器
            	print("PRINT_GET_REPLACER_DATA");
            	SaveXml_Replacer(GETXML,mLite);
                break;
            default:
                break;
        }
		}

		/**
		 * 等待表结构存储完毕后再存储数据
		 */
		private void CheckDefineIsOK() throws InterruptedException {
			// Rechecks every five seconds through a new recursive call until the definitions flag
			// turns true. The flag starts true, so the wait happens only when definitions were
			// requested and are not yet saved.
			if (!ParserDataOK.get(GET_DEFINE_DATA)) {
				Thread.sleep(5000);
				CheckDefineIsOK();
			}
		}
		
	}
	

	/**
	 * 递规
	 * 获取后台传过来的(菜单 ,结构 ,自定义按钮 ,自定义服务 ,数据 ,图片, 替换器)
	 * 
	 * @param url
	 *            后台服务地址
	 * @param type
	 *            类型， 也是处理方式类型
	 * 
	 */
	public void GetBasicData(String url, int type) {

		// linkValue counts requests already started. It is bumped before the request is sent, so
		// the next callback asks for the following kind asked for. The else branch
		// runs only once every requested type has come back through DataCallback_ToParser.
		if (linkValue < ArrayValue) {
			// The cursor is bumped before the request starts, so the response callback's
			// GetNextBasicData already points at the following kind.
			linkValue++;

			// The client returns this kind as the callback id, and both handlers use that id as
			// the message what.
			myHttpClient.Set(url, type);
			// Each request replaces the listener set for the previous request on the same shared
			// client.
			myHttpClient.setOnGetStringListener(new MyHttpClient.GetStringListener() {

				// Forwards the body to DataCallback_ToParser, so queuing and the next request run
				// on that handler's thread rather than the client's.
				public void OnComeBack(int id,String Data) {

					// 取得返回的Data值,
					
					Message message=DataCallback_ToParser.obtainMessage();
					message.obj=Data;
					message.what=id;
					message.sendToTarget();
				}
				
				@Override
				public void OnComeBackError(int id,String Data) {
				
					// Errors go to a separate handler that decides whether the chain goes on.
					Message message=DataCallback_ToError.obtainMessage();
					message.obj=Data;
					message.what=id;
					message.sendToTarget();
					
				
				}
			});
				myHttpClient.MyHttpGetString(0);
			
			try {
				// The calling thread pauses half a second after starting each request.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
		} else { // 全部获取完成
			//先删除数据库 ,再存储数据

			
			
			MyApp.deleteDateBase(DBName);
			saveData();

		}
	}

	/** Requests the next of the kinds asked for, or saves everything once all have come back. */
	private void GetNextBasicData() {
		// Example with kinds {1, 4}: linkValue 0 asks for kind 1, then 1 asks for kind 4. At 2,
		// which equals ArrayValue, linkValue itself is passed, and GetBasicData takes its saving
		// branch without using that URL.
		int type = linkValue < ArrayValue ? kinds[linkValue] : linkValue;
		GetBasicData(ServerUrl.get(type), type);
	}

	/**
	 * Responses waiting to be saved, keyed by kind. A kind that arrives twice keeps only its
	 * latest body.
	 */
	private Map<Integer, String> dataTempMap = new HashMap<Integer, String>();
	/**
	 * Kinds in the order their responses arrived. saveData walks this list, so the saves follow
	 * the request order.
	 */
	private List<Integer> keyTempList = new ArrayList<Integer>();
	/**
	 * Position in keyTempList of the next kind to save. It is reset when saving finishes and by
	 * init.
	 */
	private int saveIndex; 
	/**
	 * Receives each successful response on the thread that created this instance. After a cancel,
	 * responses are dropped.
	 */
	private Handler DataCallback_ToParser = new Handler() {

		public void handleMessage(
				android.os.Message msg) {

			if (!IsCancel) {
				// The body is queued before the next request so that, on the last response, the
				// saving branch finds it already in place.
				dataTempMap.put(msg.what, (String)msg.obj);
				keyTempList.add(msg.what);
				// 递规调用
				GetNextBasicData();
				setText(msg.what, MsgName[msg.what], "储存列队", "green");
				handler.sendEmptyMessage(0);
			} else {
				printCancel("IsCancel>>>>" + ServerUrl.get(msg.what));

			}

		}
	};


	/**
	 * An error response stops the download chain at the failed type, except for button and
	 * service types: they are set true in ParserDataOK, queued with no data, and the next type
	 * is requested.
	 */
	private Handler DataCallback_ToError = new Handler() {

		// The toast is shown even after a cancel, because it comes before the IsCancel check.
		public void handleMessage(
				android.os.Message msg) {
			tu.longShow("网络异常,请稍后重新下载!");
			if (!IsCancel) {
				print("ToError>>>>>>>>>>>>>>>>>>>>>>>>>>"
						+ ServerUrl.get(msg.what) + "<<<<<<<<<<<<<<<<<<<<<<<<<<");

			
				
				// Button and service kinds may be absent on the server, so an error for them
				// counts as an empty response: it is queued as "" and later saves nothing.
				if (msg.what == GET_AUTSERVICE_DATA
						|| msg.what == GET_BUTTON_DATA) {
					setText(msg.what, MsgName[msg.what], "无相关数据", "green");
					Msg[msg.what] = "";
					ParserDataOK.put(msg.what, true);
					dataTempMap.put(msg.what, "");
					keyTempList.add(msg.what);
					GetNextBasicData();

				} else {
					// The kind's flag stays false and the next kind is not requested, so the run
					// does not reach saving or the listener.
					setText(msg.what, MsgName[msg.what], "下载出错,任务已中断,请重新下载",
							"red");
				}

				System.out.println("下载出错>>>>"
						+ ServerUrl.get(msg.what));
				handler.sendEmptyMessage(0);
			} else {
				printCancel("IsCancel>>>>" + ServerUrl.get(msg.what));

			}

		}
	};

	// 数据全部更新完成后

	private void saveData() {
		// Called once from GetBasicData's saving branch and then once from each successful
		// onPostExecute, starting at most one task per call. Example with keyTempList [1, 4] and
		// ArrayValue 2: the first call saves kind 1, the next saves kind 4, and the third takes
		// the finishing branch.
		if(saveIndex < ArrayValue){
			// keyTempList must hold at least ArrayValue entries, one per requested kind, by the
			// time saving starts.
			int key = keyTempList.get(saveIndex);
			String saveParams = dataTempMap.get(key);
			new ParserData(key).execute(new String[] { saveParams });
			saveIndex++;
		}else{
			//修改复制数据库
			saveIndex = 0;
			// Runs before the templates are rebuilt, while the target database already holds the
			// downloaded tables.
			CopyLocalTables();
			// the database just downloaded is not rebuilt over
			if (!DBName.equals(startActivity.DATABASE_NAME2)) {
				// The template copy replaces the file named here, which is why the target database
				// itself is skipped.
				setDataBase(startActivity.DATABASE_NAME2);
			}
			setDataBase(startActivity.DATABASE_NAME4);
		
			allFinish();
		}
	}
	
	
	/**
	 * The download brings no settings, attributes, page models or local tables: the new database
	 * takes each table it lacks, with its rows, from the database in use.
	 */
	private void CopyLocalTables() {
		// Opens the target database and attaches the database in use as "live". When both names
		// are the same database, every table already exists in main, so nothing is copied.
		android.database.sqlite.SQLiteDatabase db = new SQLite(mContext, DBName).getWritableDatabase();
		db.execSQL("ATTACH DATABASE ? AS live", new Object[]{mContext.getDatabasePath(MyApp.GetNow_DbName()).getPath()});
		// SQLite's own tables and Android's android_metadata table are left out, because the
		// target database already has its own.
		android.database.Cursor cur = db.rawQuery("SELECT name, sql FROM live.sqlite_master WHERE type = 'table' AND name NOT IN "
				+ "(SELECT name FROM main.sqlite_master WHERE type = 'table') AND name NOT LIKE 'sqlite%' AND name != 'android_metadata'", null);
		// Names and statements are collected first and the cursor is closed before any table is
		// created.
		List<String[]> tables = new ArrayList<String[]>();
		while (cur.moveToNext()) {
			tables.add(new String[]{cur.getString(0), cur.getString(1)});
		}
		cur.close();
		for (String[] table : tables) {
			// The live table's own CREATE statement is replayed, so the column order matches and
			// SELECT * copies the rows position for position.
			db.execSQL(table[1]);
			db.execSQL("INSERT INTO main.\"" + table[0] + "\" SELECT * FROM live.\"" + table[0] + "\"");
		}
		db.execSQL("DETACH DATABASE live");
	}

	/**
	 * 复制原版数据库，并清空数据
	 */
	private void setDataBase(String dataBaseName){
		//删除已有的同名数据库文件，再从原版数据库复制一份
		File dir=new File(startActivity.DATABASES_DIR);
		// Makes sure the databases folder exists before the template file is read and the target
		// written.
		dir.mkdirs();
		File fileObject=new File(dir,dataBaseName);
		// Any earlier copy is removed so the template bytes are written to a new file.
		if(fileObject.exists()){
			try {
				fileObject.delete();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		InputStream is=null;
		OutputStream os=null;

		try {
			//原版数据库
			File sQLDir=new File(dir, startActivity.DATABASE_NAME1);
			// DATABASE_NAME1 in the same folder is the template. If it is missing, the exception
			// is printed and no copy is made.
			is=new FileInputStream(sQLDir);
			os=new FileOutputStream(fileObject);
			//将原版数据库文件内容复制到目标文件
			byte[] buf = new byte[1024];
			int byteread;
			// Writes only the bytes actually read, so a short last block, say 300 of 1024, is
			// copied exactly.
			while ((byteread=is.read(buf))!=-1){
				os.write(buf, 0, byteread);
			}
		}catch (FileNotFoundException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}finally {
			try {
				if(os != null)os.close();
				if(is != null)is.close();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		//清空数据库所有数据
		SQLite mSqLite =new SQLite(mContext,dataBaseName);
		// The copy keeps the template's schema, and this call then removes its rows.
		mSqLite.deleteDBData();
	}
	
	/**
	 * Fires the listener only when every entry of ParserDataOK is true. For example, if one
	 * requested kind failed, 6 of 7 are true and the dialog, counters and listener are left as
	 * they are.
	 */
	private void allFinish() {
		int num = 0;
		for (int i = 0; i < ParserDataOK.size(); i++) {
			if (ParserDataOK.get(i))
				num++;
		}
		if (num == ParserDataOK.size()) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			System.gc();
			
			// Column lists cached by SaveXml_Data are dropped, so the next run reads each table's
			// columns again.
			Field.clear();
			if (mListener != null) {
				mListener.OnComeBack(DBName);
			}
			// The counters are reset whether or not a dialog was shown, so a later run on the
			// same instance starts from the first type.
			linkValue = 0; // 下载失败解析指针指向归0
			ArrayValue = 7;// 需要下载的文件类型总数恢复到原来的本地初始值
			if (mLoadingDialog != null) {
				mLoadingDialog.Cancel();
				
			}
			// Runs after the listener, once the data has been saved.
			Adduser();
			
			
			
		}
	}
	

//	*****************************************************************************************
//
//	                                   处理数据相关
//	
//	*****************************************************************************************	
	private void SaveXml_Menu(String GetData,SQLite mLite) {

		
		// Each piece yields one or more menu items, keyed "0" to "n-1", so the loop reads them by
		// index up to the map size.
		try {
			
			// 　解析拿到的XML
			HashMap<String, HashMap<String, String>> context = ParserXml_Menu(GetData);

			
			// 返回不为空，可以存储
			if (!context.isEmpty()) {
				int length = context.size();

				for (int i = 0; i < length; i++) {
			
					// 写入数据库
					HashMap<String, String> menu = context.get("" + i);
						
					
					// "name" is the enclosing menu's name, which the parser copies into each item,
					// and "title" is the item's text.
					mLite.addSQL("insert into OaMenu "
							+ "(MenuName,formName,showType,MenuConds,icon,title,loadWay,transferParams,Index_number,showPage,target)"
							+ "values"
							+ "(?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] {
							GetHashMapValue(menu, "name"),
							GetHashMapValue(menu, "formName"),
							GetHashMapValue(menu, "showType"),
							GetHashMapValue(menu, "MenuConds"),
							GetHashMapValue(menu, "icon"),
							GetHashMapValue(menu, "title"),
							GetHashMapValue(menu, "loadWay"),
							GetHashMapValue(menu, "transferParams"),
							GetHashMapValue(menu, "index_number"),
							GetHashMapValue(menu, "showPage"),
							GetHashMapValue(menu, "target") });
					
					// Prints only when DEBUG is on.
					print("SaveXml_Menu=======添加====>name>"+ GetHashMapValue(menu, "name")  
							+ ">formName>"+ GetHashMapValue(menu, "formName")  
							+ ">showType>"+ GetHashMapValue(menu, "showType")  
							+ ">MenuConds>"+ GetHashMapValue(menu, "MenuConds")  
							+ ">icon>"+ GetHashMapValue(menu, "icon") 
							+ ">title>"+ GetHashMapValue(menu, "title")  
							+ ">loadWay>"+ GetHashMapValue(menu, "loadWay") 
							+ ">transferParams>"+ GetHashMapValue(menu, "transferParams") 
							+ ">Index_number>"+ GetHashMapValue(menu, "index_number") 
							+ ">showPage>"+ GetHashMapValue(menu, "showPage")  
							+ ">target>"+ GetHashMapValue(menu, "target") );
				}
				
					
				
			} else {
				return;
			}
			return;
		} catch (Exception e) {
			e.printStackTrace();
			print("SaveXml_Menu>>>>>>>>出错");
			return;
		}

	}

	/**
	 * 描述：解析xml转成map<键值对> 格式：<menu name=\"运营管理\"> <menuitem
	 * formName=\"alltask\" showType=\"service\"
	 * MenuConds=\"\" icon=\"16\"
	 * title=\"全部\" loadWay=\"share\" transferParams=\"\" Index_number=\"10\"
	 * showPage=\"default\" target=\"main\" >全部</menuitem> </menu>
	 * 
	 */
	private static final HashMap<String, HashMap<String, String>> ParserXml_Menu(
			String strXml) {

		
		// Items are stored under their position as a string, so the caller can read them back in
		// document order.
		HashMap<String, HashMap<String, String>> context = new HashMap<String, HashMap<String, String>>();
		
		HashMap<String, String> menu = new HashMap<String, String>();
		int MenuNumber = 0;
		//获取菜单名

		String MenuName = "";
		try {
			// 把strXml转为xml流的脚标
			XmlPullParser xmlpull = getXmlPullParser(strXml);
			// 取得事件类型
			int eventCode = xmlpull.getEventType();
			// 开始便利xml，直至结束 1是文档结束值
			while (eventCode != XmlPullParser.END_DOCUMENT) {
				// 取得开始标签的名称判断是否相等
				String mName;
				HashMap<String, String> menuitem;
				switch (eventCode) {
					case XmlPullParser.START_DOCUMENT:// 文档开始
					break;
					case XmlPullParser.START_TAG:
					mName = xmlpull.getName();
					if ("menu".equals(mName)) {
							// The menu name is taken from the first attribute by position, not by
							// attribute name.
							MenuName = xmlpull.getAttributeValue(0);
					}else if("menuitem".equals(mName)){
						menuitem = new HashMap<String, String>();
						// The menu name is set before the item's own attributes, so an item
						// attribute called name would replace it.
						menuitem.put("name", MenuName);
						
						int AttributeCount = xmlpull.getAttributeCount();
						for (int i = 0; i < AttributeCount; i++) {
							
							menuitem.put(xmlpull.getAttributeName(i),xmlpull.getAttributeValue(i));
							
						}	
						// nextText reads the element text and moves the parser to its end tag;
						// that text replaces any title attribute.
						menuitem.put("title", xmlpull.nextText());
						context.put(MenuNumber+"", menuitem);
						MenuNumber++;
					}
					break;
					case XmlPullParser.END_TAG:
					break;
				}
				// 如果xml结束，应该返回1；但是没有结束，所以要用next
				eventCode = xmlpull.next();
			}

		} catch (Exception e) {
			// On a parse error the items read so far are still returned and saved.
			e.printStackTrace();
			print("ParserXml_Menu>>>>>>>>>>>>出错>>"+e.toString());
			return context;
		}
		return context;
	}

	/**
	 * Writes one form row into OaDefineForm, one row per field into OaDefineFields, and then
	 * creates the form's own data table with a TEXT column for each fixed column and each field.
	 */
	private void SaveXml_Define(String GetData,SQLite mLite) {

		
		try {
			// 　解析拿到的XML//把表名 加入 数据库
			HashMap<String, HashMap<String, String>> context = ParserXml_Define(GetData,mLite);
			
			// 返回不为空，可以存储
			if (!context.isEmpty()) {
				/**********************************************************/
				HashMap<String, String> form = context.get("DataDefine");
				// 获取表的名字->解析拿回来的表名
				String TableName=GetHashMapValue(form, "name");
				
				// 解析的结果中包含 id字段,listType,formStatic,currentTimeMill
				List<String>  CreatDataTable = new ArrayList<String>();
				// These fixed columns are created in every form table, ahead of the field columns.
				CreatDataTable.add("formName");
				CreatDataTable.add("id");
				CreatDataTable.add("modifyFields");
				CreatDataTable.add("listType");
				CreatDataTable.add("formStatic");
				CreatDataTable.add("submitParams");
				CreatDataTable.add("currentTimeMill");
			
				// {"DataDefine":{"name":"mtype","title":"1235","" +
				// "" +
				// "listFields":"","sortFields":"","modifyFields":"title,memo","searchFields":"","submitUrl":"","dataRefreshInterval":"180"}}

				mLite.addSQL(
						"insert into OaDefineForm "
								+ "(formName,title,listFields,sortFields,modifyFields,searchFields,submitUrl,dataRefreshInterval,id,"
								+ "TLB,BLB,loadWay,transferParams,target,xcolumn,ycolumn,dataCounts,columnCount,rowCount,isScroll,isShowAll,isHasTopOrBottomEvent)"
								+ "values "
								+ "(?,?,?,?,?,?,?,?,?,"
								+ "?,?,?,?,?,?,?,?,?,?,?,?,?)",
								new Object[] {
								GetHashMapValue(form, "name"),
								GetHashMapValue(form, "title"),
								GetHashMapValue(form, "listFields"),
								GetHashMapValue(form, "sortFields"),
								GetHashMapValue(form, "modifyFields"),
								GetHashMapValue(form, "searchFields"),
								GetHashMapValue(form, "submitUrl"),
								GetHashMapValue(form, "dataRefreshInterval"),
								GetHashMapValue(form, "id"),
								GetHashMapValue(form, "TLB"),
								GetHashMapValue(form, "BLB"),
								GetHashMapValue(form, "loadWay"),
								GetHashMapValue(form, "transferParams"),
								GetHashMapValue(form, "target"),
								GetHashMapValue(form, "xcolumn"),
								GetHashMapValue(form, "ycolumn"),
								GetHashMapValue(form, "dataCounts"),
								GetHashMapValue(form, "columnCount"),
								GetHashMapValue(form, "rowCount"),
								GetHashMapValue(form, "isScroll"),
								GetHashMapValue(form, "isShowAll"),
								GetHashMapValue(form, "isHasTopOrBottomEvent")});
					
					print(TableName+">>>SaveXml_Define_Form=======添加");
												
					/**********************************************************/	
				
				int length = context.size()-1;
				
				for (int i = 0; i < length; i++) {
					// 写入结构_Define数据库
					HashMap<String, String> fields = context.get(""+i);
					/**********************************************************/	
					
					CreatDataTable.add(GetHashMapValue(fields, "name"));
					
					// The field's IsNull attribute is stored in the _IsNull column.
					mLite.addSQL("insert into OaDefineFields "
							+ "(formName,name,type,title,showType,showState,dataReplacer,dataSource,fieldTransform,DownloadUrl,_IsNull,attributeId,androidAttribute,iosAttribute,windowsAttribute,wapAttribute,listAttributeId,target,isDataItem,transferParams,ValidateExpreesion,ValidateErrorMessage,Index_number,showPage)"
							+ "values"
							+ "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] { TableName,
							GetHashMapValue(fields, "name"),
							GetHashMapValue(fields, "type"),
							GetHashMapValue(fields, "title"),
							GetHashMapValue(fields, "showType"),
							GetHashMapValue(fields, "showState"),
							GetHashMapValue(fields, "dataReplacer"),
							GetHashMapValue(fields, "dataSource"),
							GetHashMapValue(fields, "fieldTransform"),
							GetHashMapValue(fields, "DownloadUrl"),
							GetHashMapValue(fields, "IsNull"),
							GetHashMapValue(fields, "attributeId"),
							GetHashMapValue(fields, "androidAttribute"),
							GetHashMapValue(fields, "iosAttribute"),
							GetHashMapValue(fields, "windowsAttribute"),
							GetHashMapValue(fields, "wapAttribute"),
							GetHashMapValue(fields, "listAttributeId"),
							GetHashMapValue(fields, "target"),
							GetHashMapValue(fields, "isDataItem"),
							GetHashMapValue(fields, "transferParams"),
							GetHashMapValue(fields, "ValidateExpreesion"),
							GetHashMapValue(fields, "ValidateErrorMessage"),
							GetHashMapValue(fields, "Index_number"),
							GetHashMapValue(fields, "showPage") });
				
					print(TableName+">>>SaveXml_Define_Field=======添加");
		
				}
				 /**********************************************************/	
				String Content= "CREATE TABLE IF NOT EXISTS "+quoteIdentifier(TableName)+" (";
				for (int i = 0; i < CreatDataTable.size(); i++) {

					// DownloadUrl is added just before the last column. With a single field
					// "code", the table ends with ..."currentTimeMill" TEXT, DownloadUrl TEXT,
					// "code" TEXT).
					if(i==CreatDataTable.size()-1){
						Content+= "DownloadUrl  TEXT,";
						Content+=quoteIdentifier(CreatDataTable.get(i))+" TEXT);";
					}else{
						Content+=quoteIdentifier(CreatDataTable.get(i))+" TEXT,";	
					}
				}
				
				
				mLite.CreateTable(Content);
				
				
				
				 /**********************************************************/	
				
				
			}
			else {
				return;
			}
			return;
		} catch (Exception e) {
			e.printStackTrace();
			print("SaveXml_Define>>>>>>>>出错");
			return;
		}

	}

	/**
	 * Collects the form attributes under "DataDefine" and each field's attributes under its index.
	 * Along the way, it saves replacers for status or user fields that carry a dataSource.
	 */
	private static final HashMap<String, HashMap<String, String>> ParserXml_Define(
			String strXml,SQLite mLite) {

		HashMap<String, HashMap<String, String>> context = new HashMap<String, HashMap<String, String>>();
		HashMap<String, String> form = new HashMap<String, String>();
		HashMap<String, String> field;
		String FormName = "";
		String id="";
		String ReplacerName = "";
		String ReplacerValue = "";
		String ClassName = "";
		try {

			XmlPullParser fieldParser = getXmlPullParser(strXml);
			int FieldNumber=0;
			int eventCode = fieldParser.getEventType();

			while (eventCode != XmlPullParser.END_DOCUMENT) {
				
				switch (eventCode) {
					case XmlPullParser.START_TAG:
			          	String mName =fieldParser.getName();
			    	    if("form".equals(mName))
			            {
			    	    	int AttributeCount = fieldParser.getAttributeCount();
							for (int i = 0; i < AttributeCount; i++) {
							
								form.put(fieldParser.getAttributeName(i),fieldParser.getAttributeValue(i));
								
								// FormName is passed to SaveXml_Replacers so that replacer rows
								// record their form.
								if (fieldParser.getAttributeName(i).equals("name")) 
									FormName=fieldParser.getAttributeValue(i);//取出当条数据key的值
								
							}
							context.put("DataDefine", form);
			            
			            }
			    	    else if ("field".equals(fieldParser.getName())) {
			    	    	field = new HashMap<String, String>();
			    	    
			               
			      			int AttributeCount = fieldParser.getAttributeCount();
		
							for (int i = 0; i < AttributeCount; i++) {
								//name="replacementName" datasource="replacementValue"
								field.put(fieldParser.getAttributeName(i),fieldParser.getAttributeValue(i));
			
								// Only fields named status or user can become replacer names.
								if (fieldParser.getAttributeName(i).equals("name")&&(fieldParser.getAttributeValue(i).equals("status")||fieldParser.getAttributeValue(i).equals("user"))) 
									ReplacerName=fieldParser.getAttributeValue(i);//取出当条数据key的值
								
								// ClassName is not cleared between fields, so a later field
								// without fatherDataSource still passes the last value seen.
								if (fieldParser.getAttributeName(i).equals("fatherDataSource"))//用作嵌套
									ClassName=fieldParser.getAttributeValue(i);
								
								
								if (fieldParser.getAttributeName(i).equals("dataSource"))
									ReplacerValue=fieldParser.getAttributeValue(i);//用作嵌套
							}
			      
							// The counter starts at 0 for each parse, which gives the "0" to "n-1"
							// keys SaveXml_Define reads.
							context.put("" + FieldNumber++, field);
							
							// A replacer is stored only when the field is named status or user and
							// also carries a dataSource. Both values are cleared afterwards so
							// they do not carry over to the next field.
							if(!ReplacerName.equals("")&&!ReplacerValue.equals("")){
								// The dataSource text itself is parsed as the replacer list and
								// saved through mLite.
								SaveXml_Replacers(ReplacerValue,mLite,ReplacerName,id,ClassName,FormName);
								ReplacerName="";
								ReplacerValue="";
								
							}
							
					    }
			    	    
		    	    
				  	break;
				}
				eventCode = fieldParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			print("ParserXml_Define>>>>>>>>>>>>出错");
			return context;
		}
		return context;
	}
	

	/**
	 * Writes one OaButton row from the parsed attributes. The keys are lowercased the same way the
	 * parser lowercases attribute names, so "GoName" is looked up as "goname".
	 */
	private void SaveXml_Button(String GetData,SQLite mLite) {

		try {
			
			HashMap<String, String> context = ParserXml_Button(GetData);
			
			// 返回不为空，可以存储
			if (!context.isEmpty()) {
				
			
			
	
			mLite.addSQL("insert into OaButton "
					+ "(mCode,mGoName,mGoType,mConditions,mButton)" + "values"
					+ "(?,?,?,?,?)", new Object[] {
					GetHashMapValue(context, "mCode".toLowerCase()),
					GetHashMapValue(context, "GoName".toLowerCase()),
					GetHashMapValue(context, "goType".toLowerCase()),
							GetHashMapValue(context, "Conditions".toLowerCase()),
							GetHashMapValue(context, "title".toLowerCase())});
			
			print( "SaveXml_Button=======添加");
			}
			else {
				return;
			}
		
			return;
		} catch (Exception e) {
			e.printStackTrace();
			print("SaveXml_Button>>>>>>>>出错");
			return;
		}

	}

	
	
	
	/**
	 * 解析自定义按钮xml，属性名统一转为小写，标签内文字存为title
	 */
	private static final HashMap<String, String> ParserXml_Button(String strXml) {
		// If a piece holds several button elements, their attributes merge into one map and later
		// values replace earlier ones.
		HashMap<String, String> context = new HashMap<String, String>();

		String mName;
		int eventCode;
		try {

			XmlPullParser xmlpull = getXmlPullParser(strXml);
			eventCode = xmlpull.getEventType();

			// 开始便利xml，直至结束 1是文档结束值
			while (eventCode != XmlPullParser.END_DOCUMENT) {
				switch (eventCode) {

					case XmlPullParser.START_TAG:
					// The tag name is lowercased before the comparison, so "Button" and "button"
					// both match.
					mName = xmlpull.getName().toLowerCase();

					if ("button".equals(mName)) {
						
							int AttributeCount = xmlpull.getAttributeCount();
							for (int i = 0; i < AttributeCount; i++) {
								
								context.put(xmlpull.getAttributeName(i).toLowerCase(), xmlpull.getAttributeValue(i));
								
							}	
							context.put(
									"title",
									xmlpull.nextText().trim());
						
							

					}

					break;
				}
				eventCode = xmlpull.next();
			}
			return context;
		} catch (Exception e) {
			e.printStackTrace();
			print("ParserXml_Button>>>>>>>>>>>>出错");
			return context;
		}

	}

	
	/**
	 * Writes one OaService row. Attribute names are matched exactly, and a missing attribute is
	 * stored as "".
	 */
	private void SaveXml_Service(String GetData,SQLite mLite) {

		try {


			HashMap<String, String> context = ParserXml_Service(GetData);
			
			// 返回不为空，可以存储
			if (!context.isEmpty()) {			
			
	
			mLite.addSQL(
					"insert into OaService "
							+ "(name,submitUrl,dataRefreshInterval,submitData,lastExecuteTime)"
							+ "values" + "(?,?,?,?,?)",
					new Object[] 
					{GetHashMapValue(context, "name"),
							GetHashMapValue(context, "submitUrl"),
							GetHashMapValue(context, "dataRefreshInterval"),
							GetHashMapValue(context, "submitData"),
							GetHashMapValue(context, "lastExecuteTime")
							});
			print( "SaveXml_Service=======添加");
			}
			else {
				return;
			}
			return;
		} catch (Exception e) {
			e.printStackTrace();
			print("SaveXml_Service>>>>>>>>出错");
			return;
		}

	}

	
	
	/**
	 * The attributes of every service element in the piece merge into one map.
	 */
	private static final HashMap<String, String> ParserXml_Service(String strXml) {
		HashMap<String, String> context = new HashMap<String, String>();

		String mName;
		int eventCode;
		try {

			XmlPullParser xmlpull = getXmlPullParser(strXml);
			eventCode = xmlpull.getEventType();

			// 开始便利xml，直至结束 1是文档结束值
			while (eventCode != XmlPullParser.END_DOCUMENT) {
				switch (eventCode) {

					case XmlPullParser.START_TAG:
					mName = xmlpull.getName();

					if ("service".equals(mName)) {
						
						int AttributeCount = xmlpull.getAttributeCount();
						for (int i = 0; i < AttributeCount; i++) {
							
							context.put(xmlpull.getAttributeName(i), xmlpull.getAttributeValue(i));
							
						}	
						
						
					}

					break;
				}
				eventCode = xmlpull.next();
			}
			return context;
		} catch (Exception e) {
			e.printStackTrace();
			print("ParserXml_Service>>>>>>>>>>>>出错");
			return context;
		}

	}

	
	/**
	 * Inserts one record into the form's own table. Every column of that table gets the matching
	 * value from the parsed map, or "" when the record has none.
	 */
	private void SaveXml_Data(String GetData,SQLite mLite) {

		try {
			
			// IsUpdate false sets formStatic to "2", and Resolve true also saves any replacers
			// found in the fields.
			HashMap<String, String> context = ParserXml_Data(GetData,false,true);
			
			// 返回不为空，可以存储
			if (!context.isEmpty()) {			
			
				String formName =GetHashMapValue(context, "formName");
				
				// Column lists are cached per form name in Field until allFinish clears it, so
				// each table is read at most once per run.
				String[] Fields=GetFields(formName);//先取缓存的字段
				
				if(Fields==null)
				{
					
					// Reading the table is how the column list is obtained; the table must already
					// exist, created by the definitions save.
					String sql="select * from "+quoteIdentifier(formName);
					
					Fields= mLite.GetFields(sql,null);
					mLite.getWritableDatabase().close();
					if (Fields!=null) {
						Field.put(formName, Fields);
					}
					
				}
			
			
				// Without a column list, the record is not stored and only a log line is printed.
				if(Fields!=null)
				
				{
				
				// Example: columns [formName, id, code] in table customer give insert into
				// "customer" ("formName","id","code") values (?,?,?).
				String s="insert into "+quoteIdentifier(formName)+" (";
				String t="(";
				Object[] object=new Object[Fields.length];
				int length = Fields.length;
				for (int i = 0; i <length; i++){
					
					if(i==length-1){
						t+= "?)";
						s+=quoteIdentifier(Fields[i])+") values "+t;
					}else{
						s+= quoteIdentifier(Fields[i])+",";
						t+= "?,";
					}
					
					object[i]=GetHashMapValue(context, Fields[i]);

					print("Field>>>>>>>>>>>>>"+Fields[i]+">>>"+object[i]);
				}
				
			
				mLite.addSQL(s,
						object);
				print( "SaveXml_Data=======添加");
				
				}else{
		
					print( "SaveXml_Data=======出错");
				}
			}

			return;
		} catch (Exception e) {
			e.printStackTrace();
			print("SaveXml_Data>>>>>>>>出错");
			return;
		}

	}

	/**
	 * 
	 * 解析数据xml
	 * 
	 * @param strXml
	 * @param IsUpdate  控制修改方式
	 * @param Resolve    是否解析并存储替换器
	 */
	public static final HashMap<String, String> ParserXml_Data(
		String strXml, boolean IsUpdate,boolean Resolve) {
		// Builds one flat map per record: the formData attributes, plus for each field its name
		// mapped to its value.
		HashMap<String, String> context = new HashMap<String, String>();
		
		String mName;//标签名
		int eventCode;
		String FormName="";
		String ReplacementValue="";
		String ClassName="";
		String DownloadUrl="";
		try {
	
			XmlPullParser xmlpull = getXmlPullParser(strXml);
			eventCode = xmlpull.getEventType();
			// 开始便利xml，直至结束 1是文档结束值
			while (eventCode != XmlPullParser.END_DOCUMENT) {
				switch (eventCode) {

				case XmlPullParser.START_TAG:
					mName = xmlpull.getName();
					//<formData id="01" formName="customer" updateType="">
					if ("formData".equals(mName)) {
						// 默认值
						context.put("modifyFields", "");
						context.put("listType", "");
						
						// IsUpdate true leaves formStatic empty; false marks it "2".
						context.put("formStatic", IsUpdate ?"":"2");
						context.put("formName", "");
						context.put("id", "");
						
						int AttributeCount = xmlpull.getAttributeCount();
						for (int i = 0; i < AttributeCount; i++) {
							
							context.put(xmlpull.getAttributeName(i), xmlpull.getAttributeValue(i));
								
							if (xmlpull.getAttributeName(i).equals("id")) 
								ids = xmlpull.getAttributeValue(i).toString();
							}	
						FormName=context.get("formName");//取出当条数据key的值
					}
					else if ("field".equals(mName)) {
						
						int AttributeCount = xmlpull.getAttributeCount();
						
						String replacementName="";
						String replacementValue="";
						String faterDataSource="";
						// Only the dataSource is cleared for each field. ClassName and DownloadUrl
						// keep the last values seen.
						ReplacementValue="";
						for (int i = 0; i < AttributeCount; i++) {
							//name="replacementName" datasource="replacementValue"
							if (xmlpull.getAttributeName(i).equals("name")) 
								replacementName=xmlpull.getAttributeValue(i).trim();//取出当条数据key的值
							
							else if (xmlpull.getAttributeName(i).equals("value"))
								replacementValue=MyTools.ChangDateTime(xmlpull.getAttributeValue(i).trim());//value
							
							else if (xmlpull.getAttributeName(i).equals("dataSource")) 
								ReplacementValue=xmlpull.getAttributeValue(i).trim();//dataSource
							
							else if (xmlpull.getAttributeName(i).equals("fatherDataSource")) 
								faterDataSource=ClassName=xmlpull.getAttributeValue(i).trim();//fatherDataSource
						
							else if (xmlpull.getAttributeName(i).equals("url")) 
								DownloadUrl=xmlpull.getAttributeValue(i).trim();//url
						
						
						}
						
						//特殊字段进行特殊处理
						if(FormName.equals("leave")){
							// 如果没有值，默认status被赋值为0
							if(TextUtils.isEmpty(replacementValue)&&replacementName.equals("status")){
								replacementValue ="0";
							}else
							if(!TextUtils.isEmpty(replacementValue)&&replacementName.equals("allow")){
								context.put("status", "1");
							}
							
							// dataSource, faterDataSource and DownloadUrl are single keys, so the
							// last field's values win.
							context.put(replacementName, replacementValue);
							context.put("dataSource", ReplacementValue);
							context.put("faterDataSource", ClassName);
							context.put("DownloadUrl", DownloadUrl);
						
							
							
							
						}else{
							context.put(replacementName, replacementValue);
							context.put("dataSource", ReplacementValue);
							context.put("faterDataSource", ClassName);
							context.put("DownloadUrl", DownloadUrl);
							
							
							// Replacers are resolved only outside the leave form and only when
							// Resolve is set.
							if(Resolve)
							{
								// Opens the target database through the static context, so init
								// must have run even when this public method is called directly.
								SQLite mLite =new SQLite(mContext, DBName);
								if(faterDataSource.equals(""))
								{
								
								}else{//解析外层
									// Both the outer and the inner replacer lists are saved under
									// the field's name.
									SaveXml_Replacers(faterDataSource, mLite,replacementName,ids,ClassName,FormName);
								
								}
								
								if(ReplacementValue.equals(""))
								{
								
								}else{//解析内层
									SaveXml_Replacers(ReplacementValue, mLite,replacementName,ids,ClassName,FormName);
								
								}
							}
						}
					}

					break;
				}
				
				eventCode = xmlpull.next();
			}
			return context;
		} catch (Exception e) {
			e.printStackTrace();
			print("ParserXml_Data>>>>>>>>>>>>出错");
			return context;
		}
	
	}

	
	/**
	 * Stores one OaImage row and then starts downloading the picture into a folder under the SD
	 * card path.
	 */
	private void SaveXml_Image(String GetData,SQLite mLite) {

		try {
	

			HashMap<String, String> context = ParserXml_Image(GetData);
			
			// 返回不为空，可以存储
			if (!context.isEmpty()) {			
			
				String Name = context.get("name");
				String Url = context.get("url");
				// The extension is the text after the last dot: "a/b.jpg" gives "jpg", and a URL
				// with no dot keeps "png".
				int i = Url.lastIndexOf(".");
				String ImageType = "png";
				if (i != -1) {
					ImageType = Url.substring(i + 1, Url.length());
				}

				mLite.addSQL("insert into OaImage "+ "(Picname,PicURL,ImageType)"+ "values"+ "(?,?,?)",
						new Object[] {  Name,Url,ImageType});
				print(Name+ ">>SaveXml_Image=======添加");
	
				// A URL starting with "$" loses its first two characters and gets the server
				// address in front; "$/pics/a.png" becomes the address followed by "pics/a.png".
				// The row above keeps the URL as it was received.
				if(Url.startsWith("$"))
					{
					Url = Url.substring(2, Url.length());
					Url = MyApp.getString("ServiceAddress") + Url; 
					print("SaveXml_Image》》》》"+Url);
					};

			MyHttpClient mClient = new MyHttpClient(mContext);
				mClient.GetBitmap(new DwonLoadPicBean(Url, MyTools.GetSdcardPath()+"/redyd/", Name, ImageType, null));
		
			}
			else {
				return;
			}
			return;
		} catch (Exception e) {
			e.printStackTrace();
			print("SaveXml_Image>>>>>>>>出错");
			return;
		}

	}

	/**
	 * The attributes of every image element in the piece merge into one map.
	 */
	private static final HashMap<String, String> ParserXml_Image(String strXml) {
		HashMap<String, String> context = new HashMap<String, String>();
		String mName;
		int eventCode;
		try {

			XmlPullParser xmlpull = getXmlPullParser(strXml);
			eventCode = xmlpull.getEventType();

			while (eventCode != XmlPullParser.END_DOCUMENT) {
				switch (eventCode) {

					case XmlPullParser.START_TAG:
					mName = xmlpull.getName();
					if ("image".equals(mName)) {
						
						int AttributeCount = xmlpull.getAttributeCount();
						for (int i = 0; i < AttributeCount; i++) {
							
							context.put(xmlpull.getAttributeName(i), xmlpull.getAttributeValue(i));
							
						}
					
					}
					break;
				}
				eventCode = xmlpull.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			print("ParserXml_Menu>>>>>>>>>>>>出错");
			return context;
		}
		return context;
	}
	
	
	/**
	 * Writes one OaReplacer row per entry, without Id or FormName. The log line names only the
	 * last replacer.
	 */
	private void SaveXml_Replacer(String GetData,SQLite mLite) {
		

		try {

		
			// 　解析拿到的XML
			HashMap<String, HashMap<String, String>> context = ParserXml_Replacer(GetData);
			
			// 返回不为空，可以存储
			if (!context.isEmpty()) {	
				int length = context.size();//替换项的数量
				String ReplacerName = "";
				for (int i = 0; i < length; i++) {
					HashMap<String, String> Replacer = context.get(""+i);
					
					ReplacerName=GetHashMapValue(Replacer, "name");
					mLite.addSQL("insert into OaReplacer "
							+ "(name,ClassName,BeforeVolue,AfterVolue,ClassNum)"
							+ "values"
							+ "(?,?,?,?,?)",
							new Object[] {
							GetHashMapValue(Replacer, "name"),
							GetHashMapValue(Replacer, "ClassName"),
							GetHashMapValue(Replacer, "BeforeVolue"),
							GetHashMapValue(Replacer, "AfterVolue"),
							GetHashMapValue(Replacer, "ClassNum")});
				}
				
				print(ReplacerName+">>>>>SaveXml_Replacer=======添加");
				
			}
			else {
				return;
			}
			return;
		} catch (Exception e) {
			e.printStackTrace();
			print("SaveXml_Replacer>>>>>>>>出错");
			return;
		}

	}
	
	/**
	 * Each dataReplacer element gives its name and ClassName; its text is split on "##" into
	 * entries and each entry on "#". For example, "A#1##B#2#3" gives rows (A, 1) and (B, 2,
	 * ClassNum 3). Entries with fewer than two parts are dropped.
	 */
	public static final HashMap<String, HashMap<String, String>> ParserXml_Replacer(String strXml) {
		
		HashMap<String, HashMap<String, String>> context = new HashMap<String, HashMap<String, String>>();
		HashMap<String, String> value = new HashMap<String, String>();
		int ValueNumber = 0 ;
		String mName;
		int eventCode;
		try {

			XmlPullParser xmlpull = getXmlPullParser(strXml);
			eventCode = xmlpull.getEventType();

			// 开始便利xml，直至结束 1是文档结束值==>
			/*<?xml version="1.0" encoding="utf-8"?>
			<dataReplacer> 
			<dataReplacer  name="status" ClassName="" >
			#在建#-1##复核#2##通过#1## 未通过#2##</dataReplacer> 
			</dataReplacer>*/
			while (eventCode != XmlPullParser.END_DOCUMENT) {
				switch (eventCode) {

				case XmlPullParser.START_TAG:
					mName = xmlpull.getName();
					if ("dataReplacer".equals(mName)) {
						String name="";
						String ClassName="";
					
						
						int AttributeCount = xmlpull.getAttributeCount();
						//提取替换器名
						for (int i = 0; i < AttributeCount; i++) {				
							if (xmlpull.getAttributeName(i).equals("name")) 
								name=xmlpull.getAttributeValue(i);
								else if (xmlpull.getAttributeName(i).equals("ClassName"))
									ClassName=xmlpull.getAttributeValue(i); 	
							}
						
						//分离替补的内容
						 String[] ALLvalue = TextUtils.split(xmlpull.nextText(), "##");
						// 把标签中的内容进行处理
						 for (int i = 0; i < ALLvalue.length; i++) {
							 // A new map is made for each entry so that stored entries do not
							 // share one object.
							 value = new HashMap<String, String>();
							 String[] elm = TextUtils.split(ALLvalue[i].trim(), "#");
							 if(elm.length>=2){///////////存在过滤了一些错误数据
									value.put("name", name);
									value.put("ClassName", ClassName);
									value.put("BeforeVolue", elm[0].trim());
									value.put("AfterVolue",elm[1].trim());
									if(elm.length==3)
									value.put("ClassNum", elm[2].trim());
							
								context.put("" + ValueNumber++, value);
							 }
					

						}	
					}
					break;
				}

				eventCode = xmlpull.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			print("ParserXml_Menu>>>>>>>>>>>>出错");
			return context;
		}
		
		return context;
	}
	
	/**
	 * Returns one IndexBean per Demo element, filled from its attributes and from the first
	 * attribute of the enclosing DataList and Demonstrate elements. Errors are caught here, so a
	 * parse error returns the beans read so far.
	 */
	public static List<IndexBean> ReadIndexXmlByPull(String strXml) throws Exception {
		String DataList = "";
		String Demonstrate = "";
		String DemoName = "";
		String IndexType = "";
		String Q_Address = "";
		String H_AddressTips = "";
		String Icon = "";
		String UserName = "";
		String PassWord = "";
		
		
		IndexBean cBean = null;
		List<IndexBean> mBeans = new ArrayList<IndexBean>();
		try {

			ByteArrayInputStream bin = new ByteArrayInputStream(strXml
					.getBytes("UTF-8"));
			InputStreamReader in = new InputStreamReader(bin, "UTF-8");
			XmlPullParser xmlpull = Xml.newPullParser();
			xmlpull.setInput(in);
			// 取得事件类型
			int eventCode = xmlpull.getEventType();
			// 开始便利xml，直至结束 1是文档结束值
			while (eventCode != XmlPullParser.END_DOCUMENT) {
				// 取得开始标签的名称判断是否相等
				switch (eventCode) {
					case XmlPullParser.START_DOCUMENT:// 文档开始
						break;
					case XmlPullParser.START_TAG:
						if ("DataList".equals(xmlpull.getName())) {
						
							// The value is taken by attribute position, not by attribute name.
							DataList = xmlpull.getAttributeValue(0);
						} else if ("Demonstrate".equals(xmlpull.getName())) {
						
							Demonstrate = xmlpull.getAttributeValue(0);
						} else if ("Demo".equals(xmlpull.getName())) {
							cBean = new IndexBean();
						
							int AttributeCount = xmlpull.getAttributeCount();
							for (int i = 0; i < AttributeCount; i++) {
								if (xmlpull.getAttributeName(i).equals("Name")) 
									DemoName=xmlpull.getAttributeValue(i);
								else if (xmlpull.getAttributeName(i).equals("IndexType"))
									IndexType=xmlpull.getAttributeValue(i); 	
								else if (xmlpull.getAttributeName(i).equals("Q_Address")) 
									Q_Address=xmlpull.getAttributeValue(i);
								else if (xmlpull.getAttributeName(i).equals("H_AddressTips")) 
									H_AddressTips=xmlpull.getAttributeValue(i);
								else if (xmlpull.getAttributeName(i).equals("Icon")) 
									Icon=xmlpull.getAttributeValue(i);
								else if (xmlpull.getAttributeName(i).equals("UserName")) 
									UserName=xmlpull.getAttributeValue(i);
								
								else if (xmlpull.getAttributeName(i).equals("PassWord")) 
									PassWord=xmlpull.getAttributeValue(i);
									
								
							}	
						
						}
						break;

					case XmlPullParser.END_TAG:
						if ("DataList".equals(xmlpull.getName())) {
							
							// Cleared at the closing tag, so a Demo outside any DataList gets "".
							DataList = "";
						} else if ("Demonstrate".equals(xmlpull.getName())) {
							
							Demonstrate = "";
			
						} else if ("Demo".equals(xmlpull.getName())) {
						
							cBean.setDataList(DataList);
							cBean.setDemonstrate(Demonstrate);
							cBean.setDemoName(DemoName);
							cBean.setIndexType(IndexType);
							cBean.setQ_Address(Q_Address);
							cBean.setH_AddressTips(H_AddressTips);
							cBean.setIcon(Icon);
							cBean.setUserName(UserName);
							cBean.setPassWord(PassWord);
							mBeans.add(cBean);
							// Values are reset after each Demo, so an attribute missing from the
							// next Demo becomes "" instead of carrying over.
							DemoName = "";
							IndexType = "";
							Q_Address = "";
							H_AddressTips = "";
							Icon = "";
							UserName = "";
							PassWord = "";
						}
						break;
				}
				// 如果xml结束，应该返回1；但是没有结束，所以要用next
				eventCode = xmlpull.next();

			}

		} catch (Exception e) {
			e.printStackTrace();

		}
		return mBeans;
	}
	
	
	
	
	/**
	 * Parses a raw replacer string and inserts its entries into OaReplacer together with the
	 * record id and form name. The fifth argument fills the ClassName column.
	 */
	public static void SaveXml_Replacers(String strXml,SQLite mLite, String name,String id,String ReplacementName,String FormName) {
		

		try {

		
			// 　解析拿到的替换器内容
			HashMap<String, HashMap<String, String>> context = ParserXml_Replacers(strXml,name,id,ReplacementName,FormName);
			
			// 返回不为空，可以存储
			if (!context.isEmpty()) {	
				int length = context.size();//替换项的数量
				String ReplacerName = "";
				for (int i = 0; i < length; i++) {
					HashMap<String, String> Replacer = context.get(""+i);
					
					ReplacerName=GetHashMapValue(Replacer, "name");
					mLite.addSQL("insert into OaReplacer "
							+ "(name,ClassName,BeforeVolue,AfterVolue,Id,FormName,ClassNum)"
							+ "values"
							+ "(?,?,?,?,?,?,?)",
							new Object[] {
							GetHashMapValue(Replacer, "name"),
							GetHashMapValue(Replacer, "ClassName"),
							GetHashMapValue(Replacer, "BeforeVolue"),
							GetHashMapValue(Replacer, "AfterVolue"),
							GetHashMapValue(Replacer, "Id"),
							GetHashMapValue(Replacer, "FormName"),
							GetHashMapValue(Replacer, "ClassNum")});
				}
				
				print(ReplacerName+">>>>>SaveXml_Replacer=======添加");
				
			}
			else {
				return;
			}
			return;
		} catch (Exception e) {
			e.printStackTrace();
			print("SaveXml_Replacer>>>>>>>>出错");
			return;
		}

	}
	
	/**
	 * Splits the string itself on "##" and then "#". For example, "A#1##B#2" gives two entries
	 * numbered "0" and "1", each tagged with the given name, id, class and form.
	 */
	private static final HashMap<String, HashMap<String, String>> ParserXml_Replacers(String strXml,String name,String id,String ClassName,String FormName) {
		
		HashMap<String, HashMap<String, String>> context = new HashMap<String, HashMap<String, String>>();
		HashMap<String, String> value = new HashMap<String, String>();
		int ValueNumber = 0 ;
		
		try {

			XmlPullParser xmlpull = getXmlPullParser(strXml);
		
		// 按"##"分离各项，每项按"#"分为替换前后的值

		 String[] ALLvalue = TextUtils.split(strXml, "##");
		// 把内容进行处理
		 for (int i = 0; i < ALLvalue.length; i++) {
			 value = new HashMap<String, String>();
			 String[] elm = TextUtils.split(ALLvalue[i].trim(), "#");
			 // Entries with fewer than two parts are skipped and do not use up a key number.
			 if(elm.length>=2){///////////存在过滤了一些错误数据
					value.put("name", name);
					value.put("ClassName", ClassName);
					value.put("Id", id);
					value.put("FormName", FormName);
					value.put("BeforeVolue", elm[0].trim());
					value.put("AfterVolue",elm[1].trim());
					if(elm.length==3)
					value.put("ClassNum", elm[2].trim());
			
				context.put("" + ValueNumber++, value);
			 }
	

		}	

		} catch (Exception e) {
			e.printStackTrace();
			print("ParserXml_Menu>>>>>>>>>>>>出错");
			return context;
		}
		
		return context;
	}

	
	//把当前登录用户存入OaUser表
	private void Adduser(){

		// The user details come from the application's stored strings; a user id of "-1" skips the
		// update.
		String CompanyId = MyApp.getString("CompanyId");
		String username = MyApp.getString("UserName");
		String password = MyApp.getString("ofpassword");
		String userId = MyApp.getString("UserID");
		SQLite sqlite =new SQLite(mContext);

        if(!TextUtils.equals(userId, "-1"))
        { 
    				String data = sqlite.getUser("select * from OaUser where state = ?",new String[]{"1"});
    				System.out.println("data========"+data);
    				// The stored row is replaced when there is none or when its first
    				// comma-separated field differs from the current user name.
    				if(data.equals("")||!data.split(",")[0].equals(username)){
    					sqlite.Delete("delete from OaUser  where state=1");
    					//当前登录用户不在数据库内则添加
    					sqlite.addSQL("insert into OaUser (CompanyId,user,password,state,userid)"
    							+ "values"+ "(?,?,?,?,?)",new Object[] {CompanyId,username,password,"1",userId});
    					System.out.println("用户已经添加到数据表");
    				}
    				}

	
	}

	/**
	 * Column names per form table, filled lazily by SaveXml_Data and cleared by allFinish.
	 * Hashtable does not accept null keys.
	 */
	protected Hashtable<String,String[]> Field =new Hashtable<String,String[]>();
	
	
	
	
	/**
	 * 
	 * 取得缓存的表字段名称，只获取字段名称，不获取值。获取到的值是String类型的数组
	 * 
	 * @param formName   表名
	 * @return 字段名数组，没有则返回null
	 */
	protected String[] GetFields(String formName) {
		
		// Returns null when the form is not cached; a null form name makes the lookup throw, which
		// is caught here and also gives null.
		String[] Fiead = null;
		try {

			Fiead = Field.get(formName);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return Fiead;
	}
	
	
	
	
	/**
	 * Debug output, printed only when DEBUG is on.
	 */
	public static final void print(String msg) {

		if (DEBUG)
			System.out.println(msg);
	}
	
	/**
	 * Prints only when DEBUGCancle is on.
	 */
	public static final void printCancel(String msg) {

		if (DEBUGCancle)
			System.out.println(msg);
	}

	/**
	 * Builds the status line for one kind. setText(1, "X", "ok", "blue") stores X  >>>    <font
	 * color="blue">ok</font><br/> in Msg[1]; num must be a kind constant from 0 to 6.
	 */
	protected void setText(int num, String Type, String msg, String color) {
		Msg[num] = Type + "  >>>    " + "<font color=\"" + color + "\">" + msg
				+ "</font><br/>";
	}

	/**
	 * 获取数据，如果没有返回的是""
	 * 
	 * @param context
	 *            传入 HashMap<String, String>
	 * @param key
	 *            传入 数据的列的字段名
	 * 
	 * @return 数据值
	 * 
	 */
	public static final String GetHashMapValue(HashMap<String, String> context,String key) {
		// A missing key, a null value or a null map, whose lookup throws and is caught, all give
		// "". Callers can therefore bind the result to SQL without null checks.
		String value = "";
		try {
			
			value = context.get(key);
			if(value==null)value="";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;

	}

	
	private static String quoteIdentifier(String name) {
		// Wraps the name in double quotes and doubles any inner quote, so my"t becomes "my""t". A
		// null name becomes "".
		String value = name == null ? "" : name;
		return "\"" + value.replace("\"", "\"\"") + "\"";
	}

	private static final XmlPullParser getXmlPullParser(String xmlString) throws Exception {
		// The string is encoded as UTF-8 and read back through a UTF-8 reader, so the parser gets
		// the same characters whatever the platform default charset is.
		ByteArrayInputStream bin = new ByteArrayInputStream(xmlString.getBytes("UTF-8"));
		InputStreamReader in = new InputStreamReader(bin, "UTF-8");
		XmlPullParser  xmlpull = Xml.newPullParser();
		xmlpull.setInput(in);
		return xmlpull;
	}
	

}
