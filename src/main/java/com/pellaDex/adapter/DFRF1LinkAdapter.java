/*
 * Binds each row of a list to a map with "titleName" and "content" entries. Each row shows the
 * title, plus either the content text or, when the content is empty, a right arrow. Rows are built
 * once from the adapter_bracelet_manage layout, and their three views are cached in a ViewHolder
 * stored as the row's tag, so recycled rows reuse that holder.
 */
package com.pellaDex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellaDex.adapter.base.BAdapter;
import com.cymevo.yd.R;

import java.util.Map;

public class DFRF1LinkAdapter extends BAdapter<Map<String, Object>> {

    public DFRF1LinkAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        ViewHolder viewHolder = null;

        if (convertView == null) {

            viewHolder = new ViewHolder();

            convertView = loadView(R.layout.adapter_bracelet_manage);
            viewHolder.funcTV = (TextView) convertView.findViewById(R.id.funcTV);
            viewHolder.explainTV = (TextView) convertView.findViewById(R.id.explainTV);
            viewHolder.toRightIV = (ImageView) convertView.findViewById(R.id.toRightIV);

            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) convertView.getTag();

        }


        Map<String, Object> map = itemList.get(position);

        // Each map must hold non-null "titleName" and "content" values, or toString throws a
        // NullPointerException.
        String func = map.get("titleName").toString();
        String content = map.get("content").toString();

        viewHolder.funcTV.setText(func);

        // Both branches set the arrow's visibility and the explanation text, so a recycled row
        // never keeps state from an earlier item.
        if (TextUtils.isEmpty(content)) {

            viewHolder.toRightIV.setVisibility(View.VISIBLE);

            viewHolder.explainTV.setText("");

        } else {
            viewHolder.toRightIV.setVisibility(View.GONE);

            viewHolder.explainTV.setText(content);
        }

        return convertView;
    }


    private class ViewHolder {

        private TextView explainTV;
        private ImageView toRightIV;
        private TextView funcTV;

    }
}
