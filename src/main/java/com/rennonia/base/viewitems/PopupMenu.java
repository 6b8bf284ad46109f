package com.rennonia.base.viewitems;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The menu-key menu of the legacy screens: a grid of icon + caption cells (four per row) shown
 * above the bottom toolbar. A tap reports the cell's icon resource id, which the screens switch
 * on; MyPopupWindow both opens and closes the menu, so listeners call it to close it.
 */
public class PopupMenu {

    public interface PopupMenuListener {
        void OnClick(int ChooseNum);
    }

    private static final int COLUMNS = 4;
    private final PopupWindow mPopupWindow;
    private PopupMenuListener mListener;

    public PopupMenu(Context context, String[] names, final int[] icons) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        grid.setBackgroundColor(Color.WHITE);
        LinearLayout row = null;
        for (int i = 0; i < names.length; i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(context);
                row.setWeightSum(COLUMNS);
                grid.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, (int) (8 * density), 0, (int) (8 * density));
            ImageView icon = new ImageView(context);
            icon.setImageResource(icons[i]);
            cell.addView(icon, new LinearLayout.LayoutParams((int) (36 * density), (int) (36 * density)));
            TextView caption = new TextView(context);
            caption.setText(names[i]);
            caption.setTextColor(Color.BLACK);
            caption.setGravity(Gravity.CENTER);
            cell.addView(caption);
            final int choose = icons[i];
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.OnClick(choose);
                    }
                }
            });
            row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        mPopupWindow = new PopupWindow(grid, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mPopupWindow.setOutsideTouchable(true);
    }

    public void setOnPopupMenuListener(PopupMenuListener listener) {
        mListener = listener;
    }

    /** Opens the menu at the bottom of parent's window, bottomHeight above the edge; closes it when open. */
    public void MyPopupWindow(View parent, int bottomHeight) {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            mPopupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, bottomHeight);
        }
    }
}
