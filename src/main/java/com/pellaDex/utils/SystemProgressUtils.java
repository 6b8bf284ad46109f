/*
 * Holds one loading dialog in a static field shared by every instance. showProgressDialog builds
 * one only when none is held. closeProgressDialog, or the dialog's own cancel callback, dismisses
 * it and clears the field so the next call builds a new one.
 */
package com.pellaDex.utils;

import android.content.Context;

import com.rennonia.base.viewitems.LoadingDialog;

/**
 * 系统常用进度处理方法类
 */
public class SystemProgressUtils {

	/** 加载提交数据认证进度条 */
	private static LoadingDialog loadingDialog; // 加载进度对话框

	/**
	 * 显示进度对话框
	 */
	public void showProgressDialog(Context context, String showText) {
		// While a dialog is held, another call, even with a new message, changes nothing.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(context);
			loadingDialog.SetDisPlayMessage(showText);
			loadingDialog
					.setOnCancelLoadingDialog(new LoadingDialog.LoadingDialogCancelListener() {

						@Override
						public void CancelLoadingDialog() {
							// Cancelling dismisses the dialog and clears the field.
							if (loadingDialog != null) {
								loadingDialog.Cancel();
								loadingDialog = null;
								System.out.println("Cancel——Dialog");
								System.gc();
							}
						}
					});
		}
	}

	/**
	 * 关闭进度对话框
	 */
	public void closeProgressDialog() {
		if (loadingDialog != null) {
			loadingDialog.Cancel();
			loadingDialog = null;
		}
	}

}
