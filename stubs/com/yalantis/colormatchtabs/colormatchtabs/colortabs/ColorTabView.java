/* Stand-in for the ColorMatchTabs tab layout (com.yalantis), which no registry serves. The view of one tab: its icon over its text, on its colour while selected. */
package com.yalantis.colormatchtabs.colormatchtabs.colortabs;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class ColorTabView extends TextView {
    public final ColorTab tab;

    public ColorTabView(final ColorMatchTabLayout layout, final ColorTab tab) {
        super(layout.getContext());
        this.tab = tab;
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(11);
        setText(tab.text);
        tab.icon.setBounds(0, 0, 48, 48);
        setCompoundDrawables(null, tab.icon, null, null);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                layout.select(tab.position);
            }
        });
    }

    public void refresh(boolean selected) {
        setSelected(selected);
        setBackgroundColor(selected ? tab.color : Color.TRANSPARENT);
    }
}
