/* Stand-in for the ColorMatchTabs tab layout (com.yalantis), which no registry serves. Told when a tab is selected and when one is left. */
package com.yalantis.colormatchtabs.colormatchtabs.colortabs;

public interface OnColorTabSelectedListener {
    void onSelectedTab(ColorTab tab);

    void onUnselectedTab(ColorTab tab);
}
