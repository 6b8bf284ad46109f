package com.pellaDex.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennonia.base.bean.LogisticsData;
import com.pellaDex.adapter.base.BAdapter;

import java.util.List;

/**
 * Parcel tracking timeline, newest step first: each row is a node on a vertical line with the
 * step's text and time; the newest node is highlighted.
 */
public class NodeProgressAdapter extends BAdapter<LogisticsData> {

    public NodeProgressAdapter(Context context, List<LogisticsData> list) {
        super(context);
        itemList = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            int dp = dp(1);
            LinearLayout row = new LinearLayout(context);
            holder = new ViewHolder();
            holder.node = new NodeView(context);
            row.addView(holder.node, new LinearLayout.LayoutParams(dp * 32, LinearLayout.LayoutParams.MATCH_PARENT));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(0, dp * 8, dp * 12, dp * 8);
            holder.content = new TextView(context);
            holder.time = new TextView(context);
            holder.time.setTextSize(12);
            holder.time.setTextColor(Color.GRAY);
            texts.addView(holder.content);
            texts.addView(holder.time);
            row.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LogisticsData data = itemList.get(position);
        boolean newest = position == 0;
        holder.content.setText(data.getContent());
        holder.content.setTextColor(newest ? Color.rgb(0x2e, 0xaa, 0x4a) : Color.DKGRAY);
        holder.time.setText(data.getTime());
        holder.node.set(newest, position == itemList.size() - 1);
        return convertView;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private static class ViewHolder {
        NodeView node;
        TextView content;
        TextView time;
    }

    /** The timeline part of a row: line above and below the node (none beyond the ends) and the dot,
     * larger and coloured for the newest step. */
    private class NodeView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private boolean first, last;

        NodeView(Context context) {
            super(context);
        }

        void set(boolean first, boolean last) {
            this.first = first;
            this.last = last;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float x = getWidth() / 2f, y = dp(16), r = first ? dp(6) : dp(4);
            paint.setColor(Color.LTGRAY);
            paint.setStrokeWidth(dp(1));
            canvas.drawLine(x, first ? y : 0, x, last ? y : getHeight(), paint);
            paint.setColor(first ? Color.rgb(0x2e, 0xaa, 0x4a) : Color.LTGRAY);
            canvas.drawCircle(x, y, r, paint);
        }
    }
}
