/*
 * Creates one interstitial load callback up front; getCallback returns that same instance for the
 * loader to pass to each load.
 */
package ads;

import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import e.x;

public final class InterstitialCallbackHolder extends x
{
	public final InterstitialLoadCallback callback;
	
	public InterstitialCallbackHolder() 
	{
		super(0);
		callback = new InterstitialLoadCallback();
		new FullScreenCallback();
	}

	public InterstitialAdLoadCallback getCallback() 
	{
		return callback;
	}
}
