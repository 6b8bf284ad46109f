package com.rennonia.base.features;

import android.content.Context;

import com.rennonia.base.location.GetLocations;

/**
 * The location lookup held by the form screens for their Location fields: a GetLocations that
 * the screens stop with Close() when they end.
 */
public class GetLocation extends GetLocations {

	public GetLocation(Context context) {
		super(context);
	}

	public void Close() {
		CloseGetLocations();
	}
}
