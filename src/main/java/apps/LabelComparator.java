/*
 * Orders app entries by their labels using String.compareTo, which is case-sensitive.
 */
package apps;

import java.util.Comparator;

public final class LabelComparator implements Comparator<AppEntry> {
	 @Override
	 public final int compare(AppEntry lhs, AppEntry rhs) {
	       return lhs.label.compareTo(rhs.label);
	 }
}
