package com.pellaDex.viewtype;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 当前类的描述:时间选择控件(时分秒)，可编辑时为Button，否则为TextView。
 * */
public class Time extends Datetime {

	@Override
	protected boolean[] getPickerType() {
		return new boolean[]{false, false, false, true, true, true};
	}

	@Override
	protected String getTime(java.util.Date date) {
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
		return format.format(date);
	}
}
