/* Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): the served 19.x lacks these calls and 25.x does not resolve. */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
