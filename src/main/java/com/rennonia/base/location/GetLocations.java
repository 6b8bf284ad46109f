package com.rennonia.base.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.CellIdentityCdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.Locale;

/**
 * Location lookup on the platform: GPS, the network provider and the cell towers (read from
 * TelephonyManager every given period). Each fix goes to OnLocationUpdata with an extras Bundle,
 * holding "address" when setGetAddress(true) and a Geocoder found one. SetCloseTime calls OnClose
 * after the given milliseconds; CloseGetLocations stops everything.
 */
public class GetLocations implements LocationListener {

	/** Provider of the fixes taken from the cell towers (ranked after GPS by RedLocationManager). */
	public static final String MY_NETWORK_PROVIDER = "MY_NETWORK_PROVIDER";

	private Context mContext;
	private LocationManager mLocationManager;
	private TelephonyManager mTelephonyManager;
	private OnGetLocationListener mListener;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean GetAddress = false;
	private boolean Closed = false;
	private int BaseStationPeriod;

	public GetLocations(Context context) {
		mContext = context;
		mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public void setOnGetLocationListener(OnGetLocationListener listener) {
		mListener = listener;
	}

	public void setGetAddress(boolean getAddress) {
		GetAddress = getAddress;
	}

	public void GpsProvider() {
		RequestUpdates(LocationManager.GPS_PROVIDER);
	}

	public void NetWorkProvider() {
		RequestUpdates(LocationManager.NETWORK_PROVIDER);
	}

	private void RequestUpdates(String provider) {
		try {
			if (mLocationManager.isProviderEnabled(provider))
				mLocationManager.requestLocationUpdates(provider, 1000, 0, this, Looper.getMainLooper());
		} catch (Exception e) {
			// no location permission, or no such provider on this device
			System.out.println("GetLocations " + provider + ": " + e);
		}
	}

	/**
	 * Reads the cell towers now and then every period milliseconds.
	 */
	public void BaseStationProvider(int period) {
		BaseStationPeriod = period;
		mHandler.removeCallbacks(BaseStation);
		// posted, so the listener set right after this call gets the first fix
		mHandler.post(BaseStation);
	}

	private final Runnable BaseStation = new Runnable() {
		public void run() {
			Location location = GetBaseStationLocation();
			if (location != null)
				Deliver(location);
			if (!Closed)
				mHandler.postDelayed(this, BaseStationPeriod);
		}
	};

	/**
	 * A registered CDMA cell broadcasts the position of its base station (in quarter seconds of
	 * arc). Other networks only name the cell, so the network provider's last fix (cell and Wi-Fi)
	 * stands for the base station position. Null when neither is known.
	 */
	private Location GetBaseStationLocation() {
		Location location = new Location(MY_NETWORK_PROVIDER);
		try {
			List<CellInfo> cells = mTelephonyManager == null ? null : mTelephonyManager.getAllCellInfo();
			if (cells != null) {
				for (CellInfo cell : cells) {
					if (cell.isRegistered() && cell instanceof CellInfoCdma) {
						CellIdentityCdma identity = ((CellInfoCdma) cell).getCellIdentity();
						if (identity.getLatitude() != Integer.MAX_VALUE && identity.getLongitude() != Integer.MAX_VALUE
								&& (identity.getLatitude() != 0 || identity.getLongitude() != 0)) {
							location.setLatitude(identity.getLatitude() / 14400.0);
							location.setLongitude(identity.getLongitude() / 14400.0);
							location.setTime(System.currentTimeMillis());
							return location;
						}
					}
				}
			}
			Location last = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (last != null) {
				location.setLatitude(last.getLatitude());
				location.setLongitude(last.getLongitude());
				location.setAccuracy(last.getAccuracy());
				location.setTime(last.getTime());
				return location;
			}
		} catch (Exception e) {
			// no phone or location permission
			System.out.println("GetLocations base station: " + e);
		}
		return null;
	}

	/**
	 * Hands a fix to the listener on the main thread, after looking up its address when asked.
	 */
	private void Deliver(final Location location) {
		if (Closed || mListener == null)
			return;
		if (location.getExtras() == null)
			location.setExtras(new Bundle());
		if (!GetAddress || !Geocoder.isPresent()) {
			mListener.OnLocationUpdata(location);
			return;
		}
		// the Geocoder blocks, so it runs off the main thread
		new Thread() {
			public void run() {
				String address = null;
				try {
					List<Address> list = new Geocoder(mContext, Locale.getDefault())
							.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
					if (list != null && !list.isEmpty()) {
						Address a = list.get(0);
						StringBuilder sb = new StringBuilder();
						for (int i = 0; i <= a.getMaxAddressLineIndex(); i++)
							sb.append(a.getAddressLine(i));
						address = sb.toString();
					}
				} catch (Exception e) {
					System.out.println("GetLocations address: " + e);
				}
				final String found = address;
				mHandler.post(new Runnable() {
					public void run() {
						if (Closed || mListener == null)
							return;
						if (found != null && found.length() > 0) {
							location.getExtras().putString("address", found);
							mListener.OnAddressnOkListener(found);
						}
						mListener.OnLocationUpdata(location);
					}
				});
			}
		}.start();
	}

	/**
	 * OnClose is called closeTime milliseconds from now (or the lookup just stops, with no listener).
	 */
	public void SetCloseTime(int closeTime) {
		mHandler.removeCallbacks(Close);
		mHandler.postDelayed(Close, closeTime);
	}

	private final Runnable Close = new Runnable() {
		public void run() {
			if (Closed)
				return;
			if (mListener != null)
				mListener.OnClose();
			else
				CloseGetLocations();
		}
	};

	public void CloseGetLocations() {
		Closed = true;
		mHandler.removeCallbacks(BaseStation);
		mHandler.removeCallbacks(Close);
		try {
			mLocationManager.removeUpdates(this);
		} catch (Exception e) {
			System.out.println("GetLocations close: " + e);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		Deliver(location);
	}

	// declared for devices before API 30, where these have no default body
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
