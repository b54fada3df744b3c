package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener: told on the main thread when an ad has loaded.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
