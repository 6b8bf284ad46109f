/*
 * Draws a line, column or pie chart from rows downloaded for formName. setForm first reads the
 * optional attribute, which can set the background colour and gives the size array passed to the
 * chart, then starts the download. The chart type is parsed from the transfer parameters before
 * the request is sent, so it is set when the response arrives. The response callback picks the
 * chart class by type, feeds it formName and the size array, initialises it and adds its view to
 * matrix.
 */
package com.pellaDex.showtype;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.rennonia.base.bean.AttributeBean;
import com.rennonia.base.bean.SaveDatafieldsValue;
import com.pellaDex.chart.ChartParent;
import com.pellaDex.chart.ColumnChart;
import com.pellaDex.chart.LineChart;
import com.pellaDex.chart.PieChart;
import com.pellaDex.interfaces.DownloadDataIf;
import com.pellaDex.net.asynchttp.DownloadFromServerThird;
import com.pellaDex.utils.AnalyzeAttributeUtils;
import com.pellaDex.utils.AnalyzeTransferParamsUtils;
import com.pellaDex.utils.SetAttributeUtils;
import com.pellaDex.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChartForm extends ParentForm {

    private static final String TYPE = "type";
    /**
     * "0" draws a line chart, "1" a column chart and "2" a pie chart; it stays "0" unless the
     * transfer parameters give a type.
     */
    private String type = "0";
    private ToastUtils tu;
    /**
     * Width and height from the attribute, passed to the chart as "attribute"; stays null when
     * attributeid is empty.
     */
    private int[] wh;

    @Override
    protected void findClass(Context context) {
        // The parent's setup runs first, then the toast helper used for the empty-data message is
        // created.
        super.findClass(context);
        tu = new ToastUtils(context);
    }

    @Override
    protected void setForm() {
        getAttribute();
        getDataOnline();
    }

    //获取属性信息
    private void getAttribute() {
        if (!TextUtils.isEmpty(attributeid)) {
            AttributeBean attributeBean = AnalyzeAttributeUtils.analyzeAttributeId(attributeid, context);
            if (!TextUtils.isEmpty(attributeBean.getBackGround())) {
                // The background colour must be a string Color.parseColor accepts, such as
                // "#FF0000"; anything else throws IllegalArgumentException.
                matrix.setBackgroundColor(Color.parseColor(attributeBean.getBackGround()));
            }
            wh = SetAttributeUtils.getInstance(context).getWH(attributeBean);
        }
    }

    //在线数据
    private void getDataOnline() {
        mDownloadFromServerThird = new DownloadFromServerThird(context, new DownloadDataIf() {
            @Override
            public void downloadResponse(List<SaveDatafieldsValue> list, String flag) {
                // Rows tagged with formName are drawn even when the list is empty, in which case
                // the user is also told no data was available.
                if (flag.equals(formName)) {
                    selectType(list, type);
                    if (list.size() == 0) {
                        tu.longShow("当前没有数据,图表绘制失败");
                    }
                }
            }
        });
        Map<String, Object> map = AnalyzeTransferParamsUtils.getFormNameOrIdAndCondition(context, transferParams);
        String condition = (String) map.get("CONDITION//");//获取条件
        String types = (String) map.get("OTHER//");//获取其他参数
        // The type must be parsed before downloadStart, since the response callback passes the
        // current type to selectType.
        getType(types);
        mDownloadFromServerThird.downloadStart(formName, condition, formName);
    }

    //获取图表类型
    private void getType(String types) {
        if (!TextUtils.isEmpty(types)) {
            String[] param = types.split(",");
            for (String mParam : param) {
                // The first comma-separated entry whose lower-cased text contains "type" wins, and
                // its value is the text after the first "=", e.g. "type=2" selects the pie chart.
                if (mParam.toLowerCase().contains(TYPE)) {
                    type = mParam.split("=")[1];
                    return;
                }
            }
        }
    }

    //选择类型
    private void selectType(List<SaveDatafieldsValue> list, String type) {
        ChartParent mLineChart = null;
        Map<String, Object> mMap = new HashMap<String, Object>();
        mMap.put("formName", formName);
        mMap.put("attribute", wh);
        switch (type) {
            case "0":
                mLineChart = new LineChart(context, list);
                break;
            case "1":
                mLineChart = new ColumnChart(context, list);
                break;
            case "2":
                mLineChart = new PieChart(context, list);
                break;
            // Any type other than "0", "1" or "2" returns here, so no chart view is added.
            default:
                return;
        }
        // The chart gets its type, then its data map, and is initialised before its view is taken
        // and added to matrix.
        mLineChart.chartType = type;
        mLineChart.addData(mMap);
        mLineChart.init();
        matrix.addView(mLineChart.returnView());
    }

}
