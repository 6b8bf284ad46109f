/*
 * Shows each map row from the BAdapter base as three text fields, a label, a value and a unit,
 * reusing row views through a holder stored in the view's tag.
 */
package com.pellaDex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellaDex.adapter.base.BAdapter;
import com.cymevo.yd.R;

import java.util.Map;

/**
 * 
 * ClassName: CheckTwoAdapter 
 *
 */
public class CheckTwoAdapter extends BAdapter<Map<String, Object>> {
	
	public CheckTwoAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
        if (convertView == null) {
        	holder =new ViewHolder();
        	//inflate获得view
        	convertView = loadView(R.layout.adapter_check_two);
        	holder.indexTV = (TextView) convertView.findViewById(R.id.indexTV);
        	holder.valueTV = (TextView) convertView.findViewById(R.id.valueTV);
        	holder.unitTV = (TextView) convertView.findViewById(R.id.unitTV);
        	convertView.setTag(holder);
        } else {
        	holder = (ViewHolder) convertView.getTag();
        }
        
        // itemList comes from the BAdapter base and is indexed directly by the row position.
        Map<String, Object> row = itemList.get(position);
        // leftText, content and unit must all be present with non-null values, because toString is
        // called on each; there is no fallback text.
        String indexOption = row.get("leftText").toString();
        String value = row.get("content").toString();
        String unit = row.get("unit").toString();
        
        holder.indexTV.setText(indexOption);
        holder.valueTV.setText(value);
        holder.unitTV.setText(unit);

        return convertView;
	}
	
	/**
     * 明细，其中设置控件即可
     */
    private class ViewHolder {
    	//定义字段视图元素
    	TextView indexTV;
    	TextView valueTV;
    	TextView unitTV;
    }
	
}
