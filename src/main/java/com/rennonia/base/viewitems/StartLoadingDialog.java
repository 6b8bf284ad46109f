/*
 * Replaces a progress dialog's content with a custom layout that has an animated icon and one text
 * view. Callers change the text with the SetDisPlay methods and close the dialog with Cancel. The
 * icon's frame animation is started by posting to a handler rather than directly inside the
 * constructor.
 */
package com.rennonia.base.viewitems;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymevo.yd.R;

/**
 * Shows a progress dialog at once on construction; the inflated layout with the animated icon and
 * message text is set as that dialog's content.
 */
public class StartLoadingDialog {

    private ProgressDialog pDialog;
    private ImageView mImageView;
    private AnimationDrawable animationDrawable;
    private TextView mTitleTextView;
    /**
     * A no-argument Handler binds to the current thread's Looper, so this class must be
     * constructed on a thread that has one, such as the main thread.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
	@Override
	public void run() {
	    animationDrawable.start();
	}
    };

    public StartLoadingDialog(Context context2) {
	final View mView = LayoutInflater.from(context2).inflate(
		R.layout.myview_startloadingdialog, null);
	// 首先得到整个View
	pDialog = ProgressDialog.show(context2, "数据更新", "请稍候...", true, true);
	// setContentView swaps out the default progress view for the inflated layout. The two trailing
	// true arguments to show() make the dialog indeterminate and cancelable with the back key.
	pDialog.setContentView(mView);
	mImageView = (ImageView) mView.findViewById(R.id.start_titleicon);
	mTitleTextView = (TextView) mView.findViewById(R.id.start_titlemsg);
	// 获取ImageView上的动画背景
	animationDrawable = (AnimationDrawable) mImageView.getBackground();
	// A zero delay still defers the start to a later turn of the message loop, after the
	// constructor has returned. The icon's background must be an AnimationDrawable, or the cast
	// just above throws.
	handler.postDelayed(runnable, 0);
    }

    /**
     * Cancel goes through cancel(), not dismiss(), so any cancel listener registered on the dialog
     * itself is notified.
     */
    public void Cancel() {
	pDialog.cancel();
    }

    public void SetDisPlayMessage(String Message) {
	mTitleTextView.setText(Message);
	mTitleTextView.setGravity(Gravity.CENTER);
    }

    /**
     * The text is parsed as HTML, so "<b>5</b> items" renders in bold, and it is aligned left,
     * unlike SetDisPlayMessage.
     */
    public void SetDisPlayMessageLEFT(String Message) {
	mTitleTextView.setText(Html.fromHtml(Message));
	mTitleTextView.setGravity(Gravity.LEFT);
    }

    /**
     * Only the text changes; the gravity set by an earlier SetDisPlay call is kept.
     */
    public void SetDisPlayTitleMessage(String Message) {
	mTitleTextView.setText(Message);
    }

    public LoadingDialogCancelListener cancelListener = null;

    public void setOnCancelLoadingDialog(
	    LoadingDialogCancelListener cancelListener) {
	// Stores the listener in the public field that the interface below types.
	this.cancelListener = cancelListener;
    }

    public interface LoadingDialogCancelListener {
	void CancelLoadingDialog();
    }
}
