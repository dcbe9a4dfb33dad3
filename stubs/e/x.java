/* Stand-in for the Unity Ads adapter of the Google ads SDK (Unity SCAR), which no registry serves, under the names its callers use. The holder of an ad's callbacks. */
package e;

public class x {
    public final int kind;

    public x(int kind) {
        this.kind = kind;
    }
}
