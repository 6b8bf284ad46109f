/*
 * Shows a subscribe dialog from the parking_space_dialog_subscribe layout through one shared
 * instance, which remembers the last dialog so dismissDialog can close it.
 */
package com.pellaDex.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;

import com.rennonia.base.bean.SaveDatafieldsValue;
import com.cymevo.yd.R;

public class ParkingSpaceDialogUtils {

	private static ParkingSpaceDialogUtils ParkingSpaceDialogUtils;
	private AlertDialog alertDialog;

	/**
	 * Private, so callers must go through getInstance.
	 */
	private ParkingSpaceDialogUtils() {

	}

	/**
	 * Double-checked locking creates the single instance on the first call.
	 */
	public static ParkingSpaceDialogUtils getInstance() {
		if (ParkingSpaceDialogUtils == null) {
			synchronized (ParkingSpaceDialogUtils.class) {
				if (ParkingSpaceDialogUtils == null) {
					ParkingSpaceDialogUtils = new ParkingSpaceDialogUtils();
				}
			}
		}
		return ParkingSpaceDialogUtils;
	}

	public  AlertDialog showSubscribe(Context context,
			final SaveDatafieldsValue mSaveDatafieldsValue) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		LinearLayout view = (LinearLayout) LayoutInflaterUtils.actView(
				context, R.layout.parking_space_dialog_subscribe);
		setSubscribeView(view, mSaveDatafieldsValue);
		builder.setView(view);
		// This create() builds a dialog that is never shown; the one from the next line is kept,
		// so the outside-touch setting that applies is false.
		builder.create().setCanceledOnTouchOutside(true);
		alertDialog= builder.create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
		return alertDialog;
	}

	private void setSubscribeView(LinearLayout view,
			final SaveDatafieldsValue mSaveDatafieldsValue) {
		view.findViewById(R.id.destination);
		view.findViewById(R.id.position);
		view.findViewById(R.id.price);
		view.findViewById(R.id.subscribe);

	}
	public void dismissDialog() {
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
			// Reset only while the dialog is showing, so a second call does nothing.
			alertDialog = null;
		}
	}
}
