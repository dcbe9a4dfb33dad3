/*
 * Receives Unity Ads show events for the ad started by AdShowRunnable; every callback is empty, so
 * failure, start, click and completion change nothing in the app.
 */
package com.draritro.pinshortcutsfree;

import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

public final class AdShowListener implements IUnityAdsShowListener
{
    @Override
    public final void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message)
    {

    }

    @Override
    public final void onUnityAdsShowStart(String placementId)
    {

    }

    @Override
    public final void onUnityAdsShowClick(String placementId)
    {

    }

    @Override
    public final void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state)
    {

    }
}
