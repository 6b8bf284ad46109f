/*
 * Shows a draggable floating icon in its own application window through WindowManager. It starts
 * hidden at the right edge, three quarters of the way down the screen. A drag moves the window
 * with the finger once movement passes a third of the icon size. On release, the window snaps to
 * the left or right edge by comparing the icon's position with the screen centre. The touch
 * handlers share wmParams and the touch-start fields, and destory removes the window.
 */
package com.rennonia.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cymevo.yd.R;

public class SuspensionView extends RelativeLayout {
	/**
	 * Touch position inside the view at ACTION_DOWN, subtracted from raw screen coordinates so the
	 * icon keeps its grab offset while following the finger.
	 */
	private float mTouchStartX, mTouchStartY;
	private float x, y;
	private final static int LEFT = 0;
	private final static int RIGHT = 1;
	private final static int TOP = 3;
	private final static int BUTTOM = 4;
	private WindowManager.LayoutParams wmParams;
	private WindowManager wm;
	private boolean isScroll;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Icon side length in pixels, chosen from the screen density; it also sets the drag threshold.
	 */
	private int dpi;// 图片尺寸

	/**
	 * The context must be an Activity for the display-metrics cast. The view is added to the
	 * window here, so a caller only needs show and destory.
	 */
	public SuspensionView(final Context activity) {
		super(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.redpacket_icon, this);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Toast.makeText(activity, "你点击了红包啦", Toast.LENGTH_LONG).show();
				
			}
		});
		setBackgroundResource(R.drawable.redpacket_icon);
		wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) activity).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		dpi = dpi(dm.densityDpi);
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
		wmParams = new WindowManager.LayoutParams();
		wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION; // 设置window type
		wmParams.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明
		wmParams.gravity = Gravity.TOP | Gravity.LEFT;
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; // 不能抢占聚焦点
		wmParams.width = dpi;
		wmParams.height = dpi;
		wmParams.y = screenHeight*3/4; // 设置图片看到的y坐标
		wmParams.x = screenWidth - dpi; // 设置图片看到的x坐标
		wm.addView(this, wmParams);
		hide();
	}

	/**
	 * Steps by density bucket. For example, 320 dpi gives 96 and 480 dpi falls into the last
	 * branch and gives 108.
	 */
	private int dpi(int densityDpi) {
		int dpi = 0;
		if (densityDpi <= 120) {
			dpi = 36;
		} else if (densityDpi <= 160) {
			dpi = 48;
		} else if (densityDpi <= 240) {
			dpi = 72;
		} else if (densityDpi <= 320) {
			dpi = 96;
		} else {
			dpi = 108;
		}
		return dpi;
	}

	/**
	 * 展示
	 */
	public void show() {
		if (!isShown())
			setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏
	 */
	public void hide() {
		setVisibility(View.GONE);
	}

	/**
	 * 销毁
	 */
	public void destory() {
		hide();
		// Detaches from WindowManager, after which updateViewLayout calls on this view are no
		// longer valid.
		wm.removeViewImmediate(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// getRawX 表示相对于屏幕左上角的x坐标值，getX表示相对于自身左上角的x坐标值
		x = event.getRawX();
		y = event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mTouchStartX = event.getX();
			mTouchStartY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (isScroll) {
				updateViewPosition();
			} else {
				// For example, with dpi 72 the finger must move more than 24 px before a drag
				// starts. Smaller moves break out before isScroll is set, leaving a tap possible.
				if (Math.abs(mTouchStartX - event.getX()) > dpi / 3
						|| Math.abs(mTouchStartY - event.getY()) > dpi / 3) {
					updateViewPosition();
				} else
					break;
			}
			isScroll = true;
			break;
		case MotionEvent.ACTION_UP:
			if (isScroll) {
				autoView();
				// Turning the up event into a cancel stops the base View from treating the end of
				// a drag as a click.
				event.setAction(MotionEvent.ACTION_CANCEL);
			}
			isScroll = false;
			mTouchStartX = 0;
			mTouchStartY = 0;
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 自动居左居右
	 */
	private void autoView() {
		int[] location = new int[2];
		getLocationOnScreen(location);
		// Compares the left edge with the screen centre minus half the view width, which is the
		// same as testing whether the view's centre lies left of the screen centre. For example,
		// with a 1080 px screen and a 96 px view, the threshold is 492.
		if (location[0] < screenWidth / 2 - getWidth() / 2) {
			updateViewPosition(LEFT);
		} else {
			updateViewPosition(RIGHT);
		}
	}

	/**
	 * 自动居左居右，上下
	 * 
	 * @param position
	 */
	private void updateViewPosition(int position) {
		switch (position) {
		case LEFT:
			wmParams.x = 0;
			break;
		case RIGHT:
			wmParams.x = screenWidth - dpi;
			break;
		case TOP:
			wmParams.y = 0;
			break;
		case BUTTOM:
			wmParams.y = screenHeight - dpi;
			break;
		}
		wm.updateViewLayout(this, wmParams); // 刷新显示
	}

	/**
	 * 跟随手指
	 */
	private void updateViewPosition() {
		wmParams.x = (int) (x - mTouchStartX); // 设置图片看到的x坐标
		// Raises the window by a twenty-fifth of the screen height, for example 76 px on a 1920 px
		// screen.
		wmParams.y = (int) (y - mTouchStartY - screenHeight / 25); // 设置图片看到的y坐标
		wm.updateViewLayout(this, wmParams); // 刷新显示
	}
}
