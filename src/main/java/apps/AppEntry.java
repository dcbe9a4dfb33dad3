/*
 * Plain record of one installed app; activities starts as an empty list, so an app with no
 * activities never holds null there.
 */
package apps;

import java.util.ArrayList;

public final class AppEntry {
	public String processName;
	public String label;
	public ArrayList<ActivityEntry> activities = new ArrayList<>();
}
