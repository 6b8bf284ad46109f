/*
 * A ScrollView meant to sit inside the ScrollView held in parentScrollView. While touched it stops
 * the parent from intercepting events and hands them back once its own content reaches the top or
 * bottom. It also drives an automatic back-and-forth scroll: startRolling stores a target inner
 * view, its content container, a step in pixels and an interval. Two runnables then step that view
 * down to its end and up to zero in turn, recording the direction so stopRolling and
 * restartRolling continue the same way. scrollTo(View) records the distance it scrolls so that
 * resume() can undo it. The listener gets top or bottom events on finger-up and the current offset
 * after each overscroll.
 */
package com.rennonia.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.pellaDex.interfaces.IAutoScroll;

public class InnerScrollView extends ScrollView implements IAutoScroll {
	private static String TAG = InnerScrollView.class.getSimpleName();
	/**
	 * Set directly by callers. While it is null, the touch methods skip all parent handling and
	 * behave as a plain ScrollView.
	 */
	public ScrollView parentScrollView;
	/** item的top偏移 */
	int mTop = 10;
	/** 当前ScrollView是否可以滚动 */
	private boolean isScroll = true;
	/** 滚动间隔 */
	private int interval;
	/** 滚动像素 */
	private int pixel;
	/** 内部的ScrollView */
	private InnerScrollView mInnerScrollView;
	/** 内部ScrollView的容器 */
	private LinearLayout mInScrollViewLL;
	/** 用于监听滚动到低部的事件 */
	private OnScrollToBottomListener onScrollToBottom;
	/** 滚动方向 */
	private ORIENTATION lastOrientation = ORIENTATION.FIRST;

	/**
	 * All delayed work of this view, both the rolling runnables and the scroll callbacks, is
	 * posted to this one handler, so it runs on the thread that built the view.
	 */
	Handler handler = new Handler();
	/** 上次scrollTo的滚动差值 */
	private int lastScrollDelta = 0;
	public InnerScrollView(Context context) {
		super(context);
	}

	public InnerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 重置scrollview的位置
	 */
	public void resume() {
		// Moves back by the last recorded delta, clamped to 0..getScrollRange() with no
		// overscroll. For example, after scrollTo moved from 100 to 400, the delta is 300 and this
		// returns to 100. Resetting the delta makes a second call do nothing.
		overScrollBy(0, -lastScrollDelta, 0, getScrollY(), 0, getScrollRange(),
				0, 0, true);
		lastScrollDelta = 0;
	}

	public void setIsScroll(boolean isScroll) {
		this.isScroll = isScroll;
	}

	public void scrollTo(final View targetView) {
		// Positions are read 50 ms after the call, not at call time.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				int oldScrollY = getScrollY();
				// For example, a target top of 300 with mTop 10 gives 290; from scrollY 100, the
				// recorded delta is 190.
				int top = targetView.getTop() - mTop;
				int delatY = top - oldScrollY;
				lastScrollDelta = delatY;

				// smoothScrollTo clamps to the scrollable range, so the recorded delta can exceed
				// the distance actually scrolled near the ends.
				smoothScrollTo(0, top);
			}
		}, 50);
	}

	private int getScrollRange() {
		int scrollRange = 0;
		if (getChildCount() > 0) {
			View child = getChildAt(0);
			// For example, a child of height 1500 in a 600-pixel view gives 900; a child shorter
			// than the view gives 0.
			scrollRange = Math.max(0, child.getHeight() - getHeight());
		}
		return scrollRange;
	}

	/**
	 * The last touch Y seen on DOWN or MOVE; onTouchEvent compares the new Y with it to tell the
	 * drag direction.
	 */
	int currentY;
	private Runnable DownScrollRunnable = new Runnable() {
		@Override
		public void run() {
			// off is the inner view's maximum scroll. When it is 0 or less, nothing is reposted
			// and the rolling loop ends.
			int off = mInScrollViewLL.getMeasuredHeight()
					- mInnerScrollView.getHeight();
			if (off > 0) {
				mInnerScrollView.scrollBy(0, pixel);
				InnerScrollView.this.setLastOrientation(ORIENTATION.DOWN);
				// ScrollView.scrollBy clamps at the end, so exact equality is still reached. With
				// off 95 and pixel 10, the steps go 10, 20, …, 90, then 95.
				if (mInnerScrollView.getScrollY() == off) {
					Thread.currentThread().interrupt();
					// Drops any pending copy of this runnable and hands over to the upward pass
					// after one interval.
					handler.removeCallbacks(this);
					handler.postDelayed(UpScrollRunnable, interval);
				} else {
					handler.postDelayed(this, interval);
				}
			}
		}
	};

	private Runnable UpScrollRunnable = new Runnable() {
		@Override
		public void run() {
			int off = mInScrollViewLL.getMeasuredHeight()
					- mInnerScrollView.getHeight();
			if (off > 0) {
				mInnerScrollView.scrollBy(0, -pixel);
				InnerScrollView.this.setLastOrientation(ORIENTATION.UP);
				// This mirrors the downward pass: scrollBy clamps at 0, so the upward steps land
				// exactly on 0 before turning back down.
				if (mInnerScrollView.getScrollY() == 0) {
					Thread.currentThread().interrupt();
					handler.removeCallbacks(this);
					handler.postDelayed(DownScrollRunnable, interval);
				} else {
					handler.postDelayed(this, interval);
				}
			}
		}
	};

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercepted = false;
		if (parentScrollView == null) {
			intercepted = super.onInterceptTouchEvent(ev);

		} else {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				currentY = (int) ev.getY();
				// On DOWN, the parent is barred from intercepting while isScroll is true; with
				// isScroll false, the parent may take the gesture.
				setParentScrollAble(!isScroll);
				intercepted = super.onInterceptTouchEvent(ev);

			} else {
				if (ev.getAction() == MotionEvent.ACTION_UP) {
					// Finger-up always gives interception back to the parent.
					setParentScrollAble(true);
				} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {

				}
				intercepted = super.onInterceptTouchEvent(ev);
			}

		}

		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean interceptedT = false;
		View child = getChildAt(0);
		if (parentScrollView != null) {
 
			if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				int height = child.getMeasuredHeight(); // 内容的总高度
				height = height - getMeasuredHeight(); // 内容的总高度减去可视区域的就是可滑动的距离
				int scrollY = getScrollY();// 当前滑动的距离
				int y = (int) ev.getY();// 当前点击事件位置
				if (currentY < y) {// y变大，说明是向下滑动
					// Scrolling down at the top lets the parent intercept and returns false
					// without calling super; otherwise the parent is barred from intercepting.
					if (scrollY <= 0) {// 向下滑动到顶部，就把事件传递给父控件
						setParentScrollAble(true);
						return interceptedT;
					} else {

						setParentScrollAble(false);
					}
				} else if (currentY > y) {// 向上滑动
					// height is the scroll range here; for example, content 1000 in a 400-pixel
					// view gives 600, so scrollY ≥ 600 means the bottom.
					if (scrollY >= height) {// 向上滑动到底部时，就把事件传递给父控件
						setParentScrollAble(true);
						return interceptedT;
					} else {
						setParentScrollAble(false);
					}
				}
				// currentY advances only when this view keeps the move; in the hand-off cases
				// above, the method returns before reaching here.
				currentY = y;
			} else if (ev.getAction() == MotionEvent.ACTION_UP) {
				int thisScrollY = this.getScrollY();
				// Any positive offset on finger-up triggers the bottom callback, and zero or a
				// negative offset triggers the top callback, so exactly one of the two fires.
				if (thisScrollY > 0 && onScrollToBottom != null) {
					onScrollToBottom.onScrollBottomListener(thisScrollY);
				}
				if ((thisScrollY == 0 || thisScrollY < 0)
						&& onScrollToBottom != null) {
					onScrollToBottom.onScrollTopListener(thisScrollY);
				}
			}

		}
		interceptedT = super.onTouchEvent(ev);

		return interceptedT;
	}

	private void setParentScrollAble(boolean flag) {
		// The flag is inverted: true lets the parent intercept, false forbids it.
		parentScrollView.requestDisallowInterceptTouchEvent(!flag);
	}

	public void setOnScrollToTopBottomLintener(
			OnScrollToBottomListener scrollToTopBottomListener) {
		this.onScrollToBottom = scrollToTopBottomListener;
	}

	/**
	 * The three callbacks report the finger-up position at the bottom or top and the offset after
	 * each overscroll.
	 */
	public interface OnScrollToBottomListener {
		void onScrollBottomListener(int scrollY);

		void onScrollTopListener(int scrollY);

		void onScrollCurrentListener(int scrollY);
	}

	@Override
	public void startRolling(InnerScrollView mInnerScrollView,
			LinearLayout mInScrollViewLL, int Pixel, int Interval) {
		// 预初始化
		this.mInnerScrollView = mInnerScrollView;
		this.mInScrollViewLL = mInScrollViewLL;
		this.pixel = Pixel;
		this.interval = Interval;
		lastOrientation = getLastOrientation();
		// FIRST and DOWN both begin with the downward pass, and UP resumes upward, each after a
		// 2-second delay.
		switch (lastOrientation) {
		case FIRST:
			handler.postDelayed(DownScrollRunnable, 2000);
			break;
		case DOWN:
			handler.postDelayed(DownScrollRunnable, 2000);
			break;
		case UP:
			handler.postDelayed(UpScrollRunnable, 2000);
			break;
		}
	}

	@Override
	public void stopRolling() {
		lastOrientation = getLastOrientation(); // 获取上一次的滚动方向
		// Only the current direction's runnable is removed; the FIRST state removes the down one.
		switch (lastOrientation) {
		case FIRST:
		case DOWN:
			handler.removeCallbacks(DownScrollRunnable); // 移除当前方向的滚动请求
			break;
		case UP:
			handler.removeCallbacks(UpScrollRunnable);
			break;
		}
	}

	@Override
	public void restartRolling() {
		// Reuses the views, step and interval stored by startRolling, so startRolling must have
		// run first.
		lastOrientation = getLastOrientation();
		switch (lastOrientation) {
		case FIRST:
			handler.postDelayed(DownScrollRunnable, 2000);
			break;
		case DOWN:
			handler.postDelayed(DownScrollRunnable, 2000);
			break;
		case UP:
			handler.postDelayed(UpScrollRunnable, 2000);
			break;
		}
	}

	public void setLastOrientation(ORIENTATION lastOrientation) {
		this.lastOrientation = lastOrientation;
	}

	@Override
	public ORIENTATION getLastOrientation() {
		return this.lastOrientation;
	}

	@Override
	protected void onOverScrolled(int scrollX, final int scrollY,
			boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		// The scrollY captured at the overscroll is delivered 50 ms later, even if the view has
		// moved since.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (onScrollToBottom != null) {
					onScrollToBottom.onScrollCurrentListener(scrollY);
				}
			}
		}, 50);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}
}
