/* Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): the served 19.x lacks these calls and 25.x does not resolve. An interstitial ad; load answers through the callback (see AdLoadCallback). */
package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;

public abstract class InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        // Never loads an ad, unlike the SDK.
        AdLoadCallback.answerWithoutNetwork(callback, adUnitId);
    }
}
