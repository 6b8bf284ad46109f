/*
 * Acts once on creation: after the parent form screen's setup, it registers itself in
 * MyApp.DeleteActivity, waits two seconds, and then forwards to another form screen. With at least
 * one record and a showType ending in listForm, it opens the first record in
 * DispalyFormContextActivity for result. With no records and a showType ending in newForm, it
 * opens DisplayFormNewActivity for the notice form and finishes. Other combinations open nothing.
 */
package com.cymevo.yd;

import android.content.Intent;
import android.os.Bundle;

import com.rennonia.base.bean.DisPlayContent;
import com.rennonia.base.bean.DisplayContentTitleBean;
import com.rennonia.base.bean.SaveDatafieldsValue;

import java.util.ArrayList;
import java.util.List;

public class TriggerAnExcuse extends DisplayMainFormActivity {
    private DisplayFormListActivity.MyAdapter adapter = null;
    public List<DisplayContentTitleBean> DispTitle = new ArrayList<DisplayContentTitleBean>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.DeleteActivity.add(this);
        InitForm();
    }

    private void InitForm() {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Title = MyApp.QueryTheTitle(TriggerAnExcuse.this, formName);
        // The else-if below pairs with this size check, so the newForm branch runs only when
        // fieldsValue is empty.
        if (fieldsValue.size() > 0){
            Intent intent = new Intent();
            if (showType.endsWith("listForm")) {
                PointWhich=0;
                SaveDatafieldsValue sdv = fieldsValue.get(0);
                String id = sdv.GetFieldValue("_id");
                // num indexes formNames, mDefineForms and mDefineFieldss in parallel and must be
                // in range for all three. The saved record key is the form name plus _id, e.g.
                // form task with id 7 gives task7.
                int num = sdv.getFormNameNum();
                MyApp.SaveRecord(formNames[num] + id, false, "");
                intent.setClass(TriggerAnExcuse.this,
                        DispalyFormContextActivity.class);
                DisPlayContent mDisPlayContent=new DisPlayContent();
                mDisPlayContent.setTitle(Title);
                mDisPlayContent.setFormName(formNames[num]);
                mDisPlayContent.setShowType(showType);
                mDisPlayContent.setMenuConds(MenuConds);
                mDisPlayContent.setOnlyCloseThisPage(OnlyCloseThisPage);
                mDisPlayContent.setmDefineForm(mDefineForms.get(num));
                mDisPlayContent.setDefineFields(mDefineFieldss.get(num));
                mDisPlayContent.setData_Value(fieldsValue.get(PointWhich));
                intent.putExtra("mDisPlayContent", mDisPlayContent);
                showNotification=false;
                startActivityForResult(intent, 1);
            }
        } else if (showType.endsWith("newForm")) {
            Bundle b = new Bundle();
            b.putString("Title", Title);
            b.putString("formName", "notice");
            b.putString("showType", "newForm");
            b.putString("MenuConds", MenuConds);
            b.putString("Conditions", "");
            b.putBoolean("OnlyCloseThisPage", false);
            b.putString("Number", "");
            Intent intent2 = new Intent();
            intent2.setClass(TriggerAnExcuse.this,
                    com.cymevo.yd.DisplayFormNewActivity.class);
            intent2.putExtras(b);
            // If a DisplayFormNewActivity already sits in the task, the activities above it are
            // cleared instead of a second one being stacked on top.
            intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent2);
            showNotification=false;
            finish();
        }

    }

}
