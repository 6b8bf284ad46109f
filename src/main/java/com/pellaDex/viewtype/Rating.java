/*
 * Builds a star rating field whose value can be tapped when the "editable" entry is "1". In that
 * mode each tap turns the float rating into a string and writes it to the submit data and to the
 * application's value cache, but only for fields flagged as data items. Otherwise the rating only
 * shows the initial count, maximum, rating and step size from the attribute bean.
 */
package com.pellaDex.viewtype;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.rennonia.base.bean.DefineFields;
import com.rennonia.view.RatingView;
import com.pellaDex.utils.TextUtilsOA;

import java.util.Map;

public class Rating extends CopView {
	RatingView ratingBar;
	/**
	 * Read by the tap callback at tap time, so setting it after the RatingView is built still
	 * takes effect.
	 */
	boolean isEdit = false;

	@Override
	public View createView(Context context, DefineFields dfBean, RelativeLayout showTypeRL, Map<String, Object> mMap) {
		createLog(this);
		init(context, showTypeRL, dfBean, mMap);
		createCopView();
		String editable = (String) mMap.get("editable");
		ratingBar = new RatingView(context, new getRatingCallBack() {

			@Override
			public void onclick(float num) {

				// Writes only in editable mode and only for data items (isDataItem non-empty and
				// not "0"); a tap of 3.5 stores "3.5" after symbol conversion.
				if (isEdit&&(!TextUtils.isEmpty(dfBean.getIsDataItem())&&!dfBean.getIsDataItem().equals("0"))) {
					mSaveSubmitData.SetValue(TextUtilsOA.shiftCharacterRealSymbolToURLCode(String.valueOf(num)));
					mMyApplication.cacheValue.put(dfBean.getName(), TextUtilsOA.shiftCharacterRealSymbolToURLCode(String.valueOf(num)));
				}
			}
		});
		if (TextUtils.equals(editable, "1")) {
			isEdit = true;
			// Puts "4" in the cache under the field name before any tap, so the name has a value
			// even if the user never rates.
			mMyApplication.cacheValue.put(dfBean.getName(),"4");
			
			// This unbraced if controls only the initSaveSubmitData call below it.
			if (!TextUtils.isEmpty(dfBean.getIsDataItem())&&!dfBean.getIsDataItem().equals("0"))
		    initSaveSubmitData(null,copViewLL,false, "", "",this);

		} else {
			// In read-only mode isEdit is false, so the tap callback never writes a value.
			ratingBar.setIsClick(true);
			isEdit = false;
		}
		
		// Attributes apply only to non-default beans; a zero value leaves the RatingView's own
		// setting.
		if (!attributeBean.isDefault()) {
			// 初始化的等级
			int num = attributeBean.getNumStar();
			if (num != 0) {
				ratingBar.setNum(num);
			}
			// 最大等级
			int max = attributeBean.getMax();
			if (max != 0) {
				ratingBar.setMax(max);
			}
			// 数据库中值rating
			float rate = attributeBean.getRating();
			if (rate != 0) {
				ratingBar.setRating(rate);
			}
			// 步长
			float size = attributeBean.getStepSize();
			if (size != 0) {
				ratingBar.setSize(size);
			}
		}
		copViewLL.addView(ratingBar);

		setView(copViewLL, this);
		return copViewLL;
	}

	/**
	 * Callback passed to RatingView; it receives the tapped rating as a float.
	 */
	public interface getRatingCallBack {// 自定义回调
		public void onclick(float num);
	}

}
