/*
 * QR code field with two modes chosen by the "editable" entry. When it is "1", a text view starts
 * CaptureActivity on click with request code 105. onActivityResult then either hands a target
 * string, with optional transfer parameters, to TargetManager, or shows the scanned text, which a
 * text watcher copies into the submit data and value cache for data items. Otherwise an image view
 * shows a QR code built from the attribute content.
 */
package com.pellaDex.viewtype;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Zxing.Demo.decoding.EncodingHandler;
import com.rennonia.base.bean.DefineFields;
import com.pellaDex.biz.TargetManager;
import com.pellaDex.interfaces.ICallBackLifeCycleAndEvent;
import com.pellaDex.utils.AnalyzeTransferParamsUtils;
import com.pellaDex.utils.LogUtils;
import com.pellaDex.utils.SetAttributeUtils;
import com.pellaDex.utils.TextUtilsOA;
import com.cymevo.yd.CaptureActivity;
import com.cymevo.yd.MyApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码
 * 
 */
public class Tcode extends CopView implements ICallBackLifeCycleAndEvent {
	TextView view;
	ImageView iv;
	/**
	 * Set when this view starts a scan and cleared when the result is handled, so a request 105
	 * result is processed only by the instance that started it.
	 */
	private boolean enable;

	@Override
	public View createView(Context context, DefineFields dfBean, RelativeLayout showTypeRL, Map<String, Object> mMap) {
		createLog(this);
		init(context, showTypeRL, dfBean, mMap);
		addLife(context);
		createCopView();
		String editable = (String) mMap.get("editable");
		if (TextUtils.equals(editable, "1")) {
			view = new TextView(context);
			if (!TextUtils.isEmpty(dfBean.getIsDataItem())&&!dfBean.getIsDataItem().equals("0")) {
				// The watcher is added only for data items; it also fires when onActivityResult
				// sets the scanned text.
				view.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {

						mSaveSubmitData.SetValue(TextUtilsOA.shiftCharacterRealSymbolToURLCode(s.toString()));
						mMyApplication.cacheValue.put(dfBean.getName().toLowerCase(), TextUtilsOA.shiftCharacterRealSymbolToURLCode(s.toString()));

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {

					}
				});
				LogUtils.logE("数据提交", mSaveSubmitData);
				initSaveSubmitData(view,copViewLL,false,"","",this);
			
			}

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					enable = true;
					Intent intent = new Intent(context, CaptureActivity.class);
					// Uses the last activity in DeleteActivity as the host; the request code 105
					// matches the check in onActivityResult, and an empty list throws
					// IndexOutOfBoundsException.
					mMyApplication.DeleteActivity.get(mMyApplication.DeleteActivity.size() - 1).startActivityForResult(intent, 105);

				}
			});

		} else {
			iv = new ImageView(context);
			String content = attributeBean.getContent();
			// With empty content no bitmap is set and the image stays blank.
			if (!TextUtils.isEmpty(content)) {
				strToQr(content);
			}
		}
		setChildViewAttribute();
		// Only one of view and iv is created, matching this same editable test.
		copViewLL.addView(TextUtils.equals(editable, "1") ? view : iv);
		setView(copViewLL, this);
		return copViewLL;
	}

	/**
	 * 将String转化为二维码
	 */
	private void strToQr(String string) {
		try {
			int width = 0;
			String width2 = attributeBean.getWidth();// 需要生成二维码的大小（像素）宽度
			if (!TextUtils.isEmpty(width2)) {
				width = SetAttributeUtils.getInstance(context).getWH(attributeBean)[0];
			}
			// Falls back to 200 px when no width attribute is given or it resolves to zero or
			// less.
			int finalWidth = width > 0 ? width : 200;
			Bitmap qrCodeBitmap = EncodingHandler.createQRCode(string, finalWidth);
			iv.setImageBitmap(qrCodeBitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 结果接收
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 105 && resultCode == Activity.RESULT_OK && enable) {
			enable = false;
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getStringExtra("SCAN_RESULT");
				TargetManager mTargetManager = new TargetManager();
				// A result containing "[transferParams]" and "[^^]" holds the target before the
				// separator and the parameters after; without parameters it is handled below.
				if (result.toLowerCase().contains("[transferparams]") && result.split("\\[\\^\\^\\]").length > 1) {
					// "[target]page[^^][transferParams]a=1" splits into "[target]page" and
					// "[transferParams]a=1", giving target "page" and parameters "a=1" before
					// formatting.
					String[] resultArr = result.split("\\[\\^\\^\\]");
					Map<String, Object> conditionMap = new HashMap<String, Object>();
					String sendtransferParams = AnalyzeTransferParamsUtils.formatter(context, resultArr[1].replace("[transferParams]", ""), null);
					conditionMap.put("transferParams", sendtransferParams);
					mTargetManager.judge(context, resultArr[0].replace("[target]", ""), conditionMap, null);
				} else if (result.toLowerCase().contains("[target]")) {
					Map<String, Object> conditionMap = new HashMap<String, Object>();
					mTargetManager.judge(context, result.replace("[target]", ""), conditionMap, null);
				} else {
					// Plain scan results go into the text view, and the watcher then updates the
					// submit data.
					view.setText(result);
				}
			}
		}
	}

	@Override
	public void setChildViewAttribute() {
		// False when view is null in image mode, so these text settings apply only to the scanning
		// text view.
		if (view instanceof TextView) {
			view.setSingleLine(true);
			view.setTextColor(Color.BLACK);
			view.setHint("二维码扫描");
			view.setTextSize(SetAttributeUtils.sizeTransform(MyApplication.screenWidth, MyApplication.screenHeight, 16, MyApplication.densityDPI));
			if (!attributeBean.isDefault()) {
				// 行数
				String maxLines = attributeBean.getMaxLines();
				// An empty maxLines keeps the single line set above; values other than "1" must
				// parse as integers.
				if (!TextUtils.isEmpty(maxLines)) {
					if (maxLines.equals("1")) {
						view.setSingleLine(true);
					} else {
						view.setMaxLines(Integer.parseInt(maxLines));
						view.setEllipsize(TextUtils.TruncateAt.END);
					}
				}
				// 字体颜色
				int textColor = attributeBean.getTextColor();
				// Zero means no color attribute, so the black set above remains.
				if (textColor != 0) {
					view.setTextColor(textColor);
				}
				// 字体大小
				float textSize = attributeBean.getTextSize();
				if (textSize != 0) {
					view.setTextSize(SetAttributeUtils.sizeTransform(MyApplication.screenWidth, MyApplication.screenHeight, textSize, MyApplication.densityDPI));
				}
				// 对齐方式
				String gravity = attributeBean.getGravity();
				if (!TextUtils.isEmpty(gravity)) {
					view.setGravity(SetAttributeUtils.getInstance(context).analyseGravity(gravity));
				}
			}
		}

	}

}
