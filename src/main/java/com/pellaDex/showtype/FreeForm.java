/*
 * Builds a form from field definitions stored in the local SQLite database and fills it with
 * record values, read either from a local table query or from a server download. It also adds a
 * bottom bar of submit, offline-save, offline-send and close buttons. setForm picks the data path
 * from loadWay, showType and transferParams. It caches the loaded rows in
 * MyApplication.fieldsValueForDisplayMap under formName plus showType, keeps the first row in sdv,
 * then calls addAllView and the setSpecialFreeForm hook. addOneView writes an editable flag into
 * the shared mMap before the parent builds each field view, and the button handlers and onDestroy
 * pass command strings to TargetManager.judge.
 */
package com.pellaDex.showtype;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennonia.base.bean.AttributeBean;
import com.rennonia.base.bean.DefineFields;
import com.rennonia.base.bean.DefineForm;
import com.rennonia.base.bean.SaveDatafieldsValue;
import com.pellaDex.biz.TargetManager;
import com.pellaDex.commandcenter.CommandCenter;
import com.pellaDex.interfaces.DownloadDataIf;
import com.pellaDex.net.asynchttp.DownloadFromServerThird;
import com.pellaDex.utils.AnalyzeAttributeUtils;
import com.pellaDex.utils.AnalyzeTransferParamsUtils;
import com.pellaDex.utils.TextUtilsOA;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.map.HashedMap;

//自由表单，继承父表单
public class FreeForm extends ParentForm {
    protected LinearLayout detailFormLL;
    protected LinearLayout buttonsLL;
    protected Button submitBtn;
    protected Button saveManualSubmitOffLineDataBtn;
    private Button closeBtn;
    protected Button submitManualSubmitOffLineDataBtn;
    /**
     * Holds the "matrix" attribute of the "freeform" system attributes for this form; setForm
     * reads only its background colour.
     */
    private AttributeBean attributeBeanMatrix;
    /**
     * Static, so one value is shared by every instance; when it is nonzero, a newForm submit or
     * offline save uses its negation as id instead of the clock.
     */
    public static long currentTimeMill =0;
    protected View Title;
    protected RadioGroup radioGroup;
    /**
     * setRadioGroupButtons looks up the layout for a detail form name here and compares it by
     * reference against detailFormList, so both must be filled before a title button is clicked.
     */
    protected Map<String, LinearLayout> detailFormMap;
    protected List<LinearLayout> detailFormList;


    @Override
    protected void setForm() {
        //解析备注
        attributeBeanMatrix = AnalyzeAttributeUtils.getSystemFormAttributeBean(context, formName, "freeform", "matrix");
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so the
        // background value must be a valid colour string such as "#FF0000".
        if (attributeBeanMatrix != null && !TextUtils.isEmpty(attributeBeanMatrix.getBackGround())) { // 通过解析备注初始化数据
            //设置表单背景色
            int backGrounColor = Color.parseColor(attributeBeanMatrix.getBackGround());
            matrix.setBackgroundColor(backGrounColor);
        }

        boolean isOffline;
        // Only the exact text "onLine" selects the online path; null, empty or any other spelling
        // counts as offline.
        if (!TextUtils.isEmpty(loadWay) && loadWay.equals("onLine")) {
            isOffline = false;
        } else {
            isOffline = true;
        }

        // The local path is taken when offline, and also for contextForm or listForm
        // (case-insensitive) even when online.
        if (isOffline || TextUtilsOA.equalsIgnoreCase(showType, "contextForm") ||
                TextUtilsOA.equalsIgnoreCase(showType, "listForm")){
                if(!TextUtils.isEmpty(transferParams)) {

                    String objectKey = formName + showType;

                    fieldsValueForDisplay = MyApplication.fieldsValueForDisplayMap.get(objectKey);

                    fieldsValueForDisplay = new ArrayList<>();
                    List<SaveDatafieldsValue> mSaveDatafieldsValue = new ArrayList<>();

                    // All columns of the table named formName are selected; fields holds their
                    // names so each row can be read field by field.
                    String Sql = "select * from " + formName;

                    String[] fields = sqLite.GetFields(Sql, null);

                    // The condition comes from the "CONDITION//" entry of the parsed
                    // transferParams and is pasted into the SQL as is; for example, "a=1" gives
                    // "select * from F where a=1".
                    String condition = (String)AnalyzeTransferParamsUtils.getFormNameOrIdAndCondition(context, transferParams).get("CONDITION//");

                    if (TextUtils.isEmpty(condition)) {
                        mSaveDatafieldsValue = sqLite.GetDataFieldsValue(Sql, fields);
                    } else {
                        mSaveDatafieldsValue = sqLite.GetDataFieldsValue(Sql + " where " + condition, fields);
                    }

                    fieldsValueForDisplay.addAll(mSaveDatafieldsValue);

                    // With no rows, sdv keeps whatever value it had before.
                    if (mSaveDatafieldsValue != null && mSaveDatafieldsValue.size() != 0)
                        sdv = mSaveDatafieldsValue.get(0);

                    String object = formName + showType;

                    // Uses the same formName plus showType key as the download callback, so both
                    // paths fill the same cache entry.
                    MyApplication.fieldsValueForDisplayMap.put(object, fieldsValueForDisplay);
                }

                //获取直接数据库里面的define字段数据
                dfBeanList = sqLite.getShowTypeData(formNames[0],showType,showPage);
                // On the local path the views are built even when transferParams is empty, in
                // which case no row values were loaded here.
                addAllView(dfBeanList);
                //自由表单特有的处理
                setSpecialFreeForm();

            } else {
            // Online without transferParams, the views are built at once with no values loaded.
            if(TextUtils.isEmpty(transferParams)) {
                //获取直接数据库里面的define字段数据
                dfBeanList = sqLite.getShowTypeData(formNames[0], showType,showPage);
                //添加多个控件
                addAllView(dfBeanList);
                //自由表单特有的处理
                setSpecialFreeForm();
            } else {

                    // This path reads definitions by formName, while the other paths use
                    // formNames[0].
                    dfBeanList = sqLite.getShowTypeData(formName, showType,showPage);

                fieldsValueForDisplay = new ArrayList<>();

                // The views are built only inside this callback, so the form stays empty until a
                // response arrives whose flag equals formName.
                mDownloadFromServerThird = new DownloadFromServerThird(context, new DownloadDataIf() {
                    @Override
                    public void downloadResponse(List<SaveDatafieldsValue> list, String flag) {
                        if(flag.equals(formName)) {

                            String objectKey = formName + showType;

                            // The cast needs the runtime list to be an ArrayList, or a
                            // ClassCastException is thrown.
                            MyApplication.fieldsValueForDisplayMap.put(objectKey, (ArrayList<SaveDatafieldsValue>) list);

                            if(list.size() != 0) {
                                sdv = list.get(0);
                            }
                            //添加多个控件
                            addAllView(dfBeanList);
                            // On this path the special handling runs only for newForm in any case,
                            // or for listModifyForm spelled exactly.
                            if(TextUtils.equals(showType.toLowerCase(), "newform") ||
                                    TextUtils.equals(showType, "listModifyForm")) {
                                setSpecialFreeForm();
                            }
                        }
                    }
                });

                // The "formNameoOrId" entry of the parsed transferParams chooses which form is
                // downloaded.
                String formScrollDataFromServerType = (String) (AnalyzeTransferParamsUtils.getFormNameOrIdAndCondition(context, transferParams)).get("formNameoOrId");
                if(TextUtils.isEmpty(transferParams)) {
                    formScrollDataFromServerType = formName;
                }
                // The last argument is the flag passed back to downloadResponse, so the views are
                // built only when it equals formName.
                mDownloadFromServerThird.downloadStart(formScrollDataFromServerType,tpCondition,subUrl,"","","",formScrollDataFromServerType);
            }
        }

    }

    /**
     * Hook for subclasses; it runs after addAllView.
     */
    protected void setSpecialFreeForm() {}//自由表单特有的处理，默认为空

    @Override
    //重写父表单的方法，根据字段属性设置控件是否可编辑
    public View addOneView(DefineFields dfBean, RelativeLayout showTypeRL) {
        //根据字段上的attributeid读取字段属性
        String attributeId = dfBean.getAttributeId();
        AttributeBean attributeBean;

        // A non-empty attributeId takes priority over the field's androidAttribute text.
        if (!TextUtils.isEmpty(attributeId)){
            attributeBean = AnalyzeAttributeUtils.analyzeAttributeId(attributeId, context);
        } else {
            attributeBean = AnalyzeAttributeUtils.analyzeAttribute(dfBean.getAndroidAttribute());
        }

        if (attributeBean != null) {
            // A default attribute forces "0" even if isEdit is "1"; otherwise only isEdit equal to
            // "1" (case-insensitive) gives "1", and a null bean gives "0".
            if (attributeBean.isDefault()) {
                mMap.put("editable","0");
            } else if (TextUtilsOA.equalsIgnoreCase(attributeBean.getIsEdit(), "1"))
                mMap.put("editable", "1");
            else mMap.put("editable", "0");
        } else mMap.put("editable", "0");

        // The flag stays in mMap after this call until the next field overwrites it.
        return super.addOneView(dfBean, showTypeRL);
    }

    protected void addBottomButtons(){

        // Must run first, because initBottomButtonsListeners uses the button fields created here.
        setBottomButtonsAttribute();//设置属性

        initBottomButtonsListeners();//设置点击事件
    }

    /**  
     * @Description: 设置底部按钮属性
     */
    private void setBottomButtonsAttribute() {
        LinearLayout.LayoutParams paramsButtonsLL = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonsLL = new LinearLayout(context);
        buttonsLL.setLayoutParams(paramsButtonsLL);
        buttonsLL.setBackgroundColor(wholeBg);
        buttonsLL.setOrientation(LinearLayout.HORIZONTAL);

        // The weights are 1, 2, 2 and 1 out of 6, so submit and close each take a sixth of the
        // width and the two offline buttons a third each.
        LinearLayout.LayoutParams paramSubmitBtn = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        submitBtn = new Button(context);
        submitBtn.setLayoutParams(paramSubmitBtn);
        submitBtn.setText("提交");
        buttonsLL.addView(submitBtn);

        LinearLayout.LayoutParams paramSaveManualSubmitOffLineDataBtn = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2);
        saveManualSubmitOffLineDataBtn = new Button(context);
        saveManualSubmitOffLineDataBtn.setLayoutParams(paramSaveManualSubmitOffLineDataBtn);
        saveManualSubmitOffLineDataBtn.setText("离线保存");
        buttonsLL.addView(saveManualSubmitOffLineDataBtn);

        LinearLayout.LayoutParams paramSubmitManualSubmitOffLineDataBtn = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2);
        submitManualSubmitOffLineDataBtn = new Button(context);
        submitManualSubmitOffLineDataBtn.setLayoutParams(paramSubmitManualSubmitOffLineDataBtn);
        submitManualSubmitOffLineDataBtn.setText("提交离线数据");
        buttonsLL.addView(submitManualSubmitOffLineDataBtn);

        LinearLayout.LayoutParams paramCloseBtn = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        closeBtn = new Button(context);
        closeBtn.setLayoutParams(paramCloseBtn);
        closeBtn.setText("关闭");
        buttonsLL.addView(closeBtn);
        // A Handler with no arguments needs a Looper on the calling thread;
        // CommandCenter.parentBottomRL is read only when the runnable runs 100 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CommandCenter.parentBottomRL.addView(buttonsLL);
            }
        }, 100);

    }

    /**  
     * @Description: 初始化底部按钮监听事件
     */
    private void initBottomButtonsListeners() {
        submitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A newForm always gets a fresh negative id, for example currentTimeMill 12345
                // gives "-12345"; other show types keep an existing id and get a negative clock
                // value only when it is empty.
                if (TextUtils.equals(showType, "newForm")) {
                    if (currentTimeMill != 0) {
                        id = String.valueOf(-currentTimeMill);
                    } else {
                        id = String.valueOf(-System.currentTimeMillis());
                    }
                } else if(TextUtils.isEmpty(id)){
                    id = String.valueOf(-System.currentTimeMillis());
                }
                // The form name comes from mMap, not the formName field; for example, "F",
                // "newForm" and id "-12345" give "submit:F,newForm,id=-12345$$[^]finish:".
                new TargetManager().judge(context, "submit:" + mMap.get("formName") + "," + showType +",id="+ id + "$$[^]finish:" , new HashMap<String, Object>(), getSaveSubmitDataList());
            }
        });

        saveManualSubmitOffLineDataBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextUtils.equals(showType, "newForm")) {
                    if (currentTimeMill != 0) {
                        id = String.valueOf(-currentTimeMill);
                    } else {
                        id = String.valueOf(-System.currentTimeMillis());
                    }
                } else if(TextUtils.isEmpty(id)){
                    id = String.valueOf(-System.currentTimeMillis());
                }
                // Uses the same id rules as submit, but sends the saveManualOfflineData command
                // with a null map.
                new TargetManager().judge(context, "saveManualOfflineData:" + mMap.get("formName") + "," + showType +",id="+ id + "$$[^]finish:", null, getSaveSubmitDataList());
            }
        });

        submitManualSubmitOffLineDataBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The id is not assigned here, so the current value is used as is, and a null id
                // becomes the text "null".
                new TargetManager().judge(context, "sendManualOfflineData:" + mMap.get("formName") + "," + showType +",id="+ id + "$$[^]finish:", null, getSaveSubmitDataList());
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
                // Removes the last element of MyApp.DeleteActivity, so that list must not be empty
                // when close is pressed.
                MyApp.DeleteActivity.remove(MyApp.DeleteActivity.size()-1);
            }
        });
    }

    /*
    * @title addTextView  添加字段标题文本，必填字段追加提示
    * @params Title 标题名称，为空时隐藏
    * @params IsNull 含有true时显示必填提示
    * */
    protected View addTextView(String Title,String IsNull){
        TextView textview = new TextView(context);
        textview.setTextSize(20);
        // Title must not be null because equals is called on it; an empty title hides the view,
        // but the required marker is still appended to it.
        if (Title.equals("")){
            textview.setVisibility(View.GONE);
        }else{
            //设置显示标题名称
            textview.setText(Title+":");
        }
        //设置文本颜色
        textview.setTextColor(Color.DKGRAY);
        if(!TextUtils.isEmpty(IsNull)) {
            // Any value containing "true" in any case, such as "TRUE" or "isTrue", adds the
            // required marker.
            if (IsNull.toLowerCase().indexOf("true") != -1) {
                String txt = "(*必填)";
                SpannableStringBuilder style = new SpannableStringBuilder(txt);
                style.setSpan(new StyleSpan(Typeface.NORMAL), 0, txt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new RelativeSizeSpan(0.7f), 0, txt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new ForegroundColorSpan(Color.RED), 0, txt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The marker is appended after "Title:" at 70% size in red.
                textview.append(style);
            }
        }
        return textview;
    }

    /*
    * @title setRadioGroupButtons  添加自适应分页下的标题按钮
    * @params radioButtonNum 按顺序排列第几个标题
    * @params detailFormName 要跳到的明细表名
    * */
    protected void setRadioGroupButtons(final String detailFormName, int radioButtonNum){

        // get(0) requires OaDefineForm to hold at least one row for detailFormName.
        List<DefineForm> defineForms = sqLite.getDefineFormScrollData("select * from OaDefineForm where formName = ?", new String[]{detailFormName});
        String detailFormTitle = defineForms.get(0).getTitle();

        // Zero width with weight 1 makes every title button share the group width equally.
        RadioGroup.LayoutParams paramsRadioGroup = new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,1);
        RadioButton radioButton = new RadioButton(context);
        radioButton.setChecked(false);
        radioButton.setLayoutParams(paramsRadioGroup);
        radioButton.setText(detailFormTitle); radioButton.setGravity(Gravity.CENTER);
        radioButton.setTextColor(Color.BLACK);
        radioButton.setBackground(context.getResources().getDrawable(R.drawable.radio_button));
        // A transparent button drawable hides the radio circle, so only the background drawable
        // shows the checked state.
        radioButton.setButtonDrawable(android.R.color.transparent);

        radioGroup.addView(radioButton);

        // 给标题按钮添加点击事件
        radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shows only the layout mapped to detailFormName and hides every other one; if the
                // name has no mapping, all layouts are hidden.
                for(LinearLayout detailFormView : detailFormList){
                    if(detailFormMap.get(detailFormName) != detailFormView) {
                        detailFormView.setVisibility(View.GONE);
                    } else {
                        detailFormMap.get(detailFormName).setVisibility(View.VISIBLE);
                    }
                }

            }
        });

        // The first title button is checked and clicked at once, so the first detail form is
        // visible from the start.
        if (radioButtonNum == 0) {
            radioButton.setChecked(true);
            radioButton.callOnClick();
        }
    }

    @Override
    public void onDestroy() {
        // Runs only when showType is exactly "freeForm", case-sensitive.
        if(TextUtils.equals(showType, "freeForm")) {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    Map<String, Object> map = new HashedMap();

                    // Runs on a background thread with an empty map and no data list;
                    // super.onDestroy does not wait for it.
                    new TargetManager().judge(context, "clearWaitForSubmitData:" , map, null);
                }
            }).start();
        }

        super.onDestroy();
    }


}
