package com.rennonia.base.viewitems;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rennonia.base.bean.PersonCheckBoxBean;
import com.rennonia.base.service.SQLite;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Person picker: a text box that opens a multiple-choice list of the users of the local User
 * table. After "确定" the box shows the chosen names and {@link #id} holds their user ids, both
 * comma-separated (id is set before the text, so text watchers read the new ids).
 */
public class MultichoicePop {

    /** The chosen user ids, e.g. "1,3"; "" when nobody is chosen. */
    public String id = "";

    private final Context context;
    private final TextView view;
    /** Check state by user id, kept between openings. */
    private final Map<String, Boolean> paramsCheck = new LinkedHashMap<>();

    public MultichoicePop(Context context) {
        this.context = context;
        view = new TextView(context);
        view.setHint("请选择");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
            }
        });
    }

    public View getView() {
        return view;
    }

    public Map<String, Boolean> getParamsCheck() {
        return paramsCheck;
    }

    private void show() {
        final List<PersonCheckBoxBean> users = new SQLite(context).selectPopUser();
        String[] names = new String[users.size()];
        final boolean[] checked = new boolean[users.size()];
        for (int i = 0; i < users.size(); i++) {
            names[i] = users.get(i).getUsername();
            checked[i] = Boolean.TRUE.equals(paramsCheck.get(users.get(i).getUserid()));
        }
        new AlertDialog.Builder(context).setTitle("请选择人员")
                .setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<String> ids = new ArrayList<>(), chosen = new ArrayList<>();
                        for (int i = 0; i < users.size(); i++) {
                            paramsCheck.put(users.get(i).getUserid(), checked[i]);
                            if (checked[i]) {
                                ids.add(users.get(i).getUserid());
                                chosen.add(users.get(i).getUsername());
                            }
                        }
                        id = TextUtils.join(",", ids);
                        view.setText(TextUtils.join(",", chosen));
                    }
                })
                .setNegativeButton("取消", null).show();
    }
}
