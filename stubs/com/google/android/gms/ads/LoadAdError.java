/* Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): the served 19.x lacks these calls and 25.x does not resolve. The error a load reports. */
package com.google.android.gms.ads;

public final class LoadAdError {
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    public final int code;
    public final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
