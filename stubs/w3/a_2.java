/* Stand-in for the Unity Ads adapter of the Google ads SDK (Unity SCAR), which no registry serves, under the names its callers use. An ad that can be shown on an activity. */
package w3;

import android.app.Activity;

public interface a_2 {
    void a(Activity activity);
}
