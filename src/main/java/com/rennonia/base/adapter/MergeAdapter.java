package com.rennonia.base.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts single views and whole adapters one after another into one ListView, in the order they
 * are added. A change in an added adapter redraws the whole list.
 */
public class MergeAdapter extends BaseAdapter {
    private final List<ListAdapter> pieces = new ArrayList<ListAdapter>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    /** Adds one row showing the given view as it is. */
    public void addView(View view) {
        pieces.add(new ViewPiece(view));
        notifyDataSetChanged();
    }

    /** Adds all rows of the adapter. */
    public void addAdapter(ListAdapter adapter) {
        pieces.add(adapter);
        adapter.registerDataSetObserver(observer);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int total = 0;
        for (ListAdapter piece : pieces) {
            total += piece.getCount();
        }
        return total;
    }

    @Override
    public Object getItem(int position) {
        for (ListAdapter piece : pieces) {
            int size = piece.getCount();
            if (position < size) {
                return piece.getItem(position);
            }
            position -= size;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Single views are never recycled; adapters keep their own view types after the others'. */
    @Override
    public int getViewTypeCount() {
        int total = 1;
        for (ListAdapter piece : pieces) {
            total += piece.getViewTypeCount();
        }
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        int typeOffset = 1;
        for (ListAdapter piece : pieces) {
            int size = piece.getCount();
            if (position < size) {
                if (piece instanceof ViewPiece) {
                    return IGNORE_ITEM_VIEW_TYPE;
                }
                int type = piece.getItemViewType(position);
                return type < 0 ? type : typeOffset + type;
            }
            position -= size;
            typeOffset += piece.getViewTypeCount();
        }
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        for (ListAdapter piece : pieces) {
            int size = piece.getCount();
            if (position < size) {
                return piece.isEnabled(position);
            }
            position -= size;
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        for (ListAdapter piece : pieces) {
            int size = piece.getCount();
            if (position < size) {
                return piece.getView(position, convertView, parent);
            }
            position -= size;
        }
        return null;
    }

    /** A piece of one row holding a fixed view. */
    private static class ViewPiece extends BaseAdapter {
        private final View view;

        ViewPiece(View view) {
            this.view = view;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return view;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return view;
        }
    }
}
