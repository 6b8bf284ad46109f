package com.pellaDex.adapter;

import android.content.Context;

import com.rennonia.base.bean.CategoryBean;
import com.pellaDex.adapter.base.IconTitleAdapter;

import java.util.List;

/**
 * Grid of third-level categories: each cell is the category's icon above its name.
 */
public class ThirdCategoryAdapter extends IconTitleAdapter<CategoryBean> {

    public ThirdCategoryAdapter(Context context, List<CategoryBean> list) {
        super(context, list);
    }

    @Override
    protected String getIcon(CategoryBean item) {
        return item.getIcon();
    }

    @Override
    protected String getTitle(CategoryBean item) {
        return item.getName();
    }
}
