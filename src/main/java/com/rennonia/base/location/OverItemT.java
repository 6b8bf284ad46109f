package com.rennonia.base.location;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.mapbar.android.maps.GeoPoint;
import com.mapbar.android.maps.ItemizedOverlay;
import com.mapbar.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Map overlay with one marker per point; tapping a marker shows its title and text.
 * titles.get(i) and snippets.get(i) belong to points[i]; no points (null) gives no markers.
 */
public class OverItemT extends ItemizedOverlay<OverlayItem> {
	private List<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
	private Context mContext;

	public OverItemT(Context context, Drawable marker, GeoPoint[] points, List<String> titles, List<String> snippets) {
		super(marker);
		mContext = context;
		if (points != null) {
			for (int i = 0; i < points.length; i++) {
				if (points[i] != null)
					mOverlays.add(new OverlayItem(points[i], i < titles.size() ? titles.get(i) : "",
							i < snippets.size() ? snippets.get(i) : ""));
			}
		}
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return mOverlays.get(i);
	}

	@Override
	public int size() {
		return mOverlays.size();
	}

	@Override
	protected boolean onTap(int i) {
		OverlayItem item = mOverlays.get(i);
		setFocus(item);
		Toast.makeText(mContext, item.getTitle() + "\n" + item.getSnippet(), Toast.LENGTH_SHORT).show();
		return true;
	}
}
