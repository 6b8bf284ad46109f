package com.pellaDex.showtype;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.cymevo.yd.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;
import lecho.lib.hellocharts.view.PieChartView;

@RunWith(RobolectricTestRunner.class)
public class ChartFormTest {

	/** The sales rows of the server: month and amount. */
	private static final String SALES = "[1月=120, 2月=150, 3月=90, 4月=180]";

	static <T extends View> T first(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = first(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void eachChartTypeDrawsTheRowsOfTheServer() {
		AppRun run = AppRun.home();
		run.click("更多");
		Activity page = run.click("销售图表");
		ColumnChartView columns = first(page.getWindow().getDecorView(), ColumnChartView.class);
		List<String> drawn = new ArrayList<>();
		List<Column> cs = columns.getColumnChartData().getColumns();
		for (int i = 0; i < cs.size(); i++) {
			drawn.add(new String(columns.getColumnChartData().getAxisXBottom().getValues().get(i).getLabelAsChars()) + "="
					+ (int) cs.get(i).getValues().get(0).getValue());
		}
		assertEquals(SALES, drawn.toString());

		run.back();
		page = run.click("销售折线");
		LineChartView line = first(page.getWindow().getDecorView(), LineChartView.class);
		drawn.clear();
		List<PointValue> points = line.getLineChartData().getLines().get(0).getValues();
		for (int i = 0; i < points.size(); i++) {
			drawn.add(new String(line.getLineChartData().getAxisXBottom().getValues().get(i).getLabelAsChars()) + "=" + (int) points.get(i).getY());
		}
		assertEquals(SALES, drawn.toString());

		run.back();
		page = run.click("销售饼图");
		PieChartView pie = first(page.getWindow().getDecorView(), PieChartView.class);
		drawn.clear();
		for (SliceValue slice : pie.getPieChartData().getValues()) {
			drawn.add(new String(slice.getLabelAsChars()) + "=" + (int) slice.getValue());
		}
		assertEquals(SALES, drawn.toString());
	}
}
