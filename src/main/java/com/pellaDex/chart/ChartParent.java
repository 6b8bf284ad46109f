/*
 * Base for hellocharts charts built from form rows: init builds the view for chartType, reads the
 * X and Y column names from the form definition named in map, lets the subclass generate data and
 * then sizes the viewport. Callers must set context, saveDatafieldsValueList, chartType and,
 * through addData, map before init. getMaxXY writes xValue, yValue and maxY for one cell, which a
 * subclass's generateData reads, and resetViewport later uses maxY and the row count.
 */
package com.pellaDex.chart;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.rennonia.base.bean.DefineForm;
import com.rennonia.base.bean.SaveDatafieldsValue;
import com.rennonia.base.service.SQLite;

import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.AbstractChartView;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;
import lecho.lib.hellocharts.view.PieChartView;

/**
 * 父类
 * 提供默认的方法
 * */
public class ChartParent implements IChart{

    /**属性*/
    protected AbstractChartView absChart;
    /**
     * Read for the keys formName and attribute; a null map makes init throw.
     */
    protected Map<String, Object> map;
    protected Context context;
    protected List<SaveDatafieldsValue> saveDatafieldsValueList;
    protected String xColumn;
    protected String yColumn;
    protected String xValue;//获取X轴点的X坐标
    protected float yValue;//获取Y轴点的Y坐标
    protected String[] yColumnes = {};//存放多个Y轴的坐标栏位名
    /**
     * Only ever raised by getMaxXY, so a second init keeps the earlier maximum.
     */
    protected float maxY = 0;
    /**
     * Only wh[1] is read, as the chart height in pixels.
     */
    protected int[] wh ={0,500};
    protected int numberOfLines = 1;
    protected int maxNumberOfLines = 4;
    protected int numberOfPoints = 20;
    protected boolean hasAxes = true;
    protected boolean hasAxesNames = true;
    protected boolean hasLines = true;
    protected boolean hasPoints = true;
    protected ValueShape shape = ValueShape.CIRCLE;
    protected boolean isFilled = false;
    protected boolean hasLabels = true;//显示节点的数据内容,如:10(1月):50
    protected boolean isCubic = true;//默认就True
    protected boolean hasLabelForSelected = true;
    protected boolean pointsHaveDifferentColor;
    protected boolean hasGradientToTransparent = false;

    //柱状图的变量
    //0为普通柱状图,1为分组柱状图,2为堆积柱状图,3为负数堆积图,4为负数堆叠图
    protected static final int DEFAULT_DATA = 0;
    protected static final int SUBCOLUMNS_DATA = 1;
    protected static final int STACKED_DATA = 2;
    protected static final int NEGATIVE_SUBCOLUMNS_DATA = 3;
    protected static final int NEGATIVE_STACKED_DATA = 4;
    protected int dataType = DEFAULT_DATA;

    //饼状图的变量
    protected boolean hasLabelsOutside = false;
    protected boolean hasCenterCircle = false;
    protected boolean hasCenterText1 = false;
    protected boolean hasCenterText2 = false;
    protected boolean isExploded = false;

    public ChartParent(){
    }

    /**
     * Any value other than "0", "1" or "2" leaves absChart unassigned by initView.
     */
    public String chartType = "0";//0是默认折线图，1是柱状图，2是饼形图

    @Override
    public void init() {
        // Columns must be known before generateData, and maxY is final only after it, so
        // resetViewport comes last.
        initView();
        getXcolumnAndYcolumn();
        generateData();
        resetViewport();
    }

    @Override
    public void initView() {
        switch (chartType){
            case "0":
                absChart = new LineChartView(context);
                break;
            case "1":
                absChart = new ColumnChartView(context);
                break;
            case "2":
                absChart = new PieChartView(context);
                break;
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,wh[1]);
        // A 20-pixel top margin, with no other margins.
        layoutParams.setMargins(0,20,0,0);
        absChart.setLayoutParams(layoutParams);
    }

    @Override
    public void generateValues() {

    }

    //获取最大点的数据
    protected void getMaxXY(int i,int j) {
        // Reads row i's X value and Y column j; an empty Y text counts as 0, so "" gives yValue 0
        // while "12.5" gives 12.5 and lifts maxY to 12.5 if it was lower. On a
        // NumberFormatException yValue keeps its previous value though xValue is already updated.
        // j must be below yColumnes.length, else an uncaught ArrayIndexOutOfBoundsException
        // escapes.
        try {
            //获取X轴的点
            xValue = saveDatafieldsValueList.get(i).GetFieldValue(xColumn);
            //获取Y轴的点
            String y = saveDatafieldsValueList.get(i).GetFieldValue(yColumnes[j]);
            if(TextUtils.isEmpty(y)) {
                y = "0";
            }
            yValue = Float.parseFloat(y);
            //计算最大值,主要目的方便随后计算最大值
            if(maxY<yValue){
                maxY = yValue;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void generateData() {

    }

    @Override
    public View returnView() {
        //返回相应的view
        return absChart;
    }

    @Override
    public void resetViewport() {
        //todo 可能需要对y轴最高点进行优化，不能直接+20
        final Viewport v = new Viewport(absChart.getMaximumViewport());
        v.bottom = 0;
        v.top = maxY+20;
        v.left = 0;
        v.right = saveDatafieldsValueList.size();
        absChart.setMaximumViewport(v);
        absChart.setCurrentViewport(v);
    }

    public void addData(Map<String,Object> map){
        this.map = map;

    }

    protected class ValueTouchListener implements LineChartOnValueSelectListener {

        @Override
        public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
        }

        @Override
        public void onValueDeselected() {

        }

    }

    private void getXcolumnAndYcolumn(){
        String formName = (String) map.get("formName");
        int[] widthAndHeigt =  (int[])map.get("attribute");
        // The attribute array replaces wh only when non-null and non-empty.
        if(widthAndHeigt!=null&&widthAndHeigt.length>0){
            wh = widthAndHeigt;
        }

        // With no formName, xColumn stays null and yColumnes stays empty.
        if(!TextUtils.isEmpty(formName)){
            SQLite mSqlite = new SQLite(context);
            DefineForm mDefineForm = mSqlite.getDefineFormData(formName);
            xColumn = mDefineForm.getxColumn();
            yColumn  = mDefineForm.getyColumn();
            //如果Y栏位不为空，就把Y栏位给数组
            if(!TextUtils.isEmpty(yColumn)){
                // Example: "a,b" gives ["a","b"]; names are not trimmed, so "a, b" keeps the
                // leading space.
                yColumnes = yColumn.split(",");
            }
        }
    }

}
