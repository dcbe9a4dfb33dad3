/* Stand-in for the Unity Ads adapter of the Google ads SDK (Unity SCAR), which no registry serves, under the names its callers use. The listener of an ad's events. */
package i4;

public interface a_2 {
}
