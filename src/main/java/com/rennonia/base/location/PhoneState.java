package com.rennonia.base.location;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

/**
 * Reads the phone's state once: the battery level (percent) and the signal strength (level 0-4),
 * each handed to the listener as a String.
 */
public class PhoneState {

	public interface MyPhoneStateListener {
		public void OnSignalStrengthListener(String level);

		public void OnBAtteryListener(String level);
	}

	private Context mContext;
	private TelephonyManager mTelephonyManager;
	private MyPhoneStateListener mListener;

	public PhoneState(Context context) {
		mContext = context.getApplicationContext();
		mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public void setOnPhoneStateListener(MyPhoneStateListener listener) {
		mListener = listener;
		// the battery broadcast is sticky: registering no receiver returns its last value
		Intent battery = mContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if (battery != null) {
			int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
			if (level >= 0 && scale > 0)
				mListener.OnBAtteryListener(String.valueOf(level * 100 / scale));
		}
		try {
			mTelephonyManager.listen(mSignalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		} catch (Exception e) {
			System.out.println("PhoneState signal: " + e);
		}
	}

	private final PhoneStateListener mSignalListener = new PhoneStateListener() {
		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			// one reading is enough, so listening stops here
			mTelephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
			int level;
			if (Build.VERSION.SDK_INT >= 23) {
				level = signalStrength.getLevel();
			} else {
				int asu = signalStrength.getGsmSignalStrength();
				level = (asu <= 2 || asu == 99) ? 0 : asu >= 12 ? 4 : asu >= 8 ? 3 : asu >= 5 ? 2 : 1;
			}
			if (mListener != null)
				mListener.OnSignalStrengthListener(String.valueOf(level));
		}
	};
}
