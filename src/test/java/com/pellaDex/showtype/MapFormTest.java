package com.pellaDex.showtype;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.cymevo.yd.AppRun;
import com.cymevo.yd.MyApplication;
import com.rennonia.base.bean.SaveDatafieldsValue;
import com.rennonia.base.service.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class MapFormTest {

	/** Web Mercator, as the map projects: the screen point of a place from the map's centre and zoom. */
	static float[] screen(MapView map, double lat, double lng) {
		MapStatus s = map.getMap().getMapStatus();
		double scale = Math.pow(2, s.zoom);
		int w = map.getWidth() > 0 ? map.getWidth() : map.getResources().getDisplayMetrics().widthPixels;
		int h = map.getHeight() > 0 ? map.getHeight() : map.getResources().getDisplayMetrics().heightPixels;
		return new float[]{(float) ((wx(lng) - wx(s.target.longitude)) * scale + w / 2.0),
				(float) ((wy(lat) - wy(s.target.latitude)) * scale + h / 2.0)};
	}

	private static double wx(double lng) {
		return (lng + 180) / 360 * 256;
	}

	private static double wy(double lat) {
		double s = Math.sin(Math.toRadians(lat));
		return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * 256;
	}

	/** A finger on the map surface: down at the first point, through the others, up at the last. */
	static void touch(MapView map, float[]... points) {
		View surface = map.getChildAt(0);
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < points.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			surface.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, points[i][0], points[i][1], 0));
		}
		AppRun.settle(1000);
	}

	/** A record made on the server (submitData.aspx) by someone else; returns its id. */
	public static String submit(String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/submitData.aspx").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(answer, answer.startsWith("success"));
		return answer.substring(answer.indexOf('[') + 1, answer.indexOf(']'));
	}

	static MapView open(AppRun run, String item) {
		run.click("更多");
		Activity page = run.click(item);
		return ChartFormTest.first(page.getWindow().getDecorView(), MapView.class);
	}

	@Test
	public void aTappedMarkerOpensItsRecord() {
		AppRun run = AppRun.home();
		MapView map = open(run, "门店地图");
		assertTrue(AppRun.texts(run.top()), !AppRun.texts(run.top()).contains("中关村大街1号"));
		float[] p = screen(map, 39.983, 116.316);
		p[1] -= 5;
		touch(map, p, p);
		String shown = AppRun.texts(run.top());
		assertTrue(shown, shown.contains("海淀店") && shown.contains("北京市海淀区中关村大街1号") && !shown.contains("朝阳店"));
	}

	@Test
	public void draggingFarReloadsTheRecords() throws Exception {
		AppRun run = AppRun.home();
		MapView map = open(run, "拖动地图");
		String name = "新店" + AppRun.unique();
		// a store added on the server after the map was drawn
		submit("formName=store&name=" + name + "&latitude=39.95&longitude=116.40&relateId=" + name);
		touch(map, new float[]{100, 100}, new float[]{150, 100}, new float[]{150, 100});
		assertTrue(!names().contains(name));
		float[][] far = new float[12][];
		for (int i = 0; i < far.length; i++) {
			far[i] = new float[]{100 + Math.min(i, far.length - 2) * 120, 100};
		}
		touch(map, far);
		AppRun.settle(3000);
		assertTrue(names(), names().contains(name));
	}

	@Test
	public void theLineAndTheRefreshOptionsBothHold() throws Exception {
		AppRun run = AppRun.home();
		SQLiteDatabase db = new SQLite(AppRun.app()).getWritableDatabase();
		db.execSQL("update OaMenu set transferParams = ? where title = ?", new Object[]{"store:$needLine=1,antoRefresh=2", "门店地图"});
		open(run, "门店地图");
		// a store the device keeps after the map was drawn shows at the next refresh
		String name = "新店" + AppRun.unique();
		db.execSQL("insert into store (formName,id,name,latitude,longitude,relateId) values (?,?,?,?,?,?)", new Object[]{"store", "99", name, "39.95", "116.40", name});
		db.close();
		AppRun.settle(4000);
		assertTrue(names("storemapForm"), names("storemapForm").contains(name));
		run.back();
	}

	private static String names() {
		return names("storedraggingRefreshMapForm");
	}

	private static String names(String key) {
		StringBuilder sb = new StringBuilder();
		for (SaveDatafieldsValue row : MyApplication.fieldsValueForDisplayMap.get(key)) {
			sb.append(row.GetFieldValue("name")).append(' ');
		}
		return sb.toString();
	}
}
