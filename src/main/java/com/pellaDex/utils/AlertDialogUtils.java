/*
 * Builds and shows Android AlertDialogs in four shapes: a window filled by a caller's view, a
 * layout-based dialog with up to four buttons that hide when their label is empty, a single-choice
 * list, and a two-button yes/no prompt. Each shape reports clicks through one of the nested
 * callback interfaces and passes the dialog itself back, so the caller decides when to close it.
 * The show and dismiss helpers act only when the dialog's showing state calls for it, so calling
 * them again changes nothing.
 */
package com.pellaDex.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymevo.yd.R;

public class AlertDialogUtils {
	
	 
	
	/**
	 * 自定义View的提示框
	 * @param context 上下文
	 * @param customView 自定义View
	 */
	
	public static AlertDialog showCustomViewAlertDialog(Context context,View customView) {
		 
		// 自定义布局view
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.show();//show之后才能getWindow，不交用window.setContentview
        Window window=alertDialog.getWindow();
		// setContentView replaces the whole dialog content, so no builder title or buttons appear;
		// the dialog returned is already showing.
		window.setContentView(customView);//对话框设置的view
		return alertDialog;
	}
	
	
	
	/**
	 * 显示提示框
	 * @param alertDialog
	 */
	public static void showAlertDialog(AlertDialog alertDialog){
		
		// A null dialog is ignored, and a dialog that is already showing is not shown again.
		if (alertDialog!=null &&!alertDialog.isShowing()) {
			alertDialog.show();
		}
		
		
	}
	/**
	 * 關閉提示框
	 * @param alertDialog
	 */
	public static void dismissAlertDialog(AlertDialog alertDialog){
		
		// Only a showing dialog is dismissed; null or hidden dialogs are left as they are.
		if (alertDialog!=null &&alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
	}
	
	/**
	 * 最多带四个按钮的提示框,按钮内容为空时隐藏该按钮
	 * @param context 上下文
	 * @param msg 表题
	 * @param firstButtonName 第一个按钮内容
	 * @param secondButtonName 第二个按钮内容
	 * @param thirdButtonName 第三个按钮内容
	 * @param forthButtonName 第四个按钮内容
	 * @param callBackfirstBtn 点击第一个按钮回调
	 * @param callBackSecondBtn 点击第二个按钮回调
	 * @param callBackThirdBtn 点击第三个按钮回调
	 * @param callBackForthbtn 点击第四个按钮回调
	 */
	public static AlertDialog showSingleChoiceDialog(Context context,final String msg,final String firstButtonName,final String secondButtonName,
			final String thirdButtonName,final String forthButtonName,
			final AlertDialogUtils.CallBackFirstButton callBackfirstBtn,
			final AlertDialogUtils.CallBackSecondButton callBackSecondBtn,
			final AlertDialogUtils.CallBackThirdButton callBackThirdBtn,
			final AlertDialogUtils.CallBackForthButton callBackForthbtn){
		       
		LinearLayout linearLayout;
		Button firstBtn;
		Button secondBtn;
		Button thirdBtn;
		Button forthBtn;
		TextView tvTitle;
		final View v = View.inflate(context, R.layout.alertdialog_common, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// 自定义布局view
        final AlertDialog alertDialog = builder.create();
        // Gives the dialog a text-input view before it is first built and shown, which AlertDialog
        // checks when deciding whether its window may take the soft keyboard; the EditText itself
        // never appears because setContentView replaces the content below.
        alertDialog.setView(new EditText(context));
        showAlertDialog(alertDialog);
        Window window = alertDialog.getWindow();
        // The back key and outside touches cannot close it, so the dialog stays until code calls
        // dismiss, for instance inside one of the callbacks.
        alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setCancelable(false);
		linearLayout=(LinearLayout) v.findViewById(R.id.ll_matrix);
		// The width is 80% of the display width with integer math, e.g. a 1080 px display gives
		// 1080*8/10 = 864 px; the height wraps the content.
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(window.getWindowManager().getDefaultDisplay().getWidth()*8/10, LinearLayout.LayoutParams.WRAP_CONTENT); //设定高宽
		linearLayout.setLayoutParams(layoutParams);
        // The layout goes in only after the show call above, the same order
        // showCustomViewAlertDialog uses.
        window.setContentView(v);
        firstBtn = (Button) v.findViewById(R.id.bt_first);
        secondBtn = (Button) v.findViewById(R.id.bt_second);
        thirdBtn = (Button) v.findViewById(R.id.bt_third);
        forthBtn = (Button) v.findViewById(R.id.bt_forth);
        
		firstBtn.setText(firstButtonName);
		secondBtn.setText(secondButtonName);
		thirdBtn.setText(thirdButtonName);
		forthBtn.setText(forthButtonName);
		
		tvTitle=(TextView) v.findViewById(R.id.tv_title);
		tvTitle.setText(msg);
		
		// A null or empty label hides the button with GONE so it takes no space, e.g. passing only
		// two names shows two buttons.
		if (TextUtils.isEmpty(firstButtonName)) {
			firstBtn.setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(secondButtonName)) {
			secondBtn.setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(thirdButtonName)) {
			thirdBtn.setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(forthButtonName)) {
			forthBtn.setVisibility(View.GONE);
		}
		
		// Each click hands the dialog to the matching callback; nothing here dismisses it.
		firstBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callBackfirstBtn.onFirstBtnClick(alertDialog);
			}
		});
		secondBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callBackSecondBtn.onSecondBtnClick(alertDialog);
			}
		});
		thirdBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callBackThirdBtn.onThirdBtnClick(alertDialog);
			}
		});
		forthBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callBackForthbtn.onForthBtnClick(alertDialog);
			}
		});
		
		// The dialog was already shown above, so the isShowing guard makes this call do nothing.
		showAlertDialog(alertDialog);
		return alertDialog;
	}
		
	/**
	 * 对话框固定选择数据
	 * @param context
	 * @param msg
	 * @param dataArr
	 * @param callBack
	 */
	public static void showSingleChoiceDialog(Context context,String msg,String[] dataArr,final CallBack callBack){
		AlertDialog.Builder builder=new AlertDialog.Builder(context);
		builder.setTitle(msg);
		// A checkedItem of -1 starts with no row selected; which is the tapped row's index into
		// dataArr, and tapping a row does not close the dialog.
		builder.setSingleChoiceItems(dataArr, -1, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				callBack.onCall((AlertDialog)dialog,which);
			}
		});
		builder.show();
	}
	
	/**
	 * 选择是或者不是的提示框
	 * @param context 上下文
	 * @param msg 表题
	 * @param okBtnMsg 确定按钮内容
	 * @param noBtnMsg 取消按钮内容
	 * @param callBack 点击回调,确定为0,取消为1
	 */
	public static void showTrueOfFalseeDialog(Context context,String msg,String okBtnMsg,String noBtnMsg,final CallBack callBack){
		AlertDialog.Builder builder=new AlertDialog.Builder(context);
		builder.setTitle(msg);
		// The positive button reports 0 and the negative reports 1 in place of the DialogInterface
		// button constants; the dialog closes after either click.
		builder.setPositiveButton(okBtnMsg, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				callBack.onCall((AlertDialog)dialog,0);
			}
		}).setNegativeButton(noBtnMsg, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				callBack.onCall((AlertDialog)dialog,1);
			}
		});
		builder.show();
	}
	
	
	/**
	 * The meaning of which depends on the caller: a row index for the list dialog, 0 or 1 for the
	 * yes/no dialog.
	 */
	public interface CallBack{
		public void onCall(AlertDialog dialog,int which);
	}
	public interface CallBackFirstButton{
		public void onFirstBtnClick(AlertDialog alertDialog);
	}
	public interface CallBackSecondButton{
		public void onSecondBtnClick(AlertDialog alertDialog);
	}
	public interface CallBackThirdButton{
		public void onThirdBtnClick(AlertDialog alertDialog);
	}
	public interface CallBackForthButton{
		public void onForthBtnClick(AlertDialog alertDialog);
	}
	
	
	
}
