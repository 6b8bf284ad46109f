/*
 * Validates a form's field values and stores them as one row in a table of the database named by
 * Get_DbName4(). saveToDB4 inserts a new row, and modifyDB4 updates the row with the same id or
 * inserts it if no such row exists. Both entry points first copy formName, showType,
 * transferParams and the SaveSubmitData list from the condition map into inherited fields, which
 * the validation and SQL steps then read, so these must be set before saveSQL or modifySQL runs.
 * Columns come from the OaDefineFields rows for the form, kept only when they have a non-empty
 * value. Outcomes are reported in one-button MessageDialogs whose button calls the supplied
 * ICallBack.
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
import com.pellaDex.showtype.FreeForm;
import com.pellaDex.utils.AnalyzeTransferParamsUtils;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class WaitForSubmitDataManager extends ParentDataManager {

	/**
	 * Static, so it is shared by every instance; it holds the result of the most recent saveToDB4
	 * call and is overwritten on each call.
	 */
	public static boolean saveToDB4Succeed = false;

	public WaitForSubmitDataManager(Context context) {
		mContext = context;
		myApplication = (MyApplication) mContext.getApplicationContext();
	}

	/**
	 * 保存待等提交的表单数据到数据库中
	 */
	public void saveToDB4(final Map<String, Object> mConditionMap,
			Map<String, Object> condition) {

		formName = (String) mConditionMap.get("formName");
		showType = (String) mConditionMap.get("showType");
		transfer = (String) mConditionMap.get("transferParams");
		mSaveSubmitDataList = (List<SaveSubmitData>) mConditionMap
				.get("savesubmitdatalist");

		final ICallBack mICallBack = (ICallBack) mConditionMap.get("iCallback");
		final ICallBack.TYPE type = (ICallBack.TYPE) mConditionMap.get("iCallbackType");

		// Validation and the insert both happen here, and any failure dialog is shown inside
		// saveData before this point.
		final boolean succeed = saveData(condition);

		saveToDB4Succeed = succeed;

		// Only these two show types get a result dialog; for any other show type the outcome is
		// visible only through saveToDB4Succeed, and the callback is never called.
		boolean isFormType = TextUtils.equals(showType, "detailNewForm")
				|| TextUtils.equals(showType, "contextDetailListForm");
		if (isFormType) {

			if (succeed) {/* 数据保存成功 */
				MessageDialog m = new MessageDialog(mContext,
						R.layout.myview_alertdialog_onebutton);
				m.setTitle("提示");
				m.setMessage("操作成功");
				m.Show();

				// The listener is attached after Show(), so the callback runs only when the user
				// presses the first button, never on its own.
				m.setOnMessageDialogListener(new MessageDialog.MessageDialogListener() {

					@Override
					public void OnSecondClick(View v) {
					}

					@Override
					public void OnFristClick(View v) {
						mICallBack.onSuccess(type);
					}
				});

			} else {/* 数据保存失败 */
				MessageDialog m = new MessageDialog(mContext,
						R.layout.myview_alertdialog_onebutton);
				m.setTitle("提示");
				m.setMessage("操作失败，请重试");
				m.Show();
			}
		}
	}

	/**
	 * 提交数据到数据库中
	 */
	private boolean saveData(Map<String, Object> condition) {

		boolean checkInvalid = false;

		String Msg = "";

		Map<String, String> mapValues = new HashMap<String, String>();

		if (mSaveSubmitDataList != null) {

			for (int i = 0; i < mSaveSubmitDataList.size(); i++) {
				SaveSubmitData ssb = mSaveSubmitDataList.get(i);

				// The context overload is called before the plain getter, and the value used below
				// is read right after it.
				ssb.GetValue(mContext);

				String value = ssb.GetValue();
				Log.i("Master", value + "<<value");
				// 转化成map集合待去进行数据库的添加
				mapValues.put(ssb.GetSubName(), value);

				// ===============数据字段非空校验===============
				// 含有true表示不能为空
				if (ssb.getIsNull().toLowerCase().indexOf("true") != -1) {
					if (value == null || TextUtils.isEmpty(value)) {
						checkInvalid = true;
						Msg += ssb.getTitle() + "不能为空！\n";
					}
				}

			}
			// A second pass applies two more checks: a "0" stored for the field name in
			// MyApplication.specialValidateMap marks it as failed, and a non-empty regex must
			// match the whole value.
			for (SaveSubmitData ssd : mSaveSubmitDataList) {
				String name = ssd.GetSubName();
				String result = (String) MyApplication.specialValidateMap
						.get(name);
				if (!TextUtils.isEmpty(result)) {
					if (TextUtils.equals(result, "0")) {
						checkInvalid = true;
						Msg += ssd.getTitle() + "验证不通过！\n";
					}
				}

				String validateErrorMessage = ssd.getValidateErrorMessage();
				String validateExpreesion = ssd.getValidateExpreesion();
				if (!TextUtils.isEmpty(validateExpreesion)
						&& ssd.GetValue() != null) {
					boolean isLegal = isLegal(ssd.GetValue(),
							validateExpreesion);
					if (!isLegal) {
						checkInvalid = true;
						// The field's own error message is appended without a line break, unlike
						// the other messages.
						Msg += ssd.getTitle() + validateErrorMessage;
					}
				}

			}
		}

		if (!TextUtils.isEmpty(transfer)) {
			// getKeyIdAndCondition yields the key id at index 0 and the remaining condition at
			// index 1; only the condition is formatted and stored as submitParams.
			String[] params = SubmitBiz.getInstance().getKeyIdAndCondition(
					(String) transfer);
			id = params[0];
			transfer = params[1];
			transfer = AnalyzeTransferParamsUtils.formatter(mContext, transfer,
					null);

			mapValues.put("submitParams", transfer);
			if (TextUtils.isEmpty(id)) {
				// With no id, a negative timestamp is used, e.g. 1000 ms gives "-1000". The id
				// field keeps its value between calls on the same instance, so a non-empty id from
				// an earlier call is reused.
				id = String.valueOf(-System.currentTimeMillis());
			}

			mapValues.put("id", id);
		} else {
			if (TextUtils.isEmpty(id)) {
				id = String.valueOf(-System.currentTimeMillis());
			}

			mapValues.put("id", id);
		}

		// 从子界面返回时的值放到map中
		String detailFieldName = (String) condition.get("detailFieldName");

		if (!TextUtils.isEmpty(detailFieldName)) {
			// Stores the negated FreeForm.currentTimeMill value under the detail field's name,
			// matching the negative-id style used above.
			mapValues.put(detailFieldName,
					String.valueOf(-FreeForm.currentTimeMill));
		}

		boolean bool = false;
		// All messages are collected first, so one dialog lists every failed field, and nothing is
		// written.
		if (checkInvalid) {
			MessageDialog m = new MessageDialog(mContext,
					R.layout.myview_alertdialog_onebutton);
			m.setTitle("提示");
			m.setMessage(Msg);
			m.Show();
			bool = false;
		} else {

			bool = saveSQL(mapValues);
		}

		return bool;
	}

	public boolean saveSQL(Map<String, String> mapValues) {
		SQLite mLite;
		boolean bool = false;
		SQLiteDatabase sQLiteDatabase = null;
		List<String> listFieldAll;
		Cursor cur = null;
		try {
			// The table name is the part of formName before the first "|", e.g. "orders|x" gives
			// "orders".
			String myFormName = formName.split("\\|")[0];
			mLite = new SQLite(mContext, myApplication.Get_DbName4());
			sQLiteDatabase = mLite.getReadableDatabase();
			listFieldAll = new ArrayList<String>();
			Log.i("Master", "myFormName:" + myFormName);
			cur = sQLiteDatabase.rawQuery(
					"select * from OaDefineFields where formName=?",
					new String[] { myFormName });

			while (cur.moveToNext()) {
				String name = cur.getString(cur.getColumnIndex("name"));
				listFieldAll.add(name);
			}
			// submitParams and id are not defined fields of the form, so they are added by hand
			// when they have values.
			if (!TextUtils.isEmpty(mapValues.get("submitParams"))) {
				listFieldAll.add("submitParams");
			}
			listFieldAll.add("id");

			// Drops columns whose value is null or empty, so they are left to the table's
			// defaults.
			List<String> tempList = new ArrayList<String>();
			for (int j = 0; j < listFieldAll.size(); j++) {

				// 当前字段名称
				String thisName = listFieldAll.get(j);
				// 当前字段名称对于的值
				String thisValue = mapValues.get(thisName);

				if (!TextUtils.isEmpty(thisValue)) {
					tempList.add(listFieldAll.get(j));
				}
			}
			listFieldAll = tempList;

			String x = "", ask = "";
			Object args[] = new Object[listFieldAll.size()];

			// For columns [a, b, id] this builds "a,b,id,", "?,?,?," and three args; the substring
			// calls below strip the trailing commas.
			for (int j = 0; j < listFieldAll.size(); j++) {
				x += "" + listFieldAll.get(j) + ",";
				ask += "?,";
				args[j] = mapValues.get(listFieldAll.get(j));
			}
			// If no column survived the filter, this substring gets a negative end and throws; the
			// catch leaves bool false.
			x = x.substring(0, x.length() - 1);
			ask = ask.substring(0, ask.length() - 1);

			String sql = "insert into " + myFormName + " (" + x + ")" + "values("
					+ ask + ")";
			bool = mLite.addSQL(sql, args);

		} catch (Exception e) {
		}
		// The database is closed only when the cursor was created, after the query succeeded.
		if (cur != null) {
			cur.close();
			sQLiteDatabase.close();
		}

		return bool;

	}

	/**
	 * 清除等待待提交的数据库中
	 */
	public void clearDB4() {
		// Deletes data through SQLite.deleteDBData for the whole Get_DbName4() database, not just
		// one form.
		SQLite mSqLite = new SQLite(mContext, myApplication.Get_DbName4());
		mSqLite.deleteDBData();

	}

	/**
	 * 修改待等提交的表单数据到数据库中
	 */
	public void modifyDB4(final Map<String, Object> mConditionMap,
			Map<String, Object> condition) {
		formName = (String) mConditionMap.get("formName");
		showType = (String) mConditionMap.get("showType");
		transfer = (String) mConditionMap.get("transferParams");
		mSaveSubmitDataList = (List<SaveSubmitData>) mConditionMap
				.get("savesubmitdatalist");

		final ICallBack mICallBack = (ICallBack) mConditionMap.get("iCallback");
		final ICallBack.TYPE type = (ICallBack.TYPE) mConditionMap.get("iCallbackType");

		// Unlike saveToDB4, the dialogs here are shown for every show type.
		boolean succeed = modifyData(condition);

		if (succeed) {

			MessageDialog m = new MessageDialog(mContext,
					R.layout.myview_alertdialog_onebutton);
			m.setTitle("提示");
			m.setMessage("修改成功");
			m.Show();
			m.setOnMessageDialogListener(new MessageDialog.MessageDialogListener() {

				@Override
				public void OnSecondClick(View v) {
				}

				@Override
				public void OnFristClick(View v) {
					mICallBack.onSuccess(type);
				}
			});

		} else {

			MessageDialog m = new MessageDialog(mContext,
					R.layout.myview_alertdialog_onebutton);
			m.setTitle("提示");
			m.setMessage("操作失败，请重试");
			m.Show();
		}

	}

	private boolean modifyData(Map<String, Object> condition) {

		String Msg = "";
		Map<String, String> mapValues = new HashMap<String, String>();
		for (int i = 0; i < mSaveSubmitDataList.size(); i++) {
			SaveSubmitData ssb = mSaveSubmitDataList.get(i);

			ssb.GetValue(mContext);

			String value = ssb.GetValue();
			Log.i("Master", value + "<<value");
			// 转化成map集合待去进行数据库的添加
			mapValues.put(ssb.GetSubName(), value);

			// ===============数据字段非空校验===============
			// 含有true表示不能为空
			if (ssb.getIsNull().toLowerCase().indexOf("true") != -1) {
				// Only the message is built here; modifyData treats a non-empty message as a
				// failure.
				if (value == null || TextUtils.isEmpty(value))
					Msg += ssb.getTitle() + "不能为空！\n";
			}

		}

		if (!TextUtils.isEmpty(transfer)) {
			String[] params = SubmitBiz.getInstance().getKeyIdAndCondition(
					(String) transfer);
			// The key id from the transfer params replaces the id field, and no negative timestamp
			// is made if it is empty.
			id = params[0];
			transfer = params[1];

			// 保存提交的转换参數transfer
			mapValues.put("submitParams", transfer);
			mapValues.put("id", id);
		}

		/**
		 * 主要解决：修改界面，从子界面带过来的detailFieldName在dataBase
		 * 中对应的存储字段为detailFieldName[0]
		 **/
		// 从子界面返回时的值放到map中
		String detailFieldName = (String) condition.get("detailFieldName");

		if (!TextUtils.isEmpty(detailFieldName)) {
			// Expects "key=column,key=value"; e.g. "f=detailCol,v=42" stores "42" under
			// "detailCol". Input without these parts throws an index exception out of modifyData.
			mapValues.put(detailFieldName.split(",")[0].split("=")[1],
					detailFieldName.split(",")[1].split("=")[1]);
		}

		if (!TextUtils.isEmpty(Msg)) {
			MessageDialog m = new MessageDialog(mContext,
					R.layout.myview_alertdialog_onebutton);
			m.setTitle("提示");
			m.setMessage(Msg);
			m.Show();
			return false;
		}

		// 更新数据库
		boolean succeed = modifySQL(mapValues, condition);

		return succeed;
	}

	private boolean modifySQL(Map<String, String> mapValues,
			Map<String, Object> condition) {
		SQLiteDatabase sQLiteDatabase = null;
		// Starts true, so when id is empty no statement runs and true is returned.
		boolean bool = true;
		List<String> listFieldAll = null;
		Cursor cur = null;
		try {
			String myFormName = formName.split("\\|")[0];
			SQLite mLite = new SQLite(mContext, myApplication.Get_DbName4());
			sQLiteDatabase = mLite.getReadableDatabase();
			listFieldAll = new ArrayList<String>();
			Log.i("Master", "myFormName:" + myFormName);
			cur = sQLiteDatabase.rawQuery(
					"select * from OaDefineFields where formName=?",
					new String[] { myFormName });
			while (cur.moveToNext()) {
				String name = cur.getString(cur.getColumnIndex("name"));
				listFieldAll.add(name);
			}
			if (!TextUtils.isEmpty(mapValues.get("submitParams"))) {
				listFieldAll.add("submitParams");
			}

			listFieldAll.add("id");

			List<String> tempList = new ArrayList<String>();
			for (int j = 0; j < listFieldAll.size(); j++) {

				// 当前字段名称
				String thisName = listFieldAll.get(j);
				// 当前字段名称对于的值
				String thisValue = mapValues.get(thisName);

				if (!TextUtils.isEmpty(thisValue)) {
					tempList.add(listFieldAll.get(j));
				}
			}

			listFieldAll = tempList;

			String x = "";

			// id作为修改或添加的条件
			Object[] args = new Object[listFieldAll.size() + 1];

			for (int j = 0; j < listFieldAll.size(); j++) {
				// For [a, b] this builds "a = ?,b = ?", and the trailing comma is removed below.
				x += "" + listFieldAll.get(j) + " = ?,";

				args[j] = mapValues.get(listFieldAll.get(j));
			}
			x = x.substring(0, x.length() - 1);
			Object transferParams = condition.get("");

			if (!TextUtils.isEmpty(id)) {

				// 包含该条数据的ID传过来，且数据库中存在的情况，为修改数据库中的该条数据以保存表单提交按钮
				boolean isExist = checkDataIsExistInDB(
						myApplication.Get_DbName4(), myFormName, id);

				// Fills the extra slot so the update binds "where id = ?" to this id.
				args[args.length - 1] = id;

				if (isExist) {
					bool = mLite.addSQL("update " + myFormName + " set " + x
							+ " where id = ?", args);
				} else {
					// 包含该条数据的ID传过来，但数据库中不存在的情况，当从添加界面进入到子列表，添加了某条数据，
					// 然后根据该数据进入子列表详情会有该情况发生
					String ask = "";
					// 得到参数的个数
					String[] askSplit = x.split("\\?");
					for (int j = 0; j < askSplit.length; j++) {
						if (j == askSplit.length - 1) {
							ask += "?";
						} else {

							ask += "?,";
						}

					}
					// Turns "a = ?,b = ?" back into the column list "a,b".
					x = x.replaceAll(" = \\?", "");
					// The insert has no WHERE clause, so the trailing id slot is dropped and only
					// the column values are bound.
					Object[] argsWithoutId = new Object[args.length - 1];
					for (int i = 0; i < args.length - 1; i++) {
						argsWithoutId[i] = args[i];
					}

					bool = mLite.addSQL("insert into " + myFormName + " (" + x
							+ ")" + "values(" + ask + ")", argsWithoutId);

				}

			}
		} catch (Exception e) {
			// Any failure, including a SQL error or a missing form name, is reported as false.
			bool = false;
		}
		if (cur != null) {
			cur.close();
			sQLiteDatabase.close();
		}

		return bool;

	}

	/**
	 * Uses matches(), so the whole value must fit, e.g. "\d+" rejects "12a". A malformed pattern
	 * throws PatternSyntaxException, which saveData does not catch.
	 */
	private boolean isLegal(String str, String regExp)
			throws PatternSyntaxException {
		Pattern p = Pattern.compile(regExp);
		Matcher m = p.matcher(str);
		boolean b = m.matches();
		return b;

	}

}
