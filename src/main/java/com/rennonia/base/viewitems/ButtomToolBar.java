/*
 * Builds a one-row table of toolbar cells from parallel arrays of drawables, ids and optional
 * labels, and reports taps through a single listener. Callers set the arrays with the setter
 * methods and then call Show, which clears the layout and rebuilds the row. Each cell is either an
 * icon-only view or a text button, depending on its label. The listener receives the id given to
 * the tapped view, so its handler branches on the values in ToolBarButtonID.
 */
package com.rennonia.base.viewitems;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

/**
 * 底部工具栏
 */
public class ButtomToolBar extends TableLayout {

	/**
	 * Kept so Show can inflate the cell layouts and create the TableRow.
	 */
	private Context context;
	
	/**
	 * Show reads getScreenSize from this to size the row, so the context's application must be a
	 * MyApplication or the constructor casts throw ClassCastException.
	 */
	private MyApplication MyApp;

	/**
	 * ######################### 下面是工具栏的常量定义 ###########################
	 */

	/**
	 * 底部工具栏返回按钮
	 */
	public static final int BUTTONTOOLBAR_BACKWORD = 0;
	/**
	 * 底部工具栏向前按钮
	 */
	public static final int BUTTONTOOLBAR_FORWORD = 1;
	/**
	 * 底部工具栏首页按钮
	 */
	public static final int BUTTONTOOLBAR_HOME = 2;
	/**
	 * 底部工具栏多窗口按钮
	 */
	public static final int BUTTONTOOLBAR_MULWINDOW = 3;
	/**
	 * 底部工具栏菜单（目录）按钮
	 */
	public static final int BUTTONTOOLBAR_MENU = 4;
	/**
	 * 底部工具栏返回根目录按钮
	 */
	public static final int BUTTONTOOLBAR_BACK = 5;
	
	/**
	 * 最左边Button
	 */
	public static final int BUTTONTOOLBAR_LEFTBUTTON = 6;
	
	/**
	 * 最右边的Button
	 */
	public static final int BUTTONTOOLBAR_RIGHTBUTTON = 7;

	/**
	 * 底部工具栏的图片
	 */
	private int[] ToolBarButton = {
			R.drawable.controlbar_prev_page,R.drawable.controlbar_next_page,
			R.drawable.controlbar_home,R.drawable.controlbar_refresh,
			R.drawable.controlbar_menu};
	/**
	 * 底部工具栏的ID
	 */
	private int[] ToolBarButtonID = { 0, 1, 2, 3, 4};
	
	/**
	 * 底部工具栏的名字（为空时显示图标）
	 */
	private String[] ButtonName;

	/**
	 * 用户处理底部工具栏OnClick事件
	 */
	public ButtomToolBarListener mListener = null;

	/**
	 * 底部工具栏的Listener，用于处理底部工具栏的OnClick事件
	 * 
	 * @param mListener
	 */
	public void setOnButtomToolBarListener(ButtomToolBarListener mListener) {
		// The listener is read at tap time, not when cells are built, so it can be set before or
		// after Show.
		this.mListener = mListener;
	}

	public ButtomToolBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		MyApp = (MyApplication) context.getApplicationContext();
	}

	public ButtomToolBar(Context context) {
		super(context);
		this.context = context;
		MyApp = (MyApplication) context.getApplicationContext();
	}

	/**
	 * 设置底部工具栏的图片
	 * 
	 * @param ToolBarButton
	 */
	public void SetButtonPic(int[] ToolBarButton) {
		this.ToolBarButton = ToolBarButton;
	}

	/**
	 * 设置底部工具栏的ID
	 * 
	 * @param ToolBarButtonID
	 */
	public void SetButtonPicID(int[] ToolBarButtonID) {
		this.ToolBarButtonID = ToolBarButtonID;
	}

	/**
	 * 设置底部工具栏的名字
	 * @param ButtonName 名字数组（如：{"前进","后退"}）
	 */
	public void SetButtonName(String[] ButtonName){
		this.ButtonName = ButtonName;
	}
	
	public void Show() {
		// 这里将底部工具栏显示出来
		removeAllViews();
		// Stretching every column spreads the cells evenly across the available width.
		setStretchAllColumns(true);
		TableRow tableRow = new TableRow(context);//将这个控件添加到TableRow上
		// The row is at least one fourteenth of the second value from getScreenSize; for example,
		// 1280 gives 91.
		tableRow.setMinimumHeight(MyApp.getScreenSize()[1] / 14);
		tableRow.setGravity(Gravity.CENTER);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tableRow.setLayoutParams(lp);
		// The column count comes from the drawable array, so ToolBarButtonID, and ButtonName when
		// it is set, need at least as many entries or indexing throws
		// ArrayIndexOutOfBoundsException.
		for (int col = 0 ; col < ToolBarButton.length; col++) {
			// A null name array or a null entry gives an icon-only cell; any non-null entry gives
			// a text button.
			if(ButtonName == null){
				tableRow.addView(MyView01(col));
			}else{
				if(ButtonName[col] == null){
					tableRow.addView(MyView01(col));
				}else{
					tableRow.addView(MyView02(col));
				}
			}
		}
		setBackgroundColor(Color.rgb(18, 183, 245));
		addView(tableRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
	}

	/**
	 * 只有图标
	 */
	private View  MyView01(int col){
		View mView = LayoutInflater.from(context).inflate(
				R.layout.myview_option_menu_item, null);
		ImageView mImageView = (ImageView) mView.findViewById(R.id.menu_image);

		mImageView.setBackgroundResource(ToolBarButton[col]);

		TextView mTextView = (TextView) mView.findViewById(R.id.menu_text);
		mTextView.setVisibility(View.GONE);

		// The id set here is what the click handler passes as viewId; the default ids 0 to 4 match
		// BUTTONTOOLBAR_BACKWORD through BUTTONTOOLBAR_MENU.
		mImageView.setId(ToolBarButtonID[col]);
		mImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mListener != null){
					mListener.OnClick(v.getId(), v);
				}
			}
		});
		return mView;
	}
	
	/**
	 * 显示文字的按钮
	 */
	private View MyView02(int col){
		View mView = LayoutInflater.from(context).inflate(
				R.layout.myview_option_menu_item02, null);
		Button mButton = (Button) mView.findViewById(R.id.menu_button);
		mButton.setBackgroundResource(ToolBarButton[col]);
		
		// Uses the same id scheme as the icon cells; the drawable becomes the background behind
		// the button text.
		mButton.setId(ToolBarButtonID[col]);
		mButton.setText(ButtonName[col]);
		mButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mListener != null){
					mListener.OnClick(v.getId(), v);
				}
			}
		});
		return mView;
	}

	/**
	 * 底部工具栏的Listener，用于处理底部工具栏的OnClick事件
	 */
	public interface ButtomToolBarListener {
		/**
		 * viewId为OnClick的View的Id
		 * @param viewId
		 */
		public void OnClick(int viewId, View v);
	}

}
