/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here and is not rebuilt: it only lets
 * the app's code run. No ad is ever requested or served.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
