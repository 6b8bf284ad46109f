/*
 * Shows the device's current address in a text view and refreshes it by location on a repeating
 * timer. A Handler runnable posts itself every five minutes, and each run starts a Baidu location
 * request. That request's callback takes the address out of the returned string, records the
 * location type, then calls stopLocating, which releases the locators and writes the address into
 * the text. An attach-state listener stops the timer and any pending request when the text view
 * leaves the window and restarts them when it returns.
 */
package com.pellaDex.viewtype;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennonia.base.bean.DefineFields;
import com.rennonia.base.location.AMapLocationV3_1_0;
import com.rennonia.base.location.BaiduLocationV7_0;
import com.pellaDex.utils.LogUtils;
import com.pellaDex.utils.SetAttributeUtils;
import com.pellaDex.utils.ToastUtils;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import java.util.HashMap;
import java.util.Map;

public class PositionText extends CopView {
	/**
	 * Holds the most recently initialised PositionText; init overwrites it for each new one.
	 */
	public static PositionText instance;
	/**
	 * Set when a location request starts and cleared by the first callback or by detaching, so
	 * only one fix per request is handled.
	 */
	private boolean isNeedLocation;
	private AMapLocationV3_1_0 aMapLocationV3_1_0;
	private BaiduLocationV7_0 baiduLocationV7_0;
	/**
	 * 1000 * 60 * 5 = 300000 ms, so the timer fires every five minutes.
	 */
	private long intervalTime = 1000 * 60 * 5;
	private Handler handler = new Handler();
	private String loginId;
	private String currentLocatedAddress;
	private TextView textView;
	private boolean isTimerPaused;
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {

			getCurrentLocation();
			// Reposting after each run keeps the loop going until
			// handler.removeCallbacks(runnable) is called on detach.
			handler.postDelayed(runnable, intervalTime);
		}
	};

	@Override
	public View createView(Context context, DefineFields dfBean, RelativeLayout showTypeRL, Map<String, Object> mMap) {
		init(context, showTypeRL, dfBean, mMap);
		createCopView();
		textView = new TextView(context);
		// Default size of 16 scaled to the screen; a non-zero attribute text size replaces it in
		// the non-default branch.
		textView.setTextSize(SetAttributeUtils.sizeTransform(MyApplication.screenWidth, MyApplication.screenHeight, 16, MyApplication.densityDPI));
		// 地址位置文本,用来显示当前定位到的地址或定位提示
		if (attributeBean.isDefault()) {
			textView.setHint("请输入");
			textView.setBackgroundResource(R.drawable.input);
		} else {
			String maxLines = attributeBean.getMaxLines();
			if (!TextUtils.isEmpty(maxLines)) {
				// A value of "1" means single line; any other value must parse as an integer, or
				// Integer.parseInt throws NumberFormatException.
				if (maxLines.equals("1")) {
					textView.setSingleLine(true);
				} else {
					textView.setMaxLines(Integer.parseInt(maxLines));
					textView.setEllipsize(TextUtils.TruncateAt.END);
				}
			} else {
				// With no maxLines attribute the address stays on one line.
				textView.setSingleLine(true);
			}
			// 字体颜色
			int textColor = attributeBean.getTextColor();
			// Zero counts as not set, so the default text color is kept.
			if (textColor != 0) {
				textView.setTextColor(textColor);
			}
			// 字体大小
			float textSize = attributeBean.getTextSize();
			if (textSize != 0) {
				textView.setTextSize(SetAttributeUtils.sizeTransform(MyApplication.screenWidth, MyApplication.screenHeight, textSize, MyApplication.densityDPI));
			}
			// 对齐方式
			String gravity = attributeBean.getGravity();
			if (!TextUtils.isEmpty(gravity)) {
				textView.setGravity(SetAttributeUtils.getInstance(context).analyseGravity(gravity));
			}
		}
		copViewLL.addView(textView);
		initListener(textView);
		// Posts the runnable at once, so the first location request starts while the view is being
		// built.
		addressLaunch();
		textView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

			@Override
			public void onViewAttachedToWindow(View v) {
				// Only restarts after a detach paused the timer; the first attach does nothing
				// because addressLaunch has already posted the runnable.
				if (isTimerPaused) {
					isTimerPaused = false;
					handler.post(runnable);
				}
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				isTimerPaused = true;
				handler.removeCallbacks(runnable);
				// Clearing the flag before stopping makes any late callback from a running request
				// skip its update.
				isNeedLocation = false;
				stopLocating();
			}
		});
		setView(copViewLL, this);
		return copViewLL;
	}

	@Override
	protected void init(Context context, RelativeLayout showTypeRL, DefineFields dfBean2, Map<String, Object> mMap) {
		super.init(context, showTypeRL, dfBean2, mMap);
		loginId = mMyApplication.getString("UserID");
		// stopLocating writes the address into the text view only while isOnTop is true.
		isOnTop = true;
		instance = this;

	}

	/*
	 * 启动一个定时器,每隔固定时间定位一次
	 */
	private void addressLaunch() {

		handler.post(runnable);

	}

	/**
	 * 获取当前坐标地址
	 */
	private void getCurrentLocation() {
		isNeedLocation = true;
		getBaiDuLocation();
	}

	/**
	 * 高德定位
	 */
	private void getAMapLocation() {
		aMapLocationV3_1_0 = new AMapLocationV3_1_0(context, loginId);
		aMapLocationV3_1_0.start();
		aMapLocationV3_1_0.addEventListener(new AMapLocationV3_1_0.BackDataAMapV3_1_0() {

			@Override
			public void backlocation(String locationdata, HashMap<String, String> detailInfo) {
				// Ignores results after the locator was released by stopLocating or after a fix
				// was already taken for this request.
				if (aMapLocationV3_1_0 != null && isNeedLocation) {
					isNeedLocation = false;
					ToastUtils.shortShow(context, "拿到了高德定位V3.1.0坐标");
					System.out.println("locationdata::::::::" + locationdata);
					mMyApplication.SaveRecord("拿到了高德定位V3.1.0坐标", false, "autoSubmitPositionRecord");

					// Takes the third comma-separated field as the address, e.g. "x,y,Main St"
					// gives "Main St"; fewer than three fields throw
					// ArrayIndexOutOfBoundsException.
					currentLocatedAddress = locationdata.split(",")[2];
					mMyApplication.setLocationType("a310");
					stopLocating();
				}
			}
		});
	}

	/**
	 * 百度定位
	 */
	private void getBaiDuLocation() {
		baiduLocationV7_0 = new BaiduLocationV7_0(context, loginId);
		baiduLocationV7_0.star();
		baiduLocationV7_0.addEventListener(new BaiduLocationV7_0.BackDataV7_0() {

			@Override
			public void backlocation(String locationdata, HashMap<String, String> detailInfo) {
				// Same guard as the AMap callback: only the first result of a live request is
				// used.
				if (baiduLocationV7_0 != null && isNeedLocation) {
					isNeedLocation = false;
					System.out.println("locationdata::::::::" + locationdata);
					LogUtils.logI("地址设置", "拿到了百度定位V7.0坐标");
					mMyApplication.SaveRecord("拿到了百度定位V7.0坐标", false, "autoSubmitPositionRecord");
					currentLocatedAddress = locationdata.split(",")[2];
					mMyApplication.setLocationType("b13");
					stopLocating();

				}

			}
		});
	}

	/**
	 * 停止当前定位
	 */
	private void stopLocating() {
		// Nulling each reference after stop makes its callback's non-null check fail for any later
		// result.
		if (baiduLocationV7_0 != null) {
			baiduLocationV7_0.stop();
			baiduLocationV7_0 = null;
		}
		if (aMapLocationV3_1_0 != null) {
			aMapLocationV3_1_0.stop();
			aMapLocationV3_1_0 = null;
		}
		if (isOnTop) {
			// Before any fix currentLocatedAddress is null, so a detach then clears the text and
			// leaves the hint showing.
			textView.setText(currentLocatedAddress);
		}
	}

}
