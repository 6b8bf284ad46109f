package com.pellaDex.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base of the list adapters: holds the rows in itemList, the selected row (selectItem, the first
 * row until set) and a per-row click flag (clickedList, sized with the rows); subclasses only
 * build the row views.
 */
public abstract class BAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> itemList = new ArrayList<T>();
    protected int selectItem = 0;
    protected int[] clickedList = new int[0];

    public BAdapter(Context context) {
        this.context = context;
    }

    /** Appends rows and redraws. */
    public void addItems(List<T> items) {
        itemList.addAll(items);
        clickedList = Arrays.copyOf(clickedList, itemList.size());
        notifyDataSetChanged();
    }

    /** Replaces all rows (a copy of the list is kept), clears the click flags and redraws. */
    public void setItems(List<T> items) {
        itemList = new ArrayList<T>(items);
        clickedList = new int[itemList.size()];
        notifyDataSetChanged();
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    protected View loadView(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    protected View loadView(int layoutId, ViewGroup parent, boolean attachToRoot) {
        return LayoutInflater.from(context).inflate(layoutId, parent, attachToRoot);
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public T getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
