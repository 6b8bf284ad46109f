package com.pellaDex.adapter.base;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellaDex.utils.BitmapShowUtils;

import java.util.List;

/**
 * Grid cells of an icon (an image name on the document server or a URL) above a title;
 * subclasses say where a row keeps the two.
 */
public abstract class IconTitleAdapter<T> extends BAdapter<T> {
    private BitmapShowUtils bsu;

    public IconTitleAdapter(Context context, List<T> list) {
        super(context);
        itemList = list;
        bsu = new BitmapShowUtils(context);
    }

    protected abstract String getIcon(T item);

    protected abstract String getTitle(T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics());
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setPadding(0, size / 6, 0, size / 6);
            holder = new ViewHolder();
            holder.icon = new ImageView(context);
            holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.title = new TextView(context);
            holder.title.setGravity(Gravity.CENTER);
            cell.addView(holder.icon, new LinearLayout.LayoutParams(size, size));
            cell.addView(holder.title);
            cell.setTag(holder);
            convertView = cell;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        T item = itemList.get(position);
        holder.icon.setImageDrawable(null);
        bsu.showImageLoaderBitmap(getIcon(item), holder.icon);
        holder.title.setText(getTitle(item));
        return convertView;
    }

    private static class ViewHolder {
        ImageView icon;
        TextView title;
    }
}
