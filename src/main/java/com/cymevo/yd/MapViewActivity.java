/*
 * Shows a map centred on a point taken from the "points" extra, with a single marker overlay.
 * GetLocation sets up a GetLocations lookup that stores the newest GPS fix and the newest non-GPS
 * fix. When that lookup closes, display0 runs 100 ms later: it prefers the GPS fix, pans and zooms
 * to it, adds a marker and a popup view, and display reveals the popups 2 s later.
 * MyItemizedOverlay uses the tapped item index to find its popup in popView, so the two lists have
 * to grow in step.
 */
package com.cymevo.yd;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mapbar.android.maps.GeoPoint;
import com.mapbar.android.maps.ItemizedOverlay;
import com.mapbar.android.maps.MapActivity;
import com.mapbar.android.maps.MapController;
import com.mapbar.android.maps.MapView;
import com.mapbar.android.maps.OverlayItem;
import com.rennonia.base.location.GetLocations;
import com.rennonia.base.location.OnGetLocationListener;
import com.rennonia.base.location.OverItemT;
import com.rennonia.base.viewitems.TopToolBar;

import java.util.ArrayList;
import java.util.List;

public class MapViewActivity extends MapActivity {

	private MapController mc;
	private MapView mapView;
	private GetLocations mGetLocations;
	/**
	 * Gpslocation keeps the last fix whose provider is "gps"; jzlocation keeps the last fix from
	 * any other provider.
	 */
	private Location Gpslocation, jzlocation;
	TopToolBar mTopToolBar;
	private Drawable defaultMarker;
	private MyItemizedOverlay myItemizedOverlay;
	private View PopView;
	/**
	 * Index i holds the popup for overlay item i; display0 appends to both together.
	 */
	private List<View> popView = new ArrayList<View>();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mapview);
		mTopToolBar = ((TopToolBar) findViewById(R.id.main_toptoolbar));
		mTopToolBar.setText("位置跟踪");
		Intent intent=getIntent();
		// The extra must be a String[]. Only a single entry is read, as "longitude,latitude":
		// "113.25,23.12" gives jd 113.25 and wd 23.12. Otherwise the defaults stay.
		String[] points=(String[]) intent.getExtras().get("points");
		double jd=116.404,wd=39.915;
		if(points.length==1){
			String[] wp=points[0].split(",");
			jd=Double.parseDouble(wp[0]);
			wd=Double.parseDouble(wp[1]);
		}
		MapView mMapView = (MapView) findViewById(R.id.map);
		mMapView.setBuiltInZoomControls(true);

		MapController mMapController = mMapView.getController();
		// GeoPoint takes latitude first, in microdegrees: 39.915 becomes 39915000.
		GeoPoint point=new GeoPoint((int) (wd * 1E6), (int) (jd * 1E6));
		mMapController.setCenter(point);
		mMapController.setZoom(12);
		Drawable marker = getResources().getDrawable(R.drawable.my_location_hong);
		// One empty title and one empty snippet for the single point.
		List<String> lis0=new ArrayList<String>();
		lis0.add("");
		List<String> lis1=new ArrayList<String>();
		lis1.add("");
		mMapView.getOverlays().add(new OverItemT(this,marker,new GeoPoint[]{point},lis0,lis1));
	}

	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 按下的如果是BACK
			if (mGetLocations != null)
				mGetLocations.CloseGetLocations();
			finish();
		}
		// Super still runs, so default back handling follows finish().
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Sets up three providers, address lookup and a close time on GetLocations; the listener only
	 * records fixes, and the map work happens in OnClose.
	 */
	private void GetLocation() {
		PopView = super.getLayoutInflater().inflate(R.layout.mapview_point,null);

		mGetLocations = new GetLocations(MapViewActivity.this);
		mGetLocations.BaseStationProvider(10000);
		mGetLocations.GpsProvider();
		mGetLocations.NetWorkProvider();
		mGetLocations.setGetAddress(true);
		mGetLocations.SetCloseTime(20000);

		mGetLocations.setOnGetLocationListener(new OnGetLocationListener() {

			public void OnLocationUpdata(Location mlocation) {
				if (mlocation != null) {
					String type = mlocation.getProvider();
					if ("gps".equals(type)) {
						Gpslocation = mlocation;
					} else {
						jzlocation = mlocation;
					}

				}
			}

			public void OnAddressnOkListener(String Address) {

			}

			public void OnClose() {
				mGetLocations.CloseGetLocations();
				// Cleared so the back key does not try to close it a second time.
				mGetLocations = null;
				
				handler.postDelayed(display0, 100);
			}
		});
	}

	public class MyItemizedOverlay extends ItemizedOverlay<OverlayItem> {
		private Drawable defaultMarker;
		// 地图上标注的标记点集合
		private ArrayList<OverlayItem> overlayItems = new ArrayList<OverlayItem>();

		/**
		 * Neither the context nor the marker is stored; the marker goes only to the superclass.
		 */
		public MyItemizedOverlay(Drawable defaultMarker, Context context) {
			super(defaultMarker);
		}

		public void addOverlay(OverlayItem overlayItem, Drawable defaultMarker) {
			overlayItems.add(overlayItem);
			this.defaultMarker = defaultMarker;
			// populate() makes the base overlay read size() and createItem() again after each
			// addition.
			populate();
		}

		@Override
		protected OverlayItem createItem(int i) {
			return overlayItems.get(i);
		}

		@Override
		public int size() {
			return overlayItems.size();
		}

		@Override
		public boolean onTap(GeoPoint p, MapView mapView) {
			return super.onTap(p, mapView);
		}

		@Override
		protected boolean onTap(int i) {
			View tpopView = popView.get(i);
			RelativeLayout RLayout = null;
			if (tpopView != null) {
				RLayout = (RelativeLayout) tpopView.findViewById(R.id.map_message);
				// A second tap on an item hides its bubble that is showing and stops there.
				if (RLayout.getVisibility() == View.VISIBLE) {
					RLayout.setVisibility(View.GONE);
					return super.onTap(i);
				}
			}
			if (RLayout == null)
				return super.onTap(i);

			OverlayItem item = getItem(i);
			setFocus(item);
			// Moves the popup to the item's point before showing it with the item's title and
			// snippet.
			MapView.LayoutParams geoLP = (MapView.LayoutParams) popView.get(i).getLayoutParams();
			geoLP.point = item.getPoint();

			mapView.updateViewLayout(popView.get(i), geoLP);
			RLayout.setVisibility(View.VISIBLE);
			TextView textView1 = (TextView) popView.get(i).findViewById(R.id.map_bubbleTitle);
			TextView textView2 = (TextView) popView.get(i).findViewById(R.id.map_bubbleText);

			textView1.setText(item.getTitle());
			textView2.setText(item.getSnippet());

			return super.onTap(i);
		}

		@Override
		public void draw(Canvas canvas, MapView mapView, boolean shadow) {
			super.draw(canvas, mapView, shadow);
		}
	}

	/**
	 * Four points at one longitude, with latitude rising by 0.01 each time.
	 */
	public List<GeoPoint> getGeoPointList() {
		List<GeoPoint> list = new ArrayList<GeoPoint>();
		GeoPoint geoPoint = null;
		geoPoint = new GeoPoint((int) (23.128246 * 1E6),
				(int) (113.257167 * 1E6));
		list.add(geoPoint);
		geoPoint = new GeoPoint((int) (23.138246 * 1E6),
				(int) (113.257167 * 1E6));
		list.add(geoPoint);
		geoPoint = new GeoPoint((int) (23.148246 * 1E6),
				(int) (113.257167 * 1E6));
		list.add(geoPoint);
		geoPoint = new GeoPoint((int) (23.158246 * 1E6),
				(int) (113.257167 * 1E6));
		list.add(geoPoint);
		return list;
	}

	Handler handler = new Handler();
	/**
	 * Shows every popup at once.
	 */
	Runnable display = new Runnable() {
		public void run() {
			for (int i = 0; i < popView.size(); i++)
				popView.get(i).setVisibility(View.VISIBLE);
		}
	};
	
	Runnable display0 = new Runnable() {
		public void run() {
		
			Location mlocation=null;
			// A GPS fix wins over a fix from any other provider.
			if(Gpslocation!=null){
				mlocation=Gpslocation;
			}
			else if(jzlocation!=null){
				mlocation=jzlocation;
			}
			
			if (mlocation == null)
				Toast.makeText(MapViewActivity.this, "获取定位数据失败", Toast.LENGTH_LONG).show();
			else{
				String WD = mlocation.getLatitude() + "";
				// A latitude that prints as "0.0" counts as a failed fix.
				if(WD.equals("0.0")){
					Toast.makeText(MapViewActivity.this, "获取定位数据失败", Toast.LENGTH_LONG).show();
					return ;
				}else{
					Toast.makeText(MapViewActivity.this, "定位完毕", Toast.LENGTH_LONG).show();
				}
				double lon = mlocation.getLongitude();
				double lat = mlocation.getLatitude();
				// Converts to microdegrees; the int cast truncates, e.g. 23.1282469 becomes
				// 23128246.
				int LON = (int)(lon * 1E6);
				int LAT = (int)(lat * 1E6);
				System.out.println(LAT + "====" + LON);
				GeoPoint g = new GeoPoint(LAT, LON);
				mc.animateTo(g);
				mc.setZoom(17);
				
				OverlayItem overlayItem=null;
				// The snippet divides back by 1E6 to show decimal degrees.
				overlayItem= new OverlayItem(g, "信息：",	"经度：" + g.getLongitudeE6() / 1E6 + "\n纬度：" 	+ g.getLatitudeE6() / 1E6);
				myItemizedOverlay.addOverlay(overlayItem, getResources().getDrawable(R.drawable.icon8));
				
				((ImageView)PopView.findViewById(R.id.imageView1)).setBackgroundResource(R.drawable.my_location_hong);
				
				popView.add(PopView);
				// 81: anchored at bottom, centred horizontally
				MapView.LayoutParams geoLP = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, g, 81);
				mapView.addView(PopView, geoLP);
				
				mapView.getOverlays().add(myItemizedOverlay);// 添加至本View
				// Popups become visible 2 seconds after the map starts animating.
				handler.postDelayed(display, 2000);
			}
			
		}
	};

}
