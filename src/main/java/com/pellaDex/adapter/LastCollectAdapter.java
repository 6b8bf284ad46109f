/*
 * Shows one row per map as three texts: the label from "leftText", the value from "content" and
 * the unit from "unit". It uses the adapter_check_last_collect layout, with views cached in a
 * holder stored as the row's tag.
 */
package com.pellaDex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellaDex.adapter.base.BAdapter;
import com.cymevo.yd.R;

import java.util.Map;

public class LastCollectAdapter extends BAdapter<Map<String, Object>> {

    public LastCollectAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        if (convertView == null) {

            viewHolder = new ViewHolder();
            convertView = loadView(R.layout.adapter_check_last_collect);

            viewHolder.indexTV = (TextView) convertView.findViewById(R.id.indexTV);
            viewHolder.valueTV = (TextView) convertView.findViewById(R.id.valueTV);
            viewHolder.unitTV = (TextView) convertView.findViewById(R.id.unitTV);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Map<String, Object> map = itemList.get(position);

        // All three keys must map to non-null values, since toString on a missing entry throws a
        // NullPointerException.
        String indexOption = map.get("leftText").toString();
        String value = map.get("content").toString();
        String unit = map.get("unit").toString();

        // Every text is rewritten on each bind, so recycled rows show only the current map.
        viewHolder.indexTV.setText(indexOption);
        viewHolder.valueTV.setText(value);
        viewHolder.unitTV.setText(unit);

        return convertView;
    }

    private class ViewHolder {

        private TextView indexTV;
        private TextView valueTV;
        private TextView unitTV;

    }
}
