/*
 * Reacts to a finished Unity Ads load by showing a wait dialog over the activity. It then posts an
 * AdShowRunnable that shows the ad and closes the dialog once the delay has passed.
 */
package com.draritro.pinshortcutsfree;

import android.app.ProgressDialog;
import android.os.Handler;

import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;

public final class AdLoadListener  implements IUnityAdsLoadListener
{
    /**
     * The screen that provides the dialog's context; AdShowRunnable reads the placement and show
     * listener from it.
     */
    public final MainActivity activity;

    public AdLoadListener(MainActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public final void onUnityAdsAdLoaded(String placementId)
    {
        ProgressDialog dialog = ProgressDialog.show
        (
            activity,
            "Advertisement",
            "Advertisement will be shown only once, Please Wait....",
            true
        );
        dialog.show();
        // Delay is 3090 ms, so the dialog stays up about 3.1 seconds; Handler() uses the calling
        // thread's looper.
        new Handler().postDelayed(new AdShowRunnable(this, dialog), 3090L);
    }

    @Override
    public final void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message)
    {

    }
}
