/*
 * Runs after the delay posted by AdLoadListener. It asks Unity Ads to show the activity's
 * placement, sends the events to the activity's AdShowListener, and then closes the waiting
 * dialog.
 */
package com.draritro.pinshortcutsfree;

import android.app.ProgressDialog;

import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

public final class AdShowRunnable implements Runnable
{
    public final AdLoadListener adLoadListener;
    public final ProgressDialog dialog;

    public AdShowRunnable(AdLoadListener adLoadListener, ProgressDialog dialog)
    {
        this.adLoadListener = adLoadListener;
        this.dialog = dialog;
    }

    @Override
    public final void run()
    {
        AdLoadListener loadListener = adLoadListener;
        MainActivity mainActivity = loadListener.activity ;
        UnityAds.show
                (
                    mainActivity,
                    mainActivity.placementId,
                    new UnityAdsShowOptions(),
                    loadListener.activity.adShowListener
                );
        // The dialog closes only after the show request is made, so the wait message covers the
        // gap until then.
        dialog.dismiss();
    }

}
