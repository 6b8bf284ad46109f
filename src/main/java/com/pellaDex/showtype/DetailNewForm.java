/*
 * Entry form for a new master record with detail rows. After NewForm's own setup, it hides the
 * submit buttons and puts an "add detail data" button first in the button row. Its click gives the
 * record a fresh id, sets the refresh result for the calling list and asks TargetManager to save
 * the data for later submission and finish.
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
 * 运行带有从表的新增form
 *
 */
public class DetailNewForm extends NewForm {
    private Button addDetailDataBtn;

    @Override
    protected void setSpecialFreeForm() {
        super.setSpecialFreeForm();
        setDetailNewFormBottomButtons();

    }

    private void setDetailNewFormBottomButtons() {
        submitBtn.setVisibility(View.GONE);
        saveManualSubmitOffLineDataBtn.setVisibility(View.GONE);
        submitManualSubmitOffLineDataBtn.setVisibility(View.GONE);
        // Creates addDetailDataBtn, so it has to run before its listener is set.
        addDetailNewFormBottomButtons();
        setDetailNewFormBottomButtonsListeners();
    }

    private void addDetailNewFormBottomButtons() {
        LinearLayout.LayoutParams paramSubmitBtn = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        addDetailDataBtn = new Button(context);
        addDetailDataBtn.setLayoutParams(paramSubmitBtn);
        addDetailDataBtn.setText("添加从表数据");
        this.buttonsLL.addView(addDetailDataBtn, 0);
    }

    private void setDetailNewFormBottomButtonsListeners() {
        // 保存待提交数据listener
        addDetailDataBtn
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Map<String, Object> condition = new HashMap<>();
                        // transferParams is passed under detailFieldName.
                        condition.put("detailFieldName", transferParams);
                        // Negated clock time: at 1700000000000 ms the id is "-1700000000000". It
                        // is stored in the inherited id field and replaced on each click; two
                        // clicks in the same millisecond get the same id.
                        id = String.valueOf(-System.currentTimeMillis());
                        // The master's detail list (ListForm) reloads on this result naming its form.
                        ((Activity) context).setResult(Const.RESULT_CODE_FINISH_REFRESH, new Intent().putExtra("formName", formName));
                        new TargetManager().judge(context,
                                "saveWaitForSubmitData:" + formName + "," + showType + ",id=" + id + "$$[^]finish"
                                , condition, getSaveSubmitDataList());

                    }// onClick
                });

    }// setDetailNewFormBottomButtonsListeners

    /**
     * Empty body, so NewForm's onDestroy is skipped for this form.
     */
    @Override
    public void onDestroy() {

    }
}
