/*
 * Shows form data rows as markers on a Baidu map, built on the list form's loading and display
 * flow. setForm builds the layout and map view, then takes one of two paths. If the OTHER//
 * parameter carries lonlat=, it places a single fixed marker. Otherwise it fetches rows,
 * optionally on a timer, and LoadingScreenOk turns tempFieldsValue into markers, an optional
 * polyline and a camera fitted to their bounding box. Marker taps find the matching row and show
 * its fields in an info window. Static and instance helpers also compute great-circle distance and
 * encode geohashes and their neighbouring cells.
 */
package com.pellaDex.showtype;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.rennonia.base.bean.AttributeBean;
import com.rennonia.base.bean.DefineFields;
import com.rennonia.base.bean.SaveDatafieldsValue;
import com.pellaDex.commandcenter.CommandCenter;
import com.pellaDex.utils.AnalyzeAttributeUtils;
import com.pellaDex.utils.AnalyzeTransferParamsUtils;
import com.pellaDex.utils.BitmapShowUtils;
import com.pellaDex.utils.SetAttributeUtils;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MapForm extends ListForm {
    /**
     * Geohash base32 alphabet; a character's index in this string is its 5-bit value, used by both
     * encode_geohash and extractLonLatFromGeoStr.
     */
    private static String BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz";
    /**
     * Radius in kilometres, so GetDistance returns kilometres.
     */
    private static double EARTH_RADIUS = 6378.137;
    public MapView bMapView;
    protected BaiduMap baiduMap;
    protected BitmapDescriptor bdTarget;
    private BitmapDescriptor bdPath;
    /**
     * Last fix delivered to myListener; only written here.
     */
    protected BDLocation locations;
    /**
     * One MarkerOptions instance shared by every marker: position is set first, then
     * setTargetOverLay sets the icon and adds the overlay, so the two calls must stay in that
     * order.
     */
    protected MarkerOptions markerOptions;
    /**
     * northeast and southwest are written by calculate and read later by zoomMap's delayed
     * runnable.
     */
    private LatLng northeast;
    private LatLng southwest;
    /**
     * latitudes, longitudes and latLngs are filled together in draw, so the same index refers to
     * the same row in all three; they are cleared at the start of each LoadingScreenOk.
     */
    private ArrayList<Double> latitudes = new ArrayList<Double>();
    private ArrayList<Double> longitudes = new ArrayList<Double>();
    private ArrayList<LatLng> latLngs = new ArrayList<LatLng>();
    private Timer timer;
    private double midLatitude;
    private double midLongitude;
    private String other;
    /**
     * Set by getNeed; draw only connects the markers when this contains "1".
     */
    private String needLineValue = "";
    private static final String NEEDLINE = "needline";
    private static final String ANTOREFRESH = "antorefresh";
    private String needRefresh = "";
    /**
     * True when an antorefresh entry was present; needRefresh then holds its optional period in
     * seconds.
     */
    private boolean refresh = false;
    private Map<String, Object> aMap;
    private String condition;
    /**
     * Set on the timer thread and checked on the UI thread, so a fetch already posted when
     * onDestroy clears it is skipped.
     */
    private boolean keepRun = false;

    @Override
    protected void setForm() {
        // Order matters: setAttribute creates baiduMap and the location client, and initForm
        // creates markerOptions, before either display path uses them.
        bitmapShowUtils = new BitmapShowUtils(context);
        // 如果是在列表中的窗体,布局,广播等需要重新处理
        setAttribute();
        // 添加加载中的布局
        initLoadingBar();
        initForm();
        // 按照固定的sqlString的查询条件筛选显示的内容
        getListFilter();
        // 初始化标题栏
        initTitle();
        // The OTHER// entry must be present, because other is lower-cased below without a null
        // check.
        Map<String, Object> aMap = AnalyzeTransferParamsUtils.getFormNameOrIdAndCondition(
                context, transferParams);
        other = (String) aMap.get("OTHER//");
        String split = (String) aMap.get("OTHER//");
        getNeed(split);
        // In lonlat mode no rows are fetched, and LoadingScreenOk does nothing, so no marker click
        // listener is installed.
        if (other.toLowerCase().contains("lonlat=")) {
            // 在窗口能收到xxx;xxx形式的字符串,按照经纬度地址在地图上标出此点,级别18
            String lonlat = other.split("lonlat=")[1];
            drawMoveZoomNoEvent(lonlat);
        } else {
            getDataMethod();
            if (refresh) {
                int time = 0;
                if (!TextUtils.isEmpty(needRefresh)) {
                    // needRefresh is in seconds, e.g. antorefresh=10 gives 10000 ms; a missing,
                    // zero or negative value falls back to 5000 ms below, and a non-numeric value
                    // makes parseInt throw.
                    time = Integer.parseInt(needRefresh) * 1000;
                }
                timer = new Timer();
                // The first run is scheduled with no delay; each tick hops to the UI thread
                // because getDataMethod and the map redraw touch views.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        keepRun = true;
                        ((Activity)context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (keepRun) {
                                    getDataMethod();
                                }
                                keepRun = false;
                            }
                        });
                    }
                }, 0, time > 0 ? time : 5000);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        // Cancelling stops future ticks; clearing keepRun also stops a runnable that was already
        // queued on the UI thread.
        keepRun = false;
    }

    @Override
    protected void initForm() {
        // Fresh collections on each init, so a reused form starts with no rows or markers.
        dfBeanListToShow = new ArrayList<DefineFields>();
        fieldsValueForDisplay = new ArrayList<SaveDatafieldsValue>();
        tempFieldsValue = new ArrayList<SaveDatafieldsValue>();
        fieldsValueAfterPickdByState = new ArrayList<SaveDatafieldsValue>();
        fieldsValueMap = new HashMap<RelativeLayout, SaveDatafieldsValue>();
        stateList = new ArrayList<String>();
        markerOptions = new MarkerOptions();
    }

    private void setLifyCycle() {

    }

    @Override
    protected void setAttribute() {
        // Builds a horizontal root holding the left form and a vertical column; the column gets
        // the top form and then the map view filling its width.
        LinearLayout.LayoutParams paramslistForm = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // 主窗体
        parentLayout = new LinearLayout(context);
        parentLayout.setLayoutParams(paramslistForm);
        parentLayout.setOrientation(LinearLayout.HORIZONTAL);
        addLeftForm(parentLayout);
        // Rtitle+LV
        listFormLL = new LinearLayout(context);
        listFormLL.setLayoutParams(paramslistForm);
        listFormLL.setOrientation(LinearLayout.VERTICAL);
        addClassfyLinearLayout(listFormLL);
        parentLayout.addView(listFormLL);
        // Without an attribute id, the resize broadcast is only listened for when the form sits in
        // the non-scrolling middle container; with one, the attribute bean sizes the layout
        // instead.
        if (TextUtils.isEmpty(attributeid)) {
            if (CommandCenter.matrixRL != CommandCenter.parentMiddleRL) {
                if (CommandCenter.matrixRL == CommandCenter.parentNoScrollViewMiddleRL) {
                    // 如果需要需要通过广播来重新设置主窗体的尺寸
                    registerBroadcasterReceiver();
                }
            }
        } else {
            // 通过ID来取出attribute的数据,并封装到attributeBean中
            AttributeBean attributeBean = AnalyzeAttributeUtils.analyzeAttributeId(attributeid, context);
            // 利用attributeBean中的数据设置listForm相关属性
            SetAttributeUtils.getInstance(context).setAttribute(parentLayout, null, attributeBean);
        }
        addTopForm(listFormLL);
        bMapView = new MapView(context);
        baiduMap = bMapView.getMap();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        bMapView.setLayoutParams(params);
        bMapView.setBackgroundColor(Color.BLACK);
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL); // 普通地图
        baiduMap.setTrafficEnabled(false); // 不显示交通图
        baiduMap.setBaiduHeatMapEnabled(false); // 不显示百度热力图
        baiduMap.setMyLocationEnabled(true);
        // 定位初始化
        locationClient = new LocationClient(context);
        locationClient.registerLocationListener(myListener);
        listFormLL.addView(bMapView);
        matrix.addView(parentLayout);
    }

    protected void setLocationOption() {
        // High-accuracy mode with GPS, a new fix every 5000 ms, plus address and device direction
        // in each result.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("");
        option.setScanSpan(5000); // 设置发起定位请求的间隔时间为5000ms
        option.setIsNeedAddress(true);
        /**
         * 设置是否需要方向信息，默认为false（返回当前定位sdk推算的方向），true的话会返回设备方向
         */
        option.setNeedDeviceDirect(true);
        locationClient.setLocOption(option);
    }

    /**
     * 接收主窗体重新恢复原来尺寸的广播
     */
    class SizeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Applies the broadcast height (0 if the extra is absent) to the map column once, then
            // unregisters itself, so later broadcasts are ignored.
            if (intent.getAction().equals(
                    "actionReoganizeSize")) {
                int height = intent.getIntExtra("keyData", 0);
                Log.i("", intent.getIntExtra("keyData", 0) + "");
                ViewGroup.LayoutParams params = listFormLL.getLayoutParams();
                params.height = height;
                listFormLL.setLayoutParams(params);
                context.unregisterReceiver(sizeReceiver);
            }
        }
    }

    @Override
    public void registerBroadcasterReceiver() {
        sizeReceiver = new SizeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("actionReoganizeSize");
        context.registerReceiver(sizeReceiver, filter);
    }

    private SizeReceiver sizeReceiver;

    @Override
    public void LoadingScreenOk(boolean ClearScreen) {// 添加源数据信息
        // Rebuilds every marker from tempFieldsValue; in lonlat mode it returns without touching
        // the single fixed marker.
        if (!other.toLowerCase().contains("lonlat=")) {
            if (baiduMap != null) {
                // Clearing the map and the coordinate lists stops repeated refreshes from stacking
                // markers or widening the bounds with stale points.
                baiduMap.clear();
                latitudes.clear();
                longitudes.clear();
                latLngs.clear();
            }
            fieldsValueForDisplay.clear();
            Log.i("valuesAmount", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + tempFieldsValue.size());
            Log.i("valuesAmount", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + fieldsValueForDisplay.size());
            for (int i = 0; i < tempFieldsValue.size(); i++) {
                fieldsValueForDisplay.add(tempFieldsValue.get(i));
            }
            // The display list is published under formName plus showType, so other screens can
            // read the same rows.
            String objectKey = formName + showType;
            MyApplication.fieldsValueForDisplayMap.put(objectKey, fieldsValueForDisplay);
            Log.i("valuesAmount", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + fieldsValueForDisplay.size());
            LoadingListView = false;
            if (tempFieldsValue != null && !tempFieldsValue.isEmpty()) {
                filterByCondition();
                draw();
                // Collections.max and min throw on empty lists, so the camera is moved only when
                // at least one row had both coordinates.
                if (!latitudes.isEmpty()) {
                    calculate();
                    moveMap(midLatitude, midLongitude);
                    zoomMap();
                }
            }
            setOverLayListener();
        }
    }

    /**
     * With a relateId condition, all rows are kept; otherwise only the first row for each relateId
     * value is kept, in original order. For example, rows with relateId A, A, B leave the first A
     * and B. Rows lacking the field share one null key.
     */
    private void filterByCondition() {
        aMap = AnalyzeTransferParamsUtils.getFormNameOrIdAndCondition(context, transferParams);
        condition = (String) aMap.get("CONDITION//");
        fieldsValueForDisplay.clear();
        if ((!TextUtils.isEmpty(condition)) && condition.contains("relateId")) {
            fieldsValueForDisplay.addAll(tempFieldsValue);
        } else {
            ArrayList<String> userids = new ArrayList<String>();
            for (SaveDatafieldsValue tempFieldsValueA : tempFieldsValue) {
                if (!userids.contains(tempFieldsValueA.GetFieldValue("relateId"))) {
                    fieldsValueForDisplay.add(tempFieldsValueA);
                    userids.add(tempFieldsValueA.GetFieldValue("relateId"));
                }
            }
        }
    }

    /**
     * Builds the bounding box and its centre from the parsed points. Latitudes 30.0 and 31.0 give
     * a mid latitude of 30.5. A single point is padded by 0.0002 degrees each way, so the bounds
     * are not a zero-size box and the centre stays on the point.
     */
    private void calculate() {
        if (latitudes.size() != 1) {
            double maxLatitude = Collections.max(latitudes);
            double minLatitude = Collections.min(latitudes);
            double maxLongitude = Collections.max(longitudes);
            double minLongitude = Collections.min(longitudes);
            midLatitude = (maxLatitude + minLatitude) / 2;
            midLongitude = (maxLongitude + minLongitude) / 2;
            northeast = new LatLng(maxLatitude, maxLongitude);
            southwest = new LatLng(minLatitude, minLongitude);
        } else {
            double maxLatitude = latitudes.get(0) + 0.0002;
            double minLatitude = latitudes.get(0) - 0.0002;
            double maxLongitude = longitudes.get(0) + 0.0002;
            double minLongitude = longitudes.get(0) - 0.0002;
            midLatitude = (maxLatitude + minLatitude) / 2;
            midLongitude = (maxLongitude + minLongitude) / 2;
            northeast = new LatLng(maxLatitude, maxLongitude);
            southwest = new LatLng(minLatitude, minLongitude);
        }
    }

    /**
     * Fits the camera to the box from calculate after 500 ms, so it runs after the centering
     * animation started by moveMap.
     */
    protected void zoomMap() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                LatLngBounds bounds = new LatLngBounds.Builder()
                        .include(northeast)
                        .include(southwest)
                        .build();
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
            }
        }, 500);
    }

    protected void moveMap(double latitude, double longitude) {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
    }

    /**
     * Adds one marker per displayed row with coordinates, recording each point for bounds and the
     * polyline. An empty latitude or longitude shows a short toast and skips the row; a null one
     * is skipped silently.
     */
    private void draw() {
        SaveDatafieldsValue saveDatafieldsValue;
        String latitude;
        String longitude;
        LatLng latlongitude;
        for (int i = 0; i < fieldsValueForDisplay.size(); i++) {
            if (!TextUtils.isEmpty(rowCount)) {
                // rowCount limits drawing to indices 0 through rowCount. Returning here also
                // leaves the method before the polyline step.
                if (i > Integer.parseInt(rowCount)) {
                    return;
                }
            }
            saveDatafieldsValue = fieldsValueForDisplay.get(i);
            latitude = saveDatafieldsValue.GetFieldValue("latitude");
            longitude = saveDatafieldsValue.GetFieldValue("longitude");
            if ("".equals(latitude) || "".equals(longitude)) {
                Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
            } else if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                // parseDouble throws NumberFormatException on non-numeric text, aborting the rest
                // of the redraw.
                latitudes.add(Double.parseDouble(latitude));
                longitudes.add(Double.parseDouble(longitude));
                latlongitude = new LatLng(Double.parseDouble(latitude),
                        Double.parseDouble(longitude));
                latLngs.add(latlongitude);
                markerOptions.position(latlongitude);
                setTargetOverLay(saveDatafieldsValue);
            }
        }
        // 如果有连线的参数
        if (needLineValue.contains("1") & latLngs != null & latLngs.size() > 1) {
            List<BitmapDescriptor> customList = new ArrayList<BitmapDescriptor>();
            bdPath = BitmapDescriptorFactory.fromResource(R.drawable.bdpath);
            customList.add(bdPath);
            List<LatLng> points = new ArrayList<LatLng>();
            List<Integer> index = new ArrayList<Integer>();
            for (int i = 0; i < latLngs.size(); i++) {
                points.add(latLngs.get(i));
            }
            for (int i = 0; i < latLngs.size() - 1; i++) {
                index.add(0);
            }
            OverlayOptions ooPolyline = new PolylineOptions().width(15).color(0xAAFF0000)
                    .points(points).customTextureList(customList).textureIndex(index);
            baiduMap.addOverlay(ooPolyline);
        }
    }

    protected void setOverLayListener() {
        // The tapped marker is matched to rows by exact double equality with their stored
        // coordinates. temp counts every row, including rows without coordinates, so
        // selectPosition is the row's index in fieldsValueForDisplay.
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                String objectKey = formName + showType;
                MyApplication.fieldsValueForDisplayMap.put(objectKey, fieldsValueForDisplay);
                List<DefineFields> dfToShow;
                // Online forms use dfBeanListToShow and offline ones dfBeanListForListView for the
                // field definitions shown in the window.
                if (isOnline) {
                    dfToShow = dfBeanListToShow;
                } else {
                    dfToShow = dfBeanListForListView;
                }
                String latitude;
                String longitude;
                int temp = 0;
                for (SaveDatafieldsValue dff : fieldsValueForDisplay) {
                    latitude = dff.GetFieldValue("latitude");
                    longitude = dff.GetFieldValue("longitude");
                    if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                        if ((marker.getPosition().latitude == Double
                                .parseDouble(dff.GetFieldValue("latitude")) && marker
                                .getPosition().longitude == Double.parseDouble(dff
                                .GetFieldValue("longitude")))) {
                            MyApplication.selectPosition = temp;
                            // Each matching row recentres the map and builds and shows its own
                            // window, so rows that share a position each trigger one.
                            moveMap(marker.getPosition().latitude, marker.getPosition().longitude);
                            RelativeLayout itemListviewRL = new RelativeLayout(context);
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            itemListviewRL.setLayoutParams(params);
                            itemListviewRL
                                    .setBackgroundResource(R.drawable.button_bg_focused_01);
                            itemListviewRL.removeAllViews();
                            sdv = dff;
                            String name;
                            DefineFields dfBean;
                            String showState;
                            ArrayList<String> showStateList;
                            View view;
                            for (int i = 0; i < dfToShow.size(); i++) {
                                dfBean = dfToShow.get(i);
                                name = dfBean.getName();
                                MyApplication.valueInThisView = dff.GetFieldValue(name);
                                MyApplication.isSetNow = true;
                                showState = dfBean.getShowState();
                                showStateList = new ArrayList<String>();
                                if (!TextUtils.isEmpty(showState)) {// 如果此字段对应的SQLString中有state条件
                                    showStateList.addAll(Arrays.asList(showState.split(",")));
                                }
                                // A field is shown when it has no showState, the row has no state,
                                // or the row's state is in the comma-separated list. For example,
                                // showState "1,3" shows a row in state 3 but not one in state 2.
                                if (TextUtils.isEmpty(showState)
                                        || TextUtils
                                        .isEmpty(dff.GetFieldValue("state"))
                                        || (showStateList.contains((dff
                                        .GetFieldValue("state"))))) {
                                    mMap.put("editable", "0");
                                    MyApplication.isHasAttribute = false;// 产生point
                                    // 事件
                                    view = addOneView(dfBean, itemListviewRL);
                                    // The view id is set to i + 1 only when isHasAttribute is
                                    // still false after addOneView.
                                    if (!MyApplication.isHasAttribute) {// .point事件没有产生
                                        if (view != null) {
                                            view.setId(i + 1);
                                            MyApplication.idAndView.put("viewKey", i);
                                        }
                                    }
                                }
                                MyApplication.isSetNow = false;
                            }
                            MyApplication.nowBottomPosition = 0;
                            LatLng pt = new LatLng(marker.getPosition().latitude, marker
                                    .getPosition().longitude);// 定义Maker坐标点
                            // 创建InfoWindow

                            InfoWindow mInfoWindow = new InfoWindow(itemListviewRL, pt, -150);
                            baiduMap.showInfoWindow(mInfoWindow);
                        }
                    }
                    temp++;
                }
                return false;
            }
        });
    }

    /**
     * Inflates the marker layout with the row's name field as label. The icon side is a tenth of
     * the first value from MyApp.getApplicationSize. A row with OverLayIcon loads that image
     * through bitmapShowUtils; otherwise an asset bitmap is used. The view is turned into the icon
     * and added at the position already set on markerOptions.
     */
    protected void setTargetOverLay(SaveDatafieldsValue saveDatafieldsValue) {
        View view = LayoutInflater.from(context).inflate(R.layout.marker, null);
        ImageView img = (ImageView) view.findViewById(R.id.marker_iv);
        TextView text = (TextView) view.findViewById(R.id.marker_tv);
        text.setTextSize(SetAttributeUtils.sizeTransform(MyApplication.screenWidth,
                MyApplication.screenHeight, 12, MyApplication.densityDPI));
        text.setText(saveDatafieldsValue.GetFieldValue("name"));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                MyApp.getApplicationSize(context)[0] / 10, MyApp.getApplicationSize(context)[0] / 10);
        img.setLayoutParams(layoutParams);
        if (!TextUtils.isEmpty(saveDatafieldsValue.GetFieldValue("OverLayIcon"))) {
            bitmapShowUtils
                    .showImageLoaderBitmap(saveDatafieldsValue.GetFieldValue("OverLayIcon"),
                            img);
        } else {
            img.setImageBitmap(MyApp.getAssetsBitmap(""));
        }
        bdTarget = BitmapDescriptorFactory.fromView(view);
        markerOptions.icon(bdTarget);
        baiduMap.addOverlay(markerOptions);
    }

    private void drawMoveZoomNoEvent(String lonlat) {
        // The text is "longitude;latitude": "116.40;39.90" gives latitude 39.90 and longitude
        // 116.40. A string without ';' throws ArrayIndexOutOfBoundsException.
        final String latitude = lonlat.split(";")[1];
        final String longitude = lonlat.split(";")[0];
        LatLng latlongitude = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        markerOptions.position(latlongitude);
        View view = LayoutInflater.from(context).inflate(R.layout.marker, null);
        TextView text = (TextView) view.findViewById(R.id.marker_tv);
        // The label is hidden, so only the icon marks the point.
        text.setVisibility(View.GONE);
        ImageView img = (ImageView) view.findViewById(R.id.marker_iv);
        img.setImageBitmap(MyApp.getAssetsBitmap(""));
        bdTarget = BitmapDescriptorFactory.fromView(view);
        markerOptions.icon(bdTarget);
        baiduMap.addOverlay(markerOptions);
        // After 500 ms the camera centres on the point at zoom 18.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                baiduMap
                        .animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(Double
                                .parseDouble(latitude), Double.parseDouble(longitude)), 18));
            }
        }, 500);
    }

    /**
     * Reads comma-separated options from OTHER//, matching names case-insensitively. For example,
     * "needline=1,antorefresh=10" sets needLineValue to "1", refresh to true and needRefresh to
     * "10". A needline entry without '=' throws; antorefresh alone only turns refresh on.
     */
    private void getNeed(String split) {
        if (!TextUtils.isEmpty(split)) {
            String[] param = split.split(",");
            for (String mParam : param) {
                if (mParam.toLowerCase().contains(NEEDLINE)) {
                    needLineValue = mParam.split("=")[1];
                    continue;
                } else if (mParam.toLowerCase().contains(ANTOREFRESH)) {
                    refresh = true;
                    String[] strings = mParam.split("=");
                    if (strings.length > 1) {
                        needRefresh = strings[1];
                    }
                    continue;
                }
            }
        }
    }

    /**
     * Ensures only the first location fix moves the camera, so later fixes don't pull the view
     * away from the markers.
     */
    boolean isFirstLoc = true;

    public LocationClient locationClient = null;
    public BDLocationListener myListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Each fix updates the my-location dot with its accuracy radius and a fixed direction
            // value of 100.
            if (location == null || bMapView == null)
                return;
            locations = location;
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            baiduMap.setMyLocationData(locData);
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                // Zoom 16 on the first fix only.
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, 16);
                baiduMap.animateMapStatus(u);
            }
        }
    };

    private static double rad(double d) {
        // Degrees to radians: 180 gives pi.
        return d * Math.PI / 180.0;
    }

    /**
     * Concatenates the characters in order; an empty array gives an empty string.
     */
    public static String convertToString(char[] a) {
        String s = "";
        for (int i = 0; i < a.length; i++) {
            s = s + a[i];
        }
        return s;
    }

    /**
     * Haversine great-circle distance in kilometres, from degree inputs. Two points one degree of
     * latitude apart on one meridian give s = 2*asin(sin(0.0087266)) = 0.0174533 rad, times
     * 6378.137, which is about 111.32 km.
     */
    public static double GetDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1)
                * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        return s;
    }

    /**
     * 通过经纬度推算geo.
     */
    public String encode_geohash(double latitude, double longitude, int bits) {
        // bits is the number of output characters, since i counts characters; each character takes
        // five halvings of a range, alternating longitude and latitude and starting with
        // longitude.
        char[] geocode = new char[bits + 1];
        boolean is_even = true;
        int i = 0;
        double[] lat;
        lat = new double[2];
        double[] lon;
        lon = new double[2];
        double mid;
        // 每个base32字符中5个比特位的掩码
        char[] bits_total = {16, 8, 4, 2, 1};
        int bit = 0;
        int ch = 0;
        lat[0] = -90.0;
        lat[1] = 90.0;
        lon[0] = -180.0;
        lon[1] = 180.0;
        while (i < bits) {
            if (is_even) {
                mid = (lon[0] + lon[1]) / 2;
                if (longitude > mid) {
                    // A 1 bit means the value lies in the upper half. For longitude 116.4, the
                    // first step compares against mid 0, sets bit 16 and narrows the range to [0,
                    // 180].
                    ch |= bits_total[bit];
                    lon[0] = mid;
                } else
                    lon[1] = mid;
            } else {
                mid = (lat[0] + lat[1]) / 2;
                if (latitude > mid) {
                    ch |= bits_total[bit];
                    lat[0] = mid;
                } else
                    lat[1] = mid;
            }

            // is_even is not reset between characters, and five is odd, so characters alternately
            // start with a longitude or a latitude bit, as the geohash format requires.
            is_even = !is_even;
            if (bit < 4)
                bit++;
            else {
                geocode[i++] = BASE32.charAt(ch);
                bit = 0;
                ch = 0;
            }
        }
        // The array has one extra slot for this terminator, but only the first i characters are
        // copied into the result.
        geocode[i] = '\0';
        String geo = "";
        for (int j = 0; j < i; j++) {
            geo = geo + geocode[j];
        }
        return geo;
    }

    /**
     * 获取geo周围8个区域的.
     */
    public String[] expand(String geoStr) {
        // Returns the cell itself, then E, W, N, S, then NW, NE, SW, SE. Corners are found by
        // stepping north or south from the west and east neighbours.
        String eastNeibour = getEastNeighbour(geoStr);
        String westNeibour = getWestNeighbour(geoStr);
        String northNeibour = getNorthNeibour(geoStr);
        String southNeibour = getSouthNeibour(geoStr);
        String[] expandGeoStr = {geoStr, eastNeibour, westNeibour, northNeibour, southNeibour,
                getNorthNeibour(westNeibour), getNorthNeibour(eastNeibour),
                getSouthNeibour(westNeibour), getSouthNeibour(eastNeibour)};
        return expandGeoStr;

    }

    /**
     * 获取geo的东边geo.
     */
    public String getEastNeighbour(String geoStr) {
        // Adds one to the longitude cell index and re-interleaves it with the unchanged latitude
        // bits; the other three neighbour methods work the same way on their own axis and
        // direction.
        Map<String, Object> map = extractLonLatFromGeoStr(geoStr);
        long lon = (long) map.get("lon");
        lon++;
        return getGeoStrFrom(lon, (String) map.get("latBitStr"), true);
    }

    /**
     * 获取geo的西边geo.
     */
    public String getWestNeighbour(String geoStr) {
        Map<String, Object> map = extractLonLatFromGeoStr(geoStr);
        long lon = (long) map.get("lon");
        lon = lon - 1;
        return getGeoStrFrom(lon, (String) map.get("latBitStr"), true);
    }

    /**
     * 获取geo的北边geo.
     */
    public String getNorthNeibour(String geoStr) {
        Map<String, Object> map = extractLonLatFromGeoStr(geoStr);
        long lat = (long) map.get("lat");
        lat = lat + 1;
        return getGeoStrFrom(lat, (String) map.get("lonBitStr"), false);
    }

    /**
     * 获取geo的南边geo.
     */
    public String getSouthNeibour(String geoStr) {
        Map<String, Object> map = extractLonLatFromGeoStr(geoStr);
        long lat = (long) map.get("lat");
        lat = lat - 1;
        return getGeoStrFrom(lat, (String) map.get("lonBitStr"), false);
    }

    /**
     * 从geo中提取经纬度.
     */
    public Map<String, Object> extractLonLatFromGeoStr(String geoStr) {
        // Splits the interleaved bits back into per-axis bit strings and integers. Each character
        // gives five bits taken most significant first. One character gives 3 longitude bits and 2
        // latitude bits; two characters give 5 and 5. The bit strings keep leading zeros that the
        // numbers lose.
        boolean is_even = true;
        // 每个base32字符中5个比特位的掩码
        char[] bits_total = {16, 8, 4, 2, 1};
        String lonBitStr = "";
        String latBitStr = "";
        long lon = 0;
        long lat = 0;
        for (int i = 0; i < geoStr.length(); i++) {
            int geoIdx = BASE32.indexOf(geoStr.charAt(i));
            for (int bit = 0; bit < 5; bit++) {
                int ch = geoIdx & bits_total[bit];
                if (is_even) {
                    if (ch != 0) {
                        lonBitStr += "1";
                        lon = lon * 2 + 1;
                    } else {
                        lonBitStr += "0";
                        lon = lon * 2;
                    }
                } else {
                    if (ch != 0) {
                        latBitStr += "1";
                        lat = lat * 2 + 1;
                    } else {
                        latBitStr += "0";
                        lat = lat * 2;
                    }
                }
                is_even = !is_even;
            }
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("lonBitStr", lonBitStr);
        map.put("latBitStr", latBitStr);
        map.put("lat", lat);
        map.put("lon", lon);
        return map;
    }

    /**
     * Re-interleaves a changed axis value with the other axis's bit string. Leading zeros are
     * restored first by padding only: for one character, latitude has 2 bits so longitude is
     * padded to 3; for three characters, 7 and 8. A value already longer than the target is not
     * trimmed.
     */
    public String getGeoStrFrom(long lonOrLat, String lonOrLatStr, boolean isLon) {
        String latBitStr = "";
        String lonBitStr = "";

        // 补回前导0: 经度与纬度位数相同, 总位数(每字符5位)为奇数时经度多一位
        if (isLon) {
            lonBitStr = Long.toBinaryString(lonOrLat);
            latBitStr = lonOrLatStr;
            while (lonBitStr.length() < latBitStr.length() + (latBitStr.length() % 5 == 0 ? 0 : 1)) lonBitStr = "0" + lonBitStr;
        } else {
            latBitStr = Long.toBinaryString(lonOrLat);
            lonBitStr = lonOrLatStr;
            while (latBitStr.length() < lonBitStr.length() - (lonBitStr.length() % 5 == 0 ? 0 : 1)) latBitStr = "0" + latBitStr;
        }
        String geoStr = "";
        boolean is_even = true;
        // The number of output characters is fixed from the combined bit count, e.g. 8 + 7 bits
        // give 3.
        int bitCount = (lonBitStr.length() + latBitStr.length()) / 5;
        for (int i = 0; i < lonBitStr.length(); ) {
            int ch = 0;
            for (int bit = 0; bit < 5; bit++) {
                if (is_even) {
                    // Subtracting 48, the code of '0', turns the characters '0' and '1' into 0 and
                    // 1.
                    ch = ch * 2 + lonBitStr.charAt(i) - 48;
                } else {
                    if (i < latBitStr.length()) {
                        ch = ch * 2 + latBitStr.charAt(i) - 48;
                    } else {
                        bit--;
                    }
                    // i advances only after a latitude bit, so longitude bit i and latitude bit i
                    // are read as a pair; a missing latitude bit gives back its slot via bit--.
                    i++;
                }
                is_even = !is_even;
            }
            geoStr += BASE32.charAt(ch);
            // The loop ends by this character count rather than by the longitude length.
            if (geoStr.length() == bitCount) {
                break;
            }
        }
        return geoStr;
    }
}
