/*
 * Renders rows of string-keyed maps from the BAdapter base as an icon, a label, a value and a
 * unit, loading the icon through BitmapShowUtils and reusing row views via a holder kept in the
 * view's tag.
 */
package com.pellaDex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellaDex.adapter.base.BAdapter;
import com.pellaDex.utils.BitmapShowUtils;
import com.cymevo.yd.R;

import java.util.Map;

/**
 * 
 * ClassName: CheckOneAdapter 
 * @Description: (列列表适配器)
 *
 */
public class CheckOneAdapter extends BAdapter<Map<String, Object>> {
	private BitmapShowUtils bsu;
	
	public CheckOneAdapter(Context context) {
		super(context);
		bsu = new BitmapShowUtils(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
        // Only a new view is inflated and looked up; a recycled one already carries its holder in
        // the tag.
        if (convertView == null) {
        	holder =new ViewHolder();
        	//inflate获得view
        	convertView = loadView(R.layout.adapter_check_one);
        	holder.indexIV = (ImageView) convertView.findViewById(R.id.indexIV);
        	holder.indexTV = (TextView) convertView.findViewById(R.id.indexTV);
        	holder.valueTV = (TextView) convertView.findViewById(R.id.valueTV);
        	holder.unitTV = (TextView) convertView.findViewById(R.id.unitTV);
        	convertView.setTag(holder);
        } else {
        	holder = (ViewHolder) convertView.getTag();
        }
        
        Map<String, Object> row = itemList.get(position);
        // Each row must hold non-null values for iconImg, leftText, content and unit, since
        // toString is called on each; a missing key throws NullPointerException.
        String indexImg = row.get("iconImg").toString();
        String indexOption = row.get("leftText").toString();
        String value = row.get("content").toString();
        String unit = row.get("unit").toString();
        
        bsu.showImageLoaderBitmap(indexImg, holder.indexIV);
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
    	ImageView indexIV;
    	TextView indexTV;
    	TextView valueTV;
    	TextView unitTV;
    }
	
}
