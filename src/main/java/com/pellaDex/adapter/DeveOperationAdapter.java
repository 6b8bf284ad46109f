/*
 * Shows a list of plain strings, one per row, in the operationTV of the adapter_deve_operation
 * layout. Each row's TextView is looked up once and cached in a ViewHolder kept as the view's tag,
 * so recycled rows skip findViewById.
 */
package com.pellaDex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellaDex.adapter.base.BAdapter;
import com.cymevo.yd.R;

public class DeveOperationAdapter extends BAdapter<String> {

    public DeveOperationAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder = null;

        // A null convertView means a fresh row; otherwise the cached holder is reused.
        if (null == convertView) {
            viewHolder = new ViewHolder();

            convertView = loadView(R.layout.adapter_deve_operation);

            viewHolder.operationTV = (TextView) convertView.findViewById(R.id.operationTV);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String opera = itemList.get(position);//获取到的字段值
        viewHolder.operationTV.setText(opera);//显示获取到的字段

        return convertView;
    }

    private class ViewHolder {
        TextView operationTV;
    }
}
