/*
 * Loads interstitial ads with the mobile ads library. The constructor installs an interstitial
 * callback holder. a(Activity) ignores the activity and passes errorHandler the value that a_2.a
 * builds from the ad unit.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialAdLoader extends AdLoader<InterstitialAd>
{
	public InterstitialAdLoader(final Context context, final i4.a_2 listener, final w3.c_2 adUnit, final com.unity3d.scar.adapter.common.c_2 errorHandler) 
	{
		super(context, adUnit, listener, errorHandler);
		callbacks = new InterstitialCallbackHolder();
	}

	public void loadAd(final AdRequest adRequest) 
	{
		// This cast relies on the holder set in the constructor; any other callbacks type would
		// throw ClassCastException here.
		InterstitialAd.load(context, adUnit.b(), adRequest, (InterstitialAdLoadCallback) ((InterstitialCallbackHolder) callbacks).getCallback());
	}

	@Override
	public void a(final Activity activity) 
	{
		errorHandler.handleError(com.unity3d.scar.adapter.common.a_2.a(adUnit));
	}
}
