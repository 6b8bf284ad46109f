/*
 * Creates a location field. When editable is "1", it requests the current location, builds a
 * hidden TextView and registers copViewLL for submission with no input view, then returns null.
 * Otherwise it shows an address TextView truncated at the end, wires its listener and returns
 * copViewLL. setLocationView is the override point that LocationVisible replaces.
 */
package com.pellaDex.viewtype;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennonia.base.bean.DefineFields;
import com.rennonia.base.bean.SaveDatafieldsValue;
import com.rennonia.base.location.RedLocationManager;
import com.pellaDex.utils.LogUtils;
import com.pellaDex.utils.SetAttributeUtils;
import com.cymevo.yd.MyApplication;

import java.util.Map;

/**
 * 功能说明：	获取定位信息的组件功能
 */
public class Location extends Text
{

	@Override
	public View createView(Context context,DefineFields dfBean,RelativeLayout showTypeRL, Map<String, Object> mMap)
	{
		/**
		 * 注册Activity生命周期与事件
		 */
		createLog(this);
		/**
		 * 初始化成员变量
		 */
		init(context, showTypeRL, dfBean, mMap);

		/**
		 * 建立View
		 */
		createCopView();
		/**
		 * 创建提交需要的数据
		 */
		String editable = (String) mMap.get("editable");
		// Keeps the SaveDatafieldsValue passed in mMap; a missing entry leaves sdv null.
		sdv = (SaveDatafieldsValue) mMap.get("SaveDatafieldsValue");
		View layoutView = setLocationView(editable);
		return layoutView;
	}
	
	/**
	 * 功能说明：	设置地址信息，可编辑状态下不返回View <br>
	 * 参数说明：	@param editable
	 * 参数说明：	@return
	 */
	protected View setLocationView(String editable)
	{
		// 数据提交
		if (TextUtils.equals(editable, "1"))
		{
			/**
			 * 如果是可编辑状态，请求地理定位
			 */
			RedLocationManager mRedLocationManager = new RedLocationManager(context);
			// Starts a location request; this method does not read the result.
			mRedLocationManager.getNowLocation();
			LogUtils.logE("数据提交", mSaveSubmitData);
			view = new TextView(context);
			// The view is hidden and never added to copViewLL in this branch.
			view.setVisibility(View.GONE);
			initSaveSubmitData(null, copViewLL, false, "", "", this);
		}
		else
		{
			/**
			 * 如果是不可编辑状态，显示地址文本
			 */
			view = new TextView(context);
			view.setTextSize(SetAttributeUtils.sizeTransform(MyApplication.screenWidth,MyApplication.screenHeight,16.0f,MyApplication.densityDPI));

			view.setEllipsize(TextUtils.TruncateAt.END);
			setChildViewAttribute();

			copViewLL.addView(view);
			/** 设置事件 */
			initListener(view);
			/** 设置view属性 */
			setView(copViewLL, this);
			return copViewLL;
		}
		
		// Reached only in the editable branch, so callers get no view to display.
		return null;
	}
}
