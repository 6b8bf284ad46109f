package com.pellaDex.viewtype;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 当前类的描述:日期时间选择控件(精确到分)，可编辑时为Button，否则为TextView。
 * */
public class DatetimeToMinute extends Datetime {

	@Override
	protected boolean[] getPickerType() {
		return new boolean[]{true, true, true, true, true, false};
	}

	@Override
	protected String getTime(java.util.Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		return format.format(date);
	}
}
