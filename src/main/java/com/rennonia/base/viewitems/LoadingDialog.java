/*
 * Shows a modal loading popup as soon as it is constructed. The popup has a message line styled
 * from the "dialog"/"matrix" attribute set and a box two thirds of the screen wide. Callers change
 * the text with SetDisPlayMessage or SetDisPlayMessageLEFT and close it with Cancel.
 */
package com.rennonia.base.viewitems;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennonia.base.bean.AttributeBean;
import com.pellaDex.utils.AnalyzeAttributeUtils;
import com.pellaDex.utils.SetAttributeUtils;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

public class LoadingDialog {
	private Dialog mDialog;
	private TextView mTextView;
	private RelativeLayout rl_back;
	private AttributeBean attributeBean;
	Handler handler = new Handler();
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
		}
	};

	public LoadingDialog(Context context) {
		// The attribute lookup runs before the try, outside the catch that guards the view setup.
		attributeBean = AnalyzeAttributeUtils.getSystemFormAttributeBean(
				context, "", "dialog", "matrix");
		// Any exception in this block is swallowed and the fields set so far stay as they are; for
		// example, an invalid background string makes Color.parseColor throw after the dialog is
		// already showing.
		try {
			View mView = LayoutInflater.from(context).inflate(
					R.layout.myview_loadingdialog, null);
			mDialog = new Dialog(context, R.style.MyDialogStyle);
			mDialog.setContentView(mView);
			// The dialog appears here, before its text size, width and colours are applied.
			mDialog.show();
			mDialog.setCanceledOnTouchOutside(false);
			mTextView = (TextView) mView.findViewById(R.id.message);
			// The default size is 13 passed through sizeTransform with the screen metrics; a
			// positive attribute size below replaces it.
			mTextView.setTextSize(SetAttributeUtils.sizeTransform(
					MyApplication.screenWidth, MyApplication.screenHeight, 13f,
					MyApplication.densityDPI));
			// 设置背景
			rl_back = (RelativeLayout) mView.findViewById(R.id.rl_back);
			// Width is two thirds of the screen width, for example 720 px on a 1080 px wide
			// screen, and height fits the content.
			android.widget.RelativeLayout.LayoutParams LayoutParams = new RelativeLayout.LayoutParams(
					MyApplication.screenWidth * 2 / 3,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rl_back.setLayoutParams(LayoutParams);
			if (attributeBean != null) {
				// A colour of 0 counts as unset, so fully transparent black can't be chosen this
				// way.
				if (attributeBean.getTextColor() != 0) {
					mTextView.setTextColor(attributeBean.getTextColor());
				}
				if (attributeBean.getTextSize() > 0) {
					mTextView.setTextSize(SetAttributeUtils.sizeTransform(
							MyApplication.screenWidth,
							MyApplication.screenHeight,
							attributeBean.getTextSize(),
							MyApplication.densityDPI));
				}
				if (!TextUtils.isEmpty(attributeBean.getBackGround())) {
					// The background becomes a rounded rectangle of radius 5 in the parsed colour.
					GradientDrawable gd = new GradientDrawable();
					gd.setColor(Color.parseColor(attributeBean.getBackGround()));

					gd.setCornerRadius(5);

					rl_back.setBackground(gd);
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 关闭 Dialog
	 */
	public void Cancel() {
		mDialog.cancel();
	}

	/**
	 * 设置一般提示信息
	 * 
	 * @param Message
	 */
	public void SetDisPlayMessage(String Message) {
		// The null check covers a constructor that failed before the message view was found.
		if (mTextView != null) {
			mTextView.setText(Message);
		}
	}

	public void SetDisPlayMessageLEFT(String Message) {
		// The message is parsed as HTML, so tags such as <br> or <b> format the text.
		mTextView.setText(Html.fromHtml(Message));
	}

	/**
	 * 设置标题（当前不做处理）
	 * 
	 * @param Message
	 */
	public void SetDisPlayTitleMessage(String Message) {

	}

	public interface LoadingDialogCancelListener {
		void CancelLoadingDialog();
	}

	public LoadingDialogCancelListener cancelListener = null;

	/**
	 * 设置取消监听
	 * 
	 * @param cancelListener
	 */
	public void setOnCancelLoadingDialog(LoadingDialogCancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}
}
