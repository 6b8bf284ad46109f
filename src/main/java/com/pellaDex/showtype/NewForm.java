/*
 * Lays out a new-record form: each DefineFields entry is turned into a view by reflection and
 * placed in matrix, and the form's bottom buttons are added. When the form has detail forms, a
 * panel is placed under the last field view. It holds a radio group, an "add data" bar and one
 * hidden sub-template per detail form, built by CommandCenter, and matrix is made taller to fit
 * it. The lists detailFormNames, detailFieldNames and detailFormList are read by the same index,
 * so they must stay in the same order. View creation uses static flags on MyApplication, and
 * onDestroy clears pending submit data on a background thread.
 */
package com.pellaDex.showtype;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennonia.base.bean.AttributeBean;
import com.rennonia.base.bean.DefineFields;
import com.pellaDex.biz.TargetManager;
import com.pellaDex.commandcenter.CommandCenter;
import com.pellaDex.utils.AnalyzeAttributeUtils;
import com.pellaDex.utils.TextUtilsOA;
import com.pellaDex.viewtype.ParentView;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.startActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能:新增单据类型
 */
public class NewForm extends FreeForm {


    /**
     * 设置FreeForm上的bottom对应的各类按钮
     */
    @Override
    protected void setSpecialFreeForm() {

        addBottomButtons();
    }
/**
 * 重写super 类的addAllView方法
 * @param dfBeanList 上页中各控件DefineFields集合*/
    @Override
    public void addAllView(List<DefineFields> dfBeanList) {

        // With an attribute id, matrix gets its height from the form attributes before any field
        // is added.
        if (!TextUtils.isEmpty(attributeid)) {
            getFormAttribute();
            int height = getFormHeight();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
            matrix.setLayoutParams(layoutParams);
        }

        int lastViewId = 0;
        int i;
        //遍历dfBeanList中各DefineFields，调用addOneView构造出每一个控件
        for (i = 0; i < dfBeanList.size(); i++) {
            View view = addOneView(dfBeanList.get(i), matrix);
            if (view != null) {
                // Ids are index plus one, so no view gets id 0. lastViewId follows the last view
                // actually created, and the detail panel is later anchored below it.
                view.setId(i + 1);
                // Every pass writes under the single key "viewKey", so after the loop it holds the
                // index of the last created view.
                MyApplication.idAndView.put("viewKey", i);
                lastViewId = i + 1;
            }
        }
        // 在所有控件View生成的基础上, 生成从表部分
        if (!detailFormNames.isEmpty()) {
            currentTimeMill = System.currentTimeMillis();
            detailFormMap = new HashMap<>();
            detailFormList = new ArrayList<>();

            //构造大布局detailFormLL和layoutParams布局属性
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    (MyApp.getApplicationSize(context)[1])/2);
            detailFormLL = new LinearLayout(context);
            detailFormLL.setLayoutParams(layoutParams);
            detailFormLL.setBackgroundColor(Color.WHITE);
            detailFormLL.setOrientation(LinearLayout.VERTICAL);
            detailFormLL.setFocusable(true);
            detailFormLL.setFocusableInTouchMode(true);

            //构造RadioGroup布局radioGroup与其param布局属性
            radioGroup = new RadioGroup(context);
            LinearLayout.LayoutParams paramsRadioGroup = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (MyApp.getApplicationSize(context)[1])/15);
            radioGroup.setLayoutParams(paramsRadioGroup);
            radioGroup.setOrientation(LinearLayout.HORIZONTAL);
            //清空所有已有view
            detailFormLL.removeAllViews();
            //大视图detailFormLL中, addView()加入radioGroup
            detailFormLL.addView(radioGroup);

            //构造addDataTV与其param布局
            TextView addDataTV = new TextView(context);
            LinearLayout.LayoutParams paramsAddDataTV = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (MyApp.getApplicationSize(context)[1])/15);
            addDataTV.setLayoutParams(paramsAddDataTV);
            addDataTV.setBackgroundColor(Color.GREEN);
            addDataTV.setText("点击新增数据");
            addDataTV.setGravity(Gravity.CENTER);

            //addDataTV点击响应: 先找出当前展现的detailFormList一项, 设定TransferParams, 然后运行目标targetManager
            addDataTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //遍历detailFormList中每一项
                    for (int i = 0; i < detailFormList.size(); i++) {
                        //检测各项的可见性
                        if (detailFormList.get(i).getVisibility() == View.VISIBLE) {

                            //针对可见detailFormList, 为其键名添加参数
                            String detailFormName = detailFormNames.get(i);
                            HashMap<String, Object> condition = new HashMap<String, Object>();
                            condition.put("transferParams", detailFieldNames.get(i));

                            //使用TargetManager构造由对应的 detailFormName和 condition对应的跳转
                            new TargetManager().judge(context, "goto:" + detailFormName + ",detailNewForm", condition, null);
                        }
                    }
                }
            });


            //addDataTV加入显示panel
            detailFormLL.addView(addDataTV);

            //遍历所有 detailFormNames, 逐个加入模板view
            for (i = 0; i < detailFormNames.size(); i++) {

                //新建布局detailFormView作为显示view
                LinearLayout detailFormView = new LinearLayout(context);
                LinearLayout.LayoutParams paramsDetailFormView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                detailFormView.setLayoutParams(paramsDetailFormView);
                //先不显示
                detailFormView.setVisibility(View.GONE);
                //加入显示panel
                detailFormLL.addView(detailFormView);

                // Done once: matrix is measured with no size limit before the panel is attached,
                // so the measure covers the field views only. Half the application height is then
                // added, the same height the panel uses.
                if (i == 0) {
                    //获取matrix大小
                    int viewWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    int viewHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

                    matrix.measure(viewWidth, viewHeight);

                    viewHeight = matrix.getMeasuredHeight();
                    viewHeight += (MyApp.getApplicationSize(context)[1])/2;
                    //加上从表部分的高度, 再重新设定matrix高度
                    RelativeLayout.LayoutParams paramsRL = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, viewHeight);
                    matrix.setLayoutParams(paramsRL);
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("showType", "newDetailListForm");

                map.put("formName", detailFormNames.get(i));
                // Detail templates are built as "newDetailListForm" against
                // startActivity.DATABASE_NAME4.
                map.put("dbName", startActivity.DATABASE_NAME4);
                //在detailFormView上, 包含map所指导的子元素
                CommandCenter.singleTemplate(context, map, detailFormView);
                //将各detailFormNames对应的detailFormView放入map
                detailFormMap.put(detailFormNames.get(i), detailFormView);
                detailFormList.add(detailFormView);
                setRadioGroupButtons(detailFormNames.get(i), i);
            }
            // The panel is placed below the last created field view, using the id tracked in the
            // field loop.
            layoutParams.addRule(RelativeLayout.BELOW, lastViewId);
            matrix.addView(detailFormLL, layoutParams);
        }
        MyApplication.nowBottomPosition = 0;
    }


    /**添加一个控件*/
    @Override
    public View addOneView(DefineFields dfBean, RelativeLayout showTypeRL) {

        // valueInThisView is cleared and isSetNow stays true while the view is built, and isSetNow
        // goes back to false afterwards even if creation fails.
        View childView = null;
        // 默认设置当前要生成的控件中无所存值
        MyApplication.valueInThisView = null;
        MyApplication.isSetNow = true;
        String attributeId = dfBean.getAttributeId();
        AttributeBean attributeBean = null;
        if (!TextUtils.isEmpty(attributeId)) {
            attributeBean = AnalyzeAttributeUtils.analyzeAttributeId(attributeId, context);
        } else {
            attributeBean = AnalyzeAttributeUtils.analyzeAttribute(dfBean.getAndroidAttribute());
        }

        // The shared mMap carries "editable" into the view being built. It is "0" only when a
        // non-default bean has isEdit "0", compared ignoring case. A missing or default bean gives
        // "1", and every call overwrites the previous value.
        if (attributeBean != null) {
            if (attributeBean.isDefault()) {
                mMap.put("editable", "1");
            } else {
                String isEdit = attributeBean.getIsEdit();
                if (TextUtilsOA.equalsIgnoreCase(isEdit, "0")) {
                    mMap.put("editable", "0");
                } else {//可编辑
                    mMap.put("editable", "1");
                }
            }
        } else {
            mMap.put("editable", "1");
        }
        try {
            String type = dfBean.getType();
            // The type's first letter is upper-cased to form the class name in
            // com.pellaDex.viewtype, for example "editText" becomes EditText.
            String viewType = type.substring(0, 1).toUpperCase() + type.substring(1);

            Class<?> c = Class.forName("com.pellaDex.viewtype." + viewType);

            ParentView parentView = (ParentView) c.newInstance();
            //根据记录的type和view生成对应控件
            childView = parentView.createView(context, dfBean, showTypeRL, mMap);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // Any failure is printed and null is returned, so addAllView gives that field no id.
            e.printStackTrace();
        }

        MyApplication.isSetNow = false;
        return childView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing pending submit data runs on a new thread, so onDestroy returns before it
        // finishes.
        new Thread(new Runnable() {

            @Override
            public void run() {
                new TargetManager().judge(context, "clearWaitForSubmitData:", null, null);
            }
        }).start();
    }
}
