/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): the served 19.x lacks these calls and 25.x does not resolve.
 * The callback of a load. With no network here, every load answers onAdFailedToLoad with a
 * network error, posted to the main thread as the SDK answers.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class AdLoadCallback<T> {
    /** The last failure this callback was told of. */
    public LoadAdError lastError;

    public void onAdLoaded(T ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
        lastError = error;
    }

    /**
     * This method is not in the SDK. Here every load fails.
     */
    public static void answerWithoutNetwork(final AdLoadCallback<?> callback, final String adUnitId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_NETWORK_ERROR, "Network error loading " + adUnitId));
            }
        });
    }
}
