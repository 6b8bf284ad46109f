/*
 * Builds a password input inside the row layout provided by CopView. createView runs init, fills
 * the row with createCopView, and adds a weighted EditText. When the field is a data item, that is
 * isDataItem is neither empty nor "0", each text change is URL-encoded by TextUtilsOA. The encoded
 * text is written to mSaveSubmitData and to the global cacheValue under the lower-cased field
 * name, and the bean's styling is applied. Otherwise the field is left unstyled and submits
 * nothing. Input is always masked, and the row is passed to setView and returned.
 */
package com.pellaDex.viewtype;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rennonia.base.bean.DefineFields;
import com.pellaDex.utils.LogUtils;
import com.pellaDex.utils.SetAttributeUtils;
import com.pellaDex.utils.TextUtilsOA;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import java.util.Map;

/**
 *  文本
 */
public class CopPwd extends CopView {

    LinearLayout linearLayout;
    MyApplication myapp;
    private EditText view;
    @Override
    public View createView(Context context, DefineFields dfBean, RelativeLayout showTypeRL, Map<String, Object>
            mMap) {
        // Must come first, because dfBean, attributeBean, mSaveSubmitData and the context used
        // below are set up here.
        init(context, showTypeRL, dfBean, mMap);
        // 应用级
        myapp = (MyApplication) context.getApplicationContext();
        // Creates copViewLL. The EditText is added to it at the end, and it is the view that gets
        // returned.
        createCopView();
        view = new EditText(context);

        // Width 0 with weight 1 lets the EditText take whatever width is left in a horizontal
        // LinearLayout after its other children.
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        view.setLayoutParams(lp2);
        // A null or empty flag, or "0", means nothing is submitted: no listener is added and no
        // styling is applied, only masking.
        if (TextUtils.isEmpty(dfBean.getIsDataItem()) || dfBean.getIsDataItem().equals("0")) {
            // 不提交值
        } else {
            view.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // 设置提交的值
                    mSaveSubmitData.SetValue(TextUtilsOA.shiftCharacterRealSymbolToURLCode(s.toString()));
                    // 对隐藏的控件内容进行缓存处理
                    MyApplication.cacheValue.put(dfBean.getName().toLowerCase(), TextUtilsOA.shiftCharacterRealSymbolToURLCode(s.toString()));
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            LogUtils.logE("数据提交", mSaveSubmitData);
            // The text listener is attached before this registration, so changes are already
            // tracked when the field is registered for submission.
            initSaveSubmitData(view, view, false, "", "", this);

            view.setLayoutParams(lp2);
            view.setTextColor(Color.BLACK);
            view.setHintTextColor(Color.LTGRAY);
            // With default attributes the field gets the generic hint and the input background
            // drawable.
            if (attributeBean.isDefault()) {
                view.setHint("请输入");
                view.setBackgroundResource(R.drawable.input);
            } else {
                String hintContent = attributeBean.getHintContent();
                if (!TextUtils.isEmpty(hintContent)) {
                    view.setHint(hintContent);
                }
                //文本行数
                String maxLines = attributeBean.getMaxLines();
                if (!TextUtils.isEmpty(maxLines)) {
                    // A maxLines of "1", or an empty value, gives a single line. Any other value
                    // is parsed as an int, and a non-numeric value makes Integer.parseInt throw
                    // out of createView.
                    if (maxLines.equals("1")) {
                        view.setSingleLine(true);
                    } else {
                        view.setMaxLines(Integer.parseInt(maxLines));
                        // Text longer than the allowed lines is cut with an ellipsis at the end.
                        view.setEllipsize(TextUtils.TruncateAt.END);
                    }
                } else {
                    view.setSingleLine(true);
                }

                //字体颜色
                final int textColor = attributeBean.getTextColor();
                // A colour of 0 counts as unset, and the black set above stays.
                if (textColor != 0) {
                    view.setTextColor(textColor);
                }

                //字体大小
                float textSize = attributeBean.getTextSize();
                if (textSize != 0) {
                    // A size of 0 keeps the default size. Other sizes are scaled by screen width,
                    // height and density.
                    view.setTextSize(SetAttributeUtils.sizeTransform(
                            MyApplication.screenWidth, MyApplication.screenHeight,
                            textSize, MyApplication.densityDPI));
                }

                //设置对齐方式
                String gravity = attributeBean.getGravity();
                if (!TextUtils.isEmpty(gravity)) {
                    view.setGravity(SetAttributeUtils.getInstance(context)
                            .analyseGravity(gravity));
                }
                //是否需要下划线
                String needUnderline = attributeBean.getNeedUnderline();
                if (!TextUtils.isEmpty(needUnderline)) {
                    // Only "0", compared case-insensitively, removes the background and with it
                    // the underline. Any other value keeps the background.
                    if (TextUtilsOA.equalsIgnoreCase(needUnderline, "0")) {
                        view.setBackground(null);
                    }
                }
            }
        }

        // Applied outside the branch, so every field is masked. It also comes after setSingleLine,
        // because setSingleLine installs its own transformation method, which would replace the
        // masking if it ran later.
        view.setTransformationMethod(PasswordTransformationMethod .getInstance());

        copViewLL.addView(view);
        // The row, not the EditText, receives the screen adaptation and is returned as the field's
        // view.
        setView(copViewLL, this);
        return copViewLL;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event, Activity activity) {
        // Returning false leaves the key event unconsumed.
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public View getParentView() {
        return linearLayout;
    }

}
