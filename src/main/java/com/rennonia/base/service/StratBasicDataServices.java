/*
 * Downloads any of seven kinds of data from a server, or takes them as local XML strings, splits
 * each response into record-sized XML chunks, parses those with a pull parser and inserts rows
 * into SQLite, showing per-kind progress in a loading dialog. After getInstance and init,
 * ParserInNetWork starts a worker thread that builds the URLs and sends the first request. Each
 * response goes through a Handler to a ParserData task whose onPostExecute requests the next kind,
 * so kinds are fetched one at a time. linkValue, ArrayValue, kinds, ParserDataOK and IsCancle
 * carry the run's state; completion calls the listener, while a download error shows a failure
 * dialog.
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
import com.rennonia.base.viewitems.MessageDialog;
import com.rennonia.base.viewitems.StartLoadingDialog;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Used as a lazily created singleton; the Handler fields below are built during construction, so
 * they handle messages on the thread that first called getInstance, which must have a Looper.
 */
public class StratBasicDataServices {

	public static final boolean DEBUG = false;
	public static final boolean DEBUGCancle = false;
	public static final String TAG = "BasicDataServer";

	/**
	 * Static, so the context from init is shared by every instance and is also read by the static
	 * ParserXml_Data when it stores replacer lists.
	 */
	private static Context mContext;
	private MyApplication MyApp;
	/**
	 * Recreated at the start of each network run; GetBasicData sends nothing while it is null, and
	 * the dialog's cancel listener calls SetIsCancel on it.
	 */
	private MyHttpClient myHttpClient;
	private static StratBasicDataServices INSTANCE;
	/**
	 * Stays null when a run starts without a dialog; each use checks for null except the cancel
	 * listeners, which are only reached from the dialog itself.
	 */
	private StartLoadingDialog mLoadingDialog;
	/**
	 * Index into kinds of the next kind to fetch. It advances once per GetBasicData call and is
	 * reset to 0 when the run ends, fails or is cancelled.
	 */
	public int linkValue = 0;
	/**
	 * Kind numbers double as keys of ServerUrl, ParserDataEnd and ParserDataOK, as indexes into
	 * MsgName, and as the what of callback messages. ParserInNetWork replaces this default list
	 * with the kinds asked for, and GetNextBasicData reads kinds[linkValue].
	 */
	private int[] kinds = {0, 1, 2, 3, 4, 5, 6}; //需要请求的数据表类型
	/**
	 * Count of kinds in the current run, the upper bound for linkValue; it is put back to 7, the
	 * length of the default kinds list, whenever a run ends, fails or is cancelled.
	 */
	public int ArrayValue = 7;

	// Basic_DataHandler
	public static final int GET_MENU_DATA = 0;// 菜单
	public static final int GET_DEFINE_DATA = 1;// 结构
	public static final int GET_BUTTON_DATA = 2;// 自定义按钮
	public static final int GET_AUTSERVICE_DATA = 3;// 自定义服务
	public static final int GET_DATA_DATA = 4;// 数据
	public static final int GET_PICTURE_DATA = 5;// 图片
	public static final int GET_REPLACER_DATA = 6;// 替换

	public static final int GET_DATATYPE_DOWNLOAD = 0;// 下载中
	public static final int GET_DATATYPE_ERROR = 1;// 下载错误
	public static final int GET_DATATYPE_OK = 2;// 下载完毕，准备存储

	public static final int GET_DATATYPE_SAVE = 3;// 存储中

	// Basic_SQL
	private static String DBName = "admin_yong_dbname.db";
	/**
	 * DBName and DBNameCopy start out equal, so form definitions are written once; with ChangDB
	 * set, SetBasicData points them at two different files and definitions go to both.
	 */
	private static String DBNameCopy = "admin_yong_dbname.db";
	/**
	 * Company_Id, UserID and Server_Address are reloaded from the application in SetBasicData and
	 * are built into every request URL.
	 */
	private String Company_Id = "";
	private String UserID = "admin";
	private String Server_Address = "";

	/**
	 * Kind number to full request URL, filled by SetBasicData; also read back to label log output.
	 */
	private HashMap<Integer, String> ServerUrl = new HashMap<Integer, String>();
	/**
	 * Kind number to the closing text that ends one record in a response; ParserData splits the
	 * response on it and appends it back to each piece.
	 */
	private HashMap<Integer, String> ParserDataEnd = new HashMap<Integer, String>();
	/**
	 * Kind number to a finished flag. Kinds outside the current run stay true, so the count in
	 * onPostExecute reaches the map's size once every requested kind has finished.
	 */
	private HashMap<Integer, Boolean> ParserDataOK = new HashMap<Integer, Boolean>();
	private String[] MsgName = new String[] { "菜单", "结构", "自定义按钮", "自定义服务", "数据",
			"图片", "替换器" };

	/**
	 * One HTML status line per slot, written by setText and joined in order by handler into the
	 * dialog's message.
	 */
	private String[] Msg = new String[MsgName.length];

	/**
	 * Set by init; when true, SetBasicData switches the target database to the other of two files
	 * on each run.
	 */
	private boolean ChangDB;
	/**
	 * Set only by the cancel listeners and never cleared in this class; once true, queued parse
	 * messages are dropped, running ParserData tasks stop at their next chunk, and download errors
	 * no longer show a dialog.
	 */
	private boolean IsCancle = false;
	public UpdateListener mListener = null;// 存储完成回调
	/**
	 * Last id attribute seen on a formData element by ParserXml_Data; being static, it is shared
	 * by all callers and carries over to records that have no id attribute.
	 */
	public static String ids = "";

	/**
	 * Message 0 redraws the dialog text; it is posted after every status change so the dialog
	 * shows all kinds at once.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The text is not refreshed after cancellation, because the dialog has already
				// been closed by the cancel listener.
				if (mLoadingDialog != null && !IsCancle) {
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < Msg.length; i++) {
						sb.append(Msg[i]);
					}
					mLoadingDialog.SetDisPlayMessageLEFT(sb.toString());
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 单例模式的应用，获取类实例
	 * 
	 * @return StratBasicDataServices
	 */
	public static StratBasicDataServices getInstance() {
		// There is no locking, so the check assumes calls come from one thread; after a cancel
		// nulls INSTANCE, the next call builds a fresh object with IsCancle false.
		if (INSTANCE == null) {
			INSTANCE = new StratBasicDataServices();
		}
		System.out.println("///** 获取CrashHandler实例 ,单例模式*/  ");
		return INSTANCE;
	}

	/**
	 * 初始化参数
	 * 
	 * @param context
	 * @param ChangDB
	 *            是否交替保存到两个数据库
	 */
	public void init(Context context, boolean ChangDB) {
		// Must run before SetBasicData or either Parser method, because both dereference mContext.
		mContext = context;
		this.ChangDB = ChangDB;
	}

	public void SetBasicData() {
		// Reads the server address, user and company from the application object, so each run
		// picks up their current values.
		MyApp = (MyApplication) mContext.getApplicationContext();

		Server_Address = MyApp.getString("ServiceAddress");

		UserID = MyApp.getUserID();
		Company_Id = MyApp.getString("CompanyId");

		// Each URL is the server address followed by a page name and the company and user query
		// values; the data, button, service, image and replacer kinds also ask for updateType ALL.
		ServerUrl.put(GET_MENU_DATA, Server_Address
				+ "getMenu.aspx?Company_Id=" + Company_Id + "&userid=" + UserID);
		ServerUrl.put(GET_DEFINE_DATA, Server_Address
				+ "getFormDefine.aspx?Company_Id=" + Company_Id
				+ "&userid=" + UserID + "&formName=ALL");
		ServerUrl.put(GET_BUTTON_DATA,
				Server_Address + "getButton.aspx?Company_Id=" + Company_Id
						+ "&userid=" + UserID + "&updateType=ALL");
		ServerUrl.put(GET_AUTSERVICE_DATA, Server_Address
				+ "getAutService.aspx?Company_Id=" + Company_Id
				+ "&userid=" + UserID + "&updateType=ALL");
		ServerUrl.put(GET_DATA_DATA, Server_Address
				+ "getFormData.aspx?Company_Id=" + Company_Id
				+ "&userid=" + UserID + "&formName=&updateType=ALL");
		ServerUrl.put(GET_PICTURE_DATA, Server_Address
				+ "getImage.aspx?Company_Id=" + Company_Id + "&userid="
				+ UserID + "&updateType=ALL");
		ServerUrl.put(GET_REPLACER_DATA, Server_Address
				+ "getDataReplacer.aspx?Company_Id=" + Company_Id
				+ "&userid=" + UserID + "&updateType=ALL");

		// For pictures the split text is the bare "/>", which suits records written as
		// self-closing image elements.
		ParserDataEnd.put(GET_MENU_DATA, "</menu>");
		ParserDataEnd.put(GET_DEFINE_DATA, "</form>");
		ParserDataEnd.put(GET_BUTTON_DATA, "</Button>");
		ParserDataEnd.put(GET_AUTSERVICE_DATA, "</service>");
		ParserDataEnd.put(GET_DATA_DATA, "</formData>");
		ParserDataEnd.put(GET_PICTURE_DATA, "/>");
		ParserDataEnd.put(GET_REPLACER_DATA, "</dataReplacer>");

		// 默认各类数据均标记为已完成
		ParserDataOK.put(GET_MENU_DATA, true);
		ParserDataOK.put(GET_DEFINE_DATA, true);
		ParserDataOK.put(GET_BUTTON_DATA, true);
		ParserDataOK.put(GET_AUTSERVICE_DATA, true);
		ParserDataOK.put(GET_DATA_DATA, true);
		ParserDataOK.put(GET_PICTURE_DATA, true);
		ParserDataOK.put(GET_REPLACER_DATA, true);

		// Name of the database in use now, read before DBName is switched below.
		String dbName = MyApp.GetNow_DbName();

		// Example: if the current database is DbName1, this run writes to DbName2, and the next
		// run with ChangDB writes to DbName1 again, so the database in use is never deleted.
		if (ChangDB) {
			if (dbName.equals(MyApp.Get_DbName1())) {
				DBName = MyApp.Get_DbName2();
			} else {
				DBName = MyApp.Get_DbName1();
			}
			// 先删除后新建
			MyApp.deleteDateBase(DBName);
			// The third database receives a second copy of the form definitions; it is emptied at
			// the start of each run like the target.
			DBNameCopy = MyApp.Get_DbName3();
			MyApp.deleteDateBase(DBNameCopy);
		}

	}

	/**
	 * Only one listener is held; a later call replaces it.
	 */
	public void setOnUpdateListener(UpdateListener mListener) {
		this.mListener = mListener;
	}

	/**
	 * OnComeBack is called from onPostExecute, on the main thread, with the name of the database
	 * the run wrote to.
	 */
	public interface UpdateListener {

		public void OnComeBack(String DbName);

	}

	/**
	 * 文字设置
	 */
	protected void setText(int num, String Type, String msg, String color) {
		// Example: setText(2, "A", "x", "red") stores "A  >>>    <font
		// color=\"red\">x</font><br/>" in slot 2, ready for the dialog's HTML text.
		Msg[num] = Type + "  >>>    <font color=\"" + color + "\">" + msg
				+ "</font><br/>";
	}

	/**
	 * 从网络获取数据并解析
	 * 
	 * @param DisplayDialog
	 *            是否显示dialog
	 * @param params
	 *            按顺序填参数（GET_MENU_DATA:菜单 GET_DEFINE_DATA:结构 GET_BUTTON_DATA:自定义按钮
	 *            GET_DATA_DATA:数据 GET_PICTURE_DATA:图片 GET_AUTSERVICE_DATA:自定义服务
	 *            GET_REPLACER_DATA:数据替换器 ）；
	 */
	public void ParserInNetWork(boolean DisplayDialog, final int... params) {

		// The kinds asked for are fetched in the order given; linkValue indexes them.
		ArrayValue = params.length;
		// GetNextBasicData indexes this array with linkValue, so its length must equal ArrayValue.
		kinds = params;
		myHttpClient = null;
		// A new client per run, so a client cancelled in an earlier run is not reused.
		myHttpClient = new MyHttpClient(mContext);

		if (DisplayDialog) {
			// The dialog and its cancel listener must exist before the worker thread starts,
			// because that thread posts status refreshes to it.
			mLoadingDialog = new StartLoadingDialog(mContext);
			mLoadingDialog.SetDisPlayMessage("加载数据中，请稍候");
			mLoadingDialog.SetDisPlayTitleMessage("加载数据中");
			mLoadingDialog
					.setOnCancelLoadingDialog(new StartLoadingDialog.LoadingDialogCancelListener() {

						@Override
						public void CancelLoadingDialog() {
							// Cancel closes the dialog, stops the client and drops the singleton,
							// so getInstance later returns a fresh object while tasks of this one
							// see IsCancle and stop.
							mLoadingDialog.Cancel();
							IsCancle = true;
							INSTANCE = null;
							linkValue = 0;
							ArrayValue = 7;
							myHttpClient.SetIsCancel();
							System.out.println("Cancel——Dialog");
							System.gc();
						}
					});
		}

		new Thread() {
			public void run() {
				// SetBasicData resets every finished flag to true, so it must run before the loop
				// marks the requested kinds as pending.
				SetBasicData();
				for (int i = 0; i < params.length; i++) {
					// Msg is filled here by position in params, while later updates write by kind
					// number; with the default order 0 to 6 the two coincide.
					Msg[i] = "";
					setText(i, MsgName[params[i]], "下载中", "green");
					ParserDataOK.put(params[i], false);
				}
				// Only the first request is sent here; each later one is sent from onPostExecute
				// after the previous kind is stored, which keeps the requests sequential.
				GetNextBasicData();
				// Posted after GetBasicData returns, which includes its 500 ms pause.
				handler.sendEmptyMessage(0);
			}

		}.start();
	}

	/**
	 * 从本地解析数据
	 * 
	 * @param DisplayDialog
	 *            = 是否显示dialog
	 */
	public void ParserInLocal(boolean DisplayDialog,
			final HashMap<Integer, String> LocalXml) {
		// Unlike the network path, this does not touch myHttpClient or the counters, so every kind
		// with XML is parsed at once; the data kind still waits for definitions through
		// CheckDefineIsOK.
		if (DisplayDialog) {
			mLoadingDialog = new StartLoadingDialog(mContext);
			mLoadingDialog.SetDisPlayMessage("加载数据中，请稍候");
			mLoadingDialog
					.setOnCancelLoadingDialog(new StartLoadingDialog.LoadingDialogCancelListener() {

						@Override
						public void CancelLoadingDialog() {
							mLoadingDialog.Cancel();
							// This cancel only sets IsCancle and closes the dialog; the singleton
							// and counters are left as they are.
							IsCancle = true;
							System.out.println("Cancel——Dialog");
							System.gc();
						}
					});
		}

		new Thread() {
			public void run() {
				SetBasicData();
				// Looks up kinds 0 to 6 in LocalXml; a kind with no XML or empty XML keeps its
				// true flag and counts as done.
				for (int i = 0; i < ParserDataOK.size(); i++) {
					try {
						String Xml = LocalXml.get(i);
						if (Xml != null && !TextUtils.isEmpty(Xml)) {
							ParserDataOK.put(i, false);
							// Goes through the same handler as network responses, so parsing
							// starts on that handler's thread.
							Message message = DataCallback_ToParser
									.obtainMessage();
							message.obj = Xml;
							message.what = i;
							message.sendToTarget();

						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}

		}.start();
	}

	// =========================================================
	// 下载方法
	// =========================================================

	/**
	 * 访问服务器获取数据
	 * 
	 * @param Url
	 * @param GET_TYPE
	 */
	public void GetBasicData(String Url, final int GET_TYPE) {

		// The guard stops requests once linkValue reaches ArrayValue, and also after an error or
		// completion, which reset linkValue to 0 and ArrayValue to 7 and leave the chain with
		// nothing to call it.
		if (myHttpClient != null && linkValue < ArrayValue) {
			linkValue += 1;
			myHttpClient.Set(Url, GET_TYPE);

			// The listener is replaced on every call; both callbacks pass the id to the handlers
			// as what, which then selects the parser and status slot.
			myHttpClient
					.setOnGetStringListener(new MyHttpClient.GetStringListener() {

						@Override
						public void OnComeBackError(int id, String Data) {
							Message message = DataCallback_ToError
									.obtainMessage();
							message.obj = Data;
							message.what = id;
							message.sendToTarget();
						}

						@Override
						public void OnComeBack(int id, String Data) {
							Message message = DataCallback_ToParser
									.obtainMessage();
							message.obj = Data;
							message.what = id;
							message.sendToTarget();
						}

					});
			if (GET_TYPE == GET_DATA_DATA)
				myHttpClient.MyHttpGetString(0);
			else
				myHttpClient.MyHttpGetString(300);

			try {
				// Pauses the calling thread for 500 ms: the worker thread for the first kind and
				// the main thread, via onPostExecute, for later ones.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}

	/** Requests the next of the kinds asked for, or none once all have been started. */
	private void GetNextBasicData() {
		// Example with params {0,1,2}: after the third request linkValue is 3, equal to
		// ArrayValue, so type becomes 3 and GetBasicData's guard sends nothing.
		int type = linkValue < ArrayValue ? kinds[linkValue] : linkValue;
		GetBasicData(ServerUrl.get(type), type);
	}

	/**
	 * Turns a response into a ParserData task for that kind and marks the kind as being stored.
	 */
	private Handler DataCallback_ToParser = new Handler() {
		public void handleMessage(Message msg) {
			if (!IsCancle) {
				// AsyncTask.execute must be called on the main thread, which this handler uses
				// when the instance was created there.
				new ParserData(msg.what).execute((String) msg.obj);
				print("ToParser>>>>>>>>>>>>>>>>>>>>>>>>>>"
						+ ServerUrl.get(msg.what) + "<<<<<<<<<<<<<<<<<<<<<<<<<<");
				setText(msg.what, MsgName[msg.what], "存储中", "green");
				handler.sendEmptyMessage(0);
			} else {
				printCancle("IsCancle>>>>" + ServerUrl.get(msg.what));
			}

		}
	};

	/**
	 * A failed download closes the dialog, resets the counters so no further kinds are requested,
	 * and shows the failure dialog; the failed kind stays pending, so the listener is not called.
	 */
	private Handler DataCallback_ToError = new Handler() {
		public void handleMessage(Message msg) {
			if (!IsCancle) {
				if (mLoadingDialog != null) {
					mLoadingDialog.Cancel();
				}
				linkValue = 0;
				ArrayValue = 7;

				// Going through the Download handler with zero delay shows the dialog on that
				// handler's thread.
				Download.sendEmptyMessageDelayed(0, 0);
				System.out.println("下载出错>>>>" + ServerUrl.get(msg.what));
			}

		};
	};

	/**
	 * Shows a one-button message dialog with a fixed title and message.
	 */
	private Handler Download = new Handler() {
		public void handleMessage(Message msg) {
			MessageDialog m = new MessageDialog(mContext,
					R.layout.myview_alertdialog_onebutton);
			m.setTitle("登录失败");
			m.setMessage("下载数据失败 ！");
			m.Show();
		}

	};

	/**
	 * Parses and stores one kind's response off the main thread, reports progress per record, and
	 * on finishing marks the kind done, starts the next request and checks for completion.
	 */
	private class ParserData extends AsyncTask<String, String, String> {
		private int PARSER_TYPE = -1;
		/**
		 * Number of records found in the response, shown as the total in the progress text.
		 */
		private int GetDataLength = 0;

		public ParserData(int PARSER_TYPE) {
			this.PARSER_TYPE = PARSER_TYPE;
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				String temp = params[0];
				if (temp != null && !TextUtils.isEmpty(temp)) {

					if (PARSER_TYPE == GET_DATA_DATA) {
						// Rows of the data kind go into tables created from the form definitions,
						// so this waits until the definition kind has finished.
						CheckDefineIsOK();
					}
					// Example for menus: "<menu a>..</menu><menu b>..</menu>" splits into three
					// pieces, the last one empty, because TextUtils.split keeps trailing empty
					// strings.
					String[] GetALLXML = TextUtils.split(temp,
							ParserDataEnd.get(PARSER_TYPE));
					if (GetALLXML != null) {
						// Both helpers are opened for every kind, though only the definition kind
						// writes to the copy.
						SQLite mLite = new SQLite(mContext, DBName);
						SQLite mLiteCopy = new SQLite(mContext, DBNameCopy);
						// The piece after the last delimiter is dropped, so the example above
						// yields 2 records and any text after the final delimiter is ignored.
						GetDataLength = GetALLXML.length - 1;
						print("GetALLXML>>>>" + GetDataLength);
						for (int i = 0; i < GetDataLength; i++) {
							// Empty pieces come from two delimiters in a row and are skipped.
							if (!TextUtils.isEmpty(GetALLXML[i])) {

								// Checked before each record, so a cancel stops the task at the
								// next record boundary and returns a result that onPostExecute
								// neither marks done nor chains from.
								if (IsCancle) {
									printCancle("IsCancle>>>>"
											+ ServerUrl.get(PARSER_TYPE));
									return "IsCancle";
								}

								// Adding the delimiter back turns each piece into a complete
								// element the pull parser can read.
								String Xml = GetALLXML[i]
										+ ParserDataEnd.get(PARSER_TYPE);
								// Counts from 1, so the progress text runs from 1 to
								// GetDataLength.
								publishProgress(i + 1 + "");
								switch (PARSER_TYPE) {
								case GET_MENU_DATA:
									print("PRINT_GET_MENU_DATA");
									SaveXml_Menu(Xml, mLite);
									break;
								case GET_DEFINE_DATA:
									print("PRINT_GET_DEFINE_DATA");
									SaveXml_Define(Xml, mLite);
									// When ChangDB is set the names differ and definitions are
									// also written to the third database.
									if (!DBName.equals(DBNameCopy))
										SaveXml_Define(Xml, mLiteCopy);
									break;
								case GET_BUTTON_DATA:
									print("PRINT_GET_BUTTON_DATA");
									SaveXml_Button(Xml, mLite);
									break;
								case GET_AUTSERVICE_DATA:
									print("PRINT_GET_AUTSERVICE_DATA");
									SaveXml_Service(Xml, mLite);
									break;
								case GET_DATA_DATA:
									print("PRINT_GET_DATA_DATA");
									SaveXml_Data(Xml, mLite);
									break;
								case GET_PICTURE_DATA:
									print("PRINT_GET_PICTURE_DATA");
									SaveXml_Image(Xml, mLite);
									break;
								case GET_REPLACER_DATA:
									print("PRINT_GET_REPLACER_DATA");
									SaveXml_Replacer(Xml, mLite);
									break;
								default:
									break;
								}
							}

						}
					}

					// Each Save method catches its own errors, so one bad record is logged and
					// skipped without turning the result into ParserERROR.
					return "ParserOK";
				} else {
					return "ParserERROR";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "ParserERROR";
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			// Runs on the main thread and rewrites this kind's status slot with the count, for
			// example "(3/10)".
			setText(PARSER_TYPE, MsgName[PARSER_TYPE], "存储中(" + values[0] + "/"
					+ GetDataLength + ")", "green");
			handler.sendEmptyMessage(0);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Both outcomes mark the kind done and request the next kind, so a parse error does
			// not stop the remaining kinds.
			if (result.equals("ParserOK")) {

				ParserDataOK.put(PARSER_TYPE, true);
				setText(PARSER_TYPE, MsgName[PARSER_TYPE], "存储完毕", "blue");
				handler.sendEmptyMessage(0);
				GetNextBasicData();
				System.out.println(ServerUrl.get(PARSER_TYPE)
						+ ">>>>>>>>ParserOK");
			} else if (result.equals("ParserERROR")) {
				System.out.println(ServerUrl.get(PARSER_TYPE)
						+ ">>>>>>>>ParserERROR");
				ParserDataOK.put(PARSER_TYPE, true);
				setText(PARSER_TYPE, MsgName[PARSER_TYPE], "存储出错", "red");
				GetNextBasicData();
			}

			// Counts finished flags over keys 0 to size-1, which relies on ParserDataOK holding
			// exactly the keys 0 to 6.
			int num = 0;
			for (int i = 0; i < ParserDataOK.size(); i++) {
				if (ParserDataOK.get(i))
					num++;
			}
			System.out.println((String) ServerUrl.get(PARSER_TYPE) + ">>>>."
					+ ParserDataOK.get(PARSER_TYPE));

			// Reached once every requested kind has finished; it runs once per run because the
			// counters are reset here.
			if (num == ParserDataOK.size()) {

				try {
					// This 1 s pause blocks the main thread before the listener is told the
					// database is ready.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				System.gc();

				// Cleared so the next run reads table columns afresh from the new database.
				Field.clear();
				if (mListener != null)
					mListener.OnComeBack(DBName);
				if (mLoadingDialog != null) {
					mLoadingDialog.Cancel();
				}
				linkValue = 0;
				ArrayValue = 7;
			}
		}

		/**
		 * Polls every 5 s by calling itself until the definition kind's flag becomes true; with no
		 * definition kind in the run the flag is already true and it returns at once.
		 */
		private void CheckDefineIsOK() throws InterruptedException {
			if (!ParserDataOK.get(GET_DEFINE_DATA)) {
				Thread.sleep(5000);
				CheckDefineIsOK();
			}
		}

	}

	/**
	 * 流的设置
	 */
	private static final XmlPullParser getXmlPullParser(String xmlString)
			throws Exception {
		// Encodes the string as UTF-8 and reads it back through a UTF-8 reader, so the parser sees
		// the same characters.
		ByteArrayInputStream bin = new ByteArrayInputStream(
				xmlString.getBytes("UTF-8"));
		InputStreamReader in = new InputStreamReader(bin, "UTF-8");

		XmlPullParser xmlpull = Xml.newPullParser();
		xmlpull.setInput(in);

		return xmlpull;
	}

	/**
	 * 得到HashMap的值
	 */
	public static final String GetHashMapValue(HashMap<String, String> context,
			String key) {
		// Returns "" instead of null for a missing key, and also for a null map, whose
		// NullPointerException is caught.
		String value = "";
		try {
			value = context.get(key);
			if (value == null) {
				value = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return value;
	}

	/**
	 * Cache of form name to column names, filled by SaveXml_Data so each table is queried once per
	 * run.
	 */
	protected Hashtable<String, String[]> Field = new Hashtable<String, String[]>();

	/**
	 * 得到Hashtable字段值
	 */
	protected String[] GetFields(String formName) {
		// Returns null when the form has not been cached yet.
		String[] ss = null;
		try {
			ss = Field.get(formName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ss;
	}

	/**
	 * 存储SQL_OaMenu
	 */
	private void SaveXml_Menu(String xmlString, SQLite mLite) {
		try {
			HashMap<String, HashMap<String, String>> context = ParserXml_Menu(xmlString);
			if (!context.isEmpty()) {

				// ParserXml_Menu keys its entries "0" to "n-1", so they can be read back in parse
				// order by counting up to the map's size.
				int length = context.size();
				for (int i = 0; i < length; i++) {
					HashMap<String, String> menu = context.get("" + i);
					// 存储到数据库
					mLite.addSQL(
							"insert into OaMenu (MenuName,formName,showType,MenuConds,icon,title)values(?,?,?,?,?,?)",
							new Object[] { GetHashMapValue(menu, "name"),
									GetHashMapValue(menu, "formName"),
									GetHashMapValue(menu, "showType"),
									GetHashMapValue(menu, "MenuConds"),
									GetHashMapValue(menu, "icon"),
									GetHashMapValue(menu, "title") });

					print("SaveXml_Menu=======添加====>name>"
							+ GetHashMapValue(menu, "name") + ">formName>"
							+ GetHashMapValue(menu, "formName") + ">showType>"
							+ GetHashMapValue(menu, "showType") + ">MenuConds>"
							+ GetHashMapValue(menu, "MenuConds") + ">icon>"
							+ GetHashMapValue(menu, "icon") + ">title>"
							+ GetHashMapValue(menu, "title"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			print("SaveXml_Menu>>>>>>>>出错");
		}
	}

	/**
	 * 解析Xml_Menu
	 */
	private static final HashMap<String, HashMap<String, String>> ParserXml_Menu(
			String xmlString) {
		// Collects one map per menuitem element, keyed by its position; on a parse error the
		// entries read so far are still returned.
		HashMap<String, HashMap<String, String>> context = new HashMap<String, HashMap<String, String>>();
		HashMap<String, String> menu = new HashMap<String, String>();
		int MenuNumber = 0;
		String MenuName = "";
		try {
			XmlPullParser xmlpull = getXmlPullParser(xmlString);
			for (int eventCode = xmlpull.getEventType(); eventCode != XmlPullParser.END_DOCUMENT; eventCode = xmlpull
					.next()) {
				switch (eventCode) {
				case XmlPullParser.START_DOCUMENT:
					break;

				case XmlPullParser.START_TAG:
					if ("menu".equals(xmlpull.getName())) {
						// Takes the first attribute of the menu element whatever its name; it
						// becomes the group name of every item until the next menu element.
						MenuName = xmlpull.getAttributeValue(0);
					}
					if ("menuitem".equals(xmlpull.getName())) {
						menu = new HashMap<String, String>();
						// Stored before the item's own attributes, so an item attribute called
						// name overwrites the group name.
						menu.put("name", MenuName);
						int AttributeCount = xmlpull.getAttributeCount();
						for (int i = 0; i < AttributeCount; i++) {
							menu.put(xmlpull.getAttributeName(i),
									xmlpull.getAttributeValue(i));
						}
						// nextText reads the element's text and leaves the parser on its end tag,
						// so the loop's next call moves past the item.
						menu.put("title", xmlpull.nextText());
						context.put(MenuNumber++ + "", menu);
					}
					break;

				case XmlPullParser.END_TAG:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			print("ParserXml_Menu>>>>>>>>>>>>出错>>" + e.toString());
		}
		return context;
	}

	/**
	 * 存储SQL_OaDefineForm
	 */
	private void SaveXml_Define(String xmlString, SQLite mLite) {
		// Stores one form definition and its fields, then creates the form's own data table with a
		// column per field.
		try {
			HashMap<String, HashMap<String, String>> context = ParserXml_Define(
					xmlString, mLite);

			List<String> CreatDataTable = new ArrayList<String>();
			if (!context.isEmpty()) {
				// 存储_id、_formName、_listType、_modifyFields、_formStatic、_DownloadUrl(数据唯一标示)
				HashMap<String, String> form = context.get("DataDefine");
				String TableName = GetHashMapValue(form, "name");

				// These fixed columns come first in every form table, before the field columns.
				CreatDataTable.add("_formName");
				CreatDataTable.add("_id");
				CreatDataTable.add("_modifyFields");
				CreatDataTable.add("_listType");
				CreatDataTable.add("_formStatic");

				mLite.addSQL(
						"insert into OaDefineForm (formName,title,listFields,sortFields,modifyFields,searchFields,submitUrl,dataRefreshInterval,id,TLB,BLB)values(?,?,?,?,?,?,?,?,?,?,?)",
						new Object[] { GetHashMapValue(form, "name"),
								GetHashMapValue(form, "title"),
								GetHashMapValue(form, "listFields"),
								GetHashMapValue(form, "sortFields"),
								GetHashMapValue(form, "modifyFields"),
								GetHashMapValue(form, "searchFields"),
								GetHashMapValue(form, "submitUrl"),
								GetHashMapValue(form, "dataRefreshInterval"),
								GetHashMapValue(form, "id"),
								GetHashMapValue(form, "TLB"),
								GetHashMapValue(form, "BLB") });

				print(TableName + ">>>SaveXml_Define_Form=======添加");

				// The map holds the form under "DataDefine" and fields under "0" to "n-1", so the
				// field count is its size minus one.
				int length = context.size() - 1;
				for (int i = 0; i < length; i++) {
					HashMap<String, String> fields = context.get("" + i);

					CreatDataTable.add("" + GetHashMapValue(fields, "name"));

					mLite.addSQL(
							"insert into OaDefineFields (formName,name,type,title,showType,dataReplacer,dataSource,fieldTransform,DownloadUrl,_IsNull)values(?,?,?,?,?,?,?,?,?,?)",
							new Object[] { TableName,
									GetHashMapValue(fields, "name"),
									GetHashMapValue(fields, "type"),
									GetHashMapValue(fields, "title"),
									GetHashMapValue(fields, "showType"),
									GetHashMapValue(fields, "dataReplacer"),
									GetHashMapValue(fields, "dataSource"),
									GetHashMapValue(fields, "fieldTransform"),
									GetHashMapValue(fields, "DownloadUrl"),
									GetHashMapValue(fields, "IsNull") });

					print(TableName + ">>>SaveXml_Define_Field=======添加");
				}

				// CreatDataTable
				String Content = "CREATE TABLE IF NOT EXISTS "
						+ quoteIdentifier(TableName) + " (";
				// Example with fields a and b: the columns become
				// "_formName","_id","_modifyFields","_listType","_formStatic","a", then
				// _DownloadUrl, then "b", and the statement ends after "b" TEXT.
				for (int i = 0; i < CreatDataTable.size(); i++) {
					if (i == CreatDataTable.size() - 1) {
						Content += "_DownloadUrl  TEXT,";
						Content += quoteIdentifier(CreatDataTable.get(i))
								+ " TEXT);";
					} else {
						Content += quoteIdentifier(CreatDataTable.get(i))
								+ " TEXT,";
					}
				}
				// IF NOT EXISTS leaves an existing table with its old columns, even if the
				// definition now lists different fields.
				mLite.CreateTable(Content);

			}
		} catch (Exception e) {
			e.printStackTrace();
			print("SaveXml_Define>>>>>>>>出错");
		}
	}

	/**
	 * 解析Xml_Define
	 */
	private static final HashMap<String, HashMap<String, String>> ParserXml_Define(
			String xmlString, SQLite mLite) {
		// Reads the form element's attributes and one map per field element, and stores replacer
		// lists found in field dataSource attributes while parsing.
		HashMap<String, HashMap<String, String>> context = new HashMap<String, HashMap<String, String>>();
		HashMap<String, String> form = new HashMap<String, String>();
		HashMap<String, String> field;
		String FormName = "";
		// Never assigned in this method, so replacer lists stored from here carry an empty Id.
		String id = "";
		String ReplacerName = "";
		String ReplacerValue = "";
		// Not reset between fields, so it keeps the last fatherDataSource seen in this form.
		String ClassName = "";
		int fieldsLocation = 0;
		try {
			XmlPullParser xmlpull = getXmlPullParser(xmlString);
			for (int eventCode = xmlpull.getEventType(); eventCode != XmlPullParser.END_DOCUMENT; eventCode = xmlpull
					.next()) {
				switch (eventCode) {
				case XmlPullParser.START_DOCUMENT:
					break;

				case XmlPullParser.START_TAG:

					if ("form".equals(xmlpull.getName())) {
						int AttributeCount = xmlpull.getAttributeCount();
						for (int i = 0; i < AttributeCount; i++) {
							form.put(xmlpull.getAttributeName(i),
									xmlpull.getAttributeValue(i));
							if (xmlpull.getAttributeName(i).equals("name")) {
								FormName = xmlpull.getAttributeValue(i);
							}
						}
						// The same form map is put again for each form element; a second one adds
						// to and overwrites the first's attributes.
						context.put("DataDefine", form);

					}
					if ("field".equals(xmlpull.getName())) {
						field = new HashMap<String, String>();
						int AttributeCount = xmlpull.getAttributeCount();
						for (int i = 0; i < AttributeCount; i++) {
							field.put(xmlpull.getAttributeName(i),
									xmlpull.getAttributeValue(i));
							// A field named "status" or "user" that also has a "dataSource"
							// attribute gets a replacer list stored for it, and the pair is then
							// cleared. The id argument stays "".
							if (xmlpull.getAttributeName(i).equals("name")
									&& (xmlpull.getAttributeValue(i)
											.equals("status") || xmlpull
											.getAttributeValue(i)
											.equals("user"))) {
								ReplacerName = xmlpull.getAttributeValue(i);
							}
							if (xmlpull.getAttributeName(i).equals(
									"fatherDataSource")) {
								ClassName = xmlpull.getAttributeValue(i);
							}
							if (xmlpull.getAttributeName(i).equals("dataSource")) {
								ReplacerValue = xmlpull.getAttributeValue(i);
							}
						}
						// Field positions start at 0 in document order and match the column order
						// used by SaveXml_Define.
						context.put("" + (fieldsLocation++), field);

						if (!ReplacerName.equals("")
								&& !ReplacerValue.equals("")) {
							// The dataSource text is passed as the list itself, in the "##" and
							// "#" format read by ParserXml_Replacers.
							SaveXml_Replacers(ReplacerValue, mLite,
									ReplacerName, id, ClassName, FormName);
							ReplacerName = "";
							ReplacerValue = "";
						}

					}
					break;

				case XmlPullParser.END_TAG:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			print("ParserXml_Define>>>>>>>>>>>>出错");
		}
		return context;
	}

	/**
	 * 存储SQL_OaButton
	 */
	private void SaveXml_Button(String xmlString, SQLite mLite) {
		try {
			HashMap<String, String> context = ParserXml_Button(xmlString);
			if (!context.isEmpty()) {
				// The parser lowercases attribute names, so each key is lowercased to match, e.g.
				// "mCode" is looked up as "mcode".
				mLite.addSQL(
						"insert into OaButton (mCode,mGoName,mGoType,mConditions,mButton)values(?,?,?,?,?)",
						new Object[] { GetHashMapValue(context, "mCode"
								.toLowerCase()),
								GetHashMapValue(context, "GoName".toLowerCase()),
								GetHashMapValue(context, "goType".toLowerCase()),
								GetHashMapValue(context, "Conditions"
										.toLowerCase()),
								GetHashMapValue(context, "title".toLowerCase()) });

				print("SaveXml_Button=======添加");
			}
		} catch (Exception e) {
			e.printStackTrace();
			print("SaveXml_Button>>>>>>>>出错");
		}
	}

	/**
	 * 解析Xml_Button
	 */
	private static final HashMap<String, String> ParserXml_Button(
			String xmlString) {
		// All button elements in a chunk write into one map, so a later one overwrites the values
		// of an earlier one.
		HashMap<String, String> context = new HashMap<String, String>();
		try {
			XmlPullParser xmlpull = getXmlPullParser(xmlString);

			for (int eventCode = xmlpull.getEventType(); eventCode != XmlPullParser.END_DOCUMENT; eventCode = xmlpull
					.next()) {
				switch (eventCode) {
				case XmlPullParser.START_DOCUMENT:
					break;

				case XmlPullParser.START_TAG:
					// Matches the element name in any letter case.
					if ("button".equals(xmlpull.getName().toLowerCase())) {
						int AttributeCount = xmlpull.getAttributeCount();
						for (int i = 0; i < AttributeCount; i++) {
							context.put(
									xmlpull.getAttributeName(i).toLowerCase(),
									xmlpull.getAttributeValue(i));
						}
						// The element's trimmed text is stored as the title, overwriting any
						// attribute called title.
						context.put("title", xmlpull.nextText().trim());
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			print("ParserXml_Button>>>>>>>>>>>>出错");
		}
		return context;
	}

	/**
	 * 存储SQL_OaService
	 */
	private void SaveXml_Service(String xmlString, SQLite mLite) {
		try {
			HashMap<String, String> context = ParserXml_Service(xmlString);
			if (!context.isEmpty()) {
				mLite.addSQL(
						"insert into OaService (name,submitUrl,dataRefreshInterval,submitData)values(?,?,?,?)",
						new Object[] { GetHashMapValue(context, "name"),
								GetHashMapValue(context, "submitUrl"),
								GetHashMapValue(context, "dataRefreshInterval"),
								GetHashMapValue(context, "submitData") });

				print("SaveXml_Service=======添加");
			}
		} catch (Exception e) {
			e.printStackTrace();
			print("SaveXml_Service>>>>>>>>出错");
		}
	}

	/**
	 * 解析Xml_Service
	 */
	private static final HashMap<String, String> ParserXml_Service(
			String xmlString) {
		// All attributes of service elements go into one map, which becomes one row.
		HashMap<String, String> context = new HashMap<String, String>();
		try {
			XmlPullParser xmlpull = getXmlPullParser(xmlString);

			for (int eventCode = xmlpull.getEventType(); eventCode != XmlPullParser.END_DOCUMENT; eventCode = xmlpull
					.next()) {
				switch (eventCode) {
				case XmlPullParser.START_DOCUMENT:
					break;

				case XmlPullParser.START_TAG:
					if ("service".equals(xmlpull.getName())) {
						int AttributeCount = xmlpull.getAttributeCount();
						for (int i = 0; i < AttributeCount; i++) {
							context.put(xmlpull.getAttributeName(i),
									xmlpull.getAttributeValue(i));
						}
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			print("ParserXml_Service>>>>>>>>>>>>出错");
		}
		return context;
	}

	/**
	 * 存储数据表
	 */
	private void SaveXml_Data(String xmlString, SQLite mLite) {
		try {
			// false gives new rows formStatic "2", and true makes the parser store replacer lists
			// as it reads.
			HashMap<String, String> context = ParserXml_Data(xmlString, false,
					true);
			if (!context.isEmpty()) {
				// The table name comes from the _formName key, which holds a value only if the
				// formData element has an attribute of that name.
				String formName = GetHashMapValue(context, "_formName");
				String[] Fields = GetFields(formName);

				// On a cache miss the columns are read from the table itself with a select and the
				// database is closed afterwards.
				if (Fields == null) {
					String sql = "select * from " + quoteIdentifier(formName);
					Fields = mLite.GetFields(sql, null);

					// 关闭数据库
					mLite.getWritableDatabase().close();
					// Only found column lists are cached; a missing table is queried again for its
					// next record.
					if (Fields != null)
						Field.put(formName, Fields);
				}

				if (Fields != null) {
					// Example with columns [_id, a]: the statement becomes insert into "f"
					// ("_id","a") values (?,?).
					String sql = "insert into " + quoteIdentifier(formName) + " (";
					String sqlEND = "(";
					Object[] values = new Object[Fields.length];
					for (int i = 0; i < Fields.length; i++) {
						if (i == Fields.length - 1) {
							sqlEND += "?)";
							sql += quoteIdentifier(Fields[i]) + ") values ";

							sql += sqlEND;

						} else {
							sql += quoteIdentifier(Fields[i]) + ",";
							sqlEND += "?,";
						}

						// Values are matched to columns by exact key name; columns with no parsed
						// value get "".
						values[i] = GetHashMapValue(context, Fields[i]);
						print("Field>>>>>>>>>>>>>" + Fields[i] + ">>>"
								+ values[i]);
					}

					mLite.addSQL(sql, values);

					print("SaveXml_Data=======添加");
				} else {
					print("SaveXml_Data=======出错");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			print("SaveXml_Data>>>>>>>>出错");
		}
	}

	/**
	 * 解析Xml_Data
	 * 
	 * @param IsUpdate
	 *            是否更新
	 * @param Resolve
	 *            是否需要解析存储
	 */
	public static final HashMap<String, String> ParserXml_Data(String xmlString,
			boolean IsUpdate, boolean Resolve) {
		// Returns one map for a formData record: its attributes plus each field's name mapped to
		// its value; with Resolve it also stores the fields' replacer lists into the DBName
		// database.
		HashMap<String, String> context = new HashMap<String, String>();
		String FormName = "";
		String ReplacementValue = "";
		String ReplacementName = "";
		// Declared outside the loop, so a field without a url keeps the previous field's
		// DownloadUrl.
		String DownloadUrl = "";
		try {
			XmlPullParser xmlpull = getXmlPullParser(xmlString);

			for (int eventCode = xmlpull.getEventType(); eventCode != XmlPullParser.END_DOCUMENT; eventCode = xmlpull
					.next()) {
				switch (eventCode) {
				case XmlPullParser.START_DOCUMENT:
					break;

				case XmlPullParser.START_TAG:
					if ("formData".equals(xmlpull.getName())) {
						context.put("modifyFields", "");
						context.put("listType", "");
						// Update parsing gets an empty formStatic, new rows get "2".
						context.put("formStatic", IsUpdate ? "" : "2");
						context.put("formName", "");
						context.put("id", "");

						int AttributeCount = xmlpull.getAttributeCount();
						for (int i = 0; i < AttributeCount; i++) {
							context.put("" + xmlpull.getAttributeName(i),
									xmlpull.getAttributeValue(i));
							if (xmlpull.getAttributeName(i).equals("id")) {
								// Copied to the static ids, which the replacer lists stored for
								// the following fields use as their Id.
								ids = xmlpull.getAttributeValue(i)
										.toString();
							}
						}

						// 名称
						FormName = context.get("formName");
					}
					// Reset on every start tag, so each field element is read independently.
					// ReplacementName, declared outside the loop, carries over into later fields.
					String nameValue = "";
					String tempID = "";
					String DateValue = "";
					String fatherDataSource = "";
					if ("field".equals(xmlpull.getName())) {
						ReplacementValue = "";
						int AttributeCount = xmlpull.getAttributeCount();
						for (int i = 0; i < AttributeCount; i++) {
							if (xmlpull.getAttributeName(i).equals("name")) {
								nameValue = xmlpull.getAttributeValue(i).trim();
							} else if (xmlpull.getAttributeName(i).equals(
									"value")) {
								// Each value passes through MyTools.ChangDateTime before it is
								// stored.
								DateValue = MyTools.ChangDateTime(xmlpull
										.getAttributeValue(i).trim());
							} else if (xmlpull.getAttributeName(i).equals(
									"dataSource")) {
								tempID = xmlpull.getAttributeValue(i).trim();
								ReplacementValue = tempID;
							} else if (xmlpull.getAttributeName(i).equals(
									"fatherDataSource")) {
								fatherDataSource = xmlpull.getAttributeValue(i)
										.trim();
								ReplacementName = fatherDataSource;
							} else if (xmlpull.getAttributeName(i).equals(
									"url")) {
								DownloadUrl = xmlpull.getAttributeValue(i)
										.trim();
							}
						}

						// Example for the leave form: an empty status field is stored as "0", and
						// a non-empty allow field sets status to "1", unless a status field comes
						// later and overwrites it.
						if (FormName.equals("leave")) {
							if (TextUtils.isEmpty(DateValue)
									&& nameValue.equals("status")) {
								DateValue = "0";
							} else if (!TextUtils.isEmpty(DateValue)
									&& nameValue.equals("allow")) {
								context.put("status", "1");
							}

							// dataSource, faterDataSource and DownloadUrl keep only the values of
							// the last field read.
							context.put("" + nameValue, DateValue);
							context.put("dataSource", ReplacementValue);
							context.put("faterDataSource", ReplacementName);
							context.put("DownloadUrl", DownloadUrl);
						} else {
							context.put("" + nameValue, DateValue);
							context.put("dataSource", ReplacementValue);
							context.put("faterDataSource", ReplacementName);
							context.put("DownloadUrl", DownloadUrl);

							// Replacer lists are only stored outside the leave form, and only when
							// Resolve is true.
							if (Resolve) {
								// Uses the static mContext and DBName, so init and SetBasicData
								// must have run first.
								SQLite mLite = new SQLite(mContext, DBName);
								if (!fatherDataSource.equals("")) {
									SaveXml_Replacers(fatherDataSource, mLite,
											nameValue, ids,
											ReplacementName, FormName);
								}

								if (!ReplacementValue.equals("")) {
									SaveXml_Replacers(ReplacementValue, mLite,
											nameValue, ids, ReplacementName,
											FormName);
								}

							}

						}

					}

					break;

				case XmlPullParser.END_TAG:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			print("ParserXml_Data>>>>>>>>>>>>出错");
		}
		return context;
	}

	/**
	 * 存储 IMAGE
	 */
	private void SaveXml_Image(String xmlString, SQLite mLite) {
		try {
			HashMap<String, String> context = ParserXml_Image(xmlString);
			if (!context.isEmpty()) {
				String Name = context.get("name");
				String Url = context.get("url");

				// Example: "a/b/logo.jpg" gives "jpg", while a URL with no dot keeps the default
				// "png".
				int num = Url.lastIndexOf(".");
				String ImageType = "png";
				if (num != -1) {
					ImageType = Url.substring(num + 1, Url.length());
				}
				// The row stores the URL as received, before any "$" prefix is replaced below.
				mLite.addSQL(
						"insert into OaImage (Picname,PicURL,ImageType)values(?,?,?)",
						new Object[] { Name, Url, ImageType });

				print(Name + ">>SaveXml_Image=======添加");

				// 以$开头的地址拼接服务器地址
				if (Url.startsWith("$")) {
					// Example: "$/img/a.png" loses its first two characters and becomes the
					// service address followed by "img/a.png".
					Url = Url.substring(2, Url.length());
					Url = MyApp.getString("ServiceAddress") + Url;
					print("SaveXml_Image》》》》" + Url);
				}

				// A separate client per image, so image downloads do not use the run's request
				// client.
				MyHttpClient mClient = new MyHttpClient(mContext);

				// 下载并存储服务器图片
				DwonLoadPicBean mBean = new DwonLoadPicBean(Url,
						MyTools.GetSdcardPath() + "/redyd/", Name, ImageType,
						null);

				mClient.GetBitmap(mBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
			print("SaveXml_Image>>>>>>>>出错");
		}
	}

	/**
	 * 解析Xml_Image
	 */
	private static final HashMap<String, String> ParserXml_Image(
			String xmlString) {
		// Collects the attributes of the image element into one map.
		HashMap<String, String> context = new HashMap<String, String>();
		try {
			XmlPullParser xmlpull = getXmlPullParser(xmlString);

			for (int eventCode = xmlpull.getEventType(); eventCode != XmlPullParser.END_DOCUMENT; eventCode = xmlpull
					.next()) {
				switch (eventCode) {
				case XmlPullParser.START_DOCUMENT:
					break;

				case XmlPullParser.START_TAG:
					if ("image".equals(xmlpull.getName())) {
						int AttributeCount = xmlpull.getAttributeCount();
						for (int i = 0; i < AttributeCount; i++) {
							context.put(xmlpull.getAttributeName(i),
									xmlpull.getAttributeValue(i));

						}
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			print("ParserXml_Menu>>>>>>>>>>>>出错");
		}
		return context;
	}

	/**
	 * 存储Xml_Replacer
	 */
	private void SaveXml_Replacer(String xmlString, SQLite mLite) {

		try {
			HashMap<String, HashMap<String, String>> context = ParserXml_Replacer(xmlString);
			if (!context.isEmpty()) {

				// Entries are keyed "0" to "n-1", so counting up to the size reads them in parse
				// order; ReplacerName only labels the log line.
				int length = context.size();
				String ReplacerName = "";
				for (int i = 0; i < length; i++) {
					HashMap<String, String> Replacer = context.get("" + i);
					ReplacerName = GetHashMapValue(Replacer, "name");
					// 存储到数据库
					mLite.addSQL(
							"insert into OaReplacer (name,ClassName,BeforeVolue,AfterVolue,ClassNum)values(?,?,?,?,?)",
							new Object[] { GetHashMapValue(Replacer, "name"),
									GetHashMapValue(Replacer, "ClassName"),
									GetHashMapValue(Replacer, "BeforeVolue"),
									GetHashMapValue(Replacer, "AfterVolue"),
									GetHashMapValue(Replacer, "ClassNum") });
				}
				print(ReplacerName + ">>>>>SaveXml_Replacer=======添加");
			}
		} catch (Exception e) {
			e.printStackTrace();
			print("SaveXml_Replacer>>>>>>>>出错");
		}
	}

	/**
	 * 解析Xml_Replacer
	 */
	private static final HashMap<String, HashMap<String, String>> ParserXml_Replacer(
			String xmlString) {
		// Reads each dataReplacer element's name and ClassName attributes and splits its text into
		// value pairs, one map per pair.
		HashMap<String, HashMap<String, String>> context = new HashMap<String, HashMap<String, String>>();
		HashMap<String, String> value = new HashMap<String, String>();

		int ValueNumber = 0;
		try {
			XmlPullParser xmlpull = getXmlPullParser(xmlString);

			for (int eventCode = xmlpull.getEventType(); eventCode != XmlPullParser.END_DOCUMENT; eventCode = xmlpull
					.next()) {
				switch (eventCode) {
				case XmlPullParser.START_DOCUMENT:
					break;

				case XmlPullParser.START_TAG:
					if ("dataReplacer".equals(xmlpull.getName())) {
						String name = "";
						String ClassName = "";
						int AttributeCount = xmlpull.getAttributeCount();
						for (int i = 0; i < AttributeCount; i++) {
							if (xmlpull.getAttributeName(i).equals("name")) {
								name = xmlpull.getAttributeValue(i);
							} else if (xmlpull.getAttributeName(i).equals(
									"ClassName")) {
								ClassName = xmlpull.getAttributeValue(i);
							}
						}

						// 分组
						String[] ALLvalue = TextUtils.split(xmlpull.nextText(),
								"##");

						// Example: text "1#Open##2#Closed#A" gives two entries, (1, Open) and (2,
						// Closed) with ClassNum A; entries with fewer than two parts are skipped.
						for (int i = 0; i < ALLvalue.length; i++) {
							value = new HashMap<String, String>();
							String[] elm = TextUtils.split(ALLvalue[i].trim(),
									"#");
							if (elm.length >= 2) {
								value.put("name", name);
								value.put("ClassName", ClassName);
								value.put("BeforeVolue", elm[0].trim());
								value.put("AfterVolue", elm[1].trim());
								// A third part becomes ClassNum only when there are exactly three;
								// extra parts beyond that are ignored.
								if (elm.length == 3) {
									value.put("ClassNum", elm[2].trim());
								}
								context.put(ValueNumber++ + "", value);
							}
						}

					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			print("ParserXml_Menu>>>>>>>>>>>>出错");
		}
		return context;
	}

	/**
	 * Builds one IndexBean per Demo element, combining the Demo's own attributes with the first
	 * attribute of any enclosing DataList and Demonstrate elements. Parse errors are caught, so
	 * the beans read so far are returned.
	 */
	public static List<IndexBean> ReadIndexXmlByPull(String xmlString)
			throws Exception {

		List<IndexBean> mBeans = new ArrayList<IndexBean>();
		try {

			ByteArrayInputStream bin = new ByteArrayInputStream(
					xmlString.getBytes("UTF-8"));
			InputStreamReader in = new InputStreamReader(bin, "UTF-8");

			XmlPullParser xmlpull = Xml.newPullParser();
			xmlpull.setInput(in);

			int eventCode = xmlpull.getEventType();

			IndexBean cBean = null;
			String DataList = "";
			String Demonstrate = "";
			String DemoName = "";
			String IndexType = "";
			String Q_Address = "";
			String H_AddressTips = "";
			String Icon = "";
			String UserName = "";
			String PassWord = "";

			while (eventCode != XmlPullParser.END_DOCUMENT) {
				switch (eventCode) {

				case XmlPullParser.START_TAG:

					if ("DataList".equals(xmlpull.getName())) {
						// Only the first attribute is read, whatever its name.
						DataList = xmlpull.getAttributeValue(0);
					}
					if ("Demonstrate".equals(xmlpull.getName())) {
						Demonstrate = xmlpull.getAttributeValue(0);
					}

					// A new bean is started here but filled only at the Demo end tag, once all
					// attributes are known.
					if ("Demo".equals(xmlpull.getName())) {
						cBean = new IndexBean();

						int AttributeCount = xmlpull.getAttributeCount();
						for (int i = 0; i < AttributeCount; i++) {
							if (xmlpull.getAttributeName(i).equals("Name")) {
								DemoName = xmlpull.getAttributeValue(i);
							} else if (xmlpull.getAttributeName(i).equals(
									"IndexType")) {
								IndexType = xmlpull.getAttributeValue(i);
							} else if (xmlpull.getAttributeName(i).equals(
									"Q_Address")) {
								Q_Address = xmlpull.getAttributeValue(i);
							} else if (xmlpull.getAttributeName(i).equals(
									"H_AddressTips")) {
								H_AddressTips = xmlpull.getAttributeValue(i);
							} else if (xmlpull.getAttributeName(i).equals(
									"Icon")) {
								Icon = xmlpull.getAttributeValue(i);
							} else if (xmlpull.getAttributeName(i).equals(
									"UserName")) {
								UserName = xmlpull.getAttributeValue(i);
							} else if (xmlpull.getAttributeName(i).equals(
									"PassWord")) {
								PassWord = xmlpull.getAttributeValue(i);
							}
						}
					}
					break;

				case XmlPullParser.END_TAG:
					// Clearing on the end tag keeps a Demo outside a DataList or Demonstrate from
					// inheriting their values.
					if ("DataList".equals(xmlpull.getName())) {
						DataList = "";
					}
					if ("Demonstrate".equals(xmlpull.getName())) {
						Demonstrate = "";
					}

					if ("Demo".equals(xmlpull.getName())) {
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

						// The per-Demo values are reset so a Demo that lacks an attribute stores
						// "" rather than the previous Demo's value.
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
				eventCode = xmlpull.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return mBeans;

	}

	/**
	 * 下载数据表时存储 替换信息列表
	 */
	public static void SaveXml_Replacers(String xmlString, SQLite mLite,
			String name, String id, String ReplacementName, String FormName) {
		// Stores a replacer list taken from a field's dataSource or fatherDataSource text, tagging
		// each row with the field name, record id and form name.
		try {
			HashMap<String, HashMap<String, String>> context = ParserXml_Replacers(
					xmlString, name, id, ReplacementName, FormName);
			if (!context.isEmpty()) {

				int length = context.size();
				String ReplacerName = "";
				for (int i = 0; i < length; i++) {
					HashMap<String, String> Replacer = context.get("" + i);
					ReplacerName = GetHashMapValue(Replacer, "name");
					// 存储到数据库
					mLite.addSQL(
							"insert into OaReplacer (name,ClassName,BeforeVolue,AfterVolue,Id,FormName,ClassNum)values(?,?,?,?,?,?,?)",
							new Object[] { GetHashMapValue(Replacer, "name"),
									GetHashMapValue(Replacer, "ClassName"),
									GetHashMapValue(Replacer, "BeforeVolue"),
									GetHashMapValue(Replacer, "AfterVolue"),
									GetHashMapValue(Replacer, "Id"),
									GetHashMapValue(Replacer, "FormName"),
									GetHashMapValue(Replacer, "ClassNum") });
				}
				print(ReplacerName + ">>>>>SaveXml_Replacer=======添加");
			}
		} catch (Exception e) {
			e.printStackTrace();
			print("SaveXml_Replacer>>>>>>>>出错");
		}
	}

	/**
	 * 下载数据表时解析 替换信息列表
	 */
	private static final HashMap<String, HashMap<String, String>> ParserXml_Replacers(
			String xmlString, String name, String id, String ClassName,
			String FormName) {
		// The text is split directly on "##" into entries and on "#" into before, after and
		// optional ClassNum, the same format as ParserXml_Replacer; the ClassName parameter
		// receives the caller's ReplacementName.
		HashMap<String, HashMap<String, String>> context = new HashMap<String, HashMap<String, String>>();
		HashMap<String, String> value = new HashMap<String, String>();

		int ValueNumber = 0;
		try {
			XmlPullParser xmlpull = getXmlPullParser(xmlString);

			// 分组
			String[] ALLvalue = TextUtils.split(xmlString, "##");

			for (int i = 0; i < ALLvalue.length; i++) {
				value = new HashMap<String, String>();
				String[] elm = TextUtils.split(ALLvalue[i].trim(), "#");
				if (elm.length >= 2) {
					value.put("name", name);
					value.put("ClassName", ClassName);
					// Every entry of one list gets the same name, Id, ClassName and FormName.
					value.put("Id", id);
					value.put("FormName", FormName);
					value.put("BeforeVolue", elm[0].trim());
					value.put("AfterVolue", elm[1].trim());
					if (elm.length == 3) {
						value.put("ClassNum", elm[2].trim());
					}
					context.put(ValueNumber++ + "", value);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			print("ParserXml_Menu>>>>>>>>>>>>出错");
		}
		return context;
	}

	/**
	 * Wraps a table or column name in double quotes and doubles any quote inside, so ab"c becomes
	 * "ab""c" and names with spaces or quotes are still read as single SQL identifiers.
	 */
	private static String quoteIdentifier(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	/**
	 * The bodies are empty, so every print and printCancle call outputs nothing; the System.out
	 * calls elsewhere still write.
	 */
	public static final void print(String msg) {
	}

	public static final void printCancle(String msg) {
	}

}
