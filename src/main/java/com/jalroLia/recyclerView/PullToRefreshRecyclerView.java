package com.jalroLia.recyclerView;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * RecyclerView with pull-to-refresh (the SwipeRefreshLayout listener) and paging: scrolling to the
 * last row while more rows are expected shows the load-more footer and asks the
 * PagingableListener for them; onFinishLoading ends that. An empty adapter shows the empty view.
 */
public class PullToRefreshRecyclerView extends SwipeRefreshLayout {

    public interface PagingableListener {
        void onLoadMoreItems();
    }

    private final RecyclerView mRecyclerView;
    private final FrameLayout mContainer;
    private View mEmptyView;
    private BaseLoadMoreView mLoadMoreFooter;
    private PagingableListener mPagingableListener;
    private boolean isLoading;
    private boolean hasMoreItems;

    private final RecyclerView.AdapterDataObserver mEmptyObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public PullToRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContainer = new FrameLayout(context);
        mRecyclerView = new RecyclerView(context);
        mContainer.addView(mRecyclerView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !isLoading && hasMoreItems && mPagingableListener != null && isLastRowVisible()) {
                    isLoading = true;
                    if (mLoadMoreFooter != null) {
                        mLoadMoreFooter.setShowing(true);
                    }
                    mPagingableListener.onLoadMoreItems();
                }
            }
        });
    }

    private boolean isLastRowVisible() {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0 || mRecyclerView.getChildCount() == 0) {
            return false;
        }
        RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
        int last = lm instanceof LinearLayoutManager ? ((LinearLayoutManager) lm).findLastVisibleItemPosition()
                : mRecyclerView.getChildAdapterPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        return last == adapter.getItemCount() - 1;
    }

    /** The pull gesture refreshes only when the list is at its top. */
    @Override
    public boolean canChildScrollUp() {
        return mRecyclerView.canScrollVertically(-1);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView.Adapter old = mRecyclerView.getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(mEmptyObserver);
        }
        mRecyclerView.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mEmptyObserver);
        }
        updateEmptyView();
    }

    public void setPagingableListener(PagingableListener listener) {
        mPagingableListener = listener;
    }

    /**
     * Ends a load: hides the footer and says whether further pages may follow. needSetSelection
     * scrolls to the last row.
     */
    public void onFinishLoading(boolean hasMoreItems, boolean needSetSelection) {
        this.hasMoreItems = hasMoreItems;
        isLoading = false;
        if (mLoadMoreFooter != null) {
            mLoadMoreFooter.setShowing(false);
        }
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (needSetSelection && adapter != null && adapter.getItemCount() > 0) {
            mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    public void setLoadMoreFooter(BaseLoadMoreView footer) {
        if (mLoadMoreFooter != null) {
            mRecyclerView.removeItemDecoration(mLoadMoreFooter);
        }
        mLoadMoreFooter = footer;
        mRecyclerView.addItemDecoration(footer);
    }

    public BaseLoadMoreView getLoadMoreFooter() {
        return mLoadMoreFooter;
    }

    /** The view shown instead of the list while the adapter has no rows. */
    public void setEmptyView(View emptyView) {
        if (mEmptyView != null) {
            mContainer.removeView(mEmptyView);
        }
        mEmptyView = emptyView;
        mContainer.addView(emptyView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (mEmptyView == null) {
            return;
        }
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        boolean empty = adapter == null || adapter.getItemCount() == 0;
        mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /** Whether the pull-to-refresh gesture is on. */
    public void setSwipeEnable(boolean enable) {
        setEnabled(enable);
    }

    /** Stops the refresh spinner. */
    public void setOnRefreshComplete() {
        setRefreshing(false);
    }
}
