/*
 * Interstitial load callback that overrides nothing, so load results reach only the base-class
 * handlers.
 */
package ads;

import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback
{
}
