/*
 * Shows one master record as a free-form layout and, when the window first gains focus, adds tabs
 * of linked detail forms below it. setForm first pulls the record, form name, show type and detail
 * form lists out of the DisPlayContent entry in mMap, then lets the parent build the form.
 * addAllView creates each field view by reflection through addOneView and keeps the views it
 * returns. onWindowFocusChanged uses those views' bottom edges to place a container holding a
 * RadioGroup and one hidden panel per detail form, each filled by CommandCenter with a filter on
 * the master id.
 */
package com.pellaDex.showtype;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.rennonia.base.bean.DefineFields;
import com.rennonia.base.bean.DisPlayContent;
import com.pellaDex.biz.TargetManager;
import com.pellaDex.commandcenter.CommandCenter;
import com.pellaDex.viewtype.ParentView;
import com.cymevo.yd.MyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 联动关系展现形式
 */
public class ContextForm extends FreeForm {

    /**
     * Field definitions from the DisPlayContent; when null, getContent leaves the other form
     * fields as they were.
     */
    private List<DefineFields> DefineFields;
    /**
     * Views returned by addOneView, used later to find the lowest master view.
     */
    private ArrayList<View> masterViews = new ArrayList<>();
    /**
     * Set once the detail forms are built, so later focus changes do not build them again.
     */
    private boolean detailFormsBuilt = false;
    protected DisPlayContent mDisPlayContent;

    @Override
    protected void setForm() {
        // getContent runs first so that sdv, formName, showType and the detail lists are already
        // set when super.setForm runs.
        getContent();
        super.setForm();

    }
    
    @Override
    protected void setSpecialFreeForm() {
    	if (!TextUtils.isEmpty(showType)) {
			// Only the listModifyForm show type gets bottom buttons, and the offline manual submit
			// button is hidden after they are added.
			if (TextUtils.equals(showType, "listModifyForm")) {
					addBottomButtons();	
				submitManualSubmitOffLineDataBtn.setVisibility(View.GONE);
			}
		}
    }

    private void getContent() {
        // The content is expected in mMap under the key "DisPlayContent".
        mDisPlayContent = (DisPlayContent) mMap.get("DisPlayContent");
        DefineFields = mDisPlayContent.getDefineFields();
        if (DefineFields != null) {
            sdv = mDisPlayContent.getData_Value();
            formName = mDisPlayContent.getFormName();
            showType = mDisPlayContent.getShowType();
            detailFormNames = mDisPlayContent.getDetailFormNames();
            detailFieldNames = mDisPlayContent.getDetailFieldNames();
            // The submit URL is replaced only by a non-empty value from the form definition.
            if (!TextUtils.isEmpty(mDisPlayContent.getmDefineForm().getSubmitUrl())) {
                submitUrl = mDisPlayContent.getmDefineForm().getSubmitUrl();
            }
        }
    }

    @Override
    public void addAllView(List<DefineFields> dfBeanList) {

        if (!TextUtils.isEmpty(attributeid)) { // 如果是系统属性，会在此处获取该attributeid
            getFormAttribute();
            int height = getFormHeight(); // 获取注册表中定义的表单高度
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    height);
            // The matrix takes the full width and the registered height.
            matrix.setLayoutParams(layoutParams);
        }
        for (int i = 0; i < dfBeanList.size(); i++) {
            View view = addOneView(dfBeanList.get(i), matrix);
            if (view != null) {
                // Views get ids from 1 upward by definition index, so a definition that yields no
                // view leaves a gap in the ids.
                view.setId(i + 1);
                // The same key is written each time, so after the loop it holds the index of the
                // last definition that produced a view.
                MyApplication.idAndView.put("viewKey", i);
                masterViews.add(view);
            }
        }
    }

    @Override
    public View addOneView(DefineFields dfBean, RelativeLayout showTypeRL) {
        View childView = null;
        // id is kept in a field; the detail forms built in onWindowFocusChanged pass it as
        // masterId.
        id = sdv.GetFieldValue("id");
        String DataModifyFields = sdv.GetFieldValue("modifyFields");//取出数据可修改字段
        String modifyFields = mDisPlayContent.getmDefineForm().getModifyFields();//当前页可修改字段,即注册表动态配置可修改字段
        boolean IsModifyField = false;
        String name = dfBean.getName();
        // valueInThisView and isSetNow are static values set around view creation; isSetNow is
        // reset to false at the end whether or not a view is made.
        MyApplication.valueInThisView = sdv.GetFieldValue(name);
        MyApplication.isSetNow = true;

        String showState = dfBean.getShowState();

        ArrayList<String> showStateList = new ArrayList<>();
        if (!TextUtils.isEmpty(showState)) {
            // showState is a comma-separated list of the record states in which the field is
            // shown.
            String[] showStateArray = showState.split(",");
            showStateList.addAll(Arrays.asList(showStateArray));
        }

        // Editability is worked out only for these four show types; for any other the field is
        // read-only.
        if (showType.equals("listModifyForm") || showType.equals("MDlistModifyForm") ||
                showType.equals("newDetailListForm") || showType.equals("contextDetailListForm")) {
            if (TextUtils.isEmpty(DataModifyFields))//如果当前数据可修改字段为空则走可配置字段，否则走当前字段
            {
                IsModifyField = CheckModify(modifyFields, name);
            } else {

                IsModifyField = CheckModify(DataModifyFields, name);
            }

        }

        // The view is built when the field has no showState, the record has no state, or the state
        // is in the list; for example showState "1,3" with state "2" returns null.
        if (TextUtils.isEmpty(showState) || TextUtils.isEmpty(sdv.GetFieldValue("state"))
                || showStateList.contains(sdv.GetFieldValue("state"))) {
            // mMap is shared across calls, so these entries, and showType once it is set, carry
            // over to later fields.
            mMap.put("SaveDatafieldsValue", sdv);
            mMap.put("TitleView", Title);
            if (IsModifyField) {

                mMap.put("editable", "1");


            } else {
                mMap.put("editable", "0");


            }

            try {
                String type = dfBean.getType();


                if (type.equalsIgnoreCase("checkbox_s")) {
                    type = "checkbox";//兼容新增的checkbox_s
                }
                // The type name maps to a class in the viewtype package by capitalising its first
                // letter; for example "text" loads com.pellaDex.viewtype.Text. Any failure is
                // printed and leaves null returned.
                String viewType = type.substring(0, 1).toUpperCase() + type.substring(1);
                Class<?> clazz = Class.forName("com.pellaDex.viewtype." + viewType);
                ParentView parentView = (ParentView) clazz.newInstance();

                // showType is written into mMap only for these two modify types.
                if (showType.equals("listModifyForm") || showType.equals("MDlistModifyForm")) {//修改form时map添加showType

                    mMap.put("showType", showType);
                }

                childView = parentView.createView(context, dfBean, showTypeRL, mMap);

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MyApplication.isSetNow = false;

        return childView;
    }

    /**
     * Returns true for an empty list, so every field is editable; otherwise true only when
     * CheckName equals one entry exactly. With "name,age", "age" gives true and "ages" false;
     * entries are not trimmed, so "name, age" does not match "age".
     */
    public boolean CheckModify(String ModifyFields, String CheckName) {
        boolean b = true;
        if (!TextUtils.isEmpty(ModifyFields)) {
            String[] ModifyContents = TextUtils.split(ModifyFields, ",");


            for (int i = 0; i < ModifyContents.length; i++) {


                if (CheckName.equals(ModifyContents[i])) {


                    b = true;
                    return b;
                }

            }
            b = false;
        }


        return b;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //清除本地暂存的数据，防止数据错乱问题
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The clear command runs on a new thread, so onDestroy returns without waiting for
                // it; both extra arguments are null.
                new TargetManager().judge(context, "clearWaitForSubmitData:",
                        null, null);
            }
        }).start();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {

            MyApplication.drawDone = true;//可以顺利添加View了
            // Detail forms are built once, on the first focus gain that has detail form names; by
            // then the master views have been laid out, so their getBottom values are real
            // positions.
            if (!detailFormNames.isEmpty() && !detailFormsBuilt) {

                currentTimeMill = System.currentTimeMillis();


                detailFormMap = new HashMap<>();
                detailFormList = new ArrayList<>();

                // The detail container is half the second value from MyApp.getApplicationSize, for
                // example 960 for 1920.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                        (RelativeLayout.LayoutParams.MATCH_PARENT,
                                MyApp.getApplicationSize(context)[1] / 2);

                detailFormLL = new LinearLayout(context);
                detailFormLL.setLayoutParams(layoutParams);
                detailFormLL.setBackgroundColor(Color.WHITE);//默认没有设置背景为透明

                //取主表控件底部位置中的最大值
                ArrayList<Integer> bottoms = new ArrayList<>();
                for (View masterView : masterViews) {
                    int bottom = masterView.getBottom();
                    bottoms.add(bottom);
                }
                // With bottoms 300 and 620 and a second size value of 1920, maxY is 620 + 1920 /
                // 50 = 620 + 38 = 658.
                Integer maxY = Collections.max(bottoms) + MyApp.getApplicationSize(context)[1] / 50;
                //取此值作为动态加的linearlayout的Y坐标

                detailFormLL.setY(maxY);
                detailFormLL.setOrientation(LinearLayout.VERTICAL);
                detailFormLL.setFocusable(true);
                detailFormLL.setFocusableInTouchMode(true);

                radioGroup = new RadioGroup(context);
                LinearLayout.LayoutParams
                        paramsRadioGroup = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                        .MATCH_PARENT, MyApp.getApplicationSize(context)[1] / 15);
                // The tab strip is one fifteenth of that value, 128 for 1920.
                radioGroup.setLayoutParams(paramsRadioGroup);
                radioGroup.setOrientation(RadioGroup.HORIZONTAL);

                detailFormLL.removeAllViews();
                detailFormLL.addView(radioGroup);

                for (int i = 0; i < detailFormNames.size(); i++) {

                    LinearLayout detailFormView = new LinearLayout(context);
                    LinearLayout.LayoutParams
                            paramsDetailFormView = new LinearLayout.LayoutParams(LinearLayout
                            .LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams
                            .MATCH_PARENT);
                    detailFormView.setLayoutParams(paramsDetailFormView);

                    // Each detail panel starts hidden; setRadioGroupButtons below gets its name
                    // and index.
                    detailFormView.setVisibility(View.GONE);
                    detailFormLL.addView(detailFormView);

                    if (i == 0) {
                        //第一次可视子form的时候动态增加Master的高度

                        int viewWidth = View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED);
                        int viewHeight = View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED);

                        // Measuring with UNSPECIFIED specs gives the matrix's natural height, with
                        // no limit from its parent.
                        matrix.measure(viewWidth, viewHeight);

                        int oldHeight = matrix.getMeasuredHeight();
                        // The matrix grows by the distance from maxY to the second size value so
                        // the detail area fits below the master fields: measured 700 with maxY 658
                        // and 1920 gives 700 + 1262 = 1962.
                        int newHeight = oldHeight + (MyApp.getApplicationSize(context)[1] -
                                maxY);

                        RelativeLayout.LayoutParams paramsRL = new RelativeLayout.LayoutParams
                                (RelativeLayout.LayoutParams.MATCH_PARENT, newHeight);
                        matrix.setLayoutParams(paramsRL);
                    }


                    HashMap<String, Object> map = new HashMap<>();
                    // Detail forms of a listModifyForm open as contextDetailListForm, all others
                    // as a plain ListForm.
                    if (TextUtils.equals(showType, "listModifyForm")){
                        map.put("showType", "contextDetailListForm");
                    }else {
                        map.put("showType", "ListForm");
                    }
                    // detailFieldNames is read at the same index, so it must be at least as long
                    // as detailFormNames. For form orderDetail, field orderId and id 42,
                    // transferParams becomes "orderDetail:orderId =
                    // 42$detailFieldName=orderId,masterId=42".
                    map.put("formName", detailFormNames.get(i));
                    // 明细账通过id动态获取明细内容
                    //转换成formName中的定义字段：值条件
                    //当前页面动态，当做一个明细账，需要知道我们在页面主页的id
                    map.put("transferParams", detailFormNames.get(i) + ":" + detailFieldNames.get(i) + " = " + sdv.GetFieldValue("id") +
                            "$detailFieldName=" + detailFieldNames.get(i) + ",masterId=" + id);

                    //生成子表内容
                    CommandCenter.singleTemplate(context, map, detailFormView);

                    // Panels are registered by name and by position, in the order they were added
                    // to detailFormLL after the RadioGroup.
                    detailFormMap.put(detailFormNames.get(i), detailFormView);
                    detailFormList.add(detailFormView);
                    setRadioGroupButtons(detailFormNames.get(i), i);

                }
                // The container is added to the matrix only after all panels are filled.
                matrix.addView(detailFormLL);
                detailFormsBuilt = true;

            }



            // Reset on every focus gain, not only when the detail forms are built.
            MyApplication.nowBottomPosition = 0;//用重置为0
        }
    }
}
