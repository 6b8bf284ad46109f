/*
 * Saves manually entered offline form data and moves it between local SQLite databases.
 * MDnewFormSetData reads each SaveSubmitData value from the page and checks required fields.
 * saveSQL then inserts or updates one row in the form's table in the Get_DbName3 database.
 * saveManualOfflineData runs that save, uses MDFormsUtil.analyseMDInfo to get the detail tables,
 * copies their rows from Get_DbName4 into Get_DbName3, and reports each outcome in a dialog. Input
 * later submits the stored rows one by one on a background thread, pausing on the context's
 * monitor after each one.
 */
package com.rennonia.base.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.rennonia.base.bean.SaveSubmitData;
import com.rennonia.base.viewitems.MessageDialog;
import com.pellaDex.biz.SubmitBiz;
import com.pellaDex.interfaces.ICallBack;
import com.pellaDex.utils.MDFormsUtil;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 需要手动离线的数据存储管理类
 */
public class ManualOfflineDataManager extends ParentDataManager {


	private static ManualOfflineDataManager instance;

	public ManualOfflineDataManager(Context context) {
		mContext = context;
		myApplication = (MyApplication) context.getApplicationContext();
	}

	/**
	 * Filled from the analyseMDInfo result and passed back into it on the next analysis.
	 */
	public String[] formNames;
	/**
	 * Relative address handed to SubmitData.SetSubUrl in SendOfflineData.
	 */
	public String submitUrl = "submitData.aspx";
	MyHttpClient myHttpClient;
	private final String TAG = ManualOfflineDataManager.class.getName();
	/**
	 * Parallel to detailFieldNames: entry i there names the column of detail table i that holds
	 * the master id, used in the where clauses of the copy methods.
	 */
	protected ArrayList<String> detailFormNames;
	protected ArrayList<String> detailFieldNames;

	/**
	 * 手动离线-新增表单数据存储
	 * 
	 * @return
	 */
	public boolean MDnewFormSetData() {
		// Stays false when a required field is empty; the warning dialog is shown instead and
		// nothing is written.
		boolean issuccess = false;
		String title;
		// 非空且空后提示标志位
		boolean isnotNull = false;
		String isnotNullMsg = "";
		// 新建一个map,并读取页面上数据
		Map<String, String> mapValues = new HashMap<String, String>();
		for (int i = 0; i < mSaveSubmitDataList.size(); i++) {
			SaveSubmitData d = mSaveSubmitDataList.get(i);
			d.GetValue(mContext);
			String v = d.GetValue();
			Log.i("Master", v + "<<value");
			title = d.GetSubName();
			// Keyed by GetSubName because saveSQL looks values up by the OaDefineFields name
			// column; a field with no matching key binds as null.
			mapValues.put(title, v);
			// 检测是否为非空
			if (d.getIsNull().toLowerCase().indexOf("true") != -1) {
				if (v != null && !TextUtils.isEmpty(v)) {
					// 输入值为非空,不需处理
				} else {
					isnotNull = true;
					isnotNullMsg += d.getTitle() + "不能为空！\n";
				}
			}

		}
		// 判断是否需要转单操作
		if (!TextUtils.isEmpty(transfer)) {
			// The transfer string yields the key id and the remaining condition; the condition is
			// kept under submitParams, which saveSQL writes only when it is non-empty.
			String[] keyValue = SubmitBiz.getInstance().getKeyIdAndCondition(
					transfer);
			id = keyValue[0];
			transfer = keyValue[1];
			mapValues.put("submitParams", transfer);
			mapValues.put("id", id);
		} else {
			if (TextUtils.isEmpty(id)) {
				// A new record gets the negated current millisecond time, e.g. 1234 gives "-1234";
				// an id already set is kept, so saving again targets the same row.
				id = String.valueOf(-System.currentTimeMillis());
			}
			mapValues.put("id", id);
		}

		if (isnotNull) {// 判断每条数据是否全为空,true则返回,false则继续插入数据库
			// 提示示非空项没填
			MessageDialog m = new MessageDialog(mContext,
					R.layout.myview_alertdialog_onebutton);
			m.setTitle("提示");
			m.setMessage(isnotNullMsg);
			m.Show();
		} else {
			// 用来判断,现在该使用的数据库
			if (MyApplication.MDnewFormDeep == 1) {
				issuccess = saveSQL(mapValues);
				MyApplication.MDnewFormDeep = 2;
			} else {
				issuccess = saveSQL(mapValues);
				MyApplication.MDnewFormDeep = 1;
			}
		}
		return issuccess;
	}

	public boolean saveSQL(Map<String, String> mapValues) {
		SQLiteDatabase dbReader = null;
		Cursor cur = null;
		String myFirmName;
		String[] myFirmNames;
		boolean issuccess = false;
		try {
			// Only the part before the first '|' is the table name, e.g. "A|B" gives "A".
			myFirmNames = formName.split("\\|");
			myFirmName = myFirmNames[0];
			// 自定义的数据库操作类
			SQLite mLite = new SQLite(mContext, myApplication.Get_DbName3());
			// 获取一个数据库，可读可写
			dbReader = mLite.getReadableDatabase();
			// 操作列数组
			List<String> listFieldAll = new ArrayList<String>();

			// -------------------插入数据-------------------
			Log.i("Master", "myFormName:" + myFirmName);
			// 查询表单的所有字段
			cur = dbReader.rawQuery(
					"select * from OaDefineFields where formName=?",
					new String[] { myFirmName });
			// The cursor order of field names fixes both the SQL column order and the bind-array
			// order.
			while (cur.moveToNext()) {
				String name = cur.getString(cur.getColumnIndex("name"));
				listFieldAll.add(name);
			}
			// 转单参数，如果存在添加到所有字段中
			if (!TextUtils.isEmpty(mapValues.get("submitParams"))) {
				listFieldAll.add("submitParams");
			}
			// id is always appended last, so the column list is never empty and the trailing-comma
			// trim below is safe.
			listFieldAll.add("id");
			String col = "";
			String col2 = "";
			// 判断是否存在请求中的数据
			boolean isExist = checkDataIsExistInDB(myApplication.Get_DbName3(),
					myFirmName, id);
			// Chooses update or insert by whether a row with the current id already exists.
			if (isExist) {
				// 表字段
				Object[] objects = new Object[listFieldAll.size() + 1];

				// 构造成修改语句
				for (int j = 0; j < listFieldAll.size(); j++) {
					col += listFieldAll.get(j) + " = ?,";
					objects[j] = mapValues.get(listFieldAll.get(j));
				}
				// 最后要加上id
				objects[objects.length - 1] = id;
				// Fields name, age, id give "name = ?,age = ?,id = ?", and the extra last array
				// slot binds the where id.
				col = col.substring(0, col.length() - 1);
				// 执行更新语句
				issuccess = mLite.addSQL("update " + myFirmName + " set " + col
						+ " where id = ?", objects);
			} else {
				// 表字段
				Object[] objects = new Object[listFieldAll.size()];
				// 构造成插入语句
				for (int j = 0; j < listFieldAll.size(); j++) {
					col += listFieldAll.get(j) + ",";
					col2 += "?,";
					objects[j] = mapValues.get(listFieldAll.get(j));
				}
				// Fields name, age, id give "name,age,id" and "?,?,?".
				col = col.substring(0, col.length() - 1);
				col2 = col2.substring(0, col2.length() - 1);
				// 插入语句
				issuccess = mLite.addSQL("insert into " + myFirmName + " ("
						+ col + ")values(" + col2 + ")", objects);
			}
			// -------------------插入数据结束-------------------

		} catch (Exception e) {
		}

		// dbReader is closed only inside this cursor check.
		if (cur != null) {
			cur.close();
			dbReader.close();
		}
		return issuccess;
	}

	/**
	 * 存储手动离线数据
	 * 
	 * @param mConditionMap
	 */
	public void saveManualOfflineData(Map<String, Object> mConditionMap) {
		// 获取参数
		formName = (String) mConditionMap.get("formName");
		// Keys read from the caller's map; a value of another type fails its cast with
		// ClassCastException.
		showType = (String) mConditionMap.get("showType");
		transfer = (String) mConditionMap.get("transferParams");
		mSaveSubmitDataList = (List<SaveSubmitData>) mConditionMap
				.get("savesubmitdatalist");
		final ICallBack mICallBack = (ICallBack) mConditionMap
				.get("iCallback");
		final ICallBack.TYPE type = (ICallBack.TYPE) mConditionMap
				.get("iCallbackType");
		// 数据插入
		boolean saved = MDnewFormSetData();
		// 分析数据中提交表单名
		Map<String, Object> analyseMDInfoMap = new HashMap<String, Object>();
		// The save above used formName as read from the map; analysis runs after it, so only the
		// detail copy and later calls see the rewritten formName and lists.
		detailFormNames = new ArrayList<String>();
		detailFieldNames = new ArrayList<String>();
		analyseMDInfoMap.put("formName", formName);
		analyseMDInfoMap.put("formNames", formNames);
		analyseMDInfoMap.put("detailFormNames", detailFormNames);
		analyseMDInfoMap.put("detailFieldNames", detailFieldNames);
		analyseMDInfoMap = MDFormsUtil.analyseMDInfo(analyseMDInfoMap);
		this.formName = (String) analyseMDInfoMap.get("formName");
		this.formNames = (String[]) analyseMDInfoMap.get("formNames");
		this.detailFormNames = (ArrayList<String>) analyseMDInfoMap
				.get("detailFormNames");
		this.detailFieldNames = (ArrayList<String>) analyseMDInfoMap
				.get("detailFieldNames");
		// 暂存草稿数据
		if (saved) {
			// 将Sqlite4中数据导入进sqlite2中
			saved = copyDB4toDB2();
		} else {
			// The master row was not saved, so no detail rows are copied.
			MessageDialog m = new MessageDialog(mContext,
					R.layout.myview_alertdialog_onebutton);
			m.setTitle("提示");
			m.setMessage("主表数据存储失败");
			m.Show();
		}
		// saved is false here both when the master save failed and when the detail copy failed.
		if (saved) {
			// Resets the alternating flag after a full success.
			MyApplication.MDnewFormDeep = 1;

			// 弹出保存成功提示框
			MessageDialog m = new MessageDialog(mContext,
					R.layout.myview_alertdialog_onebutton);
			m.setTitle("提示");
			m.setMessage("保存成功");
			m.Show();
			// The listener is attached after Show; the caller's callback runs only when the first
			// button is tapped.
			m.setOnMessageDialogListener(new MessageDialog.MessageDialogListener() {
				@Override
				public void OnSecondClick(View view) {
				}

				@Override
				public void OnFristClick(View view) {
					mICallBack.onSuccess(type);
				}
			});
		} else {
			MessageDialog m = new MessageDialog(mContext,
					R.layout.myview_alertdialog_onebutton);
			m.setTitle("提示");
			m.setMessage("从表数据存储失败");
			m.Show();
		}

	}

	/**
	 * 暂存进草稿箱时，将Sqlite4中数据导入进sqlite2中
	 * 
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private boolean copyDB4toDB2() {
		// 获取从表中数据
		// 从表数据转移到2会先删除sqlite2中该主表id对应的数据，再重新加上从sqlite4中拿到的数据
		if (!this.detailFormNames.isEmpty()) {
			// For each detail table, rows linked to id are read from Get_DbName4, the linked rows
			// in Get_DbName3 are deleted, and the read rows are inserted there.
			for (int i = 0; i < this.detailFormNames.size(); i++) {
				// 查询从表所有数据
				SQLite mLite = new SQLite(mContext,
						myApplication.Get_DbName4());
				List<Map<String, String>> detailDatas = mLite
						.getDetailDataInDB(this.detailFormNames.get(i),
								this.detailFieldNames.get(i), new String[] { id });
				List<String> columns = mLite.getColumns(this.detailFormNames
						.get(i));

				// 数据全部导入到SQLite2中
				mLite = new SQLite(mContext, myApplication.Get_DbName3());
				// The delete comes before the inserts, so a failed insert returns false with only
				// the rows inserted so far in place.
				mLite.Delete("delete from " + this.detailFormNames.get(i)
						+ " where " + this.detailFieldNames.get(i) + " = ?",
						new String[] { id });

				for (int j = 0; j < detailDatas.size(); j++) {
					Map<String, String> nameValueMap = detailDatas.get(j);
					String col = "";
					String col2 = "";
					// Values are taken by column name from each row map; a missing key binds as
					// null.
					Object[] objects = new Object[columns.size()];
					for (int k = 0; k < columns.size(); k++) {
						col += columns.get(k) + ",";
						col2 += "?,";
						objects[k] = nameValueMap.get(columns.get(k));
					}
					col = col.substring(0, col.length() - 1);
					col2 = col2.substring(0, col2.length() - 1);
					boolean sqlSuccess = mLite.addSQL("insert into "
							+ this.detailFormNames.get(i) + " (" + col
							+ ")values(" + col2 + ")", objects);
					if (!sqlSuccess) {
						return false;
					}

				}
			}
		}
		// Also true when there are no detail tables.
		return true;
	}

	/**
	 * 从SQLite2【草稿数据库】中复制指定的数据到SQLite4【可编辑数据库】中
	 * 
	 */
	public void copyDesignatedDataFormDB2toDB4(
			Map<String, Object> mConditionMap, Map<String, Object> condition) {
		// 获取参数
		this.formName = (String) mConditionMap.get("formName");
		this.showType = (String) mConditionMap.get("showType");
		this.transfer = (String) mConditionMap.get("transferParams");
		// 分析数据中提交表单名
		Map<String, Object> analyseMDInfoMap = new HashMap<String, Object>();
		detailFormNames = new ArrayList<String>();
		detailFieldNames = new ArrayList<String>();
		analyseMDInfoMap.put("formName", formName);
		analyseMDInfoMap.put("formNames", formNames);
		analyseMDInfoMap.put("detailFormNames", detailFormNames);
		analyseMDInfoMap.put("detailFieldNames", detailFieldNames);
		analyseMDInfoMap = MDFormsUtil.analyseMDInfo(analyseMDInfoMap);
		this.formName = (String) analyseMDInfoMap.get("formName");
		this.formNames = (String[]) analyseMDInfoMap.get("formNames");
		this.detailFormNames = (ArrayList<String>) analyseMDInfoMap
				.get("detailFormNames");
		this.detailFieldNames = (ArrayList<String>) analyseMDInfoMap
				.get("detailFieldNames");
		// 复制指定的数据
		copyDB2toDB4(condition);
	}

	private void copyDB2toDB4(Map<String, Object> condition) {
		// 选中的实体id
		String selectItemId = (String) condition.get("selectItemId");
		// 查询从表中指定的数据
		for (int i = 0; i < this.detailFormNames.size(); i++) {
			// Columns come from a select over the source table; matching rows are inserted into
			// Get_DbName4 without deleting first, so repeated calls add the rows again.
			SQLite mLite = new SQLite(mContext, myApplication.Get_DbName3());
			String[] detailColumns = mLite.GetFields("select * from "
					+ this.detailFormNames.get(i), null);
			List<Map<String, String>> detailDatas = mLite
					.getDesignatedDataInDB(this.detailFormNames.get(i),
							this.detailFieldNames.get(i),
							new String[] { selectItemId });
			// 数据全部导入到SQLite4中
			mLite = new SQLite(mContext, myApplication.Get_DbName4());

			for (int j = 0; j < detailDatas.size(); j++) {
				String col = "";
				String col2 = "";
				Object[] objects = new Object[detailColumns.length];
				for (int k = 0; k < objects.length; k++) {
					col += detailColumns[k] + ",";
					col2 += "?,";
					objects[k] = detailDatas.get(j).get(detailColumns[k]);
				}
				col = col.substring(0, col.length() - 1);
				col2 = col2.substring(0, col2.length() - 1);
				boolean sqlSuccess = mLite.addSQL("insert into "
						+ this.detailFormNames.get(i) + " (" + col + ")values("
						+ col2 + ")", objects);
			}
		}
	}

	/**
	 * 发送存储的手动离线数据
	 * 
	 * @param mConditionMap
	 */
	public void sendManualOfflineData(Map<String, Object> mConditionMap) {
		// Passes the whole condition map on to SubmitBiz.submitWaitData.
		SubmitBiz submitBiz = new SubmitBiz();
		submitBiz.submitWaitData(mContext, mConditionMap);
	}

	/**
	 * 发送手动离线数据
	 */
	private void SendOfflineData(final ICallBack mICallBack,
			final ICallBack.TYPE type) {
		// 开启网络请求窗口
		myHttpClient = new MyHttpClient(mContext);
		// A dialog failure is only logged; submission goes on.
		try {
			myHttpClient.DisplayDialog("数据提交中,请稍候...");
		} catch (Exception e) {
			Log.i("Master", e.toString());
		}
		// 生成一个提交类
		SubmitData sd = new SubmitData(mContext);
		// These settings are shared by every row; Input overwrites ID, condition, form name and
		// values per row.
		sd.SetSubUrl(this.submitUrl);
		sd.SetUserid(myApplication.getUserID());
		sd.SetID(this.id);
		sd.SetShowType(this.showType);
		sd.SetICallBack(mICallBack);
		sd.SetTYPE(type);

		// 在线程中逐条提交数据
		Input input = new Input(mContext, sd);
		// Runs on a new thread so the per-row waits do not block the caller.
		Thread thread = new Thread(input);
		thread.start();

	}

	/**
	 * Submits every stored row of the master table, then deletes them all from Get_DbName3.
	 */
	class Input implements Runnable {
		private Context context;
		SubmitData sd;

		Input(Context context, SubmitData sd) {
			this.context = context;
			this.sd = sd;
		}

		@Override
		public void run() {
			// Holding the context monitor is required for context.wait(); wait releases it until
			// another thread calls notify or notifyAll on the same context.
			synchronized (context) {
				try {
					String myFirmName;
					String[] myFirmNames;
					myFirmNames = formName.split("\\|");
					myFirmName = myFirmNames[0];

					SQLite mLite = new SQLite(context,
							myApplication.Get_DbName3());
					List<Map<String, String>> all = mLite.getDataInDB(myFirmName);
					if (myHttpClient != null) {
						if (all.size() == 0) {
							myHttpClient.SetDialogMessage("没有离线数据!");
						}
					}
					// Set first for the empty case; in the loop only the final row sets it true,
					// e.g. three rows give false, false, true.
					SubmitData.isLastSubmit = true;
					for (int i = 0; i < all.size(); i++) {
						if (i == all.size() - 1) {
							SubmitData.isLastSubmit = true;
						} else {
							SubmitData.isLastSubmit = false;
						}
						// The row's own id is used, or an empty string when it has none.
						if (!TextUtils.isEmpty(all.get(i).get("id"))) {
							sd.SetID(all.get(i).get("id"));
						} else {
							sd.SetID("");
						}
						// A stored submitParams value overrides the row id with its key id and
						// also overwrites this manager's id field.
						String condition = all.get(i).get("submitParams");
						if (!TextUtils.isEmpty(condition)) {
							if (!TextUtils.isEmpty(condition)) {
								String[] keyValues = SubmitBiz.getInstance()
										.getKeyIdAndCondition(condition);
								id = keyValues[0];
								sd.SetID(id);
								condition = keyValues[1];
							}
							sd.SetCondition(condition);
						} else {
							sd.SetCondition(null);
						}
						sd.SetFormName(myFirmName);
						sd.setKeyValueMap(all.get(i));
						sd.SubMitData();
						try {
							Log.i("Master", "等待第" + i + "个提交...");
							// The loop moves to the next row only after this wait returns.
							context.wait();
							Log.i("Master", "第" + i + "个提交完成");
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if (myHttpClient != null) {
							// The progress dialog closes after the last row's wait returns.
							if (i == all.size() - 1) {
								myHttpClient.CancelDialog();
							}
						}
					}
					// Runs after every row's wait returns, whatever each submission's result; an
					// exception earlier in the loop skips it.
					mLite.Delete("delete from " + myFirmName);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
