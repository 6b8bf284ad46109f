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

    /**
     * chartType keeps its default of "0", so it must be set to "2" before init; otherwise the cast
     * to PieChartView fails.
     */
    public PieChart(Context context, List<SaveDatafieldsValue> saveDatafieldsValueList) {
        this.context = context;
        this.saveDatafieldsValueList = saveDatafieldsValueList;
    }

    @Override
    public void generateData() {
        // Builds six slices with random sizes between 15 and 45 and random colors; the data rows
        // are not read here.
        int numValues = 6;

        List<SliceValue> values = new ArrayList<SliceValue>();
        for (int i = 0; i < numValues; ++i) {
            SliceValue sliceValue = new SliceValue((float) Math.random() * 30 + 15, ChartUtils.pickColor());
            values.add(sliceValue);
        }

        data = new PieChartData(values);
        data.setHasLabels(hasLabels);
        data.setHasLabelsOnlyForSelected(hasLabelForSelected);
        data.setHasLabelsOutside(hasLabelsOutside);
        data.setHasCenterCircle(hasCenterCircle);

        if (isExploded) {
            // The 24 pixel spacing separates the slices so they appear pulled apart.
            data.setSlicesSpacing(24);
        }

        // Selection is enabled to match labels-only-for-selected, so a tapped slice can show its
        // label.
        absChart.setValueSelectionEnabled(hasLabelForSelected);
        ((PieChartView)absChart).setPieChartData(data);
    }

}
