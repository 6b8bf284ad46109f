package com.pellaDex.chart;

import android.content.Context;

import com.rennonia.base.bean.SaveDatafieldsValue;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * 折线图: 每个Y栏位一条线, X轴为每行X栏位的值
 */
public class LineChart extends ChartParent {

    /**属性*/
    private LineChartData data;

    public LineChart(Context context, List<SaveDatafieldsValue> saveDatafieldsValueList) {
        this.context = context;
        this.saveDatafieldsValueList = saveDatafieldsValueList;
    }

    @Override
    public void generateData() {
        List<Line> lines = new ArrayList<Line>();
        List<AxisValue> axisValues = new ArrayList<AxisValue>();
        for (int j = 0; j < yColumnes.length; ++j) {
            List<PointValue> values = new ArrayList<PointValue>();
            for (int i = 0; i < saveDatafieldsValueList.size(); ++i) {
                getMaxXY(i, j);
                values.add(new PointValue(i, yValue));
                //X轴的刻度只取一次
                if (j == 0) {
                    axisValues.add(new AxisValue(i).setLabel(xValue == null ? "" : xValue));
                }
            }
            Line line = new Line(values);
            line.setColor(ChartUtils.COLORS[j % ChartUtils.COLORS.length]);
            line.setShape(shape);
            line.setCubic(isCubic);
            line.setFilled(isFilled);
            line.setHasLabels(hasLabels);
            line.setHasLabelsOnlyForSelected(hasLabelForSelected);
            line.setHasLines(hasLines);
            line.setHasPoints(hasPoints);
            if (pointsHaveDifferentColor) {
                line.setPointColor(ChartUtils.COLORS[(j + 1) % ChartUtils.COLORS.length]);
            }
            lines.add(line);
        }

        data = new LineChartData(lines);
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
        ((LineChartView) absChart).setLineChartData(data);
    }

}
