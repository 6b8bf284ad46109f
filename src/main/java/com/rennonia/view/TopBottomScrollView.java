/*
 * Reports on finger release whether a ScrollView was scrolled to the bottom or to the top.
 * onOverScrolled records the latest scroll offset and whether it hit the limit. onTouchEvent then
 * sends the limit flag to the registered listener on ACTION_UP. An offset above zero calls the
 * bottom callback, and zero or less calls the top callback.
 */
package com.rennonia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class TopBottomScrollView extends ScrollView {
	private int scrollY;
	private OnScrollToBottomListener onScrollToBottom;
	/**
	 * Latest clamp flag from onOverScrolled, passed to whichever callback fires.
	 */
	boolean clampedY;
	int action;

	public interface OnScrollToBottomListener {
		void onScrollBottomListener(boolean isBottom);

		void onScrollTopListener(boolean isTop);
	}

	public TopBottomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TopBottomScrollView(Context context) {
		super(context);
	}

	/**
	 * 当超出范围时，滚动一次。
	 * 
	 * @param clampedX
	 *            X是否超出范围(0<=X<=Wigth)
	 * @param clampedY
	 *            Y是否超出范围(0<=Y<=Hight)
	 */
	@Override
	protected void onOverScrolled(int scrollX, int scrollY,
			boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		this.clampedY = clampedY;
		this.scrollY = scrollY;
	}

	public void setOnScrollToTopBottomLintener(OnScrollToBottomListener listener) {
		this.onScrollToBottom = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		action = ev.getAction();
		if (action == MotionEvent.ACTION_UP) {

			// Any positive offset counts as the bottom branch; the clamp flag, not this check,
			// tells whether the end was actually reached.
			if (scrollY > 0 && onScrollToBottom != null) {// 拉到控件底部
				onScrollToBottom.onScrollBottomListener(clampedY);
			}

			if ((scrollY == 0 || scrollY < 0) && onScrollToBottom != null) {// 拉到控件顶部
				onScrollToBottom.onScrollTopListener(clampedY);
			}
		}
		// Handled after the callbacks, so the base ScrollView still performs its own fling and
		// scroll handling.
		return super.onTouchEvent(ev);
	}
}
