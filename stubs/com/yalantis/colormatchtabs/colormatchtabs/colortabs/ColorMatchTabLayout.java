/*
 * Stand-in for the ColorMatchTabs tab layout (com.yalantis), which no registry serves.
 * A row of colour tabs: the selected tab shows its colour behind its icon and text; tapping a tab
 * selects it and tells the listener.
 */
package com.yalantis.colormatchtabs.colormatchtabs.colortabs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ColorMatchTabLayout extends LinearLayout {
    public final List<ColorTab> tabs = new ArrayList<>();
    public ColorTab selectedTab;
    public OnColorTabSelectedListener listener;

    public ColorMatchTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Adds a tab at the end; the first tab added is the selected one. */
    public void addTab(String text, int color, Drawable icon) {
        ColorTab tab = new ColorTab(text, color, icon, tabs.size());
        tab.view = new ColorTabView(this, tab);
        tabs.add(tab);
        addView(tab.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        if (selectedTab == null) {
            selectedTab = tab;
        }
        tab.view.refresh(tab == selectedTab);
    }

    public void setOnColorTabSelectedListener(OnColorTabSelectedListener listener) {
        this.listener = listener;
    }

    public void select(int position) {
        ColorTab tab = tabs.get(position);
        if (tab == selectedTab) {
            return;
        }
        ColorTab previous = selectedTab;
        selectedTab = tab;
        previous.view.refresh(false);
        tab.view.refresh(true);
        if (listener != null) {
            listener.onUnselectedTab(previous);
            listener.onSelectedTab(tab);
        }
    }
}
