package com.cymevo.yd;

import com.rennonia.base.bean.DisplayContentTitleBean;
import com.rennonia.base.bean.SaveDatafieldsValue;

import java.util.ArrayList;
import java.util.List;

/**
 * 带地图的表单界面基类(地图/轨迹列表): 布局中有地图R.id.map2与列表/地图切换开关,
 * name为每条数据在地图上标注的标题, 与fieldsValue一一对应。
 */
public class DisplayMainFormMapActivity extends DisplayMainFormActivity {

	public List<String> name = new ArrayList<String>();

	@Override
	protected int getContentLayout() {
		return R.layout.display_main_form_map;
	}

	@Override
	protected void getTitleData(List<SaveDatafieldsValue> rows) {
		super.getTitleData(rows);
		if (ClearScreen) {
			name.clear();
		}
		for (DisplayContentTitleBean title : mDispTitle) {
			name.add(title.getTitle());
		}
	}
}
