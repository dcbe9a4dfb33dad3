/* Stand-in for the ColorMatchTabs tab layout (com.yalantis), which no registry serves. One tab: its text, colour, icon and position. */
package com.yalantis.colormatchtabs.colormatchtabs.colortabs;

import android.graphics.drawable.Drawable;

public final class ColorTab {
    public final String text;
    public final int color;
    public final Drawable icon;
    public final int position;
    public ColorTabView view;

    public ColorTab(String text, int color, Drawable icon, int position) {
        this.text = text;
        this.color = color;
        this.icon = icon;
        this.position = position;
    }
}
