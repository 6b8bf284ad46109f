package com.rennonia.base.location;

import android.location.Location;

/**
 * Callbacks of GetLocations, all on the main thread.
 */
public interface OnGetLocationListener {

	/** A fix from GPS, the network provider or the cell towers; its extras hold "address" once looked up. */
	public void OnLocationUpdata(Location mlocation);

	/** The address found for a fix, when setGetAddress(true). */
	public void OnAddressnOkListener(String Address);

	/** The close time set with SetCloseTime has passed. */
	public void OnClose();
}
