/* Stand-in for the Unity Ads adapter of the Google ads SDK (Unity SCAR), which no registry serves, under the names its callers use. An ad error. */
package com.unity3d.scar.adapter.common;

public final class a_2 {
    public final String placementId;
    public final String message;

    public a_2(String placementId, String message) {
        this.placementId = placementId;
        this.message = message;
    }

    /** The error for showing an ad that was not loaded. */
    public static a_2 a(w3.c_2 adUnit) {
        return new a_2(adUnit.a(), "Cannot show ad that is not loaded for placement " + adUnit.a());
    }
}
