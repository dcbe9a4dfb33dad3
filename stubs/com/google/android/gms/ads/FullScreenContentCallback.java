/* Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): the served 19.x lacks these calls and 25.x does not resolve. Full-screen events of a shown ad; none happen here. */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
}
