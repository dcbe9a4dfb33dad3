/* Stand-in for the ColorMatchTabs tab layout (com.yalantis), which no registry serves. Selects the tab of the page that a ViewPager shows. */
package com.yalantis.colormatchtabs.colormatchtabs.colortabs;

import androidx.viewpager.widget.ViewPager;

public final class ColorTabLayoutOnPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final ColorMatchTabLayout layout;

    public ColorTabLayoutOnPageChangeListener(ColorMatchTabLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onPageSelected(int position) {
        layout.select(position);
    }
}
