package com.pellaDex.viewtype;

import android.view.View;
import android.widget.Button;

import com.bigkoo.pickerview.TimePickerView;
import com.pellaDex.utils.TextUtilsOA;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 当前类的描述:日期选择控件(年月日)，可编辑时为Button，否则为TextView。
 * */
public class Date extends Datetime {

	@Override
	protected void createTimePickerView() {
		pvTime = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(java.util.Date date, View v) {
				((Button) view).setText(getTime(date));

				//获取当前输入的值，然后保存
				mSaveSubmitData.SetValue(TextUtilsOA.shiftCharacterRealSymbolToURLCode(getTime(date)));

				//重置缓存变量name的默认值
				mMyApplication.cacheValue.put(dfBean.getName()
						.toLowerCase(), TextUtilsOA.shiftCharacterRealSymbolToURLCode(getTime(date)));
			}
		})
				.setType(new boolean[]{true, true, true, false, false, false})
				.setContentSize(16)
				.setTitleSize(18)
				.setTitleText(dfBean.getTitle())
				.build();
		pvTime.setDate(Calendar.getInstance());//默认选中当前时间
		pvTime.show();
	}

	@Override
	protected String getTime(java.util.Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		return format.format(date);
	}
}
