// Stand-in for the DropDownMenu library (com.yyydjk.library.DropDownMenu): a row of tabs over the content view; a tab
// click opens its menu view over the content (with a dimming mask), a second click, a mask click or closeMenu()
// closes it; setTabText renames the open tab.
package com.yyydjk.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class DropDownMenu extends LinearLayout {
    private static final int SELECTED_COLOR = 0xFF890C85, UNSELECTED_COLOR = 0xFF111111;
    private final LinearLayout tabMenuView;
    private final FrameLayout containerView;
    private final List<TextView> tabs = new ArrayList<TextView>();
    private FrameLayout popupMenuViews;
    private View maskView;
    private int currentTabPosition = -1;

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabMenuView = new LinearLayout(context);
        tabMenuView.setOrientation(HORIZONTAL);
        addView(tabMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View underLine = new View(context);
        underLine.setBackgroundColor(0xFFCCCCCC);
        addView(underLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        containerView = new FrameLayout(context);
        addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        if (tabTexts.size() != popupViews.size()) {
            throw new IllegalArgumentException("params not match, tabTexts.size() should be equal popupViews.size()");
        }
        tabMenuView.removeAllViews();
        tabs.clear();
        containerView.removeAllViews();
        currentTabPosition = -1;
        for (int i = 0; i < tabTexts.size(); i++) {
            final TextView tab = new TextView(getContext());
            tab.setSingleLine();
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(16, 24, 16, 24);
            tab.setTextColor(UNSELECTED_COLOR);
            tab.setText(tabTexts.get(i));
            tab.setOnClickListener(v -> switchMenu(tab));
            tabMenuView.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            tabs.add(tab);
        }
        containerView.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        maskView = new View(getContext());
        maskView.setBackgroundColor(0x88888888);
        maskView.setOnClickListener(v -> closeMenu());
        maskView.setVisibility(GONE);
        containerView.addView(maskView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        popupMenuViews = new FrameLayout(getContext());
        popupMenuViews.setVisibility(GONE);
        containerView.addView(popupMenuViews, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        for (View popup : popupViews) {
            popup.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            popup.setVisibility(GONE);
            popupMenuViews.addView(popup);
        }
        popupMenuViews.setBackgroundColor(Color.WHITE);
    }

    /** Renames the open tab. */
    public void setTabText(String text) {
        if (currentTabPosition != -1) {
            tabs.get(currentTabPosition).setText(text);
        }
    }

    public void closeMenu() {
        if (currentTabPosition != -1) {
            tabs.get(currentTabPosition).setTextColor(UNSELECTED_COLOR);
            popupMenuViews.setVisibility(GONE);
            maskView.setVisibility(GONE);
            currentTabPosition = -1;
        }
    }

    private void switchMenu(TextView target) {
        int index = tabs.indexOf(target);
        if (index == currentTabPosition) {
            closeMenu();
            return;
        }
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setTextColor(i == index ? SELECTED_COLOR : UNSELECTED_COLOR);
            popupMenuViews.getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
        }
        popupMenuViews.setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);
        currentTabPosition = index;
    }
}
