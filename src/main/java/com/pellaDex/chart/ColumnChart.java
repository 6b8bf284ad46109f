package com.pellaDex.chart;

import android.content.Context;

import com.rennonia.base.bean.SaveDatafieldsValue;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.ColumnChartView;

/**
 * 柱状图: 每行一根柱, 每个Y栏位一个子柱, X轴为每行X栏位的值
 */
public class ColumnChart extends ChartParent {

    /**属性*/
    private ColumnChartData data;

    public ColumnChart(Context context, List<SaveDatafieldsValue> saveDatafieldsValueList) {
        this.context = context;
        this.saveDatafieldsValueList = saveDatafieldsValueList;
    }

    @Override
    public void generateData() {
        List<Column> columns = new ArrayList<Column>();
        List<AxisValue> axisValues = new ArrayList<AxisValue>();
        for (int i = 0; i < saveDatafieldsValueList.size(); ++i) {
            List<SubcolumnValue> values = new ArrayList<SubcolumnValue>();
            for (int j = 0; j < yColumnes.length; ++j) {
                getMaxXY(i, j);
                values.add(new SubcolumnValue(yValue, ChartUtils.COLORS[j % ChartUtils.COLORS.length]));
            }
            axisValues.add(new AxisValue(i).setLabel(xValue == null ? "" : xValue));
            Column column = new Column(values);
            column.setHasLabels(hasLabels);
            column.setHasLabelsOnlyForSelected(hasLabelForSelected);
            columns.add(column);
        }

        data = new ColumnChartData(columns);
        if (hasAxes) {
            Axis axisX = new Axis(axisValues);
            Axis axisY = new Axis().setHasLines(true);
            if (hasAxesNames) {
                axisX.setName(xColumn);
                axisY.setName(yColumn);
            }
            data.setAxisXBottom(axisX);
            data.setAxisYLeft(axisY);
        }
        absChart.setValueSelectionEnabled(hasLabelForSelected);
        ((ColumnChartView) absChart).setColumnChartData(data);
    }

}
