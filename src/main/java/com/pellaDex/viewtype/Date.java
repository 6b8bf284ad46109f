package com.pellaDex.viewtype;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 当前类的描述:日期选择控件(年月日)，可编辑时为Button，否则为TextView。
 * */
public class Date extends Datetime {

	@Override
	protected boolean[] getPickerType() {
		return new boolean[]{true, true, true, false, false, false};
	}

	@Override
	protected String getTime(java.util.Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		return format.format(date);
	}
}
