package com.jalroLia.recyclerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Load-more footer of a RecyclerView, drawn as an item decoration: while loading it reserves
 * loadMorePadding pixels under the last item and draws itself there.
 */
public abstract class BaseLoadMoreView extends RecyclerView.ItemDecoration {

    /** Called before the footer draws; returning true skips its own drawing. */
    public interface OnDrawListener {
        boolean onDrawLoadMore(Canvas c, RecyclerView parent);
    }

    protected Context mContext;
    protected RecyclerView mRecyclerView;
    protected int mLoadMorePadding;
    private boolean mShowing;
    private OnDrawListener mOnDrawListener;

    public BaseLoadMoreView(Context context, RecyclerView recyclerView) {
        mContext = context;
        mRecyclerView = recyclerView;
    }

    public void setLoadMorePadding(int padding) {
        mLoadMorePadding = padding;
    }

    public void setOnDrawListener(OnDrawListener listener) {
        mOnDrawListener = listener;
    }

    void setShowing(boolean showing) {
        if (mShowing != showing) {
            mShowing = showing;
            mRecyclerView.invalidateItemDecorations();
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mShowing && parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            outRect.bottom = mLoadMorePadding;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!mShowing || parent.getChildCount() == 0) {
            return;
        }
        View last = parent.getChildAt(parent.getChildCount() - 1);
        if (parent.getChildAdapterPosition(last) != state.getItemCount() - 1) {
            return;
        }
        if (mOnDrawListener == null || !mOnDrawListener.onDrawLoadMore(c, parent)) {
            onDrawLoadMore(c, parent, last.getBottom());
        }
    }

    /** Draws the footer in the band from top (the last item's bottom) down by loadMorePadding. */
    protected abstract void onDrawLoadMore(Canvas c, RecyclerView parent, int top);
}
