package com.jalroLia.WaterView;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * SwipeRefreshLayout around a ListView that also loads more: when the list is scrolled to its
 * last row it shows a "loading" footer and asks the OnLoadMoreListener for the next page, until
 * setLoading(false). Lists shorter than one page (setItemCount) never ask.
 */
public class SwipeRefreshView extends SwipeRefreshLayout {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private ListView mListView;
    private View mFooterView;
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean isLoading;
    private boolean footerAdded;
    private int mScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    private int mItemCount = 0;

    public SwipeRefreshView(Context context) {
        this(context, null);
    }

    public SwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        footer.setPadding(pad, pad, pad, pad);
        footer.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView text = new TextView(context);
        text.setText("正在加载...");
        text.setPadding(pad, 0, 0, 0);
        footer.addView(text);
        mFooterView = footer;
    }

    /** Rows in one page: load-more only starts once the list holds at least this many. */
    public void setItemCount(int itemCount) {
        mItemCount = itemCount;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mListView == null) {
            mListView = findListView(this);
            if (mListView != null) {
                mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        mScrollState = scrollState;
                        loadMoreIfAtEnd();
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // Only a scroll the user started counts, not the first layout of the rows.
                        if (mScrollState != SCROLL_STATE_IDLE) {
                            loadMoreIfAtEnd();
                        }
                    }
                });
            }
        }
    }

    /** The first ListView inside the group. */
    private static ListView findListView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ListView) {
                return (ListView) child;
            }
            if (child instanceof ViewGroup) {
                ListView found = findListView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void loadMoreIfAtEnd() {
        if (mListView == null || mListView.getAdapter() == null || isLoading || isRefreshing() || mOnLoadMoreListener == null) {
            return;
        }
        int count = mListView.getAdapter().getCount();
        if (count >= mItemCount && count > 0 && mListView.getLastVisiblePosition() == count - 1) {
            setLoading(true);
            mOnLoadMoreListener.onLoadMore();
        }
    }

    /** Shows (true) or hides (false) the loading footer; while it shows no other load starts. */
    public void setLoading(boolean loading) {
        isLoading = loading;
        if (mListView == null) {
            return;
        }
        if (loading) {
            if (!footerAdded) {
                mListView.addFooterView(mFooterView, null, false);
                footerAdded = true;
            }
        } else if (footerAdded) {
            mListView.removeFooterView(mFooterView);
            footerAdded = false;
        }
    }
}
