/*
 * Builds a bare text field with no container, so the returned view is the EditText or TextView
 * itself. The field is editable only when the map's "editable" entry is "1". An editable data item
 * URL-encodes each change and writes it to mSaveSubmitData and the shared
 * MyApplication.cacheValue. Custom attributes are applied directly in createView, which then
 * registers the widget with setView. setChildViewAttribute and the lifecycle hooks do nothing, and
 * onResetValue defers to the parent class.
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
import android.text.TextUtils.TruncateAt;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennonia.base.bean.DefineFields;
import com.pellaDex.utils.LogUtils;
import com.pellaDex.utils.SetAttributeUtils;
import com.pellaDex.utils.TextUtilsOA;
import com.cymevo.yd.MyApplication;

import java.util.Map;

/**
 * 不显示独立标题的 text标签的实现类
 */

public class TextNoTitle extends ParentView {

    /**
     * Either an EditText or a TextView, and it is also the view that createView returns.
     */
    TextView view;
    /**
     * Supplies the screen width, height and density that each text-size conversion uses.
     */
    MyApplication myapp;

    @Override
    public View createView(Context context, final DefineFields dfBean,
                           RelativeLayout showTypeRL, final Map<String, Object> mMap) {
        createLog(this);
        init(context, showTypeRL, dfBean, mMap);
        // The application context must be a MyApplication, or this cast throws ClassCastException.
        myapp = (MyApplication) context.getApplicationContext();
        // The entry must be a String or null; a missing or non-"1" value gives a read-only
        // TextView.
        String editable = (String) mMap.get("editable");
        if (TextUtils.equals(editable, "1")) {
            view = new android.widget.EditText(context);
            // A null, empty or "0" flag leaves the EditText with no watcher and no submit-data
            // setup.
            if (TextUtils.isEmpty(dfBean.getIsDataItem())
                    || dfBean.getIsDataItem().equals("0")) {

            } else {
                ((android.widget.EditText) view)
                        .addTextChangedListener(new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence s, int start,
                                                      int before, int count) {
                                // Runs on every keystroke, so the submit value always follows the
                                // current encoded text.
                                mSaveSubmitData.SetValue(TextUtilsOA
                                        .shiftCharacterRealSymbolToURLCode(s
                                                .toString()));
                                // The cache key is the lowercased field name, so getName must not
                                // be null.
                                MyApplication.cacheValue.put(dfBean.getName()
                                        .toLowerCase(), TextUtilsOA
                                        .shiftCharacterRealSymbolToURLCode(s
                                                .toString()));
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s,
                                                          int start, int count, int after) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });
                // 保存用户数据时提交服务器的数据
                LogUtils.logE("数据提交", mSaveSubmitData);
                // Passes the EditText itself in both view positions, since this widget has no
                // separate container.
                initSaveSubmitData(view, view, false, "", "", this);
            }
            // Applies to every editable field, data item or not, and comes before the attribute
            // block, whose maxLines setting is applied on top of it.
            view.setSingleLine(true);
        } else {
            view = new TextView(context);
            // Only read-only fields get the black, scaled size-16 base style; editable fields keep
            // the platform defaults unless custom attributes say otherwise.
            view.setTextColor(Color.BLACK);
            view.setTextSize(SetAttributeUtils.sizeTransform(myapp.screenWidth,
                    myapp.screenHeight, 16, myapp.densityDPI));
            // Only the read-only branch gets initListener.
            initListener(view);
        }


        // Default attributes skip all custom styling, leaving the base setup above.
        if (attributeBean.isDefault()) {

        } else {
            String title = attributeBean.getTitle();
            // Only null is skipped, so an empty title still sets empty text.
            if (title != null) {
                view.setText(title);
            }
            String maxLines = attributeBean.getMaxLines();
            if (!TextUtils.isEmpty(maxLines)) {
                if (maxLines.equals("1")) {
                    view.setSingleLine(true);
                } else {
                    // parseInt throws NumberFormatException for non-numeric text; "2" allows two
                    // lines with an ellipsis at the end.
                    view.setMaxLines(Integer.parseInt(maxLines));
                    view.setEllipsize(TruncateAt.END);
                }

            }
            int textColor = attributeBean.getTextColor();
            // Zero means not set, so a colour with int value 0 cannot be applied.
            if (textColor != 0) {
                view.setTextColor(textColor);
            }

            float textSize = attributeBean.getTextSize();
            // Zero means not set; other sizes are scaled to the screen dimensions and density.
            if (textSize != 0) {
                view.setTextSize(SetAttributeUtils.sizeTransform(
                        myapp.screenWidth, myapp.screenHeight,
                        (float) textSize, myapp.densityDPI));
            }

            String gravity = attributeBean.getGravity();
            if (!TextUtils.isEmpty(gravity)) {
                view.setGravity(SetAttributeUtils.getInstance(context)
                        .analyseGravity(gravity));
            }
            String needUnderline = attributeBean.getNeedUnderline();
            // A value of "0", in any letter case, removes the background and its underline.
            if (!TextUtils.isEmpty(needUnderline)
                    && TextUtilsOA.equalsIgnoreCase(needUnderline, "0")) {
                view.setBackground(null);
            }
        }

        setView(view, this);

        // The widget is returned directly, not wrapped in a layout.
        return view;
    }

    /**
     * Empty because all styling happens inside createView.
     */
    @Override
    public void setChildViewAttribute() {

    }

    /**
     * This hook and the lifecycle hooks after it leave the widget untouched.
     */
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
        // Returns false for every key.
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

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onResetValue(Map<String, Object> mMap) {
        // Leaves the reset entirely to ParentView.
        super.onResetValue(mMap);
    }
}
