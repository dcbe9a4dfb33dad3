package adapters;

import android.graphics.drawable.Drawable;

/**
 * One launcher app in the apps list.
 */
public final class AppInfo {
    /**
     * AppNameComparator calls compareToIgnoreCase on this, so it must be non-null before sorting.
     */
    public String appName;
    public String packageName;
    public Drawable icon;
}
