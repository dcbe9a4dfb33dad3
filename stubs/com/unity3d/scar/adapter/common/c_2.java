/* Stand-in for the Unity Ads adapter of the Google ads SDK (Unity SCAR), which no registry serves, under the names its callers use. Receives the errors of an ad. */
package com.unity3d.scar.adapter.common;

public interface c_2 {
    void handleError(a_2 error);
}
