/*
 * Shows a read-only master record that has detail rows, and replaces the standard submit buttons
 * with a single "modify detail data" button. setSpecialFreeForm builds the inherited buttons,
 * hides three of them and inserts the new one. Its click sets the Activity's result so the master
 * list refreshes, then hands TargetManager a command naming this form, its showType and the
 * record's id, along with the pending submit data.
 */
package com.pellaDex.showtype;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pellaDex.Const;
import com.pellaDex.biz.TargetManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 运行带有从表的只读form
 *
 */
public class DetailContextForm extends ContextForm {
    private Button modifyDetailDataBtn;

    @Override
    protected void setSpecialFreeForm() {
        addBottomButtons();
        setDetailNewContextFormBottomButtons();

    }

    private void setDetailNewContextFormBottomButtons() {
        submitBtn.setVisibility(View.GONE);
        saveManualSubmitOffLineDataBtn.setVisibility(View.GONE);
        submitManualSubmitOffLineDataBtn.setVisibility(View.GONE);
        // Creates modifyDetailDataBtn, so it must run before the listener is attached to it.
        addDetailNewContextFormBottomButtons();
        setDetailNewContextFormBottomButtonsListeners();
    }

    private void addDetailNewContextFormBottomButtons() {
        // Zero width with weight 1 lets the button share the row's width with the other weighted
        // buttons; index 0 puts it first.
        LinearLayout.LayoutParams paramSubmitBtn = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        modifyDetailDataBtn = new Button(context);
        modifyDetailDataBtn.setLayoutParams(paramSubmitBtn);
        modifyDetailDataBtn.setText("修改从表数据");
        this.buttonsLL.addView(modifyDetailDataBtn, 0);
    }

    private void setDetailNewContextFormBottomButtonsListeners() {
        // 修改待提交数据listener
        modifyDetailDataBtn
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Map<String, Object> condition = new HashMap<>();
                        String id = sdv.GetFieldValue("id");
                        condition.put("id", id);
                        // tpOther travels under detailFieldName alongside the id read from the
                        // form's "id" field.
                        condition.put("detailFieldName", tpOther);
                        // The master's detail list (ListForm) reloads on this result naming its form.
                        ((Activity) context).setResult(Const.RESULT_CODE_FINISH_REFRESH, new Intent().putExtra("formName", formName));

                        new TargetManager().judge(context,
                                "modifyWaitForSubmitData:" + formName + "," + showType + ",id=" + id + "$$[^]finish:"
                                , condition, getSaveSubmitDataList());

                    }// onClick
                });

    }// setDetailNewContextFormBottomButtonsListeners

    /**
     * Empty body, so ContextForm's onDestroy does not run for this form.
     */
    @Override
    public void onDestroy() {

    }
}
