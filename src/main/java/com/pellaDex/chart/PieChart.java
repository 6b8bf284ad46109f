/*
 * Pie chart over form rows: the constructor stores the context and rows, and generateData makes
 * one slice per row and attaches it to the view. chartType must be "2" before init so that
 * absChart is a PieChartView for the cast.
 */
package com.pellaDex.chart;

import android.content.Context;

import com.rennonia.base.bean.SaveDatafieldsValue;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.PieChartView;

public class PieChart extends ChartParent {

    /**属性*/
    private PieChartData data;

    public PieChart(Context context, List<SaveDatafieldsValue> saveDatafieldsValueList) {
        this.context = context;
        this.saveDatafieldsValueList = saveDatafieldsValueList;
    }

    @Override
    public void generateData() {
        // One slice per data row: its size the first Y column, its label the X column.
        List<SliceValue> values = new ArrayList<SliceValue>();
        for (int i = 0; i < saveDatafieldsValueList.size(); ++i) {
            // Only the first Y column is used; yValue also feeds maxY.
            getMaxXY(i, 0);
            // Colors repeat once rows outnumber the palette, row i taking entry i modulo its
            // length.
            SliceValue sliceValue = new SliceValue(yValue, ChartUtils.COLORS[i % ChartUtils.COLORS.length]);
            sliceValue.setLabel(xValue);
            values.add(sliceValue);
        }

        data = new PieChartData(values);
        data.setHasLabels(hasLabels);
        data.setHasLabelsOnlyForSelected(hasLabelForSelected);
        data.setHasLabelsOutside(hasLabelsOutside);
        data.setHasCenterCircle(hasCenterCircle);

        if (isExploded) {
            // Slice gaps of 24 appear only when isExploded is set.
            data.setSlicesSpacing(24);
        }

        absChart.setValueSelectionEnabled(hasLabelForSelected);
        ((PieChartView)absChart).setPieChartData(data);
    }

}
