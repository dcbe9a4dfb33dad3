/*
 * Makes one RewardedAdLoadCallback in its constructor and returns that same instance from every
 * getCallback call; the callback overrides none of its methods.
 */
package ads;

import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import e.x;

public final class RewardedCallbackHolder extends x
{
	/**
	 * This is handed to RewardedAd.load through getCallback.
	 */
	public final RewardedAdLoadCallback callback;
	
	public RewardedCallbackHolder() 
	{
		super(0);
		callback = new RewardedAdLoadCallback() {};
		new RewardedFullScreenCallback();
		new UserEarnedRewardListener();
	}

	public RewardedAdLoadCallback getCallback() 
	{
		return callback;
	}
}
