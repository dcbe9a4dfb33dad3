/* Stand-in for the Unity Ads adapter of the Google ads SDK (Unity SCAR), which no registry serves, under the names its callers use. The metadata of one ad: its placement and the ad unit it loads. */
package w3;

public final class c_2 {
    public final String placementId;
    public final String adUnitId;

    public c_2(String placementId, String adUnitId) {
        this.placementId = placementId;
        this.adUnitId = adUnitId;
    }

    public String a() {
        return placementId;
    }

    public String b() {
        return adUnitId;
    }
}
