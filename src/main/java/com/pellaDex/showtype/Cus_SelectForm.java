package com.pellaDex.showtype;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellaDex.utils.CombineUtils;
import com.cymevo.yd.MyApplication;

/**
 * 语音搜索的结果页：本页表单中列表字段含有语音识别的文字（cacheValue "keywords"）的记录；页顶是那段文字。
 */
public class Cus_SelectForm extends ListForm {
    private String keywords;

    @Override
    protected void setForm() {
        keywords = MyApplication.cacheValue.get("keywords");
        vagueContent = CombineUtils.combineVagueSearch(mDefineForm, keywords);
        super.setForm();
    }

    @Override
    protected void addTopForm(LinearLayout listFormLL) {
        TextView keywordsTV = new TextView(context);
        keywordsTV.setText(keywords);
        keywordsTV.setPadding(20, 20, 20, 20);
        listFormLL.addView(keywordsTV);
    }
}
