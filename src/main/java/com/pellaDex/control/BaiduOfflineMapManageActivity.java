package com.pellaDex.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.cymevo.yd.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度离线地图管理(showType为BaiduOfflineMapManageController):
 * 上方列出已下载/下载中的城市(点击暂停或继续, 可删除), 下方列出可下载的城市(可按名称搜索, 点击开始下载)。
 */
public class BaiduOfflineMapManageActivity extends Activity implements MKOfflineMapListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApp = (MyApplication) getApplicationContext();
        myApp.DeleteActivity.add(this);
        mOffline = new MKOfflineMap();
        mOffline.init(this);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(title("已下载的城市(点击暂停/继续,长按删除)"));
        ListView localLV = new ListView(this);
        localAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, localItems);
        localLV.setAdapter(localAdapter);
        root.addView(localLV, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout searchBar = new LinearLayout(this);
        cityET = new EditText(this);
        cityET.setHint("输入城市名称");
        searchBar.addView(cityET, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button searchBT = new Button(this);
        searchBT.setText("搜索");
        searchBar.addView(searchBT);
        root.addView(searchBar);
        root.addView(title("可下载的城市(点击下载)"));
        ListView cityLV = new ListView(this);
        cityAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cityItems);
        cityLV.setAdapter(cityAdapter);
        root.addView(cityLV, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        searchBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = cityET.getText().toString().trim();
                showCities(TextUtils.isEmpty(name) ? mOffline.getOfflineCityList() : mOffline.searchCity(name));
            }
        });
        cityLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mOffline.start(cities.get(position).cityID);
                refreshLocal();
            }
        });
        localLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MKOLUpdateElement e = locals.get(position);
                if (e.status == MKOLUpdateElement.DOWNLOADING || e.status == MKOLUpdateElement.WAITING) {
                    mOffline.pause(e.cityID);
                } else if (e.update) {
                    mOffline.update(e.cityID);
                } else if (e.status != MKOLUpdateElement.FINISHED) {
                    mOffline.start(e.cityID);
                }
                refreshLocal();
            }
        });
        localLV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final MKOLUpdateElement e = locals.get(position);
                new AlertDialog.Builder(BaiduOfflineMapManageActivity.this)
                        .setMessage("删除" + e.cityName + "的离线地图?")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mOffline.remove(e.cityID);
                                refreshLocal();
                            }
                        })
                        .setNegativeButton("取消", null).show();
                return true;
            }
        });
        showCities(mOffline.getOfflineCityList());
        refreshLocal();
    }

    private TextView title(String text) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setPadding(20, 16, 20, 16);
        return tv;
    }

    /** 城市列表(省份展开为其下的城市) */
    private void showCities(List<MKOLSearchRecord> records) {
        cities.clear();
        cityItems.clear();
        if (records != null) {
            for (MKOLSearchRecord r : records) {
                if (r.childCities != null && !r.childCities.isEmpty()) {
                    for (MKOLSearchRecord c : r.childCities) {
                        addCity(c);
                    }
                } else {
                    addCity(r);
                }
            }
        }
        cityAdapter.notifyDataSetChanged();
    }

    private void addCity(MKOLSearchRecord r) {
        cities.add(r);
        cityItems.add(r.cityName + "  " + formatSize(r.dataSize));
    }

    /** 已下载/下载中的城市及进度 */
    private void refreshLocal() {
        locals.clear();
        localItems.clear();
        List<MKOLUpdateElement> all = mOffline.getAllUpdateInfo();
        if (all != null) {
            for (MKOLUpdateElement e : all) {
                locals.add(e);
                String state = e.status == MKOLUpdateElement.FINISHED ? "已下载"
                        : e.status == MKOLUpdateElement.DOWNLOADING ? "下载中 " + e.ratio + "%"
                        : e.status == MKOLUpdateElement.WAITING ? "等待下载" : "已暂停 " + e.ratio + "%";
                localItems.add(e.cityName + "  " + state + (e.update ? "  (有更新)" : ""));
            }
        }
        localAdapter.notifyDataSetChanged();
    }

    private String formatSize(long size) {
        return size < 1024 * 1024 ? String.format("%dK", size / 1024) : String.format("%.1fM", size / (1024 * 1024.0));
    }

    /** 下载进度、新离线包、版本更新 */
    @Override
    public void onGetOfflineMapState(int type, int state) {
        if (type == MKOfflineMap.TYPE_DOWNLOAD_UPDATE || type == MKOfflineMap.TYPE_NEW_OFFLINE
                || type == MKOfflineMap.TYPE_VER_UPDATE) {
            refreshLocal();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mOffline.destroy();
        myApp.DeleteActivity.remove(this);
    }

    private MyApplication myApp;
    private MKOfflineMap mOffline;
    private EditText cityET;
    private ArrayAdapter<String> localAdapter, cityAdapter;
    private final List<String> localItems = new ArrayList<String>(), cityItems = new ArrayList<String>();
    private final List<MKOLUpdateElement> locals = new ArrayList<MKOLUpdateElement>();
    private final List<MKOLSearchRecord> cities = new ArrayList<MKOLSearchRecord>();
}
