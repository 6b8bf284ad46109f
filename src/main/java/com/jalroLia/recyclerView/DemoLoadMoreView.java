package com.jalroLia.recyclerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;

/**
 * Load-more footer showing a line of text, centred in its band.
 */
public class DemoLoadMoreView extends BaseLoadMoreView {
    private String mLoadmoreString = "";
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DemoLoadMoreView(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setLoadmoreString(String text) {
        mLoadmoreString = text;
    }

    @Override
    protected void onDrawLoadMore(Canvas c, RecyclerView parent, int top) {
        float y = top + mLoadMorePadding / 2f - (mPaint.descent() + mPaint.ascent()) / 2;
        c.drawText(mLoadmoreString, parent.getWidth() / 2f, y, mPaint);
    }
}
