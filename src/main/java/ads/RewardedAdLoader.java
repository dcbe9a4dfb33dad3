/*
 * Loads rewarded ads with the mobile ads library. The constructor installs a rewarded callback
 * holder. a(Activity) ignores the activity and passes errorHandler the value that a_2.a builds
 * from the ad unit.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class RewardedAdLoader extends AdLoader<RewardedAd> 
{
	public RewardedAdLoader(final Context context, final i4.a_2 listener, final w3.c_2 adUnit, final com.unity3d.scar.adapter.common.c_2 errorHandler) 
	{
		super(context, adUnit, listener, errorHandler);
		callbacks = new RewardedCallbackHolder();
	}

	public void loadAd(final AdRequest adRequest) 
	{
		// This cast relies on the holder set in the constructor; any other callbacks type would
		// throw ClassCastException here.
		RewardedAd.load(context, adUnit.b(), adRequest, (RewardedAdLoadCallback) ((RewardedCallbackHolder) callbacks).getCallback());
	}

	@Override
	public void a(final Activity activity) 
	{
		errorHandler.handleError(com.unity3d.scar.adapter.common.a_2.a(adUnit));
	}
}
