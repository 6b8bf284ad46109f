/*
 * Shows Android toast messages in short or long duration, using either a context held by an
 * instance or one passed to the static methods. The plain show methods display the text from the
 * message's toString. The debug methods show anything only while the shared static switch
 * toastPermission is true, and they prefix exception text with a line naming the app's package.
 * The instance and static variants differ only in where the context comes from.
 */
package com.pellaDex.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具类
 */
public class ToastUtils {

	private Context context;
	/**
	 * Read by all four debug methods and shared by every instance; while it is false they show
	 * nothing.
	 */
	private static boolean toastPermission = false;// 总开关

	public ToastUtils(Context context) {
		this.context = context;
	}

	private void toastShow(Object result, int length) {
		// The result must be non-null, because toString is called on it.
		Toast.makeText(context, result.toString(), length).show();
	}

	private void toastShowDebug(Object result, int length) {
		String msg ;
		// The prefix is added for an Exception object or for any text containing "Exception". For
		// example, an exception object becomes "错误来源:" plus the package name, a newline, and the
		// exception's text.
		if (result instanceof Exception || result.toString().contains("Exception")) {
			String belong = "错误来源:" + context.getPackageName() + "\n";
			msg = belong+result;
		} else
			msg = result.toString();
		Toast.makeText(context, msg, length).show();
	}

	private static void toastShow(Context context, Object result, int length) {
		Toast.makeText(context, result.toString(), length).show();
	}

	private static void toastShowDebug(Context context, Object result, int length) {
		String msg ;
		if (result instanceof Exception || result.toString().contains("Exception")) {
			String belong = "错误来源:" + context.getPackageName() + "\n";
			msg = belong+result;
		} else
			msg = result.toString();
		Toast.makeText(context, msg, length).show();
	}


	public void shortShow(Object result) {
		toastShow(result, Toast.LENGTH_SHORT);
	}

	public void longShow(Object result) {
		toastShow(result, Toast.LENGTH_LONG);
	}

	public static void shortShow(Context context, Object result) {
		toastShow(context, result, Toast.LENGTH_SHORT);
	}

	public static void longShow(Context context, Object result) {
		toastShow(context, result, Toast.LENGTH_LONG);
	}

	public void shortShowDebug(Object result) {
		if (toastPermission)
			toastShowDebug(result, Toast.LENGTH_SHORT);
	}

	public void longShowDebug(Object result) {
		if (toastPermission)
			toastShowDebug(result, Toast.LENGTH_LONG);
	}

	public static void shortShowDebug(Context context, Object result) {
		if (toastPermission)
			toastShowDebug(context, result, Toast.LENGTH_SHORT);
	}

	public static void longShowDebug(Context context, Object result) {
		if (toastPermission)
			toastShowDebug(context, result, Toast.LENGTH_LONG);
	}
}
