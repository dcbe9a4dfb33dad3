package sorting;

import java.util.Comparator;

import adapters.AppInfo;

/**
 * Orders apps by name, ignoring case.
 */
public final class AppNameComparator implements Comparator<AppInfo> {
    @Override
    public int compare(AppInfo lhs, AppInfo rhs) {
        // Names equal but for case compare as 0, so a stable sort keeps their order.
        return lhs.appName.compareToIgnoreCase(rhs.appName);
    }
}
