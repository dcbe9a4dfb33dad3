/*
 * Full-screen content callback that overrides nothing, so every base-class handler applies
 * unchanged.
 */
package ads;

import com.google.android.gms.ads.FullScreenContentCallback;

public final class RewardedFullScreenCallback extends FullScreenContentCallback 
{
}
