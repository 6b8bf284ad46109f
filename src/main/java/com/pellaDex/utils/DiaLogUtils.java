package com.pellaDex.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.pellaDex.commandcenter.CommandCenter;
import com.cymevo.yd.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class DiaLogUtils {

	private static DiaLogUtils mDiaLogUtils;
	private Dialog alertDialog;
	private ArrayList<HashMap<String, Object>> copModelMaps;

	/**
	 * Double-checked locking creates the instance on the first call; later calls return that same
	 * object.
	 */
	public static DiaLogUtils getInstance() {
		if (mDiaLogUtils == null) {
			synchronized (DiaLogUtils.class) {
				if (mDiaLogUtils == null) {
					mDiaLogUtils = new DiaLogUtils();
				}
			}
		}
		return mDiaLogUtils;
	}

	public void showAboutUs(Context context) {
		int code = VersionTool.getVersionCode(context);
		String name = VersionTool.getVersionName(context);
		Drawable icon = VersionTool.getVersionIcon(context);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("关于我们");
		builder.setMessage("悦闻天下\n\n" + "版本名：" + name
				+ "\n" + "版本号：" + code
				+ "\n\n"
				+ TextUtilsOA.shiftCharacterURLCodeToRealSymbol(MyApplication.mOaSystemSettingBean.getCOPY_RIGHT_INFO_YEAR())
				+ "\n" + MyApplication.mOaSystemSettingBean.getCOPY_RIGHT_INFO_INC()
				+"\n"+ MyApplication.mOaSystemSettingBean.getCOPY_RIGHT_INFO_PHONE()
				);
		builder.setIcon(icon);
		builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});

		AlertDialog aboutDialog = builder.create();
		aboutDialog.setCanceledOnTouchOutside(false);
		aboutDialog.show();

	}
	public void showDialog(Context context,String formName,String showType,String transferParams){
		// A new single-entry list is built on every call, and CommandCenter.compositeTemplate
		// turns it into the dialog's root view.
		copModelMaps=new ArrayList<HashMap<String,Object>>();
		HashMap<String, Object> singleModle=new HashMap<String, Object>();
		singleModle.put("formName", formName);
		singleModle.put("showType", showType);
		singleModle.put("transferParams", transferParams);
		copModelMaps.add(singleModle);
		View rootView =CommandCenter.compositeTemplate(context, copModelMaps);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(rootView);
		// Only the latest dialog is kept, so dismissDialog closes the most recent one.
		alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
		
	}
	
	public void dismissDialog() {
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
			// Cleared only when the dialog was showing; a dialog closed some other way stays
			// referenced until the next showDialog.
			alertDialog = null;
		}
	}
}
