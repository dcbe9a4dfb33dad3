/*
 * Plain record of one exported activity: its class name, its package and the label of its app.
 */
package apps;

public final class ActivityEntry {
	public String packageName;
	public String name;
	public String appLabel;
}
