package com.rennonia.view.MagicIndicatorLayout;

/**
 * Where one title sits in the navigator: its bounds and the bounds of its visible content.
 */
public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mContentLeft;
    public int mContentTop;
    public int mContentRight;
    public int mContentBottom;
}
