/*
 * Keeps one static loading dialog shared by all callers, opened and closed by phase codes so that
 * a multi-step job uses a single dialog throughout. It also shows a two-button confirm dialog that
 * forwards each click to a caller-supplied callback. A job should pass matching phase codes to the
 * show and close calls, or the shared dialog stays open.
 */
package com.pellaDex.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.rennonia.base.viewitems.LoadingDialog;
import com.pellaDex.Const;

/**
 * 进度条工具类 调用方式：
 * ProgressDialogUtil.closeProgressDialog
 * (TextUtils.indexOf
 * (mSubmitProgressType,",")==mSubmitProgressType.length()-1?update_toLast
 * :update_midDile); 调节先close然后再show 并且改变传入的参数
 * 
 * 
 */
public class ProgressDialogUtil {
	private static LoadingDialog loadingDialog;
	// 只用一次 所以开始和最后都要关闭loading
	public static final int ONLY_ONE_TIME = Const.ONLY_ONE_TIME;
	// 用两次或是多次时的第一次 打开loading 不关闭loading
	public static final int FIRST_TIME = Const.FIRST_TIME;
	// 中间过程 不打开也不关闭loading
	public static final int INPROGRESS = Const.INPROGRESS;
	// 关闭最后一次loading 并且对Loading赋null
	public static final int LAST_TIME = Const.LAST_TIME;

	/**
	 * needProgress 为 FIRST_TIME 或 ONLY_ONE_TIME 时创建loading
	 */
	public static void showPrgressDialog(Context context, String msg,
			int needProgress) {
		if (needProgress == FIRST_TIME || needProgress == ONLY_ONE_TIME) {
			// If a dialog already exists, the call is ignored and the new msg is not applied.
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(context);
				// msg为loading打开时显示的内容
				loadingDialog.SetDisPlayMessage(msg);
				loadingDialog
						.setOnCancelLoadingDialog(new LoadingDialog.LoadingDialogCancelListener() {

							@Override
							public void CancelLoadingDialog() {
								// The user-cancel path does not null the field, so later
								// FIRST_TIME calls keep reusing that instance until
								// closeProgressDialog runs.
								loadingDialog.Cancel();
								System.out.println("Cancel——Dialog");
								System.gc();
							}
						});
			}
		}

	}

	/**
	 * 传入 LAST_TIME 或 ONLY_ONE_TIME 时关闭loading
	 */
	public static void closeProgressDialog(int LAST_TIME) {
		// The parameter shadows the constant named LAST_TIME, so the constant has to be qualified
		// with the class name; comparing the parameter to itself would always be true.
		if (LAST_TIME == ProgressDialogUtil.LAST_TIME || LAST_TIME == ONLY_ONE_TIME) {
			if (loadingDialog != null) {
				loadingDialog.Cancel();
				loadingDialog = null;
			}
		}
	}
	
	public static void showSelectDialog(Context context, String message,
			String positiveButtonText, String negativeButtonText,
			final CallBackPositive callBackPositive,
			final CallBackNegative callBackNegative) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton(positiveButtonText,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Both callbacks must be non-null, or the matching click throws
								// NullPointerException.
								callBackPositive.onPositive(dialog, which);
							}
						})
				.setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						callBackNegative.onNegative(dialog, which);
					}
				});
		builder.create();
		// show() builds and shows its own dialog, so the one from create() is not used.
		builder.show();
	}

	public interface CallBackPositive {
		public void onPositive(DialogInterface dialog, int which);
	}

	public interface CallBackNegative {
		public void onNegative(DialogInterface dialog, int which);
	}
}
